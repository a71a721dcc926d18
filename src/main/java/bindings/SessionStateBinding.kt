package bindings

import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.LinearLayoutCompat

/** The views of the session-state row that SessionStateContainerView looks up itself. */
class SessionStateBinding(
    val root: View,
    val infraRedRB: AppCompatRadioButton,
    val learnMoreContainer: LinearLayoutCompat,
    val wifiConnectionRB: AppCompatRadioButton,
)
