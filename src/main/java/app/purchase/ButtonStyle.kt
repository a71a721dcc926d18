package app.purchase

/**
 * The kind of press a key comes from. key names the remote-config value that weighs one press of
 * that kind towards the next interstitial.
 */
enum class ButtonStyle {
    NORMAL_BUTTON,
    KEYBOARD_TYPE,
    TOUCH_PAD_TAP,
    TOUCH_PAD_MOVEMENT,
    CAST_FILE,
    CAST_IMAGE,
    CAST_VIDEO;

    val key: String get() = "ads_power_" + name.lowercase()
}
