package app.base

import ads2.AdLoader

/** A screen that sends its casts through the container's host callback. */
interface ConnectionCallbacks {
    fun getHostCallback(): AdLoader?
}
