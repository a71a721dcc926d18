// The branches of DialogGestureListener.kt for the zoomable image's mode (its view is in no file) and
// the cast screen's drag (mode 2's scroll moves swipeArea, which the written cast layout nests in the
// grid container the swipe drives); this file stays out of the build (see README.md).
package app.dialog2
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import app.helpers.CommonUtils
import app.media.list.CastMediaFragment
import com.bravovik.remotefortcl.addtomodulesssss.views.zoomableimageview.ZoomableImageView

// from line 53:
            1 -> {
                val b = obj as ZoomableImageView
                // The flag is set on every tap up. It is cleared by onSingleTapConfirmed or
                // onDoubleTapEvent. Returning false leaves the event unconsumed.
                b.doDoubleTap = true
                return false

            }

// from line 84:
            1 -> {
                val b = obj as ZoomableImageView
                // doClean is set only when the second tap is released.
                if (e.action == MotionEvent.ACTION_UP) {
                    b.doClean = true
                }
                b.doDoubleTap = false
                return false
            }

// from line 100:
            1 -> {
                val b = obj as ZoomableImageView
                b.doDoubleTap = false
                return false
            }

// from line 119:
            2 -> {
                val fragment = obj as CastMediaFragment
                fragment.binding?.let {
                    CommonUtils.handleSwipeTouch(fragment, it.swipeArea, e2)
                }
                return true
            }
