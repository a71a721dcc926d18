/*
 * Singleton predicate that returns true only for OverlayDialog instances.
 */
package app.dialog2;

import kotlin.jvm.functions.Function1;

public final class DialogTypeMatcher implements Function1<Object, Boolean> {
    public static final DialogTypeMatcher instance = new DialogTypeMatcher();

    @Override
    public final Boolean invoke(Object it) {
        return it instanceof OverlayDialog;
    }
}
