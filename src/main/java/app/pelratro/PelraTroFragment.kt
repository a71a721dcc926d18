package app.pelratro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.dispatch.TaskRunner2
import app.dorvizo.ViewTouchHandler
import app.norneren.FloatingItemAdapter
import app.remote.toggleRotation
import app.remote.updateTvName
import app.remote2.RemoteController
import app.tv.remote.RemoteSessionHandler
import app.ui.actions.CallbackDispatcher
import app.util4.fadeIn
import app.util4.fadeOut
import app.version.AppEntry
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.FragmentPelraTroBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppContext
import container.AdHost
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

/**
 * The external-TV panel of a set-top-box remote's IR container: it works the TV beside the box.
 * Its buttons and volume rocker send the TV keys of the box's remote (PelraTroButtons names them);
 * the TV picked in its list gives those keys their patterns.
 */
class PelraTroFragment : Fragment(), AdHost {

    override fun category() = AppCategory.EXTERNAL_TV

    // Non-null from onCreateView until onDestroyView.
    var binding: FragmentPelraTroBinding? = null

    // The TV list's rows and picks; its flag is set while the list is closed.
    private val tvPicker = RemoteSessionHandler(0, this, true)

    /** The TV last picked on the panel, or null before the first pick. */
    fun getTvName(): String? = AppContext.prefs().getString("external_tv_name", null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentPelraTroBinding.inflate(inflater, container, false)
        binding = b
        for (button in listOf(b.powerButton, b.muteButton, b.sourceButton)) {
            button.setOnClickListener { CallbackDispatcher(this, 20).invoke(it) }
        }
        b.volumeRocker.setOnTouchListener(ViewTouchHandler(this, 3))
        b.pickerRow.setOnClickListener { toggleTvList() }

        val adapter = FloatingItemAdapter(PelraTroItemInflater.INSTANCE, b.tvList)
        adapter.itemListener = tvPicker
        // The box's own entry (named after the app: its remote's own volume codes) comes first.
        val names = listOf(getString(R.string.app_name)) + loadTvNames()
        for (name in names) adapter.insertItem(AppEntry(name, name, ""), name == getTvName())
        b.tvList.adapter = adapter

        getTvName()?.let {
            b.inputText.text = it
            b.tvNameText.text = it
            updateTvName(this, it, false)
        }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Stores the picked TV's codes as the latest codes of the TV keys, and gives the keys of the
     * selected remote (its kept patterns and its stored map) those codes; a button the TV has no
     * code for sends nothing.
     */
    suspend fun saveTvButtons(tvName: String, buttons: JSONObject) {
        val patterns = RemoteController.STATE_LOADER.loadCachedMap()
        for (button in AppContext.prefs().getStringList("external_tv_btns_list") ?: emptyList()) {
            val pattern = buttons.optString(button, "")
            AppContext.prefs().putString("latest_$button", pattern)
            patterns?.set(button, pattern)
        }
        @Suppress("UNCHECKED_CAST")
        patterns?.let { AppContext.prefs().putMap("last_used_remote_map", it as Map<String, Any?>) }
        AppContext.prefs().putString("external_tv_name", tvName)

        val b = binding ?: return
        b.inputText.text = tvName
        b.tvNameText.text = tvName
        val adapter = b.tvList.adapter as FloatingItemAdapter
        adapter.selectedItem = adapter.items.firstOrNull { (it as AppEntry).name == tvName }
        adapter.notifyDataSetChanged()
        toggleTvList()
    }

    // Opens the TV list under the picker, or closes it; closing turns the arrow back and puts the
    // picked name in the title (TaskRunner2 kind 16).
    private fun toggleTvList() {
        val b = binding ?: return
        if (tvPicker.flag) {
            tvPicker.flag = false
            toggleRotation(b.rotationView)
            fadeIn(b.tvListCard, 200L)
        } else {
            fadeOut(b.tvListCard, 200L, TaskRunner2(tvPicker, 16))
        }
    }

    // The TVs whose codes the panel offers, by name, from the file remote config names.
    private fun loadTvNames(): List<String> {
        val path = FirebaseRemoteConfig.getInstance().getValue("last_connected_device_path").asString()
        if (path.isEmpty()) return emptyList()
        val text = BufferedReader(InputStreamReader(GZIPInputStream(requireContext().assets.open(path)), Charsets.UTF_8))
            .use { it.readText() }
        return JSONObject(text).keys().asSequence().sorted().toList()
    }
}
