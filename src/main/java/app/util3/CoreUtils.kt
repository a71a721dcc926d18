@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util3

import java.util.regex.Pattern
import org.w3c.dom.Document
import app.discovery2.DiscoveryState
import app.discovery2.setDiscoveryStyle
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Element
import org.w3c.dom.NodeList

object CoreUtils {
    @JvmStatic
    fun elementsByTagName(doc: Document, tagName: String): ArrayList<Element> {
        val list = ArrayList<Element>()
        val taggedItems: NodeList = doc.getElementsByTagName(tagName)
        val count = taggedItems.length
        for (i: Int in 0 until count) {
            list.add(taggedItems.item(i) as Element)
        }
        return list
    }

    @JvmStatic
    fun getChildElements(e: Element, childTagName: String): ArrayList<Element> {
        val list = ArrayList<Element>()
        val taggedItems: NodeList = e.getElementsByTagName(childTagName)
        val count = taggedItems.length
        for (i: Int in 0 until count) {
            if (taggedItems.item(i).nodeName == childTagName) {
                list.add(taggedItems.item(i) as Element)
            }
        }
        return list
    }

    @JvmStatic
    fun getCollapsedText(element: Element): String {
        val textContent = element.textContent
        return Pattern.compile("(\n +)").matcher(textContent).replaceAll(" ")
    }


    @JvmStatic
    suspend fun launchDiscovery(activity: DiscoveryActivity, state: DiscoveryState) {
        withContext(Dispatchers.Main) { activity.setDiscoveryStyle(state.windowStyle) }
    }
}
