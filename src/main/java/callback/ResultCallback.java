/*
 * Single-method callback through which a ConnectionEvent result is handed to the implementer.
 */
package callback;

import text.ConnectionEvent;

public interface ResultCallback {
	void onResult(ConnectionEvent result);
}
