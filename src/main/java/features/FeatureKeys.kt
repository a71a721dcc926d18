package features

/**
 * The prefs keys of the container's two feature badges: a key stored as false means its feature
 * has been seen. The badge on the top bar shows while either one is not.
 */
object FeatureKeys {
    const val PRIMARY = "feature_badge_primary_unseen"
    const val SECONDARY = "feature_badge_secondary_unseen"
}
