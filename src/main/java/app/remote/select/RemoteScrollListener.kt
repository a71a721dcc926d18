/*
 * Keeps the fragment's current position and page counter in step with a RecyclerView snapped by
 * RemoteSnapHelper. When scrolling settles, it records the snapped item's position and refreshes
 * the counter. While scrolling, it fades the counter according to how close the missing_remote
 * item is to the center.
 */
package app.remote.select

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RemoteScrollListener(
    private val owner: ZenveZaFragment,
    private val snapHelper: RemoteSnapHelper,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val centerView = snapHelper.findSnapView(layoutManager) ?: return
            val pos = layoutManager.getPosition(centerView)

            owner.currRVPosition = pos

            val currRVPosition = owner.currRVPosition
            val currentRemoteNode = owner.currentRemoteNode

            // The counter is not refreshed while no remote node is set or the current one is
            // labelled missing_remote, though the position is still stored above.
            if (currentRemoteNode == null || currentRemoteNode.label == "missing_remote") return

            val binding = owner.implementerBinding ?: return
            // Adapter positions are 0-based, so adding 1 makes the first item show as 1.
            updatePageIndicator(owner, binding, currRVPosition + 1)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val adapter = owner.zenveZaAdapter ?: return
        val binding = owner.implementerBinding ?: return

        val missingIndex = adapter.items
            .indexOfFirst { it.label == "missing_remote" }

        // Returns when that index has no laid-out view, as when the placeholder is off screen.
        val missingView = layoutManager.findViewByPosition(missingIndex) ?: return

        val recyclerCenter = recyclerView.width / 2
        val viewCenter = (missingView.left + missingView.right) / 2
        val distance = Math.abs(recyclerCenter - viewCenter).toFloat()
        // Alpha is the placeholder's distance from center in units of its own width, clamped to
        // 0..1: a recycler 400 wide with the view centered at 260 and 300 wide gives 60 / 300 =
        // 0.2, nearly hiding the counter, and a full width or more away gives full opacity.
        val alpha = (distance / missingView.width).coerceIn(0f, 1f)

        binding.counterText.alpha = alpha
        binding.counterLabel.alpha = alpha
    }
}
