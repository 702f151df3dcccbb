package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;

import java.util.ArrayList;

/** A community category as the API returns it: the stored category's fields and its sub-categories. */
public class CommunityCategory extends CommunityCategoryEntity {

    @SerializedName("child")
    private ArrayList<CommunityCategory> child;

    public ArrayList<CommunityCategory> getChild() {
        return child;
    }
}
