package app.commands;

import app.platforms.DevicePlatform;

/**
 * Builds a table once, at class load, with one slot per DevicePlatform constant: ordinals 2, 1 and
 * 3 get cases 1, 2 and 3. All other slots stay 0, which falls to the default branch.
 */
public abstract class DeviceTypeMapping {
    // Case number for each DevicePlatform ordinal, used by DeviceConnectionPolicy.getPorts
    public static final int[] platformCases;

    static {
        int[] cases = new int[DevicePlatform.values().length];
        try {
            cases[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[3] = 3;
        } catch (NoSuchFieldError e) {}
        platformCases = cases;
    }
}
