/*
 * Holds a point in time as whole seconds plus a nanosecond part, ordered by seconds then
 * nanoseconds, and carried through Android parcels. Every constructor ends in the primary one, so
 * the init block checks both ranges for every instance. The Date constructor first splits
 * milliseconds through fromDate.
 */
package timestamp

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class Timestamp(val seconds: Long, val nanoseconds: Int) : Comparable<Timestamp>, Parcelable {
    init {
        ExecutorFactory.checkTimestampRange(nanoseconds, seconds)
    }

    private constructor(pair: Pair<Long, Int>) : this(
        pair.first,
        pair.second
    )

    constructor(date: Date) : this(fromDate(date))

    // Compares seconds first, then nanoseconds
    fun compareFields(other: Timestamp): Int {
        return compareValuesBy(this, other, Timestamp::seconds, Timestamp::nanoseconds)
    }

    override fun compareTo(other: Timestamp): Int {
        return compareFields(other)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // Equality uses the same comparison as compareTo, so equal timestamps also sort as equal.
        return other === this || other is Timestamp && compareFields(other) == 0
    }

    override fun hashCode(): Int {
        // Mixes the low and high 32 bits of seconds and then adds nanoseconds, so timestamps that
        // are equal under equals hash alike.
        return (seconds.toInt() * 1369 + (seconds shr 32).toInt()) * 37 + nanoseconds
    }

    override fun toString(): String {
        return "Timestamp" + "(" +
                "seconds" + "=" + seconds + ", " +
                "nanoseconds" + "=" + nanoseconds + ")"
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Writes seconds and then nanoseconds; TimestampCreator reads them in this order, so the
        // two must change together.
        dest.writeLong(seconds)
        dest.writeInt(nanoseconds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Timestamp> = TimestampCreator()


        private fun fromDate(date: Date): Pair<Long, Int> {
            val time = date.time
            // Division truncates toward zero, so a negative time gives a negative remainder, which
            // the branch below fixes: time -1500 gives seconds -1 and nanoseconds -500000000,
            // corrected to seconds -2 and nanoseconds 500000000.
            val seconds = time / 1000
            val nanoseconds = ((date.time % 1000) * 1000000).toInt()
            return if (nanoseconds >= 0) {
                Pair(
                    seconds.toLong(),
                    nanoseconds
                )
            } else {
                Pair(
                    (seconds - 1).toLong(),
                    (nanoseconds + 1000000000)
                )
            }
        }
    }
}
