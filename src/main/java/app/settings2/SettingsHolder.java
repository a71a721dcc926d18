/*
 * Holds one settings object, fixed when the holder is created.
 */
package app.settings2;

import text.ConnectionOutcomeBase;

public final class SettingsHolder {

    public final ConnectionOutcomeBase settings;

    public SettingsHolder(ConnectionOutcomeBase settings) {
        this.settings = settings;
    }
}
