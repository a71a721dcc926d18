// The Parcelable creator of SavedDeviceDetailsItem (devicedetails/SavedDeviceDetailsItem.kt); its
// class, app.util2.ItemCreator, is a merged class not in the build. This file stays out of the build
// (see README.md).
package devicedetails

import app.util2.ItemCreator

    /**
     * Held by the companion, so every SavedDeviceDetailsItem shares this one CREATOR.
     */
    companion object {
        val CREATOR = ItemCreator(1)
    }
