package com.bumptech.glide

abstract class d {
    companion object {

        // The app the Android TV shows in front, as its session last reported it (VoiceLinkSession).
        @JvmField
        var a_3: String? = null
    }
}
