/*
 * Builds the remote's top-strip item banks and passes app and input launches to the device
 * delegate the host exposes. Each method reads host?.constraintProducer?.storageDelegate afresh
 * and casts it to DeviceInfoSource, CommandSender or DeviceConnector, so one delegate may fill all
 * three roles or only some of them. loadItems starts from button banks built from the sender's
 * items, then sets the system bank and adds app and input labels. openApp and openInput return a
 * MissingResourcesException object in place of a result when the needed role is absent.
 */
package app.commands

import android.content.Context
import app.callbacks.AppLaunchCallback
import app.callbacks.InputSwitchCallback
import app.devices.CommandSender
import app.devices.DeviceConnector
import app.devices.DeviceInfoSource
import app.remote.RemoteCommandProvider
import app.remote.keys.ButtonBankMapper
import app.util4.putIntoListMap
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.tools.MissingResourcesException
import topstrip.ActionStripItem
import topstrip.DisconnectAction
import topstrip.Input
import topstrip.ItemKind
import topstrip.LabelStripItem
import topstrip.StripItem

class CommandProvider : RemoteCommandProvider {

    /**
     * While null, loadItems returns an empty map and both open calls return a
     * MissingResourcesException.
     */
    var host: RemoteDelegateHub? = null

    override fun openApp(context: Context, appId: String, callback: AppLaunchCallback): Any {
        val deviceInfoGetter = host?.constraintProducer?.storageDelegate
        val infob = if (deviceInfoGetter is DeviceInfoSource) deviceInfoGetter else null
        return if (infob == null) MissingResourcesException() else infob.openApp(appId, callback)
    }

    override suspend fun loadItems(context: Context): HashMap<Input, ArrayList<StripItem>> {
        if (host == null) return hashMapOf()
        val currentDeviceGetter = host?.constraintProducer?.storageDelegate as? CommandSender
        val keys = currentDeviceGetter?.getItems() ?: emptyList()
        // With no CommandSender the banks are built from an empty key list.
        val myMap = ButtonBankMapper.buildBankMap(context, keys)
        val playVideoItem = ActionStripItem(DisconnectAction(), "disconnect").apply {
            icon = R.drawable.strip_bank_disconnect
        }

        // The system bank holds only the disconnect item
        val options = arrayListOf<StripItem>(playVideoItem)
        // The assignment replaces any system list that buildBankMap produced.
        myMap[Input.system] = options

        val mediaDataSource =
            host?.constraintProducer?.storageDelegate as? DeviceInfoSource
        if (mediaDataSource != null) {
            val result = mediaDataSource.getApps(context)
            if (result != null) {
                result.forEach { filemodel1 ->
                    myMap.putIntoListMap(
                        Input.app,
                        LabelStripItem(
                            ItemKind.APP,
                            filemodel1.id.replace("_", " "),
                            filemodel1.name ?: filemodel1.id
                        )
                    )
                }
            }
        }

        val remoteConnector =
            host?.constraintProducer?.storageDelegate as? DeviceConnector
        if (remoteConnector != null) {
            // A null input list from the connector adds nothing to the input bank.
            remoteConnector.getInputs()?.let { inputsData ->
                inputsData.forEach { inputData ->
                    myMap.putIntoListMap(
                        Input.input,
                        LabelStripItem(
                            ItemKind.INPUT,
                            inputData.id,
                            inputData.name ?: inputData.id
                        )
                    )
                }
            }
        }

        return myMap
    }


    override fun openInput(context: Context, inputId: String, callback: InputSwitchCallback): Any {
        // The property is read once, so the cast below works on a single snapshot.
        val host = host
        val remoteConnector = host?.constraintProducer?.storageDelegate as? DeviceConnector
        return if (remoteConnector == null) MissingResourcesException() else remoteConnector.openInput(inputId, callback)
    }

}
