package app.device.remote

/** The remote commands the Roku adapter turns into ECP key presses (see sendCommand). */
enum class RokuApp {
    volume_vol_down, volume_vol_up, volume_mute,
    navigation_up, navigation_left, navigation_select, navigation_right, navigation_down,
    channel_chan_up, channel_chan_down,
    media_play, media_rew, media_ff, media_replay,
    general_back, general_exit, general_info, general_home, general_backspace, general_enter,
    general_search, general_power
}
