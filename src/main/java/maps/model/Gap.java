package maps.model;

import androidx.annotation.NonNull;

/**
 * A gap pattern item.
 */
public final class Gap extends PatternItem {

    /**
     * The length of this pattern item.
     */
    public final float length;

    /**
     * Constructs a gap pattern item with the provided length.
     *
     * @param length the length of the gap; negative values are clamped to zero.
     */
    public Gap(float length) {
        // The superclass and this field both get the clamped length, so -3 becomes 0 in each.
        super(2, Math.max(length, 0f));
        this.length = Math.max(length, 0f);
    }

    @Override
    @NonNull
    public String toString() {
        return "[Gap: length=" + length + "]";
    }
}
