// Stand-in for the animation library's IntProperty that com.dorvafen.animation extends; the work
// is done by the subclasses on the view's own properties.
package com.dorvafen.property;

/**
 * A named property of an object whose value is set as a primitive int.
 */
public abstract class IntProperty<T, V> {
    /** The property's name. */
    private final String name;

    /**
     * Makes a property of the given name.
     */
    public IntProperty(String name) {
        this.name = name;
    }

    /**
     * Reads the property's value from the object.
     */
    public abstract V get(T object);

    /**
     * Writes the property's value to the object.
     */
    public abstract void setValue(T object, int value);
}
