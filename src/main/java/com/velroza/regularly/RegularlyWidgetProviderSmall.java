/*
 * Empty subclass of RegularlyWidgetProvider that reuses all of its behaviour unchanged.
 */
package com.velroza.regularly;

public class RegularlyWidgetProviderSmall extends RegularlyWidgetProvider {
}
