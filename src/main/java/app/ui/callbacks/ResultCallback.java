package app.ui.callbacks;

import results.CallbackResult;

/**
 * Callback that receives a single result.
 */
public interface ResultCallback {
    /**
     * Called once per result with that single result.
     */
    void onResult(CallbackResult result);
}
