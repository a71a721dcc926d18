package platform

/** The TV's platform, as saved devices name it. */
enum class PlatformType(val platformName: String) {
    ROKU("roku"),
    ANDROID_TV("android_tv"),
}
