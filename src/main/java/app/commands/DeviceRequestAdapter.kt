/*
 * Acts as a bound three-argument function reference that looks a string up on a suspending source.
 * Kinds 0, 1, 4 and 5 call findEntry on a bound EntrySource, and every other kind calls
 * fetchDetailsFor on a bound DetailSource. The third argument is the caller's continuation, and
 * the result is the call's value or COROUTINE_SUSPENDED.
 */
package app.commands

import android.content.Context
import app.sources.DetailSource
import app.sources.EntrySource
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl

class DeviceRequestAdapter(
    arity: Int,
    target: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(
    arity, target, owner, name, signature, flags
), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        return when (kind) {
            0, 1, 4, 5 -> {
                // The context is only cast, which checks its type, and is never passed on.
                p1 as Context
                val value = p2 as String
                val source = receiver as EntrySource
                callSuspending(p3) { source.findEntry(value) }
            }

            else -> {
                p1 as Context
                val value = p2 as String
                val source = receiver as DetailSource
                callSuspending(p3) { source.fetchDetailsFor(value) }
            }
        }
    }

    /** Runs [block] on the caller's continuation, returning its result or the suspension marker. */
    @Suppress("UNCHECKED_CAST")
    private fun callSuspending(continuation: Any?, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}
