/*
 * Contract giving a name, a lookup by IP, and a details fetch that needs a context.
 */
package app.devices;

import android.content.Context;

import continuations.Continuation2;

public interface DeviceInfoSource {
    String getName();
    Object lookup(String ip, Continuation2 cont);
    Object fetchDetails(Context context, Continuation2 cont);
}
