/*
 * A Runnable that acts on the owner's task according to kind. Kind 0 passes the player to the init
 * listener, and kind 3 calls onReady on each listener with the task instance.
 */
package app.player.events

class PlayerEventDispatcher(val owner: TaskHolder, val kind: Int) : Runnable {

    /**
     * The float value is dropped; only owner and kind are kept.
     */
    constructor(owner: TaskHolder, value: Float, kind: Int) : this(owner, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val holder = owner.task
                holder.youTubePlayerInitListener.invoke(holder.youTubePlayer)
            }
            // the listener callbacks for these events do nothing by default
            1 -> for (l in owner.task.listeners) { owner.task.instance }
            2 -> for (l in owner.task.listeners) { owner.task.instance }
            3 -> for (l in owner.task.listeners) { l.onReady(owner.task.instance) }
            else -> for (l in owner.task.listeners) { owner.task.instance }
        }
    }
}
