/*
 * Two-argument function chosen by kind: kind 0 and any unknown kind add element p2 to context p1,
 * while kind 1 returns the Boolean p1 unchanged.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ContextCombiner(arity: Int, val kind: Int): Lambda<Any?>(
	arity
), Function2<Any?, Any?, Any?> {
	companion object {
		@JvmField
		val CONTEXT_PLUS = ContextCombiner(2, 0)
		@JvmField
		val PASS_THROUGH = ContextCombiner(2, 1)
	}

	operator override fun invoke(p1: Any?, p2: Any?): Any? {
		when (kind) {
			0 -> {
				return (p1 as CoroutineContext).plus(
					p2 as CoroutineContext.Element
				)
			}
			1 -> {
				val b= p1 as Boolean
				// This cast only checks p2, and a non-element throws ClassCastException.
				p2 as CoroutineContext.Element
				return b
			}
		}
		return (p1 as CoroutineContext).plus(
			p2 as CoroutineContext.Element
		)
	}
}
