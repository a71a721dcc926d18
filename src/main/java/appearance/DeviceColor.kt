package appearance

import com.bravovik.remotefortcl.R

/** The background colour a saved TV shows; saved devices keep its name. */
enum class DeviceColor(val colorRes: Int) {
    DEFAULT(R.color.deviceColorDefault),
    BLUE(R.color.deviceColorBlue),
    GREEN(R.color.deviceColorGreen),
    ORANGE(R.color.deviceColorOrange);

    /** The name saved devices store their colour under. */
    val plainName: String
        get() = name

    companion object {
        val byName: Map<String, DeviceColor> = values().associateBy { it.name }

        // The same lookup under the names the saved-TV grid uses.
        val colors: Map<String, DeviceColor> get() = byName
        val fallback: DeviceColor get() = DEFAULT
    }
}
