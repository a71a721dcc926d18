/*
 * Serializable value holding resource ids for a title, subtitle and image plus an item height and
 * width, with equality, hashing and text all built from the five fields.
 */
package app.presentation;

import java.io.Serializable;

public final class PresentationItem implements Serializable {
    public final int imgRes;
    public final float itemHeight;
    public final float itemWidth;
    public final int subtitleRes;
    public final int titleRes;

    public PresentationItem(int titleRes, int subtitleRes, int imgRes, float itemHeight, float itemWidth) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.imgRes = imgRes;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PresentationItem) {
                PresentationItem presentationItem = (PresentationItem) obj;
                // Float.compare makes NaN sizes equal to each other but 0.0f and -0.0f unequal, in
                // step with floatToIntBits in hashCode.
                if (this.titleRes == presentationItem.titleRes && this.subtitleRes == presentationItem.subtitleRes && this.imgRes == presentationItem.imgRes && Float.compare(this.itemHeight, presentationItem.itemHeight) == 0 && Float.compare(this.itemWidth, presentationItem.itemWidth) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with factor 31 starting from titleRes; for ids 1, 2, 3 the int part is
        // ((1*31+2)*31+3)*31 = 31806 before the two float bit patterns are added in.
        return Float.floatToIntBits(this.itemWidth) + ((Float.floatToIntBits(this.itemHeight) + (((((this.titleRes * 31) + this.subtitleRes) * 31) + this.imgRes) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The label reads InstructionalPresentationItem, not the class name.
        return "InstructionalPresentationItem(titleRes=" + this.titleRes + ", subtitleRes=" + this.subtitleRes + ", imgRes=" + this.imgRes + ", itemHeight=" + this.itemHeight + ", itemWidth=" + this.itemWidth + ")";
    }

    public PresentationItem(int titleRes, int subtitleRes, int imgRes) {
        // Both sizes default to 100.0f.
        this(titleRes, subtitleRes, imgRes, 100.0f, 100.0f);
    }
}
