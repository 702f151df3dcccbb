package com.zoho.platform.fsm.data.model.offline.source.sub;

import serialization.JsonName;

/**
 * Paging details sent with the offline data.
 */
public class Info {
    /**
     * Primitive fields, so an absent key leaves 0 or false. A missing more_records reads the same
     * as false.
     */
    @JsonName("count")
    private int count;

    @JsonName("page")
    private int page;

    @JsonName("per_page")
    private int perPage;

    @JsonName("more_records")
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
