/*
 * Shows a rendered PDF page, sends it to the last connected device and updates the page controls.
 * The bitmap fades into helpView. When a host callback, a listener and a stored device address all
 * exist, the page is compressed to JPEG, kept in RemoteUtils and announced through a cast key
 * event. The header, preview and instructions views then follow pickerState, and the loading
 * indicators are dismissed.
 */
package app.pritavo

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.connection.ui.DocumentAsset
import app.listeners.setBracketedText
import app.purchase.ButtonStyle
import app.remote.assets.RemoteUtils
import app.util4.fadeIn
import com.bumptech.glide.Glide
import common.AppContext
import com.bravovik.remotefortcl.R
import java.io.ByteArrayOutputStream
import java.io.File
import keyevent.CastFileLinkKeyEvent

internal suspend fun PritaVoFragment.showPageCoroutine(
    bmp: Bitmap,
    file: DocumentAsset,
    totalPages: Int,
    ctx: Context
) {
    viewBinding?.let { binding ->
        binding.helpView.alpha = 0f
        binding.viewFlipper.displayedChild = 1

        // 1. show the page image in the image view
        Glide.with(binding.helpView).load(bmp).into(binding.helpView)

        // helpView's alpha was set to 0 above, so this fade starts from fully hidden.
        fadeIn(binding.helpView)
    }

    // 2. next, send the page to the connected device
    val ma = this.getHostCallback()
    if (ma != null) {
        listener?.let { lis ->
            val pagePos = pickerState + 1
            val pageTitle = "Page $pagePos/$totalPages"
            file.castedPageTitle = pageTitle
            // For "report.pdf" at index 2, this gives "report_3".
            val pageFileName =
                File(file.originalFileName).nameWithoutExtension + "_" + pagePos
            val lastDevice = AppContext.prefs().getString(
                "cast_last_connected_device", null
            )
            // Nothing is sent when no device address has been stored.
            lastDevice?.let { hostIp ->
                if (!lis.isConnected()) {
                    lis.connect()
                }
                val url = "http://" + hostIp + ":" + 9222 + "/serve/image/" +
                        pageFileName + ".jpeg"
                val ext = Bitmap.CompressFormat.JPEG
                val baos = ByteArrayOutputStream()
                // At quality 100 the JPEG bytes and the type "image/jpeg" are kept in RemoteUtils
                // for the URL on port 9222.
                bmp.compress(ext, 100, baos)
                RemoteUtils.cachedBytes = baos.toByteArray()
                RemoteUtils.cachedString = "image/" + ext.name.lowercase()
                val keyEvent = CastFileLinkKeyEvent(file, url)
                ma.performKeyAction(keyEvent, ButtonStyle.CAST_FILE)
            }
        }
    }

    // 3. update the ui
    val curPage = pickerState
    viewBinding?.let { binding ->
        // header
        val pageText = (curPage + 1).toString()
        val fontSize = resources.getDimensionPixelSize(
            R.dimen.cast_file_page_navigation_text_size
        )
        // The !! throws if the font cannot be loaded.
        val robotoMedium = ResourcesCompat.getFont(ctx, R.font.satoshi_medium)!!
        val mid99Color = ContextCompat.getColor(ctx, R.color.color999Ca0Bdbdbd)
        val whiteText =
            ContextCompat.getColor(ctx, R.color.color333333White)
        binding.headerView.setBracketedText(
            "Page $pageText [of $totalPages]",
            robotoMedium, whiteText, robotoMedium,
            mid99Color, fontSize, 5f, View.TEXT_ALIGNMENT_CENTER
        )

        // preview and instructions
        binding.previewView.visibility =
            if (totalPages - 1 <= curPage) View.INVISIBLE else View.VISIBLE
        // The preview above hides on the last page (5 pages, index 4: 4 <= 4), and this view hides
        // only on the first page.
        binding.instructionsView.visibility =
            if (curPage != 0) View.VISIBLE else View.INVISIBLE
        fadeIn(binding.bodyLayout, 500)
    }

    // 4. hide loading view
    loadJob?.cancel()
    // This runs only after the page is shown and any cast has been started.
    findProgressDialog()?.dismiss(true)
    viewBinding?.shimmerLoadingView?.root?.stopShimmer()
}
