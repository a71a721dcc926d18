/*
 * Stop state carrying a StopReason, with equality and hashing based on that reason alone.
 */
package app.connect;

import states.AppContext;

public final class StopConnection extends AppContext {
    public final StopReason reason;

    public StopConnection(StopReason reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Reasons are compared by reference with ==; hashCode dereferences reason, so a null
            // reason makes hashCode throw.
            return other instanceof StopConnection && this.reason == ((StopConnection) other).reason;
        }
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        return "StopConnection(reason=" + this.reason + ')';
    }
}
