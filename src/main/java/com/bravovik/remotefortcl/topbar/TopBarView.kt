package com.bravovik.remotefortcl.topbar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravovik.remotefortcl.R
import app.ui.topbar.TopBarHolder
import com.bravovik.remotefortcl.databinding.TopBarViewBinding

class TopBarView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), TopBarHolder {

    private lateinit var binding: TopBarViewBinding

    init {
        initViews()
    }

    // Inflated with this as parent, so the layout's views become children of this bar. The
    // buttons' listeners and the feature menu are wired in TopBarView.rest.kt's initViews, whose
    // screens are not built yet.
    private fun initViews() {
        val view = inflate(context, R.layout.top_bar_view, this)
        binding = TopBarViewBinding.bind(view)
    }


    val backButton: View?
        get() = binding.backBtn

    override fun getBinding(): TopBarViewBinding = binding


    fun setFeature(@StringRes byTextRes: Int){
        val tv = binding.titleTV
        // getDimension returns pixels, matching COMPLEX_UNIT_PX below; a scaled unit would apply
        // density twice.
        val dimen = resources.getDimension(R.dimen.feature_selection_text_size)
        tv.setText(byTextRes)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
        requestLayout()
    }

    companion object {
        const val DEFAULT_VALUE = 0

    }

    override fun getTopBarView(): TopBarView {
        return this
    }
}
