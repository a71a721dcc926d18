package topstrip

/**
 * A strip item shown as a picture; imageUrl is whatever Glide loads (a URL or a drawable id).
 */
class ImageStripItem(host: Any?, id: String) : StripItem(host, id) {
    var imageUrl: Any? = null
}
