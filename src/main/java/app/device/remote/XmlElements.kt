package app.device.remote

import app.util3.CoreUtils
import org.w3c.dom.Document
import org.w3c.dom.Element

// The socket replies are read with these: every element of a tag, and an element's children of a tag.

fun Document.getElementList(tagName: String): ArrayList<Element> = CoreUtils.elementsByTagName(this, tagName)

fun Element.getChildElements(tagName: String): ArrayList<Element> = CoreUtils.getChildElements(this, tagName)
