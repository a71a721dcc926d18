// Stand-in for the Firebase Remote Config exception type (see FirebaseRemoteConfig); the stand-in itself never throws it.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
