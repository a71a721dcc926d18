package wb

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView

/** The binding of layout_if_for_some_reason: its root and its one text. */
class IfForSomeReasonBinding(private val rootView: LinearLayoutCompat, val ifForSomeReasonText: MaterialTextView) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView
}
