/*
 * Media-state callback whose refresh does nothing; kind is fixed at 1.
 */
package app.remote2;

import app.media.MediaState;

public final class NoOpCallbacks implements MediaState {
    public final int kind;

    public NoOpCallbacks() {
        this.kind = 1;
    }

    private final void initialize() {
    }

    private final void release() {
    }

    /**
     * Intentionally empty, so callers can refresh without any effect.
     */
    @Override // app.media.MediaState
    public final void refresh() {
    }
}
