// Stand-in for Firebase Remote Config (a Google service that can't be had here). Its values come
// from remote_config_values.properties, shipped beside it in stubs/resources; a fetch loads that
// file and activates it. Keys the file lacks read as "", as the real service's defaults do.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Properties active = new Properties();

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
        return active.getProperty(key, "");
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(getString(key));
    }
}
