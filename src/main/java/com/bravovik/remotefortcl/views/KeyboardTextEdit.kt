/*
 * An edit text used as on-demand keyboard input. Any visibility other than GONE requests focus and
 * opens the soft keyboard, while GONE hides the keyboard. A back-key release and a loss of focus
 * both call dismiss, which hides the view and drops textChangeListener; only the back path also
 * posts Dismissed to status. Text set from code goes through setTextWithoutReport, which detaches
 * the watcher while setting.
 */
package com.bravovik.remotefortcl.views

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.bravovik.remotefortcl.R
import dd.KeyboardStatus
import dd.KeyboardTextWatcher
import dd.KeyboardUtils

class KeyboardTextEdit : AppCompatEditText {

    //properties
    var textChangeListener: ((prev: String, current: String) -> Unit)? = null
    /**
     * Updated with postValue, so observers get values on the main thread, and quick successive
     * posts may merge into the last one.
     */
    val status: MutableLiveData<KeyboardStatus> = MutableLiveData()
    /**
     * One instance is kept so that setTextWithoutReport can remove and re-add exactly this
     * watcher.
     */
    private val textWatcher: TextWatcher = KeyboardTextWatcher(this)

    //constants
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Hides the edit text, detaches the listener and optionally restores the placeholder text.
     */
    fun dismiss(resetText: Boolean = false) {
        visibility = View.GONE
        textChangeListener = null
        if (resetText) {
            // The reset goes through the no-report setter, so the watcher does not react to the
            // placeholder.
            setTextWithoutReport("Type...")
        }
    }

    // keeps the cursor at the end of the text
    public override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Ignores the requested range: any selection, including a tap mid-text, collapses to a
        // cursor after the last character.
        setSelection(text!!.length)
    }

    fun setTextWithoutReport(otherText: String) {

        // clean to prevent loop
        removeTextChangedListener(textWatcher)

        // set and update
        setText(otherText)
        setTextColor(Color.BLACK)

        // restore
        addTextChangedListener(textWatcher)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        when (event.keyCode) {
            // Acts only on key release, so one press dismisses once. The event still goes to super
            // below for normal handling.
            KeyEvent.KEYCODE_BACK -> if (event.action == KeyEvent.ACTION_UP) {
                dismiss()
                status.postValue(KeyboardStatus.Dismissed)
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (focused) {
            setSelection(text!!.length)
        } else {
            // Losing focus dismisses without resetting, so typed text stays.
            dismiss()
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    //constructors
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setTextIsSelectable(false)
        // Attached before setTextWithoutReport, which removes and re-adds it, so the watcher ends
        // up attached once.
        addTextChangedListener(textWatcher)
        setTextWithoutReport("Type...")
        // Runs after setTextWithoutReport has set black, so the first placeholder shows in
        // tf_color; any later setTextWithoutReport switches the text back to black.
        setTextColor(ContextCompat.getColor(context, R.color.tf_color))
    }

    /**
     * This also fires when an ancestor's visibility changes, so showing a parent opens the
     * keyboard too.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == View.GONE) {
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
        } else {
            // INVISIBLE counts as shown here: it also takes focus and asks for the keyboard.
            requestFocus()
            KeyboardUtils.showKeyboard(this)
        }
    }
}
