package com.bravovik.remotefortcl.pelrelix

import testsupport.viewsUnder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.appselection.AppSelectionFragment
import app.raltevio.RalteVioFragment
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding
import stubs.tv.StandInTv
import app.norneren.BindingViewHolder
import app.selection.ui.AllAppsViewHolder
import app.selection.ui.RecentAppsViewHolder
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ListItemFeaturesActionsNormalBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import androidx.lifecycle.lifecycleScope
import app.purchase.ButtonStyle
import com.bravovik.remotefortcl.pelrelix.shared.SpecialKeySenderError
import common.AppContext
import keyevent.NormalKeyEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import topstrip.LabelStripItem
import testsupport.screenshot
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Besides the default apps the TV has a media app, which the list tags as one ("_3").
class AppListTest : ConnectedContainerTest(41, StandInTv.defaultApps() + StandInTv.App("104", "Media Player", "appl")) {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun names(list: RecyclerView): List<String> = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
        when (val holder = list.findViewHolderForAdapterPosition(it)) {
            is AllAppsViewHolder -> holder.binding.labelView.text.toString()
            is RecentAppsViewHolder -> holder.binding.labelView.text.toString()
            else -> null
        }
    }

    /** Opens the app list through the top bar's feature menu and waits for the TV's apps. */
    private fun openAppList(): Pair<SmartPelreLixActivity, AppSelectionFragment> {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        idle()
        // The feature menu in the top bar offers Apps.
        activity.getBinding().topBar.binding.titleContainer.performClick()
        idle()
        val menu = activity.getBinding().floatingRecycleView
        val rows = (0 until menu.adapter!!.itemCount).map {
            ((menu.findViewHolderForAdapterPosition(it) as BindingViewHolder).binding as ListItemFeaturesActionsNormalBinding)
        }
        rows.single { it.tvName.text.toString() == activity.getString(R.string.apps) }.root.performClick()

        // The TV's apps (not its inputs) are listed once the list has loaded over ECP.
        var fragment: AppSelectionFragment? = null
        assertTrue("the app list shows the TV's apps", TestNetwork.waitFor(30_000) {
            idle()
            fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as? AppSelectionFragment
            val list = fragment?.binding?.allAppsRV as? RecyclerView
            list != null && names(list).size == 4
        })
        return activity to fragment!!
    }

    @Test
    fun theAppsFeatureListsTheTvsAppsAndATapLaunchesOne() {
        val (activity, fragment) = openAppList()
        val screen = fragment.binding!!
        assertEquals(listOf("Movie Player", "Music Player", "Photo Viewer", "Media Player"), names(screen.allAppsRV))
        assertTrue("the list is shown", screen.root.isVisible)

        // A tap on a row launches that app on the TV and puts it first among the recent apps.
        fun row(name: String) = (0..3).map { screen.allAppsRV.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { ((screen.allAppsRV.getChildViewHolder(it) as AllAppsViewHolder).binding.labelView.text) == name }
        row("Photo Viewer").performClick()
        assertTrue("the TV launches the app", TestNetwork.waitFor(30_000) { tv.launched == listOf("103") && !runBlocking { activity.isLoading.getValue() } })
        idle()
        assertTrue("no dialog for an app that is no media app", dialogs(activity).isEmpty())
        row("Music Player").performClick()
        assertTrue(TestNetwork.waitFor(30_000) { tv.launched.size == 2 && !runBlocking { activity.isLoading.getValue() } })
        idle()
        assertEquals(listOf("Music Player", "Photo Viewer"), names(screen.recentAppsRV))
        // Launched again from the recent apps, an app keeps its place: it is listed once.
        screen.recentAppsRV.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { tv.launched == listOf("103", "102", "103") && !runBlocking { activity.isLoading.getValue() } })
        idle()
        assertEquals(listOf("Music Player", "Photo Viewer"), names(screen.recentAppsRV))
        screenshot(activity, "app-list")

        // A media app, once launched, shows that it works best with the media pad; the dialog's button opens it.
        row("Media Player").performClick()
        assertTrue(TestNetwork.waitFor(30_000) { idle(); tv.launched.last() == "104" && dialogs(activity).size == 1 })
        val dialog = dialogs(activity).single().binding as DialogCentralChoiceBinding
        assertEquals("Media Player works best with the media pad", dialog.titleTV.text.toString())
        assertEquals("Open media pad", dialog.positiveBtn.text.toString())
        assertEquals("Cancel", dialog.bottomTV.text.toString())
        screenshot(activity, "app-list-works-best-with")
        val now = SystemClock.uptimeMillis()
        dialog.positiveBtn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        dialog.positiveBtn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue("the media pad opens", TestNetwork.waitFor(5000) {
            idle()
            activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is RalteVioFragment
        })
    }

    private fun dialogs(activity: SmartPelreLixActivity) =
        viewsUnder(activity.window.decorView).filterIsInstance<CentralChoiceDialogView>()

    @After
    fun clearStrip() {
        AppContext.prefs().putMap("touch_pad_top_strip_items", hashMapOf())
    }

    @Test
    fun theStripsAppAndInputItemsLaunchOnTheTv() {
        // Slot 0 holds an app of the TV, slot 1 one of its inputs (by their ECP ids).
        AppContext.prefs().putMap("touch_pad_top_strip_items", hashMapOf("0" to "app_102", "1" to "input_tvinput.hdmi1"))
        val (activity, fragment) = openStrip()
        val strip = fragment.binding!!.topStripView
        assertEquals(listOf("Music Player", "HDMI 1"), strip.getAdapter().items.take(2).map { (it as LabelStripItem).title })

        strip.getRecycleView().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The container takes the next key once this one's send has finished.
        assertTrue(TestNetwork.waitFor(30_000) { idle(); tv.launched.size == 1 && !runBlocking { activity.isLoading.getValue() } })
        strip.getRecycleView().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { idle(); tv.launched.size == 2 })
        assertEquals(listOf("102", "tvinput.hdmi1"), tv.launched)
    }

    @Test
    fun searchFiltersTheListAndBackClosesIt() {
        val (activity, fragment) = openAppList()
        val screen = fragment.binding!!
        val now = SystemClock.uptimeMillis()
        screen.searchET.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
        assertFalse("the recent apps give way to the search", screen.recentAppsContainer.isVisible)

        screen.searchET.setText("PLAYER")
        idle()
        assertEquals(listOf("Movie Player", "Music Player", "Media Player"), names(screen.allAppsRV))

        // Back closes the search first: the full list and the recent apps come back.
        TestNetwork.waitFor(1000) { !fragment.animating }
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(listOf("Movie Player", "Music Player", "Photo Viewer", "Media Player"), names(screen.allAppsRV))
        assertTrue(screen.recentAppsContainer.isVisible)
        assertTrue("the container stays", activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) === fragment)
    }

    @Test
    fun anAppKeyLaunchesTheAppItNamesAndAnAppTheTvLacksIsNoDroppedConnection() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        idle()
        val results = ArrayList<Any?>()
        for (key in listOf("app_music_player", "app_netflix")) {
            activity.lifecycleScope.launch { results.add(activity.performKeyAction(NormalKeyEvent(key), ButtonStyle.NORMAL_BUTTON)) }
            assertTrue(TestNetwork.waitFor(30_000) { results.size == listOf("app_music_player", "app_netflix").indexOf(key) + 1 })
        }
        assertEquals(null, results[0])
        assertTrue(results[1] is SpecialKeySenderError)
        assertEquals(listOf("102"), tv.launched)
    }
}
