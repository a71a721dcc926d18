/*
 * Turns an XML device description into rows for a details list, and drives the media overlay
 * fragment for Java and Kotlin callers. parseDeviceInfo reads the direct children of the first
 * device element and returns text rows first, then link rows. The overlay helpers all depend on
 * the fragment's fetchMediaState result. onAdTouch shrinks the pressed view on down; on up it
 * restores the view and calls launchOverlayJob, which shows the media state and sends the select
 * button. applyOverlayTouch uses the same lookup either to attach a touch listener to the root
 * layout or to hide it. fadeInView records the icon in the fragment before fading it in.
 */
package app.signals

import android.view.MotionEvent
import devicedetails.lists.DeviceComponent
import devicedetails.lists.ServiceLinkItem
import devicedetails.lists.ServiceTextItem
import java.util.Locale
import java.util.regex.Pattern
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ir.SharedState as AppState
import app.media.Direction as OverlayType
import app.raltevio.RalteVioFragment as OverlayFragment
import app.raltevio.RemoteTouchListener as OverlayTouchListener
import app.raltevio.SelectButtonSender
import app.touch.feedback.ScaleTouchListener as ViewEffect
import app.touch.feedback.TouchFeedback
import app.util4.fadeIn
import callbacks.FragmentCallback
import com.bravovik.remotefortcl.databinding.FragmentRalteVioBinding as OverlayBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The members the IR sender, the media pad and the details sheet (parseDeviceInfo) need; the class's other members (ad signal helpers
// and library copies whose dependencies are not built) are in AdSignalUtils.rest.kt, lines
// unchanged.
abstract class AdSignalUtils {
    companion object{
        /**
         * Returns null when the document is null or has no element named device. Otherwise it
         * returns a list, possibly empty, built from the first device element's direct children
         * that hold exactly one text node. For example, a child modelName with text " X1 " becomes
         * a text row with title "Model Name" and value "X1". Link rows are gathered on their own
         * and appended after all text rows, so each group keeps document order.
         */
        @JvmStatic
        fun parseDeviceInfo(document: Document?): ArrayList<DeviceComponent>? {
            // friendlyName is skipped even when it holds text.
            val excludedTags = listOf("friendlyName")
            if (document != null) {
                val deviceInfoRows = ArrayList<DeviceComponent>()
                val lastRows: ArrayList<DeviceComponent> = ArrayList<DeviceComponent>()
                val deviceElement = (document.getElementsByTagName("device").item(0) as? Element)
                if (deviceElement != null) {
                    // Only direct children are walked. A child with nested elements or mixed
                    // content has more than one child node, fails the check below and is dropped.
                    for (i in 0 until deviceElement.childNodes.length) {
                        val element = (deviceElement.childNodes.item(i) as? Element)
                        if (element != null && !excludedTags.contains(element.tagName)
                            && element.childNodes.length == 1 && element.firstChild.nodeType == Node.TEXT_NODE
                        ) {
                            // Text that is only whitespace trims to empty, and the child is
                            // skipped.
                            val value = element.textContent.trim().toString()
                            if (value.isNotEmpty()) {
                                var prefix = element.tagName
                                val regex =
                                    Pattern.compile("([a-z])([A-Z])")
                                // Inserts a space wherever a lowercase letter is followed by an
                                // uppercase one, so serialNumber becomes "serial Number". A run of
                                // capitals stays joined, so presentationURL becomes "presentation
                                // URL".
                                prefix = regex.matcher(prefix).replaceAll("$1 $2")
                                if (prefix.isNotEmpty()) {
                                    // Uppercases only the first character, using Locale.ROOT, so
                                    // the label does not depend on the device language.
                                    prefix = prefix[0].toString().uppercase(Locale.ROOT) + prefix.substring(1)
                                }
                                val title = element.textContent.trim().toString()
                                if (title.isNotEmpty()) {
                                    // Values that look like links become link rows.
                                    if (title.contains("https://")
                                        || title.contains("http://")
                                        || title.contains(".com")
                                        || title.contains("www")
                                    ) {
                                        // Any one of the four substrings is enough, so plain text
                                        // that merely contains www or .com also becomes a link
                                        // row.
                                        lastRows.add(ServiceLinkItem(prefix, title))
                                    } else {
                                        deviceInfoRows.add(ServiceTextItem(prefix, title))
                                    }
                                }
                            }
                        }
                    }
                    // Appending here puts every link row after every text row.
                    deviceInfoRows.addAll(lastRows)
                    return deviceInfoRows
                }
            }
            return null
        }


        @JvmField
        var sharedState: AppState? = null

        /**
         * Builds a new ScaleTouchListener around a FragmentCallback for the fragment, created with
         * the argument 3. Each call returns a fresh listener.
         */
        @JvmStatic
        fun createLoaderState(fragment: OverlayFragment): ViewEffect {
            return ViewEffect(FragmentCallback(fragment, 3))
        }


        /**
         * Only ACTION_DOWN and ACTION_UP are handled; moves and every other action leave the view
         * unchanged.
         */
        @JvmStatic
        fun onAdTouch(
            fragment: OverlayFragment,
            event: MotionEvent,
            view: View,
            overlayType: OverlayType?
        ) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Shrinks the view to 60 percent on both axes over 100 ms. withEndAction(null)
                    // gives this shrink no end action.
                    view.animate().scaleX(0.6f).scaleY(0.6f).setDuration(100)
                        .withEndAction(null).start()
                }

