/*
 * Stores the TV button labels and the volume key map in app storage, then decides whether a key
 * action is one of those buttons. setupTvButtons has to run before isSupportedButton, because
 * isSupportedButton reads the stored list with a non-null assertion. For set-top boxes, setup also
 * rewrites the caller's map: each given value is saved under an "original_" key and replaced with
 * the stored "latest_" value.
 */
package app.pelratro

import android.content.res.Resources
import app.model.ConnectionType
import app.remote2.RemoteController
import category.AppCategory
import com.bravovik.remotefortcl.R
import container.AdHost
import common.AppContext
import keyevent.Executable
import keyevent.KeyAction

object PelraTroButtons {

    @JvmStatic
    fun setupTvButtons(
        connectionType: ConnectionType,
        l: HashMap<String, String>
    ) {
        val resources = AppContext.getContext().resources
        val buttonsMap = buildButtonsMap(resources)
        val buttonsList = listOf(
            resources.getString(R.string.btn_tv_volume_down),
            resources.getString(R.string.btn_tv_volume_up),
            resources.getString(R.string.btn_tv_mute),
            resources.getString(R.string.btn_tv_power),
            resources.getString(R.string.btn_tv_input)
        )
        // isSupportedButton reads these same storage keys, so a key renamed here must be renamed
        // there as well.
        AppContext.storage().putMap("external_tv_btns_map", buttonsMap)
        AppContext.storage().putStringList("external_tv_btns_list", buttonsList.toMutableList())

        // for set-top boxes, store each button's given value and load its latest value
        if (connectionType == ConnectionType.STB) {
            // Reads back the list written just above; the assertion throws if storage returns
            // null.
            val buttons = AppContext.storage().getStringList("external_tv_btns_list")!!
            for (button in buttons) {
                // 'original_..' -> keep the value the button had in the given map
                var originalValue = l[button]
                // A button missing from the map is stored with an empty original.
                if (originalValue == null) originalValue = ""
                AppContext.storage().putString("original_" + button, originalValue)

                // initialize the current state
                val currentValue = AppContext.storage()
                    .getString("latest_" + button, "")!!
                // Changes the caller's map in place; a button with no stored latest value becomes
                // an empty string.
                l[button] = currentValue
            }
        }
    }

    suspend fun isSupportedButton(action: KeyAction, controller: AdHost): Boolean {
        // External TV hosts never count as supported.
        if (controller.category() == AppCategory.EXTERNAL_TV) return false

        val button = action as? Executable ?: return false
        val buttons = AppContext.storage().getStringList("external_tv_btns_list")!!
        return if (buttons.contains(button.label)) {
            val l = RemoteController.STATE_LOADER.loadCachedMap() ?: return false
            // True only for an empty cached value. For example, mute mapped to "" gives true,
            // while a missing entry gives null and so false.
            l[button.label] == ""
        } else {
            false
        }
    }

    @JvmStatic
    private fun buildButtonsMap(resources: Resources): HashMap<String, String> {
        // Only the volume keys are mapped; power and input are in the list but not in this map.
        return hashMapOf(
            "volume_vol_down" to resources.getString(R.string.btn_tv_volume_down),
            "volume_vol_up" to resources.getString(R.string.btn_tv_volume_up),
            "volume_mute" to resources.getString(R.string.btn_tv_mute)
        )
    }

}
