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


fun AppCompatImageView.animateScaleOut(doOnStart: Runnable?, doOnEnd: Runnable? = null) {
    animate()
        .scaleX(0f)
        .scaleY(0f)
        .setDuration(300)
        .withEndAction(DispatchTask(doOnStart, this, doOnEnd, 3))
}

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

// Helper function for adding span with consistent logic
fun appendStyledSegment(
    text: String,
    startIndex: Ref.IntRef,
    output: SpannableStringBuilder,
    boldTypeface: Typeface,
    normalTypeface: Typeface,
    boldColor: Int,
    normalColor: Int,
    currentIndex: Int,
    isBold: Boolean
) {
    // startIndex and currentIndex are indexes into the raw text, so the segment never includes the
    // bracket at currentIndex.
    val segment = text.substring(startIndex.element, currentIndex)
    val start = output.length
    output.append(segment)
    val typeface = if (isBold) boldTypeface else normalTypeface
    val color = if (isBold) boldColor else normalColor
    output.setSpan(
        CustomTypefaceSpan(typeface),
        start,
        output.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    output.setSpan(
        ForegroundColorSpan(color),
        start,
        output.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
}

/**
 * Text inside square brackets is drawn with the bold typeface and color, and the brackets are
 * dropped; "a[bc]d" gives "a" normal, "bc" bold, "d" normal. A ']' with no open '[' is kept as a
 * normal character, and a second '[' while one is open ends the pending text as normal. Text after
 * an unclosed '[' is drawn normal.
 */
fun TextView.setBracketedText(
    text: String,
    normalTextTypeface: Typeface,
    normalTextColor: Int,
    boldTextTypeface: Typeface,
    boldTextColor: Int,
    size: Int,
    lineSpacingExtra: Float,
    textAlignment: Int
) {
    if (text.isBlank()) return

    val str = SpannableStringBuilder()
    var isBold = false
    var startIndex = Ref.IntRef()  // Position where the current segment starts
    var currentIndex = 0    // Position of the current character being processed

    for (char in text) {
        when (char) {
            '[' -> {
                isBold = true
                // Append the segment before '['
                appendStyledSegment(
                    text, startIndex, str, boldTextTypeface, normalTextTypeface,
                    boldTextColor, normalTextColor, currentIndex, false
                )
                // The segment ending at this '[' is always styled normal, whatever came before it.
                startIndex.element = currentIndex + 1  // Move past the '['
            }

            ']' -> {
                if (isBold) {
                    isBold = false
                    // Append the bold segment between '[' and ']'
                    appendStyledSegment(
                        text, startIndex, str, boldTextTypeface, normalTextTypeface,
                        boldTextColor, normalTextColor, currentIndex, true
                    )
                    startIndex.element = currentIndex + 1  // Move past the ']'
                }
            }
        }
        currentIndex++
    }

    // Handle remaining text after the last closing bracket
    if (startIndex.element < text.length) {
        // Runs when text remains after the last bracket, or when a '[' was never closed.
        appendStyledSegment(
            text, startIndex, str, boldTextTypeface, normalTextTypeface,
            boldTextColor, normalTextColor, text.length, false
        )
    }

    // Apply size, line spacing, and text alignment
    str.setSpan(AbsoluteSizeSpan(size), 0, str.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    // The extra spacing is added to a fixed 1.1 line-height multiplier.
    this.setLineSpacing(lineSpacingExtra, 1.1f)
    this.textAlignment = textAlignment

    // Set the final spannable text
    this.text = str
}
