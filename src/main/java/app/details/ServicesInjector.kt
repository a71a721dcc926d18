/*
 * Hands the given items to the groups manager as DeviceSection values.
 */
package app.details

import devicedetails.DeviceSection

internal class ServicesInjector(private val view : BottomDeviceDetailsDialogView, private val items : List<Any>) {


    suspend fun inject() {

        println("Injecting initial services!")
        // An item that is not a DeviceSection makes the cast throw before any item is processed.
        view.groupsManager.processItems(items.map { it as DeviceSection })
    }


}
