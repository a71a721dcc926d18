/*
 * Holds shared default instances of SourceRegistry and MainThreadTask, created once when the class
 * loads.
 */
package app.media.probe;

import app.util2.MainThreadTask;

public final class Defaults {

    /* ──────────────── default singletons ──────────────── */
    public static final SourceRegistry      defaultRegistry = new SourceRegistry(0);
    public static final MainThreadTask      defaultQueue    = new MainThreadTask(8);
}
