// Stand-in for a Firebase Remote Config value (see FirebaseRemoteConfig).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    // A key with no value reads as 0, as the real service's default does.
    public double asDouble() {
        String trimmed = value.trim();
        if (trimmed.isEmpty()) return 0.0;
        try {
            return Double.parseDouble(trimmed);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + trimmed + "] cannot be converted to a double.", e);
        }
    }
}
