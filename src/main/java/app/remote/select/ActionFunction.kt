/*
 * Dispatches one function type by kind: kind 0 forwards a click on the fragment's current remote,
 * kind 1 calls handleEvent, and any other kind looks p up in a string map, giving null when the
 * key is absent.
 */
package app.remote.select

class ActionFunction(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
// When a remote is clicked
            val fragment = target as ZenveZaFragment
            fragment.zenveZaAdapter?.let { adapter ->
                val pos = fragment.currRVPosition
                // Clicks are ignored while adapter.clickable is false; selectRemoteCoroutine sets
                // it back to true when loading fails.
                if (adapter.clickable) {
                    val node = adapter.items[pos]
                    adapter.listener?.onRemoteClicked(node)
                }
            }
            Unit
        }
        1 -> {
            (target as ZenveZaFragment).handleEvent()
            Unit
        }
        else -> (target as kotlin.collections.Map<String, String>)[p as String]
    }
}
