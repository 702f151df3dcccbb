/*
 * Mutable pair of long values, offset and size, with value semantics: equals, hashCode and
 * toString cover both fields, and copy returns a new instance. Setters change either field in
 * place. copy$default replaces each argument whose mask bit is set with the existing instance's
 * field.
 */
package app.sample;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class Sample {
    public static final int $stable = 8;
    public long offset;
    public long size;

    public Sample(long offset, long size) {
        this.offset = offset;
        this.size = size;
    }

    /**
     * Bit 1 keeps sample.offset and bit 2 keeps sample.size. For example, mask 2 with offset 100
     * yields Sample(100, sample.size). The final parameter is ignored.
     */
    public static Sample copy$default(Sample sample, long offset, long size, int mask, Object unused) {
        if ((mask & 1) != 0) {
            offset = sample.offset;
        }
        long newOffset = offset;
        if ((mask & 2) != 0) {
            size = sample.size;
        }
        return sample.copy(newOffset, size);
    }

    public final long getOffset() {
        return this.offset;
    }

    public final long getSize() {
        return this.size;
    }

    @NotNull
    public final Sample copy(long offset, long size) {
        return new Sample(offset, size);
    }

    public final long component1() {
        return this.offset;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Sample)) {
            return false;
        }
        Sample sample = (Sample) obj;
        if (this.offset != sample.offset) {
            return false;
        }
        return this.size == sample.size;
    }

    public final long component2() {
        return this.size;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    @Override
    public int hashCode() {
        // The setters change both inputs to this hash, so an instance mutated after being added to
        // a hash-based collection no longer matches the bucket it was stored under.
        return (Long.hashCode(this.offset) * 31) + Long.hashCode(this.size);
    }

    @Override
    @NotNull
    public String toString() {
        long offset = this.offset;
        long size = this.size;
        return "Sample(offset=" + offset + ", size=" + size + ")";
    }
}
