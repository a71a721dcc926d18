package app.commands;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tcl.wake.BleAdapter;
import app.platforms.DevicePlatform;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

/**
 * Supplies fixed connection settings for each platform and keeps no state of its own. getDelay
 * returns 500 for USER_PLATFORM_ANDROID_TV_POLO and 1000 for any other platform or null. getPorts
 * picks a list of numbers through the DeviceTypeMapping case table. releaseResources does nothing,
 * and isDeviceSaved reports false for every device.
 */
public final class DeviceConnectionPolicy implements BleAdapter {
    @Override
    public final long getDelay(DevicePlatform devicePlatform) {
        if (devicePlatform == DevicePlatform.USER_PLATFORM_ANDROID_TV_POLO) {
            return 500;
        }
        return 1000;
    }

    @Override
    public final void releaseResources() {

    }

    @Nullable
    @Override
    public final Object isDeviceSaved(@NonNull SavedContactableDevice device, @NonNull Continuation continuation) {
        return false;
    }

    @Override
    public final ArrayList getPorts(DevicePlatform userPlatform) {
        ArrayList result;
        // With no platform, the full list of four values is returned, the same as the default
        // case.
        if (userPlatform == null) {
            result = ba.n_2.Z(new Integer[] {6466, 9, 80, 8060});
        } else {
            // Example: a platform with ordinal 3 maps to case 3 and gets 9, 80 and 8060. An
            // ordinal with no table entry reads 0 and falls through to default.
            switch (DeviceTypeMapping.platformCases[userPlatform.ordinal()]) {
                case 1:
                case 2:
                    result = ba.n_2.Z(new Integer[] {6466});
                    break;
                case 3:
                    result = ba.n_2.Z(new Integer[] {9, 80, 8060});
                    break;
                default:
                    result = ba.n_2.Z(new Integer[] {6466, 9, 80, 8060});
                    break;
            }
        }
        return result;
    }

}
