@file:JvmName("ViewUtilsKt")

package app.listeners

import common.AppContext
import com.bravovik.remotefortcl.viewsused.AppToolbarView
import com.google.android.material.snackbar.Snackbar
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.sync.Mutex
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import kotlin.jvm.internal.Ref
// The span the bracketed text uses; the tree holds it twice, and app.text.TypefaceSpan2 is built.
import app.text.TypefaceSpan2 as CustomTypefaceSpan

fun String.capitalizeFirst(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

/**
 * Splits on single spaces only, so runs of spaces are kept: "hello  world" becomes "Hello  World".
 */
fun String.capitalizeWords(): String =
    split(" ")
        .map { it.capitalizeFirst() }
        .joinToString(" ")

/**
 * The flag is inverted: true disables the view and dims it to half opacity.
 */
fun View.setEnabledWithAlpha(disabled: Boolean) {
    isEnabled = !disabled
    alpha = if (disabled) 0.5f else 1.0f
}


fun setEnabledRecursively(view: View, enabled: Boolean) {
    // A ScrollView is not disabled. Only its touches are filtered, and its children are still
    // visited below because it is a ViewGroup.
    if (view is ScrollView) {
        view.setOnTouchListener(TouchPassThroughListener(enabled))
    } else {
        view.isEnabled = enabled
    }
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            setEnabledRecursively(view.getChildAt(i), enabled)
        }
    }
}

fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.ensureViewId(): Int {
    if (id == View.NO_ID) {
        id = View.generateViewId()
    }
    return id
}

internal fun SendChannel<*>.closeChannelSafely() {
    if (!isClosedForSend) {
        try {
            this.close()
        } catch (e: Exception) {
            println("ERROR: close channel error: " + e.localizedMessage)

        }
    }
}



fun View.setCornerRadius(f: Float) {
    val shape = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // Eight values give each of the four corners an x and y radius, in the order top-left,
        // top-right, bottom-right, bottom-left.
        cornerRadii = floatArrayOf(
            f,
            f,
            f,
            f,
            f,
            f,
            f,
            f
        )
    }

    // Preserve the original background color
    (background as? ColorDrawable)?.let { shape.setColor(it.color) }

    // Apply the new shape
    background = shape
}

fun ConstraintLayout.alignEndToParent() {
    connectWithDefaults(ConstraintSet.END, (parent as View), ConstraintSet.END)
}


/**
 * This returns silently when the parent is not a ConstraintLayout, and afterTransition is then
 * never called.
 */
fun View.connectWithTransition(
    fromSide: Int,
    toView: View,
    toSide: Int,
    margin: Int,
    delay: Long,
    afterTransition: (() -> Unit)?
) {
    val parentLayer = parent as? ConstraintLayout ?: return
    val setId = ensureViewId()
    val toId = toView.ensureViewId()

    // Create a ConstraintSet from the parent layout
    val constraintSet = ConstraintSet().apply {
        clone(parentLayer)
        connect(setId, fromSide, toId, toSide, margin)
    }

    if (delay > 0) {
        // The transition has to begin before applyTo so the constraint change is animated instead
        // of jumping.
        TransitionManager.beginDelayedTransition(parentLayer)
        constraintSet.applyTo(parentLayer)
        // No properties are changed here, so this only waits delay milliseconds before
        // afterTransition runs.
        animate()
            .setDuration(delay)
            .withEndAction {
                afterTransition?.invoke()
            }
            .start()
    } else {
        constraintSet.applyTo(parentLayer)
        afterTransition?.invoke()
    }
}

fun ConstraintLayout.connectWithDefaults(fromSide: Int, toView: View, toSide: Int, margin: Int = 0) {
    connectWithTransition(fromSide, toView, toSide, margin, 0, null)
}

// Pins the view's top and bottom to its ConstraintLayout parent, with an optional top margin
fun centerVerticallyInParent(offset: Int = 0, view: View) {
    // This throws if the parent is not a ConstraintLayout.
    val parentLayout = view.parent as ConstraintLayout
    // ConstraintSet.clone requires every child to have an id, and connect addresses views by id,
    // so ids are assigned first.
    view.ensureViewId()
    val parentId = parentLayout.ensureViewId()
    val constraintSet = ConstraintSet()
    constraintSet.clone(parentLayout)
    constraintSet.connect(view.id, ConstraintSet.TOP, parentId, ConstraintSet.TOP, offset)
    constraintSet.connect(view.id, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM, 0)
    constraintSet.applyTo(parentLayout)
}

// Pins the view's top to its ConstraintLayout parent's top, with the given margin
fun connectTopToView(margin: Int, view: View) {
    val parentLayout = view.parent as? ConstraintLayout ?: return
    view.ensureViewId()
    val parentId = parentLayout.ensureViewId()
    val constraintSet = ConstraintSet()
    constraintSet.clone(parentLayout)
    constraintSet.connect(view.id, ConstraintSet.TOP, parentId, ConstraintSet.TOP, margin)
    constraintSet.applyTo(parentLayout)
}

// Pins the view's start and end to its ConstraintLayout parent
fun View.centerHorizontallyInParent() {
    val parentLayout = parent as ConstraintLayout
    ensureViewId()
    val parentId = parentLayout.ensureViewId()
    val constraintSet = ConstraintSet()
    constraintSet.clone(parentLayout)
    constraintSet.connect(id, ConstraintSet.START, parentId, ConstraintSet.START, 0)
    constraintSet.connect(id, ConstraintSet.END, parentId, ConstraintSet.END, 0)
    constraintSet.applyTo(parentLayout)
}

