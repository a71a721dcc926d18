package app.ui.styledtext

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/** The checked flag of an iOSSwitchView, kept across a configuration change. */
class SavedState : View.BaseSavedState {
    var checked = false

    constructor(superState: Parcelable?) : super(superState)

    private constructor(parcel: Parcel) : super(parcel) {
        checked = parcel.readInt() != 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel) = SavedState(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
        }
    }
}
