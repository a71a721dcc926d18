package app.details

import org.w3c.dom.Document
import org.w3c.dom.Element

/** The rows of a TV's own report: each direct child of the root element, by tag and text. */
object DeviceDetailsRows {
    fun from(document: Document): List<Pair<String, String>> {
        val root = document.documentElement ?: return emptyList()
        val rows = ArrayList<Pair<String, String>>()
        val children = root.childNodes
        for (i in 0 until children.length) {
            val element = children.item(i) as? Element ?: continue
            val text = element.textContent?.trim().orEmpty()
            if (text.isNotEmpty()) rows.add(element.tagName to text)
        }
        return rows
    }
}
