/*
 * Immutable failure outcome pairing the adapter that failed with the exception it raised, with
 * value equality over both fields.
 */
package connection;

import app.commands.RemoteDelegateHub;

public final class AdapterConnectionFailed extends ConnectionOutcomeBase {

    public final RemoteDelegateHub adapter;
    public final Exception error;

    public AdapterConnectionFailed(RemoteDelegateHub adapter, Exception error) {
        this.adapter = adapter;
        this.error = error;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof AdapterConnectionFailed) {
            AdapterConnectionFailed other = (AdapterConnectionFailed) o;
            // Both fields must be non-null, because equals and hashCode call methods on them
            // directly.
            if (adapter.equals(other.adapter) && error.equals(other.error)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is (adapter * 31 + error) * 31 + 1231; with adapter hash 1 and error hash 2
        // this gives 33 * 31 + 1231 = 2254.
        int result = adapter.hashCode() * 31;
        // 1231 là hash của tryAgain = true
        return (error.hashCode() + result) * 31 + 1231;
    }

    @Override
    public final String toString() {
        // tryAgain=true is fixed text, since the class has no such field; it matches the constant
        // folded into hashCode.
        return "AdapterConnectionDidFail(adapter=" + adapter + ", error=" + error + ", tryAgain=true)";
    }

}
