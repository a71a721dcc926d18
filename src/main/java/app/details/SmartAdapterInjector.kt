/*
 * Has the groups manager build details from the view's context, the callback and the item's value.
 */
package app.details

internal class SmartAdapterInjector(private val view: BottomDeviceDetailsDialogView) {

    suspend fun inject() {
        val item = view.detailsItem ?: return
        // Building is skipped when either the item or the callback is null.
        val callback = view.fetchCallback() ?: return


        println("Injecting smart adapter")

        view.groupsManager.buildDetails(view.context, callback, item.getValue())
        return
    }




}
