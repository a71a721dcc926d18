/*
 * Base Runnable whose run path depends on kind. Kind 0 treats object as a CallContext and runs
 * runGuarded with it attached. Other kinds treat object as an AsyncWriteSink and call writeData,
 * sending failures to the sink's exception handler. Subclasses supply both abstract methods, but
 * run calls only the one that matches kind.
 */
package app.task;

import app.sorting.CallContext;
import rennetor.AsyncWriteSink;

import java.io.IOException;

public abstract class WriteTask implements Runnable {

    public final int kind;
    public final Object object;

    public WriteTask(Object obj, int i) {
        this.kind = i;
        this.object = obj;
    }

    public abstract void writeData();

    public abstract void runGuarded();

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CallContext duplicator = (CallContext) this.object;
                CallContext defaultClock = duplicator.attach();
                try {
                    runGuarded();
                } finally {
                    // Detaching in finally restores the earlier context even when runGuarded
                    // throws.
                    duplicator.detach(defaultClock);
                }
                break;
            default:
                AsyncWriteSink byteAdapter = (AsyncWriteSink) this.object;
                try {
                    if (byteAdapter.sink == null) {
                        // A missing sink becomes an IOException, so it reaches the same handler as
                        // a failed write.
                        throw new IOException("Unable to perform write due to unavailable sink.");
                    }
                    writeData();
                } catch (Exception e) {
                    byteAdapter.exceptionHandler.onException(e);
                    break;
                }
        }
    }
}
