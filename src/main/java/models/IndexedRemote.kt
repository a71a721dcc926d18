package models

import android.view.View

/** A piece of a text that becomes a link, and what a tap on it does. */
class IndexedRemote(val text: String, val listener: View.OnClickListener)
