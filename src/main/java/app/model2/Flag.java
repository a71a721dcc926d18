/*
 * Reports an enabled state as a boxed Boolean, so a caller may receive null as well as true or
 * false.
 */
package app.model2;

public interface Flag {
    Boolean isEnabled();
}
