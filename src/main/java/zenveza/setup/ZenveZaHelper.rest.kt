// The members of ZenveZaHelper.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are. They belong in companion object.
package zenveza.setup

import app.zenveza.RemoteListAdapter
import android.os.Bundle
import android.os.Parcel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import appcontext.AppContext
import binder.BinderInterface
import binder.BinderStub
import app.util2.MainThreadTask
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.zenveza.implementer.list.ZenveZaLayoutManager
import comparators.IndexComparator
import timestamp.ComponentRegistry
import coroutines.CoroutineBuilders
import app.settings2.SettingsHolder
import ui.dialog.DialogFactory
import dispatchers.IoDispatchers
import kotlin.jvm.internal.m_2
import kotlin.jvm.internal.w_2
import parsing.Parser
import data.prefs.PrefsStore
import reflection.ReflectiveFunction
import app.model.Metadata
import connection.ResultValue
import app.remote.select.ActionFunction
import app.remote.select.RemoteScrollListener
import app.remote.select.ZenveZaFragment
import app.remote.select.RemoteSnapHelper
import app.remote.select.SelectRemoteCoroutine
import app.youtube.tasks.DispatchTask
import app.belnolor.IntParser
import timestamps.TimestampLogger
import app.touch.feedback.ScaleTouchListener
import tuples.IndexedRemote
import app.util3.ByteLists
import app.util3.CoreUtils
import viewcontrollers.ViewControllerHolder
import app.commands.RemoteDelegateHub
import java.io.IOException

/**
 * Stateless helpers for the remote-select screen, kept in the companion so they can be called
 * without an instance.
 */
