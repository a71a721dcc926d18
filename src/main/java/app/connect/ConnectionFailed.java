/*
 * Failure state carrying the exception and a retry flag, with value equality and hashing over both
 * fields.
 */
package app.connect;

import states.AppContext;

public final class ConnectionFailed extends AppContext {
    public final boolean tryAgain;
    public final Exception error;

    public ConnectionFailed(Exception error, boolean tryAgain) {
        this.error = error;
        this.tryAgain = tryAgain;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ConnectionFailed) {
                ConnectionFailed that = (ConnectionFailed) other;
                // error is dereferenced here and in hashCode, so a null error makes either method
                // throw NullPointerException.
                if (this.error.equals(that.error) && this.tryAgain == that.tryAgain) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final boolean flag = this.tryAgain;
        // 1231 and 1237 are Boolean.hashCode's values, so an error hashing to 10 with tryAgain
        // true gives 10*31+1231 = 1541.
        return this.error.hashCode() * 31 + (flag ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "ConnectionFailed(error=" + this.error + ", tryAgain=" + this.tryAgain + ')';
    }
}
