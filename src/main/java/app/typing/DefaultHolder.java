/*
 * Holds one shared DefaultHolder instance, created at class load; the class has no other state.
 */
package app.typing;

public final class DefaultHolder
{
    public static final DefaultHolder instance = new DefaultHolder();
}
