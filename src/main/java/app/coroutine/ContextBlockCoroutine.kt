package app.coroutine

import app.continuation.Continuation
import app.continuation.CoroutineContext
import app.coroutine.base.ContinuationBase
import app.functions.Function2

/**
 * Continuation bound to [context] that invokes [block] with [receiver] and itself on its first resumption.
 */
internal class ContextBlockCoroutine(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    val block: Function2<Continuation<Any?>, Continuation<Any?>, Any?>,
    val receiver: Continuation<Any?>
) : ContinuationBase(completion, context) {
    // 0: block not started, 1: block started, 2: completed
    var label = 0

    /**
     * The first call sets label 1 and returns block's value. The second sets 2 and returns result.
     * After that every call throws IllegalStateException.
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
        // Advancing first means a resumption triggered by block finishes this coroutine instead of
        // starting block again.
        label = 1
        com.bumptech.glide.d.N(result)
        return block.invoke(receiver, this)
    }
}
