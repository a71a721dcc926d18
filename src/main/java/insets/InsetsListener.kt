package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.dialog2.OverlayDialog
import kotlin.jvm.internal.Ref

/**
 * Keeps a bottom dialog above the soft keyboard (kind 2): when the keyboard's height changes, the
 * dialog is lifted by it. lastInset holds the height applied last, so an unchanged height does
 * nothing; lastValue keeps the insets last seen.
 */
class InsetsListener(
    private val lastInset: Ref.IntRef,
    private val lastValue: Ref.ObjectRef<Any?>,
    private val dialog: OverlayDialog,
    private val kind: Int
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        lastValue.element = insets
        val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        if (keyboardHeight != lastInset.element) {
            lastInset.element = keyboardHeight
            dialog.translationY = -keyboardHeight.toFloat()
        }
        return insets
    }
}
