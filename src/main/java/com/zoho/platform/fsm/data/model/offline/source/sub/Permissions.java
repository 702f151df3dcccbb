/*
 * Read, edit and delete permission flags for a record.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Permissions {
    /**
     * The fields are boxed Booleans, so a missing key gives null, which a caller must not treat as
     * false without checking.
     */
    @SerializedName("read")
    @Nullable
    private Boolean read;

    @SerializedName("edit")
    @Nullable
    private Boolean edit;

    @SerializedName("delete")
    @Nullable
    private Boolean delete;

    @Nullable
    public Boolean getDelete() {
        return delete;
    }

    @Nullable
    public Boolean getEdit() {
        return edit;
    }

    @Nullable
    public Boolean getRead() {
        return read;
    }

    public void setDelete(@Nullable Boolean delete) {
        this.delete = delete;
    }

    public void setEdit(@Nullable Boolean edit) {
        this.edit = edit;
    }

    public void setRead(@Nullable Boolean read) {
        this.read = read;
    }
}
