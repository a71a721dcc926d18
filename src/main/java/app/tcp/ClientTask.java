/*
 * Runnable run on a NavigateContinuation's handler: action 0 cancels the continuation's job when
 * one exists, and every other action reports status 2 to the session's listener.
 */
package app.tcp;

import app.job.Job;

public final class ClientTask implements Runnable {

    public final int action;
    public final NavigateContinuation continuation;

    public ClientTask(NavigateContinuation navigateContinuation, int action) {
        this.action = action;
        this.continuation = navigateContinuation;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                Job job = this.continuation.job;
                // With no job there is nothing to cancel, so the task just returns;
                // TcpClientSession.stop posts action 0 as part of shutdown.
                if (job != null) {
                    job.cancel();
                    return;
                }
                return;
            case 1:
                this.continuation.session.listener.onStatus(2);
                return;
            case 2:
                this.continuation.session.listener.onStatus(2);
                return;
            case 3:
                this.continuation.session.listener.onStatus(2);
                return;
            default:
                this.continuation.session.listener.onStatus(2);
                return;
        }
    }
}
