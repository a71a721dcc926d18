/*
 * Runnable that marks a TopBarMenuController as animating when run. Mode 0 sets only that flag,
 * and every other mode also sets selectionPending. Neither branch clears a flag.
 */
package app.ui.topbar;

public final class FlagSetter implements Runnable {
    public final int mode;
    public final TopBarMenuController target;

    public FlagSetter(TopBarMenuController target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only 0 is distinguished; modes such as 1 or 7 all take the default branch.
        switch (this.mode) {
            case 0:
                // Action 1: Set animating = true
                target.animating = true;
                break;

            default:
                // Action 2: Set animating = true & selectionPending = true
                TopBarMenuController controller = this.target;
                controller.animating = true;
                controller.selectionPending = true;
                break;
        }
    }
}
