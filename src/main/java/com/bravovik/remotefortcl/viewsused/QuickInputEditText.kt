/*
 * An edit text that gives the input method a QuickInputConnection built from this view and the
 * connection the superclass creates, instead of that plain connection.
 */
package com.bravovik.remotefortcl.viewsused

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import viewsupport.QuickInputConnection

class QuickInputEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        return QuickInputConnection(this, super.onCreateInputConnection(outAttrs))
    }
}
