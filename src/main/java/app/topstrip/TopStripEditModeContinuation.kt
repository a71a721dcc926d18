package app.topstrip

import androidx.work.c_2
import app.listeners.fadeOut
import app.util4.animateBackgroundToColor
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.topstrip.top.TopStripView

/**
 * Returns with nothing changed unless the presenter allows editing.
 */
suspend fun topStripEditMode(presenter: TopStripState, topStripView: TopStripView) {
    presenter.awaitEditAllowed().run {
        if (this == false) return
    }

    topStripView.run {
        // The current items are handed over before edit mode is switched on.
        setPreEditDataSource(dataSource = listAdapter.items)
        binding.editIcon.fadeOut()
        inEditMode = true
        for (i in 0 until maxStripItems) {
            startItemAnimation(position = i)
        }
        animateBackgroundToColor(
            R.color.colorF5F5Fa3B3B46,
            topStripView.binding.stripLayout,
            c_2(topStripView, 3)
        )
        // Rebinds all rows once inEditMode is set.
        listAdapter.notifyDataSetChanged()
    }
}
