package topstrip

import app.util4.AppUtilsKt

/**
 * Strip item bound to a label that shows title.
 */
class LabelStripItem(host: AppUtilsKt?, val title: String, id: String) : StripItem(host, id)
