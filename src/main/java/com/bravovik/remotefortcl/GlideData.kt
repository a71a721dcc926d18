package com.bravovik.remotefortcl

import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Frees Glide's memory cache (main thread) and its disk cache (background) when the UI is hidden. */
suspend fun clearGlideData() {
    val context = App.instance ?: return
    withContext(Dispatchers.Main) { Glide.get(context).clearMemory() }
    withContext(Dispatchers.IO) { Glide.get(context).clearDiskCache() }
}
