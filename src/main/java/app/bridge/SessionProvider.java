/*
 * Supplies a CommandInterface session to code that holds only this interface.
 */
package app.bridge;

public interface SessionProvider {
    CommandInterface getSession();
}
