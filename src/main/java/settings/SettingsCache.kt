package settings

/** The cached settings entry that App keeps for quick access. */
class SettingsCache
