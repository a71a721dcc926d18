/*
 * Runs an optional Runnable each time a transition it listens to ends, after the adapter's own
 * handling; a null action does nothing.
 */
package app.listeners

import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

class RunnableTransitionListener(val endAction: Runnable?) : TransitionListenerAdapter() {
    override fun onTransitionEnd(transition: Transition) {
        super.onTransitionEnd(transition)
        endAction?.run()
    }
}
