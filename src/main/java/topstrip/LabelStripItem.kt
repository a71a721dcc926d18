/*
 * A strip item whose title fills the label slot.
 */
package topstrip

class LabelStripItem(host: Any?, val title: String, id: String) : StripItem(host, id)
