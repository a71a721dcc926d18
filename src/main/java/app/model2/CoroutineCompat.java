/*
 * Holds one FqName constant for kotlin.coroutines.experimental.Continuation, created once when the
 * class initializes.
 */
package app.model2;

import names.FqName;

public abstract class CoroutineCompat {

    public static final FqName CONTINUATION_ID = new FqName("kotlin.coroutines.experimental.Continuation");
}
