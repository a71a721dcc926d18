/*
 * Runnable that passes a stored rollouts snapshot to a subscriber's onRolloutsChanged on whatever
 * thread runs it. TaskSuccessListener queues one with kind 1 on an executor.
 */
package tasks;

import rollouts.RolloutsSnapshot;

import subscription.RolloutsSubscriber;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final RolloutsSnapshot payload;
    public final RolloutsSubscriber target;

    public TaskRunnable(RolloutsSubscriber subscriber, RolloutsSnapshot snapshot, int i) {
        this.kind = i;
        this.target = subscriber;
        this.payload = snapshot;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so every kind value gives the same delivery.
        switch (this.kind) {
            case 0:
                this.target.onRolloutsChanged(this.payload);
                return;
            default:
                this.target.onRolloutsChanged(this.payload);
                return;
        }
    }
}
