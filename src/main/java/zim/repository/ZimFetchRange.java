/*
 * An immutable pair of a start index and a limit with value semantics: equals and hashCode compare
 * both fields, and copy returns a new instance. getFromIndex and getLimitCount return the same
 * values as getFrom and getLimit.
 */
package zim.repository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ZimFetchRange {
    public final int from;
    public final int limit;

    public ZimFetchRange(int from, int limit) {
        this.from = from;
        this.limit = limit;
    }

    public final int getFrom() {
        return from;
    }

    public final int getLimit() {
        return limit;
    }

    @NotNull
    public final ZimFetchRange copy(int from, int limit) {
        return new ZimFetchRange(from, limit);
    }

    public final int getFromIndex() {
        return this.from;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ZimFetchRange))
            return false;
        ZimFetchRange other = (ZimFetchRange) obj;
        if (this.from != other.from)
            return false;
        else
            return this.limit == other.limit;

    }

    public final int getLimitCount() {
        return this.limit;
    }

    @Override
    public int hashCode() {
        // Example: from 20 and limit 10 give 20 * 31 + 10 = 630, so equal ranges always hash
        // alike.
        return Integer.hashCode(this.from) * 31 + Integer.hashCode(this.limit);
    }

    @NotNull
    @Override
    public String toString() {
        // The printed prefix is "ZIMFetchRange", spelled with a capital IM, unlike the class name.
        return "ZIMFetchRange(from=" + this.from + ", limit=" + this.limit + ")";
    }
}
