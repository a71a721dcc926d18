package connection

/**
 * The remote commands a voice request can name, as "<group>_<key>": the names the TV adapters take
 * (RokuRemoteAdapter.sendCommand). A request names a key by the part after the group, so the
 * order matters where two share it: the first one wins.
 */
@Suppress("EnumEntryName")
enum class RemoteKey {
    navigation_up,
    navigation_down,
    navigation_left,
    navigation_right,
    navigation_select,
    general_home,
    general_back,
    general_exit,
    general_info,
    general_search,
    general_enter,
    general_backspace,
    general_power,
    volume_vol_up,
    volume_vol_down,
    volume_mute,
    channel_chan_up,
    channel_chan_down,
    media_play,
    media_rew,
    media_ff,
    media_replay
}
