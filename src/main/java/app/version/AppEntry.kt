package app.version

import imaging.ImageSource
import java.io.Serializable

/**
 * One app or input of a Roku TV: its name, its ECP id and the URL of its icon. The app list hands
 * it to its fragment as an argument and keeps recent apps as JSON, so it is Serializable; its
 * picture is the icon.
 */
data class AppEntry(val name: String, val id: String, val iconUrl: String) : Serializable, ImageSource {
    // The app list calls the id by which the TV launches an app its package name.
    val packageName: String get() = id

    override val data: Any? get() = iconUrl
}
