package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

/**
 * Reference to a crew. Both values may be null.
 */
public class CrewSf {
    @JsonName("id")
    @MaybeNull
    private String id;

    /**
     * Accepts either "name" or "Name" as the key.
     */
    @JsonName(value = "name",alternate = "Name")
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
