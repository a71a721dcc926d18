/*
 * Static helpers for a horizontal remote picker, plus small int-to-name lookups and preference
 * readers. setupRecyclerView gives the fragment its adapter, layout manager, snap helper and
 * scroll listener. populateRemoteList reads an XML asset of remote groups into Metadata, places
 * remotes that have a carousel position at their slots, and posts a DispatchTask to the list. For
 * taps, handleItemClick asks the fragment whether the remote is selected: if it is, the remote is
 * selected on a background coroutine; if not, the list scrolls to it. Most lookups map codes from
 * 1 upward and fall back to the text "null".
 */
package zenveza.setup

import app.zenveza.RemoteListAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import common.AppContext
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.zenveza.implementer.list.ZenveZaLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ui.dialog.DialogFactory
import data.prefs.PrefsStore
import app.model.ConnectionType
import app.model.Metadata
import app.remote.select.ActionFunction
import app.remote.select.RemoteScrollListener
import app.remote.select.ZenveZaFragment
import app.remote.select.RemoteSnapHelper
import app.remote.select.selectRemoteCoroutine
import app.youtube.tasks.DispatchTask
import app.touch.feedback.ScaleTouchListener
import tuples.IndexedRemote
import app.util3.CoreUtils
import viewcontrollers.ViewControllerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Declared abstract, with every member in its companion, so the helpers are called on the class
 * name, e.g. ZenveZaHelper.applySign(1, 5).
 */
