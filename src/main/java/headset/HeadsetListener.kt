package headset

/** Told by HeadsetPlugReceiver when something is plugged into the audio jack or taken out. */
interface HeadsetListener {
    fun onHeadsetPlugged()

    fun onHeadsetUnplugged()
}
