package com.bravovik.remotefortcl.viewsused.settings

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The title line over a settings section; its text comes from the layout. */
class SettingsHeader(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
