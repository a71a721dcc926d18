package app.ads

/** The banner places the app shows; assets/main/ads.xml names each with its unit id. */
enum class AdPlacement {
    banner_learn_more,
    banner_online,
    banner_search,
    banner_wake_on_lan,
}
