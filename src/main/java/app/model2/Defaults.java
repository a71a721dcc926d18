/*
 * Exposes a single shared DefaultValue, constructed with argument 6 when the class initializes.
 */
package app.model2;

public final class Defaults {
    public static final DefaultValue DEFAULTS = new DefaultValue(6);
}
