package app.input

/** A key to press b times; a is the part of its RemoteKey name after the group, as "vol_up". */
class KeyRequest(val a: String, val b: Int = 1) : CoroutineResult() {
    override fun getMode() = ResultMode.CHANGE_VOLUME
}

/** An app (c) or an input (b) to open by its name; "apps" or "inputs" opens the picker. */
class SearchRequest : CoroutineResult() {
    var b: String? = null
    var c: String? = null

    override fun getMode() = ResultMode.OPEN_APP
}

/** A search in the app named a, which the TVs here can't do: the app is opened instead. */
class AppRequest(val a: String) : CoroutineResult() {
    override fun getMode() = ResultMode.APP_SEARCH
}

/** Power on, off or automatic; b, when set, is the delay a timed power asks for. */
class PowerRequest(val a: KeyType?, val b: Int? = null) : CoroutineResult() {
    enum class KeyType { ON, OFF, AUTO }

    override fun getMode() = ResultMode.POWER
}

/** Text to type on the TV. */
class TextRequest(val a: String) : CoroutineResult() {
    override fun getMode() = ResultMode.TEXT
}

/** A navigation button, named as the part of its RemoteKey name after the group, as "home". */
class ButtonNavigationIntent(val value: String) : CoroutineResult() {
    override fun getMode() = ResultMode.BUTTON_NAVIGATION
}

/** A playback button, named as the part of its RemoteKey name after the group, as "play". */
class MediaPlaybackIntent(val value: String) : CoroutineResult() {
    override fun getMode() = ResultMode.MEDIA_PLAYBACK
}
