package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

/**
 * Reference to a price book. Both id and name may be null.
 */
public class PriceBookSf {
    @JsonName("id")
    @MaybeNull
    private String id;

    /**
     * Accepts "name", "Name" or "Price_Book_Name" as the key.
     */
    @JsonName(value = "name", alternate = {"Name", "Price_Book_Name"})
    @MaybeNull
    private String name;

    /**
     * No-argument constructor that leaves both fields null.
     */
    public PriceBookSf() {
    }
    public PriceBookSf(@MaybeNull String id, @MaybeNull String name) {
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
