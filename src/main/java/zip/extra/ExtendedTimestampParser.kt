/*
 * Checks the declared size of an extended timestamp extra field against the flag bits of entry. It
 * then writes entry.timeSeconds, converted to milliseconds, into the ref of each flagged time. It
 * is called with a field id and size, and any other id leaves the refs untouched.
 */
package zip.extra

import stream.ZipEntryTimes
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Reads an extended timestamp (`0x5455`) extra field from [entry] and stores
 * each time it holds, in milliseconds, into the matching ref.
 */
class ExtendedTimestampParser(
    private val entry: ZipEntryTimes,
    private val modTime: Ref.ObjectRef<Long>,
    private val accessTime: Ref.ObjectRef<Long>,
    private val createTime: Ref.ObjectRef<Long>,
) : Function2<Int, Long, Unit> {

    override fun invoke(id: Int, sz: Long) {
        if (id == 0x5455) {
            if (sz < 1) throw IOException("bad zip: extended timestamp extra too short")
            // One flags byte plus four bytes for each set bit. For example, flags 0x5
            // (modification and creation) need 9 bytes, so sz 5 throws.
            var required = 1L
            val flags = entry.flags.toInt()
            val hasModTime = (flags and 0x1) == 0x1
            val hasAccessTime = (flags and 0x2) == 0x2
            val hasCreateTime = (flags and 0x4) == 0x4
            if (hasModTime) required += 4
            if (hasAccessTime) required += 4
            if (hasCreateTime) required += 4
            if (sz < required) throw IOException("bad zip: extended timestamp extra too short")
            // The Long literal keeps the product in Long, so 1700000000 seconds becomes
            // 1700000000000 ms without overflow.
            if (hasModTime) modTime.element = entry.timeSeconds * 1000L
            if (hasAccessTime) accessTime.element = entry.timeSeconds * 1000L
            if (hasCreateTime) createTime.element = entry.timeSeconds * 1000L
        }
    }
}
