/*
 * Immutable paging summary that Gson reads from page_no, per_page, unread_count, more_records and
 * count. Besides getters, it offers positional componentN accessors, copy, a mask-driven copy, and
 * value-based toString, hashCode and equals over all five fields.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class Info {
    @SerializedName("page_no")
    private final int pageNo;

    @SerializedName("per_page")
    private final int perPage;

    @SerializedName("unread_count")
    private final int unreadCount;

    @SerializedName("more_records")
    private final boolean moreRecords;

    @SerializedName("count")
    private final int count;

    /**
     * Arguments come in the order perPage, unreadCount, count, pageNo, moreRecords, which differs
     * from the field declaration order; the componentN methods and copy use this same order.
     */
    public Info(int perPage, int unreadCount, int count, int pageNo, boolean moreRecords) {
        this.perPage = perPage;
        this.unreadCount = unreadCount;
        this.count = count;
        this.pageNo = pageNo;
        this.moreRecords = moreRecords;
    }

    /**
     * count is exposed as the total; getPage, getPageSize and getUnreadTotal return pageNo,
     * perPage and unreadCount.
     */
    public int getTotalCount() {
        return count;
    }

    public int getPage() {
        return pageNo;
    }

    public int getPageSize() {
        return perPage;
    }

    public int getUnreadTotal() {
        return unreadCount;
    }

    public boolean hasMoreRecords() {
        return moreRecords;
    }

    public int component1() {
        return perPage;
    }

    public int component2() {
        return unreadCount;
    }

    public int component3() {
        return count;
    }

    public int component4() {
        return pageNo;
    }

    public boolean component5() {
        return moreRecords;
    }

    @NonNull
    public Info copy(int perPage, int unreadCount, int count, int pageNo, boolean moreRecords) {
        return new Info(perPage, unreadCount, count, pageNo, moreRecords);
    }

    // Default parameter emulation
    public static Info copyWithDefaults(
            Info instance,
            int perPage,
            int unreadCount,
            int count,
            int pageNo,
            boolean moreRecords,
            int mask,
            Object ignored
    ) {
        // A set mask bit keeps the instance's value and a clear bit takes the argument, with bits
        // 1, 2, 4, 8 and 16 mapping to perPage, unreadCount, count, pageNo and moreRecords. For
        // example, mask 0x05 keeps perPage and count from the instance and takes the other three
        // from the arguments. The last parameter is never read.
        return instance.copy(
                (mask & 0x00000001) != 0 ? instance.perPage : perPage,
                (mask & 0x00000002) != 0 ? instance.unreadCount : unreadCount,
                (mask & 0x00000004) != 0 ? instance.count : count,
                (mask & 0x00000008) != 0 ? instance.pageNo : pageNo,
                (mask & 0x00000010) != 0 ? instance.moreRecords : moreRecords
        );
    }

    @Override
    @NonNull
    public String toString() {
        return "Info(perPage=" + perPage +
                ", unreadCount=" + unreadCount +
                ", count=" + count +
                ", pageNo=" + pageNo +
                ", moreRecords=" + moreRecords + ")";
    }

    @Override
    public int hashCode() {
        // Combines the fields in constructor order with multiplier 31. equals checks the same five
        // fields, so equal objects always hash equally.
        int result = Integer.hashCode(perPage);
        result = 31 * result + Integer.hashCode(unreadCount);
        result = 31 * result + Integer.hashCode(count);
        result = 31 * result + Integer.hashCode(pageNo);
        result = 31 * result + Boolean.hashCode(moreRecords);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference returns true at once, and any object that is not an Info, null
        // included, is unequal.
        if (this == other) {
            return true;
        }
        if (!(other instanceof Info)) {
            return false;
        }

        Info object = (Info) other;
        if (this.pageNo != object.pageNo) {
            return false;
        }
        if (this.perPage != object.perPage) {
            return false;
        }
        if (this.unreadCount != object.unreadCount) {
            return false;
        }
        if (this.moreRecords != object.moreRecords) {
            return false;
        }
        if (this.count != object.count) {
            return false;
        }

        return true;
    }

    public static final int $stable = 0;
}
