package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The community's preferences: the topic types offered, the default one and the landing page. */
public class CommunityPreference {
    @SerializedName("topicTypes")
    private ArrayList<String> topicTypes = new ArrayList<>();

    @SerializedName("defaultTopicType")
    private String defaultTopicType;

    @SerializedName("landingPage")
    private String landingPage;

    public ArrayList<String> getTopicTypes() {
        return topicTypes;
    }

    public String getDefaultTopicType() {
        return defaultTopicType;
    }

    public String getLandingPage() {
        return landingPage;
    }
}
