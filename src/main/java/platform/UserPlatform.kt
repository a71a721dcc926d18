package platform

import callbacks.ConnectionCallback

/** The platform a connected TV runs, as the adapter that connected it reports it. */
enum class UserPlatform : ConnectionCallback {
    USER_PLATFORM_ROKU,
    USER_PLATFORM_ANDROID_TV,
    USER_PLATFORM_ANDROID_TV_POLO
}
