/*
 * Holds one tag's name, which Gson reads from the JSON "name" key and the setter can change.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/** A tag of a community topic. */
public class CommunityTopicTag {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
