/*
 * Contract exposing two lists: current devices and saved devices.
 */
package app.devices;

import java.util.ArrayList;

public interface DeviceListSource {
    ArrayList getDevices();

    ArrayList getSavedDevices();
}
