/*
 * Runs a dialog's show sequence as three chained steps, each one scheduling the next. Action 0
 * sets up views and passes action 1 to setInitialLayoutParams. Action 1 reacts to orientation and
 * passes action 2 to onShow. Action 2 hands the dialog to the callback.
 */
package app.dialog2;

import kotlin.jvm.functions.Function1;

public final class DialogLayoutTask implements Runnable {
    public final int action;
    public final OverlayDialog dialog;
    public final Function1 callback;

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                this.dialog.setupViews();
                this.dialog.setInitialLayoutParams(new DialogLayoutTask(this.dialog, this.callback, 1));
                break;
            case 1:
                OverlayDialog dialog = this.dialog;
                int orientation = dialog.getResources().getConfiguration().orientation;
                // Configuration orientation 1 is portrait and calls onDetach; 2 is landscape and
                // calls onAttach. Any other value skips both, but onShow still runs.
                if (orientation != 1) {
                    if (orientation == 2) {
                        dialog.onAttach();
                    }
                } else {
                    dialog.onDetach();
                }

                dialog.onShow(new DialogLayoutTask(this.callback, dialog));
                break;
            default:
                // Any action other than 0 or 1 lands here, so the second constructor's fixed
                // action 2 always ends the chain.
                Function1 callback = this.callback;
                if (callback != null) {
                    callback.invoke(this.dialog);
                }
        }

    }

    public DialogLayoutTask(OverlayDialog dialog, Function1 callback, int action) {
        this.action = action;
        this.dialog = dialog;
        this.callback = callback;
    }

    public DialogLayoutTask(Function1 callback, OverlayDialog dialog) {
        this.action = 2;
        this.callback = callback;
        this.dialog = dialog;
    }
}
