package topstrip

import androidx.annotation.StringRes
import com.bravovik.remotefortcl.R

/**
 * The sections of the strip's picker. A key item belongs to the section its id starts with
 * ("volume_mute" is in volume, as the adapters name their keys; the TV's apps are "app_<id>" and
 * its inputs "input_<id>"); the disconnect item, which has no prefix, is in system. titleRes is
 * the section's header.
 */
enum class LabelRes(@StringRes val titleRes: Int) {
    volume(R.string.strip_section_volume),
    navigation(R.string.strip_section_navigation),
    channel(R.string.strip_section_channel),
    media(R.string.strip_section_media),
    general(R.string.strip_section_general),
    app(R.string.strip_section_apps),
    input(R.string.strip_section_inputs),
    system(R.string.strip_section_system);

    companion object {
        fun forItem(id: String): LabelRes = values().firstOrNull { id.startsWith(it.name + "_") } ?: system
    }
}
