/*
 * Switches the top strip into edit mode once the presenter allows it. It snapshots the current
 * items, hides the edit button, animates each strip slot, fades the background color over 300 ms
 * and rebinds every row.
 */
package app.topstrip

import androidx.core.content.ContextCompat
import app.listeners.animateBackgroundColor
import app.util4.fadeOut
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import topstrip.TopStripCallbacks as TopStripState

suspend fun topStripEditMode(presenter: TopStripState, topStripView: TopStripView) {
    // Only an explicit false stops here; a null result still enters edit mode.
    presenter.awaitEditAllowed().run {
        if (this == false) return
    }

    topStripView.run {
        preEditDataSource = ArrayList(listAdapter.items)
        fadeOut(binding.editBtn)
        inEditMode = true
        for (i in 0 until maxStripItems) {
            startItemAnimation(i)
        }
        binding.root.animateBackgroundColor(
            ContextCompat.getColor(context, R.color.colorF5F5Fa3B3B46),
            300L,
            null
        )
        listAdapter.notifyDataSetChanged()
    }
}
