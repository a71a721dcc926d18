package app.ads

/**
 * The "data" ad places that assets/main/ads.xml may name. No screen in the code reads one, so the
 * list is empty and a data entry in the file fails its check.
 */
enum class DataPlacement
