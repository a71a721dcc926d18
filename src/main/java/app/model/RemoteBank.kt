package app.model

/**
 * A remote's layout, read from its folder: each key's name and text, the picture's size, and the
 * layout file itself (the remote screen places its keys from it).
 */
class RemoteBank(
    val map: HashMap<String, Any?>,
    val width: Int,
    val height: Int,
    val cg: ByteArray,
)
