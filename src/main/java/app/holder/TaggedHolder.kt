package app.holder

import actions.MovementCommandJob
import actions.MovementTapLambda
import actions.TouchPadFragment as AdsActivity
import androidx.lifecycle.lifecycleScope
import app.keymap.RemoteKeyMap as AdPlacement
import callbacks.TouchCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds a [value] whose meaning depends on the [tag] it was created with. As the touchpad's
 * callback its value is the TouchPadFragment (named AdsActivity here), and its moves become keys.
 */
class TaggedHolder : TouchCallback {

    val tag: Int  // selects which role this instance plays

    var value: Any? = null

    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            // Tag 18 starts with an ArrayList of capacity 20. Every other tag gets an empty
            // HashSet.
            18 -> value = ArrayList<Any>(20)
            else -> value = HashSet<Any>()
        }
    }

    constructor(tag: Int, flag: Boolean) { this.tag = tag }

    constructor(value: Any?, tag: Int) { this.tag = tag; this.value = value }

    override fun loadAd(request: AdPlacement) {
        val activity = value as AdsActivity? ?: return
        val network = com.google.android.gms.internal.ads.d.a(activity) ?: return
        activity.lifecycleScope.launch(Dispatchers.Main) { MovementTapLambda(activity, request, network)() }
    }

    override fun loadAdAt(adInsertionIndex: Int, request: AdPlacement) {
        val activity = value as AdsActivity? ?: return
        val network = com.google.android.gms.internal.ads.d.a(activity) ?: return
        activity.lifecycleScope.launch(Dispatchers.Main) { MovementCommandJob(activity, adInsertionIndex, request, network).run() }
    }
}
