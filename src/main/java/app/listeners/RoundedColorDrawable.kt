package app.listeners

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * The icon of an app that has no picture: a rounded square of one colour. The app list sets a
 * different alpha on each row, so the rows still tell apart.
 */
fun createRoundedColorDrawable(): Drawable = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE
    cornerRadius = 24f
    setColor(Color.rgb(0x3F, 0x6F, 0xD8))
}