abstract class ZenveZaHelper {
    companion object {

        /**
         * Sign code 1 negates and any other code passes the value through, e.g. applySign(1, 5) is
         * -5 and applySign(0, 5) is 5. Negating Int.MIN_VALUE overflows back to Int.MIN_VALUE.
         */
        fun applySign(sign: Int, value: Int): Int {
            return when (sign) {
                1 -> -value
                else -> value
            }
        }

        /**
         * Unknown codes, including 0, return the four-letter string "null" rather than a Kotlin
         * null, as in the other name lookups below, so the result can always be printed.
         */
        fun cacheStrategyName(value: Int): String {
            return when (value) {
                1 -> "LOCAL"
                2 -> "REMOTE"
                3 -> "DATA_DISK_CACHE"
                4 -> "RESOURCE_DISK_CACHE"
                5 -> "MEMORY_CACHE"
                else -> "null"
            }
        }

        fun stageName(value: Int): String {
            return when (value) {
                1 -> "INITIALIZE"
                2 -> "RESOURCE_CACHE"
                3 -> "DATA_CACHE"
                4 -> "SOURCE"
                5 -> "ENCODE"
                6 -> "FINISHED"
                else -> "null"
            }
        }

        /**
         * Only codes 1 to 5 are accepted. Any other code throws NullPointerException instead of
         * returning false, so callers must pass a known status.
         */
        fun isCustomStatus(status: Int): Boolean {
            return when (status) {
                1 -> false
                2 -> false
                3 -> false
                4 -> true
                5 -> true
                else -> throw NullPointerException()
            }
        }

        fun memberKindName(value: Int): String {
            return when (value) {
                1 -> "DECLARATION"
                2 -> "FAKE_OVERRIDE"
                3 -> "DELEGATION"
                4 -> "SYNTHESIZED"
                else -> "null"
            }
        }

        /**
         * The builder is appended through its toString, e.g. ("a", StringBuilder("b")) gives "ab",
         * and the builder itself is left unchanged.
         */
        fun concatText(text: String, `object`: StringBuilder): String {
            return text + `object`
        }

        fun securityName(value: Int): String {
            return when (value) {
                1 -> "TLS"
                2 -> "PLAINTEXT"
                else -> "null"
            }
        }

        /**
         * Codes 3 and 4 count as auto and 1 and 2 do not. Like isCustomStatus, any code outside 1
         * to 4 throws NullPointerException.
         */
        fun isAutoMode(mode: Int): Boolean {
            return when (mode) {
                1 -> false
                2 -> false
                3 -> true
                4 -> true
                else -> throw NullPointerException()
            }
        }

        fun directionName(value: Int): String {
            return when (value) {
                1 -> "INBOUND"
                2 -> "OUTBOUND"
                else -> "null"
            }
        }

        fun deviceTypeName(value: Int): String {
            return when (value) {
                1 -> "Undefined"
                2 -> "Obsolete"
                3 -> "Actual"
                4 -> "HTC"
                5 -> "LG"
                6 -> "LG_WithOutDevice"
                7 -> "LG_Actual"
                else -> "null"
            }
        }

        /**
         * A missing key reads as 0, so it cannot be told apart from a stored 0. isEnabled and
         * readStringPref below fall back to false and null in the same way.
         */
        fun readIntPref(prefs: PrefsStore, key: String): Int {
            return prefs.getInt(key, 0)
        }

        fun isEnabled(prefs: PrefsStore, key: String): Boolean
        = prefs.getBoolean(key, false)

        fun readStringPref(prefs: PrefsStore, key: String): String? {
            return prefs.getString(key, null)
        }

        fun populateRemoteList(fragment: ZenveZaFragment) {
            // Without a binding, the method returns before the asset is read or anything is
            // posted.
            val binding = fragment.implementerBinding
            if (binding == null) {
                return
            }
            val recyclerView = binding.remotesRecyclerView
            // print to firebase logs
            FirebaseCrashlytics.getInstance().log("RNR: building remote objs")

            // An IOException while opening or parsing becomes null, which the elvis below turns
            // into a generic Exception with its own message. Other parser exceptions, such as
            // SAXException, propagate unchanged.
            val xmlDoc = try {
                val assetManager = AppContext.getContext().assets
                val inputStream = assetManager.open("remotes/remotes_map.xml")
                val factory = javax.xml.parsers.DocumentBuilderFactory.newInstance()
                val builder = factory.newDocumentBuilder()
                // use closes the asset stream once parsing ends, even if parse throws.
                val doc = inputStream.use { builder.parse(it) }
                // normalize merges adjacent text nodes and drops empty ones below the root before
                // the tree is walked.
                doc.documentElement.normalize()
                doc
            } catch (e: IOException) {
                null
            } ?: throw Exception("Couldn't read the remotes map xml file")

            val groups = CoreUtils.elementsByTagName(xmlDoc, "group")
            val remoteList = ArrayList<Metadata>()
            val indexedRemotes = ArrayList<IndexedRemote>()
            for (group in groups) {
                val remotes = CoreUtils.getChildElements(group, "remote")
                for (remote in remotes) {
                    // Extract basic attributes
                    val categoryName = remote.getAttribute("category") ?: throw Exception(
                        remote.getAttribute("name") + " remote doesn't have a category!")
                    val name = remote.getAttribute("name")
                    // A missing or non-numeric carousel_location gives null, which sends the
                    // remote to the plain list instead of a fixed slot.
                    val carouselLocation = remote.getAttribute("carousel_location")?.let { it.toIntOrNull() }

                    // !! throws NullPointerException when the category name matches no
                    // ConnectionType, which aborts the whole list build.
                    val category = ConnectionType.fromName(categoryName)!!

                    // Build metadata object
                    val metadata = Metadata().apply {
                        label = name
                        owner = category
                    }

                    // Example: carousel_location="1" becomes index 0, the front of the list.
                    val tag = carouselLocation
                    if (tag != null) {
                        // carousel locations are 1-based
                        indexedRemotes.add(IndexedRemote(tag-1, metadata))
                    } else {
                        // Add to initial list
                        remoteList.add(metadata)
                    }
                }
            }

            // Inserts happen in index order, and each insert shifts the entries after it. Sorting
            // first makes the result independent of XML order.
            for (indexedRemote in indexedRemotes.sortedBy { it.index }) {
                val newIndex = indexedRemote.index
                val newRemote = indexedRemote.remote

                when {
                    // An index from 0 to size inserts at that slot, and a negative or too large
                    // index appends at the end. Example: plain list [A, B], with C at
                    // carousel_location 3 and D at 1, gives indexes 2 and 0. D goes first, giving
                    // [D, A, B], then C goes to index 2, giving [D, A, C, B].
                    newIndex >= 0 && newIndex <= remoteList.size -> remoteList.add(newIndex, newRemote)
                    else -> {
                        remoteList.add(newRemote)
                    }
                }
            }

            val task = DispatchTask(recyclerView
                ,remoteList, fragment)

            // Posting to the RecyclerView runs the task on the main thread after the view's
            // pending work, whichever thread called this method.
            recyclerView.post(task)
        }

        fun setupRecyclerView(fragment: ZenveZaFragment) {
            // Touches on the action button go to ScaleTouchListener, which calls ActionFunction
            // with code 0 for this fragment.
            fragment.implementerBinding?.actionButton?.setOnTouchListener(ScaleTouchListener({ ActionFunction(fragment, 0)(it) }))

            //    set up the recycler view
            fragment.implementerBinding?.remotesRecyclerView?.run {
                // The adapter is kept on the fragment as well as set on the list, because clicks
                // and scrolling read it back through fragment.zenveZaAdapter.
                fragment.zenveZaAdapter = RemoteListAdapter(fragment)
                adapter = fragment.zenveZaAdapter
                val viewContext = context
                val lm = ZenveZaLayoutManager(viewContext, LinearLayoutManager.HORIZONTAL, /* reverseLayout= */ false)
                lm.apply {
                    scaleFactor = 1.0f
                    shrinkAmount = 0.5f
                    shrinkDistance = 0.4f
                    speedFactor = 50f
                }
                layoutManager = lm
                val snapHelper = RemoteSnapHelper()
                snapHelper.attachToRecyclerView(this)
                addOnScrollListener(RemoteScrollListener(fragment, snapHelper))
            }

            //    enable clicking items
            fragment.zenveZaAdapter?.clickable = true
            // Position 0, the first entry, starts as the centred item. isSelectedRemote compares
            // adapter indexes against this value.
            fragment.currRVPosition = 0
        }

        fun isSelectedRemote(fragment: ZenveZaFragment, adapter: RemoteListAdapter, remote: Metadata): Boolean {
            // indexOf relies on Metadata equality. A remote that is not in the adapter gives -1
            // and is never treated as selected, even when currRVPosition is -1.
            val index = adapter.items.indexOf(remote)
            return index != -1 && index == fragment.currRVPosition
        }

        /**
         * A tap on the centred remote selects it; a tap on a remote beside it scrolls that one to
         * the centre first.
         */
        fun handleItemClick(fragment: ZenveZaFragment, adapter: RemoteListAdapter, remote: Metadata) {
            if (fragment.isRemoteSelected(adapter, remote)) fragment.onRemoteClicked(remote)
            else scrollToRemote(fragment, adapter, remote)
        }

        /**
         * No picker reacts to a long press on a remote; the press is left to the list.
         */
        fun handleItemLongClick(fragment: ZenveZaFragment, adapter: RemoteListAdapter, remote: Metadata): Boolean = false

        fun scrollToRemote(fragment: ZenveZaFragment, adapter: RemoteListAdapter, remote: Metadata) {
            // Scrolling to the remote that is already centred does nothing.
            if (fragment.isRemoteSelected(adapter, remote)) return

            val position = adapter.items.indexOf(remote)
            // currRVPosition is updated at once, before the smooth scroll ends, so
            // isSelectedRemote already matches this remote while the scroll is still running.
            fragment.currRVPosition = position
            fragment.implementerBinding?.remotesRecyclerView?.smoothScrollToPosition(position)
        }

        fun showNotFoundDialog(fragment: ZenveZaFragment) {
            // When the fragment has no activity, no dialog is shown.
            fragment.activity?.let { activity ->
                // "Got it" closes the dialog; "contact us" is the action that asks for the missing
                // remote (ActionFunction 1 runs the picker's handleEvent).
                val dialog = DialogFactory.showInfoDialog(
                    context = activity,
                    titleRes = R.string.try_different_remote,
                    messageRes = R.string.cant_find_remote,
                    iconRes = R.drawable.illu_missing_remote,
                    buttonTextRes = R.string.got_it,
                    negativeClickListener = { ActionFunction(fragment, 1)(null) },
                    bottomIconRes = R.string.contact_us
                ).apply {
                    this.closeOnOutsideTap = true
                }
                dialog.push()
            }
        }

        fun onRemoteClicked(fragment: ZenveZaFragment, remote: Metadata) {
            // Clicks are switched off before the selection starts, so a second tap cannot launch
            // another selection from this list.
            fragment.zenveZaAdapter?.clickable = false
            FirebaseCrashlytics.getInstance().log("RSI: on item click")
            // The coroutine runs on the IO dispatcher in the activity's lifecycle scope, so it is
            // cancelled when that activity is destroyed. Without an activity, the click only
            // disables the list.
            fragment.activity?.let { activity ->
                activity.lifecycleScope.launch(Dispatchers.IO) { selectRemoteCoroutine(fragment, remote) }
            }
        }

        fun saveLastViewController(natviveViewController: ViewControllerHolder) {
            // The current controller type is stored by name under last_opened_main_vc, so a later
            // read can map the string back to the type.
            val remoteType = natviveViewController.currentVcType()
            AppContext.getPrefs().putString("last_opened_main_vc", remoteType.name)
        }

        fun conversionName(value: Int): String {
            return when (value) {
                1 -> "ToCycles"
                2 -> "ToIntervals"
                3 -> "ToObsoleteSamsungString"
                4 -> "ToCyclesHtcPattern"
                else -> "null"
            }
        }
    }
}
