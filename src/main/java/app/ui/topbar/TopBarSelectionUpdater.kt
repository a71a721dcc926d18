/*
 * Shows or hides the top bar's feature indicator by comparing the selected caster types with the
 * loaded caster state. update returns early when no state loads, even for an empty selection. An
 * empty selection hides it; an overlapping selection shows it.
 */
package app.ui.topbar

import app.caster.CASTER_TYPE
import app.source.CasterStateSource
import app.util.fadeIn
import app.util.fadeOut
import app.util.loadOrNull
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.topbar.TopBarView

class TopBarSelectionUpdater(private val selectedItems: ArrayList<CASTER_TYPE>, private val topBarView: TopBarView) {

    suspend fun update() {
        val state = loadOrNull(CasterStateSource) ?: return
        // the state's caster types that are also among the selected ones
        val thisCategoryInGroup = state.casterTypes()?.intersect(selectedItems)
        // A null caster-type list counts as no overlap.
        val shouldShowContainer = thisCategoryInGroup?.isNotEmpty() == true
        val b = topBarView.binding

        if (selectedItems.isEmpty()) {
            b.featureIndicator.fadeOut()
            b.featureContainer.background = null
        } else if (shouldShowContainer) {
            b.featureIndicator.fadeIn()
            b.featureContainer.setBackgroundResource(R.drawable.feature_select_background)
        }
    }
}
