package app.ads
import adcallbacks.AdLoadCallbackWrapper
import ads2.AdLifecycleCallback
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

// A member of AdLoader whose type (CoroutineResult) is not built yet.
    val callbacks = CoroutineResult(this)
