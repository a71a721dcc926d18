/*
 * Handles clicks on three cast-source buttons, chosen by branchId. Id 0 opens a document picker, 1
 * opens an image chooser that allows several picks, and any other id opens MediaPicker's picker
 * intent. While host.resumePending is true, each arm returns without doing anything. Otherwise it
 * sets the flag, clears that button's red-dot preference and launches its intent on one of the
 * host's three result launchers.
 */
package app.picker

import android.content.Intent
import android.view.View
import app.connection.ui.MediaPicker
import common.AppContext
import com.bravovik.remotefortcl.R

class CastButtonClickHandler(val host: CastSelectionFragment, val branchId: Int) : Function1<View, Unit> {
    override operator fun invoke(view: View) =
        when (branchId) {
            0 -> when {
                host.resumePending -> { }
                else -> {
                    // Set before launching, so further taps do nothing while the flag stays true.
                    host.resumePending = true
                    // Marks the document button's red-dot preference false once the button has
                    // been used.
                    AppContext.prefs().putBoolean("red_dot_cast_file_button", false)
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"
                    intent.putExtra(
                        Intent.EXTRA_MIME_TYPES, arrayOf(
                            "application/pdf",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/vnd.ms-excel",
                            "application/msword",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                            "text/plain"
                        )
                    )
                    // Document picks go to thirdResultLauncher, while the slideshow arm uses
                    // secondResultLauncher and the gallery arm uses firstResultLauncher.
                    host.thirdResultLauncher.launch(intent)
                }
            }

            1 -> when {
                host.resumePending -> { }
                else -> {
                    host.resumePending = true
                    AppContext.prefs().putBoolean("red_dot_cast_slideshow_button", false)
                    val context = view.context
                    val mimeTypes = arrayOf("image/*")
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    intent.type = mimeTypes.first()
                    // The chooser titled select_slideshow_photos lets the user choose which app
                    // handles the multi-image pick.
                    Intent.createChooser(intent, context.getString(R.string.select_slideshow_photos)).let {
                        host.secondResultLauncher.launch(it)
                    }
                }
            }

            else -> when {
                host.resumePending -> { }
                else -> {
                    host.resumePending = true
                    AppContext.prefs().putBoolean("red_dot_cast_gallery_button", false)
                    // The cast_from string is passed to MediaPicker as the title resource for its
                    // picker intent.
                    MediaPicker.createPickerIntent(view.context, R.string.cast_from).let {
                        host.firstResultLauncher.launch(it)
                    }
                }
            }
        }
}
