package app.download

/** The music files whose download has not ended yet. */
object DownloadCache {
    val pending = HashSet<String>()
}
