/*
 * Holds a helper, item and anchor view so showing the tooltip can be invoked later as a suspend
 * call.
 */
package devicedetails

import android.view.View
import devicedetails.lists.DeviceComponent

internal class ShowTooltipCoroutine(val helper: DeviceDetailsTooltipHelper, val item: DeviceComponent, val anchorView: View) {
    suspend operator fun invoke() {
        helper.showTooltip(item, anchorView)
    }
}
