package imaging

/**
 * Something shown with a picture: data is where the picture comes from (a URL as text, or a
 * resource or Uri the image loader takes as it is). extractUrl reads it.
 */
interface ImageSource {
    val data: Any?
}
