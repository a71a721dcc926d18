/*
 * Applies AdSignalUtils overlay touch handling to the fragment's binding, throwing
 * NullPointerException if the binding is null.
 */
package app.raltevio

import app.signals.AdSignalUtils
import com.bravovik.remotefortcl.databinding.FragmentRalteVioBinding as ScreenBinding

suspend fun RemoteUpdateCoroutine(fragment: RalteVioFragment) {
    val binding: ScreenBinding = fragment.binding!!
    AdSignalUtils.applyOverlayTouch(fragment, binding)
}
