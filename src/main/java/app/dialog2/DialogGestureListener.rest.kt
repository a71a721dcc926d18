// The branches of DialogGestureListener.kt for modes whose screens (cast media, zoomable image) are not
// in the build yet; this file stays out of the build (see README.md) until they are.
package app.dialog2
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import app.helpers.CommonUtils
import app.media.list.CastMediaFragment
import com.bravovik.remotefortcl.addtomodulesssss.views.zoomableimageview.ZoomableImageView

// from line 22:
            1 -> {
                true
            }

// from line 53:
            1 -> {
                val b = obj as ZoomableImageView
                // The flag is set on every tap up. It is cleared by onSingleTapConfirmed or
                // onDoubleTapEvent. Returning false leaves the event unconsumed.
                b.doDoubleTap = true
                return false

            }

            else -> {
                // Get the RecyclerView from the binding
                val recyclerView =
                    (obj as CastMediaFragment).binding?.recyclerView
                if (recyclerView != null) {

                    // Get the item under the touch event coordinates
                    val child = recyclerView.findChildViewUnder(
                        e.x - recyclerView.left, e.y - recyclerView.top
                    )
                    if (child != null) {
                        // Perform the click action on the item view itself
                        child.performClick()
                    }
                }
                return true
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

