/*
 * Runnable that clears the animating flag on its AppSelectionFragment; both switch branches do the
 * same thing, so the mode value never changes the outcome.
 */
package app.appselection;

public final class FlagResetTask implements Runnable {
    public final int mode;
    public final AppSelectionFragment owner;

    public FlagResetTask(AppSelectionFragment appSelectionFragment, int mode) {
        this.mode = mode;
        this.owner = appSelectionFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.animating = false;
                return;
            default:
                this.owner.animating = false;
                return;
        }
    }
}
