package com.bravovik.remotefortcl.viewsused.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.SettingsListItemTextBinding

/**
 * A settings row: its title (the layout's itemTitle), an optional value text and icon, and a
 * badge that marks something new.
 */
class SettingsListItemText(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding: SettingsListItemTextBinding =
        SettingsListItemTextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsListItemText)
        try {
            binding.titleText.text = a.getString(R.styleable.SettingsListItemText_itemTitle)
        } finally {
            a.recycle()
        }
    }

    fun showBadge(show: Boolean) {
        binding.badgeView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
