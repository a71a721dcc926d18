package models

import android.view.View

/**
 * A piece of a text that becomes a link, and what a tap on it does: the pair
 * `app.util4.applyLinkSpans` takes.
 */
typealias IndexedRemote = Pair<String, View.OnClickListener>
