package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

/**
 * Reference to a contact. Both values may be null.
 */
public class ContactSf {
    @JsonName("id")
    @MaybeNull
    private String id;

    /**
     * Accepts either "Name" or "name" as the key.
     */
    @JsonName(value = "Name", alternate = "name")
    @MaybeNull
    private String name;

    public ContactSf(@MaybeNull String id, @MaybeNull String name) {
        this.id = id;
        this.name = name;
    }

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
