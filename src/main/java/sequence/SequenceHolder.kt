package sequence

import ads2.AdLifecycleCallback
import app.ads.AdLoader

/** The container's interstitials, in the order they get their turn (the forced one first). */
class SequenceHolder {
    var ads: Array<AdLoader> = emptyArray()
    var listener: AdLifecycleCallback? = null
}
