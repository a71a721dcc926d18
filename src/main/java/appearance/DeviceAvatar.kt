package appearance

import com.bravovik.remotefortcl.R

/** The picture a saved TV shows; saved devices keep its name. */
enum class DeviceAvatar(val drawableRes: Int) {
    DEFAULT(R.drawable.avatar_default),
    AVATAR_12(R.drawable.avatar_12),
    AVATAR_69(R.drawable.avatar_69),
    AVATAR_70(R.drawable.avatar_70);

    // The name the saved record stores.
    val value: String get() = name

    companion object {
        /** Unknown or empty names give the default picture. */
        fun fromName(name: String): DeviceAvatar = values().firstOrNull { it.name == name } ?: DEFAULT
    }
}