                MotionEvent.ACTION_UP -> {
                    // The scale is restored before the job is launched, so the view springs back
                    // even when no media state turns up.
                    TouchFeedback.resetScale(view)
                    launchOverlayJob(fragment, overlayType)
                }
            }
        }

        /**
         * The job runs in the fragment's lifecycleScope, so it is cancelled when the fragment's
         * lifecycle is destroyed. Dispatchers.Main keeps show() and the send on the main thread.
         */
        @JvmStatic
        fun launchOverlayJob(
            fragment: OverlayFragment,
            overlayType: OverlayType?
        ) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                val mediaState = fragment.fetchMediaState()
                // show() runs whenever a media state exists, even when overlayType is null and
                // nothing is sent.
                mediaState?.show()
                // The pressed button reaches the TV as its key; without a TV nothing is sent.
                if (mediaState != null && overlayType != null) {
                    SelectButtonSender(fragment, overlayType).send()
                }
            }
        }


        /**
         * This is a suspend function because it waits for fetchMediaState, so it must be called
         * from a coroutine. That coroutine must be on the main thread, because the root layout's
         * listener and visibility are changed directly.
         */
        @JvmStatic
        suspend fun applyOverlayTouch(
            fragment: OverlayFragment,
            binding: OverlayBinding
        ) {
            val mediaState = fragment.fetchMediaState()
            // With a media state, the root layout gets an OverlayTouchListener built with the
            // argument 1. Without one, the layout is set to INVISIBLE, which hides it but keeps
            // its space. The cast throws ClassCastException if rootLayout is not a
            // ConstraintLayout.
            if (mediaState != null) {
                mediaState.show()
                (binding.rootLayout as ConstraintLayout).setOnTouchListener(
                    OverlayTouchListener(
                        fragment,
                        1
                    )
                )
            } else {
                (binding.rootLayout as ConstraintLayout).visibility = View.INVISIBLE
            }
        }


        /**
         * Order matters here. Alpha is set to 0 before the view becomes visible, so it never
         * appears at full opacity. currentIcon and shownTags are updated before the fade starts.
         * onIconShown is handed to fadeIn as its action, together with 50L.
         */
        @JvmStatic
        fun fadeInView(
            fragment: OverlayFragment,
            iv: View
        ) {
            fragment.currentIcon = iv
            iv.alpha = 0f
            iv.visibility = View.VISIBLE
            // The view's tag must be a non-null String; anything else throws at this cast, before
            // the fade starts.
            fragment.shownTags.add(iv.tag as String)

            fadeIn(
                iv,
                50L,
                action = Runnable { fragment.onIconShown(iv) }
            )
        }
    }
}
