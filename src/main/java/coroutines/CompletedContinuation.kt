/*
 * Immutable record pairing a result with an optional cancelHandler, onCancellation callback,
 * idempotentResume value and cancelCause, each defaulting to null.
 */
package coroutines

internal data class CompletedContinuation(
	@kotlin.jvm.JvmField
	val result: Any?,
	@kotlin.jvm.JvmField
	val cancelHandler: CancelHandler?=null,
	@kotlin.jvm.JvmField
	val onCancellation: Function1<Any?, Any?>?=null,
	@kotlin.jvm.JvmField
	val idempotentResume: Any?=null,
	@kotlin.jvm.JvmField
	val cancelCause: Throwable?=null
)
