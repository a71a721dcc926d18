package xa

import java.io.Serializable

/** What the about screen shows: a title and its text, passed as the "about_activity_bundle" extra. */
data class AboutData(
    val title: String,
    val content: String,
) : Serializable
