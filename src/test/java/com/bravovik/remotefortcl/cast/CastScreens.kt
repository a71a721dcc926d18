package com.bravovik.remotefortcl.cast

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import app.picker.CastSelectionFragment
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.ConnectedTv
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.tv.StandInTv
import util.ConnectedAdapter
import java.io.File

/** The phone's gallery and files as the system pickers hand them out: content URIs of files of the test's own. */
class TestMediaProvider : ContentProvider() {
    override fun onCreate() = true

    private fun file(uri: Uri) = files[uri.lastPathSegment]!!

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val f = file(uri)
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        return MatrixCursor(columns).apply {
            addRow(columns.map {
                when (it) {
                    OpenableColumns.DISPLAY_NAME -> f.name
                    OpenableColumns.SIZE -> f.length()
                    MediaStore.MediaColumns.DATE_TAKEN -> 1_700_000_000_000L
                    else -> null
                }
            })
        }
    }

    override fun getType(uri: Uri) = types[uri.lastPathSegment]

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        const val AUTHORITY = "test.media"
        val files = HashMap<String, File>()
        val types = HashMap<String, String>()

        /** Puts a file of the test's own in the phone's storage and gives its content URI. */
        fun add(file: File, type: String): Uri {
            files[file.name] = file
            types[file.name] = type
            return Uri.parse("content://$AUTHORITY/media/${file.name}")
        }
    }
}

/**
 * A cast screen test: the phone on Wi-Fi at 127.0.0.1, the container connected to a stand-in Roku, the cast tab
 * open; the pickers answer with the test's own files. The phone's server takes port 9222, as the app's URLs name it.
 */
abstract class CastScreenTest(host: Int) {
    protected val tv: StandInTv = ConnectedTv.startTv(host)
    protected lateinit var controller: ActivityController<SmartPelreLixActivity>
    protected val activity get() = controller.get()
    protected val cacheDir: File get() = RuntimeEnvironment.getApplication().cacheDir

    @Before
    fun openCastTab() {
        TestNetwork.onWifi()
        ConnectedTv.startupDone()
        ConnectedAdapter.adapter = ConnectedTv.connect(tv)
        Robolectric.setupContentProvider(TestMediaProvider::class.java, TestMediaProvider.AUTHORITY)
        controller = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup()
        settle()
        activity.showCategory(AppCategory.CAST)
        settle()
    }

    @After
    fun closeAll() {
        // Destroying the screens stops the phone's server, so the next test can take its port.
        try {
            controller.pause().stop().destroy()
        } finally {
            ConnectedAdapter.adapter = null
            tv.stop()
        }
    }

    protected fun settle() = TestNetwork.waitFor(300) { false }

    protected fun castTab() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as CastSelectionFragment

    protected fun tap(view: View, x: Float = 5f) {
        testsupport.tap(view, x, 5f)
        settle()
    }

    /**
     * Taps a tile of the cast tab and answers its picker with [uris] (none: the user backed out), as the system
     * picker would; the container then comes back to the front.
     */
    protected fun pick(tile: View, vararg uris: Uri) {
        tap(tile)
        val picker = shadowOf(activity).nextStartedActivityForResult
        val data = Intent()
        if (uris.size == 1 && tile === castTab().binding!!.filesContainerView) data.data = uris[0]
        else if (uris.isNotEmpty()) {
            data.clipData = ClipData.newRawUri("", uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        shadowOf(activity).receiveResult(picker.intent, if (uris.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        controller.pause().resume()
        settle()
    }

    protected inline fun <reified T> waitForScreen(): T {
        assertTrue("the cast screen opens", TestNetwork.waitFor(30_000) {
            activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is T
        })
        return activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as T
    }

    protected fun waitForLaunches(count: Int) =
        assertTrue("the TV is told to show it", TestNetwork.waitFor(30_000) { tv.mediaLaunches.size >= count })

    protected fun jpeg(name: String, color: Int, width: Int = 80, height: Int = 60): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        return File(cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }

    /** Draws the screen at phone size into a PNG under target/screens, to look at. */
    protected fun screenshot(name: String) = testsupport.screenshot(activity, name)
}
