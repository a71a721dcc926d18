// Stand-in for Firebase Remote Config (a Google service that can't be had here). Its values come
// from remote_config_values.properties, shipped beside it in stubs/resources; a fetch loads that
// file and activates it. Keys the file lacks read as their default, or "" without one, as with the
// real service.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Properties active = new Properties();
    private final Properties defaults = new Properties();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote_config_values.properties")) {
            if (in == null) return Tasks.forException(new IllegalStateException("no remote config values"));
            Properties fetched = new Properties();
            fetched.load(in);
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public synchronized String getString(String key) {
        return active.getProperty(key, defaults.getProperty(key, ""));
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    // A key the fetched values lack reads as its default, as with the real service.
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    // A key with no value, or one that is not a whole number, reads as 0, as the real service's
    // default does.
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(getString(key));
    }
}
