/*
 * Contract to connect to a device by IP and to prepare, each through a continuation.
 */
package app.devices;

import continuations.Continuation2;

public interface DeviceConnector {
    Object connect(String ip, Continuation2 cont);

    Object prepare(Continuation2 cont);
}
