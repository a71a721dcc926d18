/*
 * Runs one step of the connection screen's UI, chosen by action. Actions 0 and the default case
 * pass the connecting or failed illustration through the b.b(...) chain, and action 1 switches the
 * activity to TimeoutState. ConnectionViewInitLambda hands in actions 2, 3 and 4 for the success
 * sequence, and action 4 calls CommonUtils.handleConnected. Every case first checks isDestroyed,
 * so a runnable that runs after the activity is gone does nothing.
 */
package app.connect;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.helpers.CommonUtils;
import app.util4.AppUtilsKt;

import com.bumptech.glide.b;
import com.bravovik.remotefortcl.R;
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

public final class ConnectionUiRunnable implements Runnable {
    /**
     * Selects the case in run; any value other than 0 to 4 takes the default, failed-connection
     * branch.
     */
    public final int action;
    public final ConnectionActivity activity;

    public ConnectionUiRunnable(ConnectionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConnectionActivity activity = this.activity;
        switch (this.action) {
            case 0:
                if (!activity.isDestroyed()) {
                    b.b(activity)
                            .g(activity)
                            .q(R.drawable.illu_connecting)
                            .I(activity.getBinding().illustration);
                }
                return;
            case 1:
                if (!activity.isDestroyed()) {
                    activity.setState(TimeoutState.instance);
                }
                return;
            case 2:
                // Action 2 passes the check drawable and statusIcon through the same chain, sets
                // the action button text to close and calls fadeIn on statusIcon with 0L.
                if (!activity.isDestroyed()) {
                    b.b(activity)
                            .g(activity)
                            .q(R.drawable.check)
                            .I(activity.getBinding().statusIcon);

                    activity.getBinding().actionButton.setText(R.string.close);
                    AppUtilsKt.fadeIn(activity.getBinding().statusIcon, 0L, null, 7);
                }
                return;

            case 3:
                if (!activity.isDestroyed()) {
                    b.b(activity)
                            .g(activity)
                            .q(R.drawable.illu_connected)
                            .I(activity.getBinding().illustration);

                    // Hb.G_2.v receives the activity's lifecycle scope, Mb.n_2.a and a new
                    // ConfigHolder for this activity.
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    Ob.d context = Hb.Q_2.a;
                    Hb.G_2.v(
                            scope,
                            Mb.n_2.a,
                            null,
                            new ConfigHolder(activity, null),
                            2
                    );
                }

                return;
            case 4:
                if (!activity.isDestroyed()) {
                    // Action 4 delegates to CommonUtils.handleConnected with the activity.
                    CommonUtils.handleConnected(activity);
                }

                return;
            default:
                if (!activity.isDestroyed()) {
                    b.b(activity)
                            .g(activity)
                            .q(R.drawable.illu_connection_failed)
                            .I(activity.getBinding().illustration);
                }
        }
    }
}