fun View.alignBottomToParent(margin: Int, duration: Long, afterTransition: (() -> Unit)?) {
    connectWithTransition(ConstraintSet.BOTTOM, parent as View, ConstraintSet.BOTTOM, margin, duration, afterTransition)
}


fun ScrollView.bindToolbarElevation(toolbar: AppToolbarView) {
    toolbar.elevation = 0f
    setOnScrollChangeListener(ToolbarScrollListener(toolbar))
}

fun AppCompatTextView.setTextColorRes(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/**
 * With density 2.0, 16dp gives 32px.
 */
fun dpToPx(dp: Float): Float {
    return dp * AppContext.getContext().resources.displayMetrics.density
}

fun AppCompatImageView.setTintRes(colorRes: Int) {
    val color = ContextCompat.getColor(this.context, colorRes)
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

fun View.getBottomMargin(): Float {
    return ((layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin ?: 0).toFloat()
}

// Moves the view, animated, to sit on its parent's bottom with the given bottom margin (a
// negative one lowers it below the edge).
fun View.animateConnectToParent(margin: Int, duration: Long, endAction: Runnable?) =
    animateConstraint(ConstraintSet.TOP, ConstraintSet.BOTTOM, parent as View, ConstraintSet.BOTTOM, margin, duration, endAction)

/**
 * Returns null both when the lock is already held and when action returns null, so callers cannot
 * tell these apart. The action is skipped rather than queued when the lock is busy.
 */
suspend fun <T : Any> Mutex.withLock1(
    action: suspend () -> T?
): T? {
    // Attempt to acquire the lock without suspending
    if (!tryLock()) return null // If the lock is already held, return immediately
    return try {
        action() // Execute the action while the lock is held
    } finally {
        unlock() // Release the lock
    }
}

fun View.startSpinning(durationMillis: Long) {
    val rotate = RotateAnimation(
        0f, 359f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        interpolator = LinearInterpolator()
        duration = durationMillis
        repeatCount = Animation.INFINITE
    }
    startAnimation(rotate)
}


internal suspend fun <T : Serializable> Channel<T>.safeSend(message: T): Boolean {
    // Returns false without sending when either side is closed. Any failure during send is
    // reported as false rather than thrown.
    if (!isClosedForSend && !isClosedForReceive) {
        return try {
            send(message)
            true
        } catch (e: ClosedSendChannelException) {
            false
        } catch (e: Exception) {
            println("ERROR: safeSend failed: " + e.localizedMessage)
            false
        }
    }
    return false
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

val Activity.statusBarHeight: Int
    get() {
        // This is null until the decor view is attached to a window.
        val rootInsets = window.decorView.rootWindowInsets
        if (rootInsets != null) {
            val statusBarHeight: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // For devices running Android Pie and above
                val displayCutout = rootInsets.displayCutout
                // When the display has a cutout, its safe top inset is used in place of the system
                // window inset.
                displayCutout?.safeInsetTop ?: rootInsets.systemWindowInsetTop
            } else {
                // For devices running below Android Pie
                rootInsets.systemWindowInsetTop
            }
            return statusBarHeight
        } else {
            // Fallback for devices without rootWindowInsets
            val resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android").takeIf { it > 0 }
            if (resourceId != null) {
                return resources.getDimensionPixelSize(resourceId)
            } else {
                // If the status bar dimension cannot be obtained, use the visible display frame to calculate the height
                val rectangle = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rectangle)
                val statusBarHeight = rectangle.top
                val contentViewTop = window.findViewById<View>(Window.ID_ANDROID_CONTENT)!!.top
                // The absolute value keeps the result non-negative whichever of the two tops is
                // larger.
                return Math.abs(contentViewTop - statusBarHeight)
            }
        }
    }

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The fresh View is never attached, so its window token is null.
    val view = currentFocus ?: View(this)
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}


fun ViewGroup.animateBackgroundColor(toColor: Int, duration: Long, callback: Runnable?) {
    // A background that is not a ColorDrawable starts the fade from 0, which is fully transparent.
    val fromColor = (background as? ColorDrawable)?.color ?: 0
    val animator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
    animator.duration = duration
    animator.addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
    animator.addListener(RunOnAnimationEndListener(callback))
    animator.start()
}


// Returns the first element for which the suspending predicate holds, or null
suspend fun <T> Set<T>.firstMatching(predicate: suspend (T) -> Boolean): T? {
    for (element in this) {
        if (predicate(element)) return element
    }
    return null
}

fun CoordinatorLayout.showSnackbar(messageRes: Int) {
    Snackbar.make(this, messageRes, Snackbar.LENGTH_LONG).show()
}

fun View.animateConstraint(
    firstSide: Int,
    secondSide: Int,
    target: View,
    targetSide: Int,
    margin: Int = 0,
    duration: Long,
    endAction: Runnable?
) {
    val interpolator = LinearInterpolator()
    val parentLayout = parent as ConstraintLayout
    parentLayout.post(
        ConstraintAnimationRunnable(
            parentLayout, this, target, interpolator, duration,
            firstSide, secondSide, targetSide, margin, endAction
        )
    )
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


/**
 * Clips the view to a rectangle with rounded corners of the given radius (the round views call it
 * once, on their first draw). A radius below 0, which they pass when none is set, leaves the
 * corners square.
 */
fun roundCorners(view: View, radius: Float) {
    val cornerRadius = radius.coerceAtLeast(0f)
    view.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(target: View, outline: Outline) {
            outline.setRoundRect(0, 0, target.width, target.height, cornerRadius)
        }
    }
    view.clipToOutline = true
}
