/*
 * A two-sided toggle that pairs a material switch with a text label at each end. The switch's
 * checked state selects one of two caller-supplied items and bolds the label for the active side.
 * The layout is inflated and attached in init, where the typefaces and the label click handlers
 * are installed. updateSelection must run after each state change before getCurrentItem reflects
 * it; toggleSwitchSilently flips the state and runs it in one call.
 */
package com.bravovik.remotefortcl.views.customswitchview

import ac.EndClickListener
import ac.StartClickListener
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.TypefaceCompat
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import wb.CustomSwitchViewBinding

class CustomSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    var checkedItem: SwitchItem? = null
    var uncheckedItem: SwitchItem? = null
    var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    private var normalTypeface: Typeface? = null
    private var boldTypeface: Typeface? = null

    private var currentSwitchItem: SwitchItem? = null
    private val binding: CustomSwitchViewBinding = CustomSwitchViewBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)

        // setup the type faces
        normalTypeface = TypefaceCompat.create(context, getStartTextView().typeface, Typeface.NORMAL)
        // Both weights are built from the start label's typeface, so the end label also takes the
        // start label's font family.
        boldTypeface = TypefaceCompat.create(context, getStartTextView().typeface, Typeface.BOLD)

        // setup the click listeners
        getStartTextView().setOnClickListener(StartClickListener(this))
        getEndTextView().setOnClickListener(EndClickListener(this))
    }

    /**
     * Update the visual side of the switch and the current item
     */
    fun updateSelection() {
        // Checked means the end side is selected: the end label goes bold and checkedItem becomes
        // current.
        currentSwitchItem = if(getSwitchView().isChecked) {
            getStartTextView().typeface = normalTypeface
            getEndTextView().typeface =  boldTypeface
            checkedItem
        } else {
            getStartTextView().typeface  =  boldTypeface
            getEndTextView().typeface = normalTypeface
            uncheckedItem
        }
    }

    /**
     * Set the current switch item by toggling the switch if it differs from the current one.
     *
     * @param item the new switch item
     */
    fun <T : SwitchItem> setCurrentItem(item: T) {
        val current = currentSwitchItem
        // A null current item always causes a flip. For example, if the current item has id 1 and
        // the new item has id 2, the switch flips. Only isChecked changes here; currentSwitchItem
        // is refreshed only when updateSelection runs.
        if (current == null || current.itemId != item.itemId) {
            getSwitchView().isChecked = !getSwitchView().isChecked
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : SwitchItem> getCurrentItem(): T? {
        // Because of erasure, a wrong T is not caught here and fails where the caller uses the
        // result.
        return currentSwitchItem as T?
    }

    /**
     * Change the state of the switch without invoking the listener
     */
    fun toggleSwitchSilently() {
        getSwitchView().setOnCheckedChangeListener(null)
        getSwitchView().isChecked = !getSwitchView().isChecked
        updateSelection()
        // This reattaches the checkedChangeListener property, replacing any listener that was set
        // directly on the switch.
        getSwitchView().setOnCheckedChangeListener(checkedChangeListener)
    }

    fun getEndTextView(): MaterialTextView {
        return binding.endTextView
    }

    fun getStartTextView(): MaterialTextView {
        return binding.startTextView
    }

    fun getSwitchView(): SwitchMaterial {
        return binding.switchView
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    interface SwitchItem {
        val itemId: Int
    }
}
