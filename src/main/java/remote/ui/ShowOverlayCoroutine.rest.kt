package remote.ui
import android.app.Activity
import app.dialog2.show
import app.remote.select2.ZenveZaBottomSheet
import app.remote.state.LastUsedRemoteStore
import com.google.android.gms.internal.ads.d

// A line of showOverlayCoroutine held out until dragging bottom dialogs is built:
        setDraggable(true)