abstract class ZenveZaHelper {
    companion object {
        /**
         * Recycles the parcel after reading, so the caller must not touch it again. The binder has
         * to be read before the recycle.
         */
        fun readBinderInterface(parcel: Parcel): BinderInterface {
            val binder = parcel.readStrongBinder()
            val binderInterface = BinderStub.asInterface(binder)
            parcel.recycle()
            return binderInterface
        }

        /**
         * Only sign 1 negates. Any other sign, including 0 or -1, returns the value unchanged, so
         * applySign(1, 5) is -5 and applySign(2, 5) is 5.
         */
        fun applySign(sign: Int, value: Int): Int {
            return when (sign) {
                1 -> -value
                else -> value
            }
        }

        /**
         * Values outside 1..5 give the literal string "null", not a Kotlin null.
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
         * Statuses 1-3 are false and 4-5 are true. Any other value throws NullPointerException
         * instead of returning a default.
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

        fun concatText(text: String, `object`: StringBuilder): String {
            return text + `object`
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

        /**
         * Silently does nothing if the fragment has no binding yet, for example before its view
         * exists.
         */
        fun populateRemoteList(fragment: ZenveZaFragment) {
            val binding = fragment.implementerBinding
            if (binding == null) {
                return
            }
            val recyclerView = binding.remotesRecyclerView
            // print to firebase logs
            (ComponentRegistry.getInstance().get<SettingsHolder>(
                SettingsHolder::class.java) ?:
            throw NullPointerException(
                "FirebaseCrashlytics component is not present.")).settings.log("RNR: building remote objs")

            // Only IOException is turned into the "Couldn't read" exception. Parser errors from
            // builder.parse propagate as they are.
            val xmlDoc = try {
                val assetManager = AppContext.getContext().assets
                val inputStream = assetManager.open("remotes/remotes_map.xml")
                val factory = javax.xml.parsers.DocumentBuilderFactory.newInstance()
                val builder = factory.newDocumentBuilder()
                val doc = builder.parse(inputStream)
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
                    // A carousel_location that parses to null is treated like a missing one, and
                    // the remote goes into the unplaced list.
                    val carouselLocation = remote.getAttribute("carousel_location")?.let { IntParser.parseIntOrNull(it) }

                    // Throws if fromName gives null for the category, so every category in the XML
                    // must resolve.
                    val category = MainThreadTask.fromName(categoryName)!!

                    // Build metadata object
                    val metadata = Metadata().apply {
                        label = name
                        owner = category
                    }

                    // Unplaced remotes keep their document order. Placed remotes are collected
                    // separately and inserted afterwards.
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

            val indexComparator = IndexComparator(4)

            // Inserts happen in the comparator's order, and each insert shifts the entries after
            // it. Sorting first makes the result independent of XML order.
            for (indexedRemote in ByteLists.sortedWith(indexedRemotes, indexComparator)) {
                val newIndex = indexedRemote.index
                val newRemote = indexedRemote.remote

                // An index of 0..size is a valid insert point. For example, with 3 unplaced
                // remotes, carousel_location 2 inserts at index 1. A location of 0 (index -1) or
                // one past the end is appended instead.
                when {
                    newIndex >= 0 && newIndex <= remoteList.size -> remoteList.add(newIndex, newRemote)
                    else -> {
                        remoteList.add(newRemote)
                    }
                }
            }

            val task = DispatchTask(recyclerView
                ,remoteList, fragment)

            // Posted to the RecyclerView so the list is applied on the view's thread after any
            // pending layout pass.
            recyclerView.post(task)
        }

        fun securityName(value: Int): String {
            return when (value) {
                1 -> "TLS"
                2 -> "PLAINTEXT"
                else -> "null"
            }
        }

        fun isAutoMode(mode: Int): Boolean {
            return when (mode) {
                1 -> false
                2 -> false
                3 -> true
                4 -> true
                else -> throw NullPointerException()
            }
        }

        /**
         * Stores wall-clock milliseconds, not uptime, so the value changes if the device clock is
         * adjusted.
         */
        fun putCurrentTime(logger: TimestampLogger, `object`: Bundle, key: String) {
            val currentTime = System.currentTimeMillis()
            `object`.putLong(key, currentTime)
        }

        fun postViewValue(hub: RemoteDelegateHub, value: ResultValue) {
            hub.stateLiveData.postValue(value)
        }

        /**
         * Order matters here. The adapter is stored on the fragment before being attached, and the
         * snap helper is attached before the scroll listener that receives it.
         */
        fun setupRecyclerView(fragment: ZenveZaFragment) {
            fragment.implementerBinding?.actionButton?.setOnTouchListener(ScaleTouchListener(ActionFunction(fragment, 0),))

            //    set up the recycler view
            fragment.implementerBinding?.remotesRecyclerView?.run {
                fragment.zenveZaAdapter = RemoteListAdapter(fragment)
                adapter = fragment.zenveZaAdapter
                val viewContext = context
                // Horizontal and not reversed, so position 0 is the leftmost item.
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
            // Starts in sync with a fresh list scrolled to its first item.
            fragment.currRVPosition = 0
        }

        fun directionName(value: Int): String {
            return when (value) {
                1 -> "INBOUND"
                2 -> "OUTBOUND"
                else -> "null"
            }
        }

        fun parseValue(value: String): Parser {
            val parser = Parser(value)
            return parser.parse()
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

        fun lookupFunction(clazz: Class<*>, name: String, signature: String, libStuff: w_2): ReflectiveFunction {
            return libStuff.d(m_2(clazz, name, signature))
        }

        fun isSelectedRemote(fragment: ZenveZaFragment, adapter: RemoteListAdapter, remote: Metadata): Boolean {
            val index = adapter.items.indexOf(remote)
            // The -1 check stops a remote missing from the list from matching a currRVPosition of
            // -1.
            return index != -1 && index == fragment.currRVPosition
        }

        fun scrollToRemote(fragment: ZenveZaFragment, adapter: RemoteListAdapter, remote: Metadata) {
            // Does nothing when the remote is already the current one, which avoids a redundant
            // smooth scroll.
            if (fragment.isRemoteSelected(adapter, remote)) return

            val position = adapter.items.indexOf(remote)
            fragment.currRVPosition = position
            fragment.implementerBinding?.remotesRecyclerView?.smoothScrollToPosition(position)
        }

        fun showNotFoundDialog(fragment: ZenveZaFragment) {
            // Skipped entirely when the fragment is detached from its activity.
            fragment.activity?.let { activity ->
                val dialog = DialogFactory.showInfoDialog(
                    activity = activity,
                    titleResId = R.string.try_different_remote,
                    messageResId = R.string.cant_find_remote,
                    imageRes = R.drawable.illu_missing_remote,
                    positiveButtonResId = R.string.got_it,
                    positiveListener = ActionFunction(fragment, 1),
                    negativeButtonResId = R.string.contact_us
                ).apply {
                    this.closeOnOutsideTap = true
                }
                dialog.show()
            }
        }

        fun onRemoteClicked(fragment: ZenveZaFragment, remote: Metadata) {
            // Clicks are disabled before the selection coroutine is launched, so a second tap
            // cannot start another one.
            fragment.zenveZaAdapter?.clickable = false
            (ComponentRegistry.getInstance().get<SettingsHolder>(
                SettingsHolder::class.java) ?:
            throw NullPointerException(
                "FirebaseCrashlytics component is not present.")).settings.log("RSI: on item click")
            // The selection work runs on the IO dispatcher inside the activity's lifecycle scope,
            // so it is cancelled when the activity is destroyed.
            fragment.activity?.let { activity ->
                CoroutineBuilders.launch(
                    scope = activity.lifecycleScope, coroutineContext = IoDispatchers.dispatcher, block = SelectRemoteCoroutine(fragment, remote, null))
            }
        }

        /**
         * Stores the enum name, so renaming a view-controller type breaks reading back older saved
         * values.
         */
        fun saveLastViewController(natviveViewController: ViewControllerHolder) {
            val remoteType = natviveViewController.currentVcType()
            AppContext.getPrefs().putString("last_opened_main_vc", remoteType.name)
        }

}
