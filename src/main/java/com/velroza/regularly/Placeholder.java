/*
 * Declares an empty final class with no fields or methods.
 */
package com.velroza.regularly;

public final class Placeholder {}
