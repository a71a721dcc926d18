/*
 * A help line whose text joins the if_you_need_help and email strings and turns parts of it into
 * links. setupHelpText builds that text, then passes applyLinkSpans one color, no underline, the
 * bold font and two IndexedRemote pairs. The first pairs the youtube string with clickHandler; the
 * second pairs the email string with an EmailLinkHandler.
 */
package com.bravovik.remotefortcl.viewsused

import app.zenveza.ClickHandler
import bindings.IfYouNeedHelpBinding
import models.IndexedRemote
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.textview.MaterialTextView
import com.bravovik.remotefortcl.R
import viewsupport.EmailLinkHandler
import viewsupport.InstructionsType
import app.util4.applyLinkSpans

class IfYouNeedHelpView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    private val binding: IfYouNeedHelpBinding

    init {
        val view = View.inflate(getContext(), R.layout.layout_if_you_need_help, this)
        val ifYouNeedHelpText = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.if_you_need_help_text)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.if_you_need_help_text)
            )
        // Built from the inflated view and the required text view; a missing if_you_need_help_text
        // throws first.
        binding = IfYouNeedHelpBinding(view, ifYouNeedHelpText, 0)
    }

    private val clickHandler = ClickHandler(this, 19)

    /**
     * adapterName and instructionsType reach only the EmailLinkHandler; calling again rebuilds the
     * text and its links.
     */
    fun setupHelpText(adapterName: String, instructionsType: InstructionsType?) {
        val ifYouNeedHelpStrRes = context.getString(R.string.if_you_need_help)
        val emailHelpStrRes = context.getString(R.string.youtube)
        val emailStrRes = context.getString(R.string.email)

        val mainColor = ContextCompat.getColor(context, R.color.colorIfForSomeReasonBold)
        binding.ifYouNeedHelpText.text = "$ifYouNeedHelpStrRes $emailStrRes"
        binding.ifYouNeedHelpText.applyLinkSpans(
            mainColor,
            underline = false,
            ResourcesCompat.getFont(context, R.font.satoshi_bold)!!,
            IndexedRemote(emailHelpStrRes, clickHandler),
            IndexedRemote(emailStrRes, EmailLinkHandler(adapterName, this, instructionsType)),
        )
    }
}
