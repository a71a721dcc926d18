/*
 * Wraps an encoded set whose elements are DigestInfo values, and converts those elements on each
 * access rather than storing converted objects.
 */
package app.crypto;

import app.encoding.EncodableObject;
import app.encoding.EncodedPrimitive;
import app.encoding.EncodedSet;

public final class DigestInfoList extends EncodableObject {
    public EncodedSet items;

    @Override
    public final EncodedPrimitive toPrimitive() {
        return this.items;
    }

    /**
     * Returns null for an empty set; otherwise it converts element 0 each time it is called.
     */
    public final DigestInfo first() {
        EncodedSet set = this.items;
        return set.elements.size() == 0 ? null : DigestInfo.getInstance2(set.objectAt(0));
    }

    /**
     * Builds a new array on every call, converting each element in set order.
     */
    public final DigestInfo[] all() {
        EncodedSet set = this.items;
        int size = set.elements.size();
        DigestInfo[] digestInfos = new DigestInfo[size];
        for (int i = 0; i != size; i++) {
            digestInfos[i] = DigestInfo.getInstance2(set.objectAt(i));
        }
        return digestInfos;
    }

    /**
     * True only for two or more elements, so an empty set and a single-element set both give
     * false.
     */
    public final boolean hasMultiple() {
        return this.items.elements.size() > 1;
    }
}
