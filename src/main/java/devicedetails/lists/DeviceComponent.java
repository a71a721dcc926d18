package devicedetails.lists;

import android.os.Parcelable;

/**
 * A row of the details sheet's grouped list, or a group of them. Java, so that callers reach the
 * title both as getItemTitle() and as the property itemTitle.
 */
public interface DeviceComponent extends Parcelable {
    String getId();

    AppConstants getType();

    /** The row's title; null when it has none. */
    default String getItemTitle() {
        return null;
    }
}
