/*
 * Maps a context element to itself when it is an Hb.B_2, otherwise to null.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

internal object ElementFilter: Lambda<Any?>(
	1
), Function1<Any?, Any?> {
	operator override fun invoke(p1: Any?): Any? {
		val e=p1 as CoroutineContext.Element
		return if (e is Hb.B_2) e else null
	}
}
