/*
 * Collects unrelated static helpers in the companion of an abstract class whose toString hands off
 * to the subclass's b(). The helpers tint and set up the end icon button of a TextInputLayout,
 * build a single-choice picker view, clamp numbers, map integers to ImageView scale types, read
 * streams into byte arrays, and build strings and integer ranges. The helpers share no state with
 * each other or with the class, so they can be called in any order.
 */
package com.bumptech.glide

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import app.callbacks.ItemClickCallback
import app.galralor.SingleChoiceListView
import app.items.PickerItem
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import ui.binding.ItemPickerBinding

abstract class e {

    @JvmField
    val a = 10

    /**
     * Since a is fixed at 10 and never reassigned, the first branch always runs, and every
     * subclass prints whatever its b() returns.
     */
    override fun toString(): String {
        return when (a) {
            10 -> {
                b()
            }
            else -> super.toString()
        }
    }

    abstract fun b(): String

    companion object {
        @JvmStatic
        fun a(layout: TextInputLayout, button: CheckableImageButton, list: ColorStateList?, mode: PorterDuff.Mode?) {
            // Tints the button's icon using the combined drawable states of the layout and the
            // button, then applies the optional tint mode.
            var drawable: Drawable? = button.drawable
            if (drawable != null) {
                // Wrapping and mutating gives the icon its own tint state, so the tint does not
                // spread to other users of the same drawable.
                drawable = DrawableCompat.wrap(drawable).mutate()
                if (list != null && list.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val length = layoutState.size
                    // Puts the layout states first and the button states after them: 3 layout
                    // states and 2 button states give a 5-slot array with the button's at indices
                    // 3 and 4.
                    val mergedState = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                    // Resolves one color for the merged state and pins it as a single-color list,
                    // so later state changes on the button alone do not re-tint the icon.
                    DrawableCompat.setTintList(
                        drawable,
                        ColorStateList.valueOf(list.getColorForState(mergedState, list.defaultColor))
                    )
                } else {
                    DrawableCompat.setTintList(drawable, list)
                }
                if (mode != null) {
                    DrawableCompat.setTintMode(drawable, mode)
                }
            }
            // Wrapping may return a new object, so the button only gets a new drawable when the
            // reference differs.
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        @JvmStatic
        fun c(context: Context, titleRes: Int, list: List<PickerItem>, onItemClick: ItemClickCallback): SingleChoiceListView {
            // Sets the title from the resource, adds every item to the adapter, and makes a tap on
            // an item close the view.
            val view = SingleChoiceListView(context)
            view.userOnItemClick = onItemClick
            (view.binding as ItemPickerBinding).title.setText(titleRes)
            for (item in list) {
                val adapter = view.adapter
                adapter.items.add(item)
                adapter.notifyDataSetChanged()
            }
            view.dismissOnTap = true
            view.userOnItemClick = onItemClick
            return view
        }

        @JvmStatic
        fun d(value: Float, minimum: Float, maximum: Float): Float {
            // Equal bounds are allowed and return that bound. For example, d(5f, 0f, 3f) gives 3f
            // and d(-1f, 0f, 3f) gives 0f.
            if (maximum < minimum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        @JvmStatic
        fun e(value: Int, minimum: Int, maximum: Int): Int {
            // Same clamping as d, for Int.
            if (maximum < minimum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        @JvmStatic
        fun f(value: Long, minimum: Long, maximum: Long): Long {
            // Same clamping as d, for Long.
            if (maximum < minimum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        @JvmStatic
        fun h(int: Int): ImageView.ScaleType {
            // Codes 0 to 6 pick a scale type in order, and any other code falls back to CENTER,
            // the same result as 4.
            return when (int) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                4 -> ImageView.ScaleType.CENTER
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun i(first: Any?, second: Any?): Any {
            // Returns the first argument that is not null and throws only when both are null.
            if (first != null) {
                return first
            }
            if (second == null) {
                throw NullPointerException("Both parameters are null")
            }
            return second
        }

        @JvmStatic
        fun View.k(): Point {
            // getLocationOnScreen fills x and y of the view's top-left corner in screen pixels.
            val locations = intArrayOf(0, 0)
            getLocationOnScreen(locations)
            return Point(locations[0], locations[1])
        }


        // Interleaves the characters of both strings; the first may be at most one character longer
        @JvmStatic
        fun m(first: String, second: String): String {
            // The difference must be 0 or 1. For example, m("abc", "xy") gives "axbyc", while
            // m("ab", "xyz") throws.
            val difference = first.length - second.length
            if (difference < 0 || difference > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val length = first.length
            val capacity = second.length + length
            val builder = StringBuilder(capacity)
            for (index in 0 until first.length) {
                builder.append(first[index])
                if (second.length > index) {
                    builder.append(second[index])
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun n(stream: InputStream): ByteArray {

            // Copies the stream in 4096-byte chunks until read returns a negative value, so the
            // result holds every remaining byte.
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            while (true) {
                val read: Int = stream.read(buffer, 0, 4096)
                if (read < 0) {
                    break
                }
                byteArrayOutputStream.write(buffer, 0, read)
            }
            val byteArray = byteArrayOutputStream.toByteArray()
            return byteArray
        }

        @JvmStatic
        @Throws(IOException::class)
        fun o(stream: InputStream, buffer: ByteArray): Int {
            // Keeps reading until the buffer is full or the stream ends. The count returned is
            // below buffer.size only if the stream ended early, and an empty buffer returns 0 with
            // no read.
            val length = buffer.size
            var offset = 0
            while (offset < length) {
                val read = stream.read(buffer, offset, length - offset)
                if (read < 0) {
                    break
                }
                offset += read
            }
            return offset
        }

        @JvmStatic
        fun p(layout: TextInputLayout, button: CheckableImageButton, list: ColorStateList?) {
            // Unlike a, this changes the icon only when the color list is stateful and sets no
            // tint mode; otherwise the drawable is left as it is.
            val drawable = button.drawable
            if (drawable != null && list != null && list.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                val length = layoutState.size
                val mergedState = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                val colorForState = list.getColorForState(mergedState, list.defaultColor)
                val tinted = DrawableCompat.wrap(drawable).mutate()
                DrawableCompat.setTintList(tinted, ColorStateList.valueOf(colorForState))
                button.setImageDrawable(tinted)
            }
        }

        @JvmStatic
        fun q(vararg parts: String?): String {
            val builder = StringBuilder()
            for (index in parts.indices) {
                // A null part becomes an empty segment, so q("a", null, "c") gives "a..c" and no
                // parts at all give "".
                builder.append(parts[index] ?: "")
                if (index != parts.size - 1) {
                    builder.append(".")
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun r(facing: CheckableImageButton?, onLongClickListener: View.OnLongClickListener?) {
            // The button becomes focusable when it has either kind of listener, but clickable and
            // pressable only with a click listener, and long-clickable only with a long-click
            // listener.
            val hasOnClickListeners = ViewCompat.hasOnClickListeners(facing!!)
            var focusable = false
            val flag = onLongClickListener != null

            if (hasOnClickListeners || flag) {
                focusable = true
            }

            facing!!.isFocusable = focusable
            facing!!.isClickable = hasOnClickListeners
            facing!!.setPressable(hasOnClickListeners)
            facing!!.isLongClickable = flag
            // Accessibility importance follows focusability, so a button with no listeners is
            // hidden from accessibility services.
            ViewCompat.setImportantForAccessibility(
                facing!!,
                if (focusable) ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES else ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
            )
        }

        @JvmStatic
        infix fun IntRange.u(step: Int): IntProgression {
            require(step > 0) { "Step must be positive, was: $step." }
            // The sign of the receiver's own step decides the direction, and the given step is
            // applied with that sign.
            return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
        }

        @JvmStatic
        fun x(start: Int, end: Int): IntRange {
            // Returns EMPTY because end - 1 would wrap around to Int.MAX_VALUE. Otherwise x(2, 5)
            // gives 2..4, leaving out end.
            if (end <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, end - 1)
        }

    }

}
