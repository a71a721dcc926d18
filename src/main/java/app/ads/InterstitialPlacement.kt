package app.ads

/** The interstitial places the app shows; assets/main/ads.xml names each with its unit id. */
enum class InterstitialPlacement {
    inter_online,
}
