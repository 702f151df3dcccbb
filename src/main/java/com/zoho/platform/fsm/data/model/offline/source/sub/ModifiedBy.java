package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

/**
 * Same shape as Owner and CreatedBy, but it has only the default constructor.
 */
public class ModifiedBy {
    /**
     * Every field may be null when its key is absent.
     */
    @JsonName("id")
    @MaybeNull
    private String id;

    @JsonName("name")
    @MaybeNull
    private String name;

    @JsonName("email")
    @MaybeNull
    private String email;

    @MaybeNull
    public String getEmail() {
        return email;
    }

    @MaybeNull
    public String getId() {
        return id;
    }

    @MaybeNull
    public String getName() {
        return name;
    }

    public void setEmail(@MaybeNull String email) {
        this.email = email;
    }

    public void setId(@MaybeNull String id) {
        this.id = id;
    }

    public void setName(@MaybeNull String name) {
        this.name = name;
    }
}
