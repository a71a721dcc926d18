/*
 * Immutable pair of a name and an integer code describing a device type.
 */
package app.devices;

public final class DeviceType {

    public final String name;
    public final int code;

    public DeviceType(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
