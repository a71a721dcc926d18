/*
 * Runnable that reads the session from the ConfigHolder inside a RefHolder; both value branches
 * only dereference it, so a null session throws NullPointerException.
 */
package app.tcp;

import app.common.RefHolder;

public final class ByteAction implements Runnable {
    public final byte value;
    public final RefHolder holder;

    public ByteAction(RefHolder holder, byte value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void run() {
        byte value = this.value;
        RefHolder holder = this.holder;
        if (value >= 1) {
            ((ConfigHolder) holder.value).session.getClass();
        } else {
            ((ConfigHolder) holder.value).session.getClass();
        }
    }
}
