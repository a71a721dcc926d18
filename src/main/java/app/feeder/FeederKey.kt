package app.feeder

/** The remote commands the Android TV adapter sends (see AgtvProvider.sendCommand). */
enum class FeederKey {
    volume_vol_down, volume_vol_up, volume_mute,
    navigation_up, navigation_left, navigation_select, navigation_right, navigation_down,
    channel_chan_up, channel_chan_down, channel_prch,
    channel_0, channel_1, channel_2, channel_3, channel_4, channel_5, channel_6, channel_7, channel_8, channel_9,
    media_play, media_pause, media_stop, media_rew, media_ff, media_start, media_end,
    color_red, color_green, color_yellow, color_blue,
    general_back, general_exit, general_return, general_home, general_menu, general_settings, general_info,
    general_guide, general_search, general_power, general_delete, general_esc, general_tv, general_eject,
    general_contents_menu, general_zoom_in, general_zoom_out, general_brightness_down, general_brightness_up,
    general_teletext, general_3d_mode, general_cc, general_dvr, general_radio_service, general_help,
    general_timer_programming
}
