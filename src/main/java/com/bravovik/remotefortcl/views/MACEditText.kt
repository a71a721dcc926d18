/*
 * Edit text for MAC address entry whose only added behaviour is a MacAddressTextWatcher bound to
 * this view and attached at construction.
 */
package com.bravovik.remotefortcl.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import dd.MacAddressTextWatcher

class MACEditText : AppCompatEditText {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addTextChangedListener(MacAddressTextWatcher(this))
    }
}
