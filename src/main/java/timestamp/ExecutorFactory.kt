/*
 * Supplies coroutine dispatchers backed by executors fetched from a component container; kind
 * chooses which qualified executor is used. The companion holds one shared factory per kind, plus
 * the range check that Timestamp's constructor runs.
 */
package timestamp

import app.components.BackgroundQualifier
import app.components.BlockingQualifier
import app.components.ComponentFactory
import app.components.LightweightQualifier
import app.components.Qualified
import app.components.UiQualifier
import app.dispatch.ComponentContainer
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import text.StringHelpers

class ExecutorFactory(private val kind: Int) : ComponentFactory {
    override fun create(container: ComponentContainer): Any {
        // Kinds 0 to 2 map to specific qualifiers, and any other value falls back to the UI
        // qualifier.
        val qualifier = when (kind) {
            0 -> BlockingQualifier::class.java
            1 -> BackgroundQualifier::class.java
            2 -> LightweightQualifier::class.java
            else -> UiQualifier::class.java
        }
        return (container.get(Qualified(qualifier, Executor::class.java) ) as Executor).asCoroutineDispatcher()
    }

    companion object {
        val backgroundFactory = ExecutorFactory(1)
        val blockingFactory = ExecutorFactory(0)
        /**
         * require throws IllegalArgumentException when a check fails, and builds its message only
         * in that case.
         */
        fun checkTimestampRange(nanoseconds: Int, seconds: Long) {
            require(nanoseconds in 0..999_999_999) {
                StringHelpers.concatIntPrefix(nanoseconds, "Timestamp nanoseconds out of range: ")
            }
            require(seconds in -62135596800..253402300799) {
                StringHelpers.concatLongPrefix(seconds, "Timestamp seconds out of range: ")
            }
        }

        val lightweightFactory = ExecutorFactory(2)
        val uiFactory = ExecutorFactory(3)
    }
}
