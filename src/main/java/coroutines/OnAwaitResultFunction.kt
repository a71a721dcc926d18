package coroutines

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to `onAwaitInternalProcessResFunc`.
 *
 * Rethrows the cause of a [CompletedExceptionally] result and returns any other result unchanged.
 */
internal object OnAwaitResultFunction: FunctionReferenceImpl(3, JobSupport::class.java, "onAwaitInternalProcessResFunc", "onAwaitInternalProcessResFunc(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0),
    Function3<Any?, Any?, Any?, Any?> {

	operator override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		// Only the receiver's type is checked. A first argument that is not a JobSupport throws
		// ClassCastException before the result is looked at.
		p1 as JobSupport
		if (p3 is CompletedExceptionally) throw p3.cause
		return p3
	}
}
