package headset

import com.bravovik.remotefortcl.R
import norletra.NorleTraFragment

/** Learn more's input page hears the audio jack: its status says whether an IR sender is plugged in. */
class SearchCallback(private val fragment: NorleTraFragment) : HeadsetListener {
    override fun onHeadsetPlugged() =
        fragment.showStatus(R.drawable.ic_input_connected, R.string.input_connected, R.color.colorIRTVConnected)

    override fun onHeadsetUnplugged() =
        fragment.showStatus(R.drawable.ic_input_disconnected, R.string.input_disconnected, R.color.colorIRTVDisconnected)
}
