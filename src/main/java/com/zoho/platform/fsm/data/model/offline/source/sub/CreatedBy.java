package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

/**
 * The creator's id, name and email, all of which may be null.
 */
public class CreatedBy {
    @JsonName("id")
    @MaybeNull
    private String id;

    @JsonName("name")
    @MaybeNull
    private String name;

    @JsonName("email")
    @MaybeNull
    private String email;

    /**
     * Arguments are ordered email, id, name, which differs from the field order. Callers must pass
     * email first.
     */
    public CreatedBy(@MaybeNull String email, @MaybeNull String  id, @MaybeNull String name) {
        this.email = email;
        this.id = id;
        this.name = name;
    }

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
