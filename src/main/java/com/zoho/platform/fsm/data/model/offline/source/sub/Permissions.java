package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

/**
 * Boolean wrappers, so an absent key gives null, which is distinct from false.
 */
public class Permissions {
    @JsonName("read")
    @MaybeNull
    private Boolean read;

    @JsonName("edit")
    @MaybeNull
    private Boolean edit;

    @JsonName("delete")
    @MaybeNull
    private Boolean delete;

    /**
     * Callers must check for null before unboxing any of these values.
     */
    @MaybeNull
    public Boolean getDelete() {
        return delete;
    }

    @MaybeNull
    public Boolean getEdit() {
        return edit;
    }

    @MaybeNull
    public Boolean getRead() {
        return read;
    }

    public void setDelete(@MaybeNull Boolean delete) {
        this.delete = delete;
    }

    public void setEdit(@MaybeNull Boolean edit) {
        this.edit = edit;
    }

    public void setRead(@MaybeNull Boolean read) {
        this.read = read;
    }
}
