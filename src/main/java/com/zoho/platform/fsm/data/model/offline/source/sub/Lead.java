package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

/**
 * Reference to a lead. Both id and name may be null.
 */
public class Lead {
    @JsonName("id")
    @MaybeNull
    private String id;

    @JsonName("name")
    @MaybeNull
    private String name;

    @MaybeNull
    public String getId() {
        return id;
    }

    @MaybeNull
    public String getName() {
        return name;
    }

    public void setId(@MaybeNull String id) {
        this.id = id;
    }

    public void setName(@MaybeNull String name) {
        this.name = name;
    }
}
