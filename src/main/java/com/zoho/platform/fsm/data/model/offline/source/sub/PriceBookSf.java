/*
 * An id-and-name pair for a price book, with an empty constructor and one that sets both values.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class PriceBookSf {
    @SerializedName("id")
    @Nullable
    private String id;

    /**
     * Gson fills name from "name", "Name" or "Price_Book_Name", so all three payload spellings
     * land in this one field.
     */
    @SerializedName(value = "name", alternate = {"Name", "Price_Book_Name"})
    @Nullable
    private String name;

    /**
     * The empty constructor leaves both fields null until Gson or a setter fills them.
     */
    public PriceBookSf() {
    }
    public PriceBookSf(@Nullable String id, @Nullable String name) {
        this.id = id;
        this.name = name;
    }


    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }
}
