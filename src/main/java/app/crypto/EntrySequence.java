/*
 * Holds an ordered array of DigestInfoList entries that can be built from an encoded sequence or
 * from an existing array, and can be written back as an encoded sequence. Its equality and hash
 * code treat entries as pairs of algorithm id and normalized digest value. The hash is computed
 * once and cached. toString hands formatting to a pluggable Assertions calculator.
 */
package app.crypto;

import app.checks.Assertions;
import app.encoding.CertExtensionParams;
import app.encoding.CoroutineResult;
import app.encoding.DiscoveryStyle;
import app.encoding.EncodableObject;
import app.encoding.EncodedPrimitive;
import app.encoding.EncodedSequence;
import app.encoding.EncodedSet;
import app.styles.DefaultNameStyle;

import app.util3.CoreUtils;

import java.util.Enumeration;

public final class EntrySequence extends EncodableObject implements CoroutineResult {
    /**
     * Calculator used when a constructor is not given one.
     */
    public static final DefaultNameStyle DEFAULT_CALCULATOR = DefaultNameStyle.INSTANCE;
    /**
     * Valid only when hashCached is true; entries must not change after the first hashCode call,
     * or the cached value no longer matches them.
     */
    public int cachedHash;
    public Assertions calculator;
    public DigestInfoList[] entries;
    public boolean hashCached;

    public EntrySequence(EncodedSequence _seq) {
        this(DEFAULT_CALCULATOR, _seq);
    }

    /**
     * Each element keeps its position: an element that is already a DigestInfoList is stored as
     * is, any other non-null element is wrapped as a set, and a null element leaves a null slot.
     */
    public EntrySequence(Assertions calculator, EncodedSequence seq) {
        this.calculator = calculator;
        this.entries = new DigestInfoList[seq.size()];
        Enumeration<Object> elements = seq.objects();
        int i = 0;
        while (elements.hasMoreElements()) {
            DigestInfoList digestInfoList;
            DigestInfoList[] digestInfoListArr = this.entries;
            int i2 = i + 1;
            Object nextElement = elements.nextElement();
            if (nextElement instanceof DigestInfoList) {
                digestInfoList = (DigestInfoList) nextElement;
            } else if (nextElement != null) {
                DigestInfoList digestInfoList2 = new DigestInfoList();
                digestInfoList2.items = EncodedSet.from(nextElement);
                digestInfoList = digestInfoList2;
            } else {
                digestInfoList = null;
            }
            digestInfoListArr[i] = digestInfoList;
            i = i2;
        }
    }

    /**
     * Copies the given array so later changes to the caller's array do not reach entries; the
     * DigestInfoList objects themselves are shared.
     */
    public EntrySequence(Assertions calculator, DigestInfoList[] tables) {
        DigestInfoList[] digestInfoListArr = new DigestInfoList[tables.length];
        System.arraycopy(tables, 0, digestInfoListArr, 0, digestInfoListArr.length);
        this.entries = digestInfoListArr;
        this.calculator = calculator;
    }

    /**
     * Unlike DigestInfo.getInstance2, a null argument returns null instead of throwing.
     */
    public static EntrySequence getInstance(Object obj) {
        if (obj instanceof EntrySequence) {
            return (EntrySequence) obj;
        }
        if (obj != null) {
            return new EntrySequence(EncodedSequence.from(obj));
        }
        return null;
    }

    @Override
    public final EncodedPrimitive toPrimitive() {
        return new DiscoveryStyle(this.entries);
    }

    /**
     * XORs the hash of every algorithm id and of every escaped, canonicalized digest value, so the
     * order of entries and of items within an entry does not affect the result, and two identical
     * pairs cancel out. For one entry holding one pair, the hash is hash(id) ^ hash(canonical
     * value).
     */
    @Override
    public final int hashCode() {
        if (this.hashCached) {
            return this.cachedHash;
        }
        this.hashCached = true;
        int hash = 0;
        DigestInfoList[] digestInfoListArr = (DigestInfoList[]) copyEntries();
        for (int i = 0; i != digestInfoListArr.length; i++) {
            // The single-item and multi-item branches give the same XOR; the single case reads the
            // item through first() without building an array.
            if (!digestInfoListArr[i].hasMultiple()) {
                hash = hash ^ digestInfoListArr[i].first().algorithm.id.hashCode() ^ CoreUtils.canonicalizeDnValue(CoreUtils.escapeDnValue(digestInfoListArr[i].first().digest)).hashCode();
            } else {
                DigestInfo[] all = digestInfoListArr[i].all();
                for (int i2 = 0; i2 != all.length; i2++) {
                    hash = (hash ^ all[i2].algorithm.id.hashCode()) ^ CoreUtils.canonicalizeDnValue(CoreUtils.escapeDnValue(all[i2].digest)).hashCode();
                }
            }
        }
        this.cachedHash = hash;
        return hash;
    }

    /**
     * Returns a shallow copy: the array is new but the DigestInfoList elements are the same
     * objects.
     */
    public final DigestInfoList[] copyEntries() {
        DigestInfoList[] digestInfoListArr = new DigestInfoList[this.entries.length];
        System.arraycopy(this.entries, 0, digestInfoListArr, 0, digestInfoListArr.length);
        return digestInfoListArr;
    }

    /**
     * First compares the encoded forms directly; if they differ, it rebuilds the other object as
     * an EntrySequence and lets Assertions.areEqual decide, so values that encode differently can
     * still be equal. Any exception during that rebuild makes the result false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntrySequence) && !(obj instanceof EncodedSequence)) {
            return false;
        }
        EncodedPrimitive f = ((CertExtensionParams) obj).toPrimitive();
        if (toPrimitive().equals(f)) {
            return true;
        }
        try {
            return Assertions.areEqual(this, new EntrySequence(EncodedSequence.from(((CertExtensionParams) obj).toPrimitive())));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final String toString() {
        return this.calculator.describe(this);
    }

    /**
     * Leaves calculator and entries null, so toString or hashCode throw until those fields are
     * set.
     */
    public EntrySequence() {
    }
}
