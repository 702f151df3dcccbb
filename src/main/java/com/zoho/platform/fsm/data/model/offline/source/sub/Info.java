/*
 * Paging details of a response: the record count, the page number, the page size and whether more
 * records follow.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import com.google.gson.annotations.SerializedName;

public class Info {
    /**
     * The int fields stay 0 and moreRecords stays false when their keys are absent, so a missing
     * value can't be told apart from a real zero or false.
     */
    @SerializedName("count")
    private int count;

    @SerializedName("page")
    private int page;

    @SerializedName("per_page")
    private int perPage;

    @SerializedName("more_records")
    private boolean moreRecords;

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }

    public boolean isMoreRecords() {
        return moreRecords;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMoreRecords(boolean moreRecords) {
        this.moreRecords = moreRecords;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }
}
