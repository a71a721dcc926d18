/*
 * Builds a row holding a single text view by inflating its layout by hand and adding the inflated
 * root as this layout's child. populate later sets that text from the given type and attaches the
 * listener made in the constructor to the text view, not to the row itself.
 */
package com.bravovik.remotefortcl.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.textview.MaterialTextView
import com.bravovik.remotefortcl.R
import kc.IfForSomeReasonClickListener
import wb.IfForSomeReasonBinding

class IfForSomeReasonView : LinearLayoutCompat {

    //properties
    lateinit var binding: IfForSomeReasonBinding
    lateinit var clickListener: View.OnClickListener

    //constants
    companion object {
        const val DEFAULT_FLAG = 0
    }

    //constructors
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // inflate the layout
        val v = LayoutInflater.from(context).inflate(R.layout.layout_if_for_some_reason, null, false)
        // Looks up the text view inside the inflated root. A missing id fails construction at
        // once, with the resource name in the message.
        val textView = ViewBindings.findChildViewById<MaterialTextView>(v, R.id.if_for_some_reason_text)
            ?: throw NullPointerException(
                "Missing required view with ID: " + v.resources.getResourceName(R.id.if_for_some_reason_text)
            )
        // The cast requires the layout's root to be a LinearLayoutCompat; any other root type
        // throws ClassCastException here.
        binding = IfForSomeReasonBinding(v as LinearLayoutCompat, textView)
        // Inflation passed no parent, so the root gets default layout params from addView rather
        // than the layout_ attributes of its own root.
        addView(binding.root)

        // initialize the click listener
        clickListener = IfForSomeReasonClickListener(this)
    }

    /** Shows the line for the given case; a tap on it goes to the contact form. */
    fun populate(adapterName: String, type: IfForSomeReasonType) {
        // textRes is a string resource id, so setText resolves it against the current resources.
        binding.ifForSomeReasonText.setText(type.textRes)
        binding.ifForSomeReasonText.setOnClickListener(clickListener)
    }

}
