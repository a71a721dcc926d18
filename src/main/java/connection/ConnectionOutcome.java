/*
 * Provides two shared outcomes, SUCCESS and FAILURE; this class declares no fields or equals of
 * its own.
 */
package connection;

public final class ConnectionOutcome extends ConnectionOutcomeBase {


	public ConnectionOutcome(){
	}

    public static final ConnectionOutcome SUCCESS = new ConnectionOutcome();

    public static final ConnectionOutcome FAILURE = new ConnectionOutcome();
}
