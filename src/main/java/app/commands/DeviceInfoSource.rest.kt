// The quick-start members of DeviceInfoSource.kt: the checkbox row (loadRemoteList, from the
// TV's quick-start state, checkReady) and its tap (createSource, checkAvailability: the dialog of
// QuickStartDialogCoroutine, setAvailable). The quick-start query goes over the Roku socket only,
// whose settings the server holds (hidden keys), and the dialog posts a DialogState the hub's
// stateLiveData does not carry; this file stays out of the build (see README.md). Lines unchanged.
package app.commands

import app.connector.ConnectorType
import app.details.BottomDeviceDetailsDialogView
import app.devicedetails.DeviceDetailActionCheckboxItem
import app.device.remote.QuickStartDialogCoroutine
import app.store.DeviceStore
import com.bravovik.remotefortcl.R

    suspend fun checkAvailability(
        dialog: BottomDeviceDetailsDialogView, hub: RemoteDelegateHub, item: DeviceDetailActionCheckboxItem
    ): DeviceDetailActionCheckboxItem? {
        // A checked item is only turned off after the dialog confirms it. That dialog needs the
        // Main dispatcher.
        if (item.checked) {
            val show = withContext(Dispatchers.Main) {
                QuickStartDialogCoroutine(context = dialog.context, settings = hub, newState = !item.checked)
            }
            // When the dialog returns true, the flipped item is returned and marked pending, so
            // the change can be applied later.
            if (show) {
                item.checked = !item.checked
                item.pendingCheckUpdate = true
                return item
            }
        } else {
            // Turning the option on needs a Roku presenter. Otherwise nothing changes and null is
            // returned.
            val roku = hub.presenterRef.value as? RokuRemoteAdapter ?: return null
            // A null result from setAvailable is treated as success. Only then is the item checked
            // and marked pending.
            if (roku.commandSender.setAvailable(newState = true) == null) {
                // Here the item is changed in place, and the method still returns null.
                item.checked = true
                item.pendingCheckUpdate = true
            }
        }
        return null
    }

    override suspend fun loadRemoteList(context: Context, isPixel: Boolean): List<*>? {
        // With no hub or no presenter, the list is empty rather than null.
        val presenter = settings?.presenterRef?.value ?: return emptyList<Any>()
        when (presenter.type) {
            ConnectorType.ANDROID_TV -> {}
            ConnectorType.ROKU -> {
                return withContext(Dispatchers.IO) {
                    val roku = presenter as? RokuRemoteAdapter
                        ?: return@withContext emptyList<DeviceDetailActionCheckboxItem>()
                    // The quick-start checkbox starts from the state that checkReady reports. If
                    // that check fails, no item is shown.
                    val quickStart: Boolean = roku.commandSender.checkReady()
                        .getOrElse { return@withContext emptyList<DeviceDetailActionCheckboxItem>() }
                    listOf(
                        DeviceDetailActionCheckboxItem(
                            title = context.getString(R.string.quick_start),
                            subtitle = context.getString(R.string.vizio_dialog_quick_start_subtitle),
                            checked = quickStart,

                            )
                    )
                }
            }

            else -> {}
        }

        // ANDROID_TV and every other connector type reach this line and get an empty list.
        return emptyList<Any>()
    }

    @SuppressLint("CheckResult")
    override suspend fun createSource(
        view: DeviceDetailActionCheckboxItem, dialog: BottomDeviceDetailsDialogView, viewModel: DeviceStore
    ): Any? {
        // Without a hub, nothing is toggled and null is returned.
        return settings?.let { hub ->
            checkAvailability(
                dialog = dialog, hub = hub, item = view
            )
        }
    }
