package coroutines

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to `registerSelectForOnJoin`.
 *
 * Starts the job if it is still incomplete and registers a completion handler. The select
 * instance passed in [p2] can only be null here, so both paths end in a NullPointerException.
 */
internal object RegisterSelectFunction : FunctionReferenceImpl(3, JobSupport::class.java, "registerSelectForOnJoin", "registerSelectForOnJoin(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0), Function3<Any?, Any?, Any?, Any?> {

	operator override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		val jobSupport = p1 as JobSupport
		// Any non-null select argument is rejected before the job state is read.
		if (p2 != null) throw ClassCastException()
		var joinStarted = false
		// A negative startInternal result rereads the state and tries again. The loop ends once
		// the job is complete or a start is accepted.
		while (true) {
			val state = jobSupport.state
			if (state !is Incomplete) {
				break
			}
			if (jobSupport.startInternal(state) >= 0) {
				joinStarted = true
				break
			}
		}
		if (!joinStarted) throw NullPointerException()
		jobSupport.invokeOnCompletion(false, true, Hb.q0_2())
		throw NullPointerException()
	}
}
