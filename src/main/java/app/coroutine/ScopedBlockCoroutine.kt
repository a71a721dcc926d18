package app.coroutine

import app.continuation.Continuation
import app.coroutine.base.RestrictedContinuationBase
import app.functions.Function2

/**
 * Continuation that invokes [block] with [receiver] and itself on its first resumption.
 */
internal class ScopedBlockCoroutine(
    completion: Continuation<Any?>,
    val receiver: Continuation<Any?>,
    val block: Function2<Continuation<Any?>, Continuation<Any?>, Any?>
) : RestrictedContinuationBase(completion) {
    // 0: block not started, 1: block started, 2: completed
    var label = 0

    /**
     * The first call runs block with this as its continuation and returns what block returns. The
     * second call returns result. Any later call throws.
     */
    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            label = 2
            com.bumptech.glide.d.N(result)
            return result
        }
        // The label is set before block runs, so a resume from inside block takes the completion
        // branch.
        label = 1
        com.bumptech.glide.d.N(result)
        return block.invoke(receiver, this)
    }
}
