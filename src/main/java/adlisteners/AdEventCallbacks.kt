package adlisteners

import com.google.android.gms.ads.AdListener

/** The banner's callbacks, as the container listens to them. */
abstract class AdEventCallbacks : AdListener()
