/*
 * Turns an ordered list of button names into strip items keyed by LabelRes. Each name is split at
 * its first underscore. The prefix must be a LabelRes constant name, and the rest is checked
 * against three fixed key lists to choose the item type. Media and nav keys get a drawable looked
 * up by name, d-pad keys are dropped, and anything else becomes a text item that keeps the full
 * name.
 */
package app.remote.keys

import android.content.Context
import app.util3.ByteListFactory
import app.util3.CoreUtils
import app.util4.putIntoListMap
import topstrip.ImageStripItem
import topstrip.ItemKind
import topstrip.LabelRes
import topstrip.LabelStripItem
import topstrip.ResourceStripItem
import topstrip.StripItem

object ButtonBankMapper {
    val mediaKeys = ByteListFactory.createList(
        "mute", "vol_up", "vol_down", "play", "pause", "stop",
        "rew", "replay", "ff", "start", "end", "power", "timer"
    )

    val navKeys = ByteListFactory.createList("home", "back")

    val dpadKeys = ByteListFactory.createList("up", "down", "left", "right", "select")

    val channelLabels = CoreUtils.createHashMapOf(
        Pair("channel_chan_up", "CH+"),
        Pair("channel_chan_down", "CH-"),
        Pair("channel_last_channel", "prch")
    )

    /**
     * A null bankOrder, or one whose names all fail to parse, yields an empty map. Example:
     * channel_chan_up splits at index 7 into channel and chan_up; if channel is a LabelRes
     * constant, it reaches the else branch with the label CH+.
     */
    fun buildBankMap(context: Context, bankOrder: List<String>?): HashMap<LabelRes, StripItem> {
        val bankMap = HashMap<LabelRes, StripItem>()

        bankOrder?.forEach { fullName ->
            val separatorIndex = fullName.indexOf("_")
            if (separatorIndex == -1) return@forEach

            val enumName = fullName.substring(0, separatorIndex)
            // An unknown prefix makes valueOf throw; the exception is caught and only that name is
            // skipped, so one bad entry does not abort the whole build.
            val parsedType: LabelRes? = try {
                LabelRes.valueOf(enumName)
            } catch (_: IllegalArgumentException) {
                null
            }

            if (parsedType == null) return@forEach

            var trimmedName = fullName.substring(separatorIndex + 1)

            // tv_power is renamed TV before the list checks, so it is tested as TV rather than as
            // the media key power.
            if (enumName == "tv" && trimmedName == "power") {
                trimmedName = "TV"
            }

            when {
                dpadKeys.contains(trimmedName) -> {
                    // D-pad keys are not placed in the bank
                }

                mediaKeys.contains(trimmedName) -> {
                    // getIdentifier returns 0 when no drawable named strip_bank_ plus the key
                    // exists, and that 0 is stored as the icon.
                    val resId = context.resources.getIdentifier(
                        "strip_bank_$trimmedName", "drawable", context.packageName
                    )

                    bankMap.putIntoListMap(
                        parsedType,
                        ImageStripItem(ItemKind.DEFAULT, fullName).apply {
                            iconResId = resId
                        })
                }

                navKeys.contains(trimmedName) -> {
                    val resId = context.resources.getIdentifier(
                        "strip_bank_$trimmedName", "drawable", context.packageName
                    )
                    bankMap.putIntoListMap(
                        parsedType, ResourceStripItem(
                            trimmedName,
                            resId, fullName
                        )
                    )
                }

                else -> {
                    // The kind depends only on the ordinal of the parsed LabelRes: 8 gives
                    // HIGHLIGHT, 5 gives ALTERNATE and all others give DEFAULT, so reordering that
                    // enum changes the result.
                    val mappedType = when (parsedType.ordinal) {
                        8 -> ItemKind.HIGHLIGHT
                        5 -> ItemKind.ALTERNATE
                        else -> ItemKind.DEFAULT
                    }
                    // The lookup uses the full name; names that are not in channelLabels show the
                    // part after the first underscore.
                    val displayLabel = channelLabels[fullName] ?: trimmedName

                    bankMap.putIntoListMap(
                        parsedType, LabelStripItem(
                            mappedType,
                            displayLabel, fullName
                        )
                    )
                }
            }
        }

        return bankMap
    }
}
