package app.resolution

import android.view.ViewGroup
import androidx.core.view.children
import app.listdialog.ListSheetDialog

/** A resolution picked from the list: the settings take it, and the list closes. */
class ResolutionCallbacks(private val controller: ResolutionController) : (ResolutionOption) -> Unit {
    override fun invoke(option: ResolutionOption) {
        controller.fragment.setResolution(option)
        val decor = controller.fragment.activity?.window?.decorView as? ViewGroup ?: return
        decor.children.filter { it.tag == 89215 }
            .mapNotNull { (it as ViewGroup).children.firstOrNull { child -> child is ListSheetDialog } as? ListSheetDialog }
            .forEach { it.dismiss() }
    }
}
