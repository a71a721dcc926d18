// The members of ViewUtilsKt.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are.
package app.listeners

import common.AppContext
import app.youtube.tasks.DispatchTask
import androidx.work.c_2
import com.bravovik.remotefortcl.viewsused.AppToolbarView
import com.google.android.material.snackbar.Snackbar
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.transition.TransitionManager
import java.io.Serializable
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.sync.Mutex

fun createDeferredAction(
    startValue: Int?,
    endAction: () -> Unit,
) = ObservablePropertyCallbacks(
    startValue,
    ValueProvider(0),
    endAction,
)


fun animateBackgroundColorRes(colorRes: Int, view: View, callback: c_2) {
    val targetColor = ContextCompat.getColor(view.context, colorRes)
    // This throws unless the view's current background is a ColorDrawable.
    val animator = ValueAnimator.ofInt((view.background as ColorDrawable).color, targetColor)
    animator.duration = 350L
    // ofInt alone would interpolate the packed ARGB int as one number, so the evaluator is set to
    // blend each channel separately.
    animator.setEvaluator(ArgbEvaluator())
    animator.addUpdateListener { view.setBackgroundColor(animator.animatedValue as Int) }
    animator.addListener(BackgroundColorEndListener(targetColor, view, callback))
    animator.start()
}
