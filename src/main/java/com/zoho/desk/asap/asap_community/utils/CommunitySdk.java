/*
 * Holds community SDK state in a lazily created singleton: init sets the initialized flag that
 * isInitialized reports, logging a message while it is still false, and getConfiguration exposes
 * the configuration field. getTopicStyle maps a topic-type string to an icon drawable, a
 * background colour chosen by the current theme and an accessibility string resource.
 */
package com.zoho.desk.asap.asap_community.utils;

import android.graphics.Color;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.asap_community.R;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;

import kotlin.Triple;

public final class CommunitySdk {

    public boolean initialized = false;
    public boolean initInProgress = false;
    public ZDPCommunityConfiguration configuration;
    public static CommunitySdk instance;

    /**
     * Returns the icon, color and accessibility description resource for the given topic type.
     */
    public Triple<Integer, Integer, Integer> getTopicStyle(String topicType) {
        int topicBgColor;
        int topicIcon;
        int titleResId;
        DeskCommonUtil deskCommonUtil = DeskCommonUtil.getInstance();
        // Matching is exact and case-sensitive, so null, lowercase names or any unlisted value
        // fall to the generic topic-type style in the final branch.
        if ("DISCUSSION".equals(topicType)) {
            // Color.rgb gives an opaque packed ARGB int; for example, rgb(0, 133, 229) becomes
            // 0xFF0085E5.
            topicBgColor = deskCommonUtil.isDarkTheme() ? Color.rgb(71, 157, 255) : Color.rgb(0, 133, 229);
            topicIcon = R.drawable.zdp_ic_topic_discussion;
            titleResId = com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Discussion;
        } else if ("ANNOUNCEMENT".equals(topicType)) {
            topicBgColor = deskCommonUtil.isDarkTheme() ? Color.rgb(255, 149, 0) : Color.rgb(206, 71, 3);
            topicIcon = R.drawable.zdp_ic_topic_announcement;
            titleResId = com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Announcement;
        } else if ("QUESTION".equals(topicType)) {
            topicBgColor = deskCommonUtil.isDarkTheme() ? Color.rgb(74, 192, 100) : Color.rgb(6, 137, 52);
            topicIcon = R.drawable.zdp_ic_topic_question;
            titleResId = com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Question;
        } else if ("IDEA".equals(topicType)) {
            // IDEA uses the same colour in both dark and light themes.
            topicBgColor = deskCommonUtil.isDarkTheme() ? Color.rgb(243, 151, 13) : Color.rgb(243, 151, 13);
            topicIcon = R.drawable.zdp_ic_topic_idea;
            titleResId = com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Idea;
        } else if ("PROBLEM".equals(topicType)) {
            topicBgColor = deskCommonUtil.isDarkTheme() ? Color.rgb(255, 107, 107) : Color.rgb(222, 53, 53);
            topicIcon = R.drawable.zdp_ic_topic_problem;
            titleResId = com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Problem;
        } else if ("UNREPLIEDPOSTS".equals(topicType)) {
            topicBgColor = deskCommonUtil.isDarkTheme() ? Color.rgb(123, 154, 234) : Color.rgb(27, 69, 173);
            topicIcon = R.drawable.zdp_ic_topic_unreplied;
            titleResId = com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_Unreplied;
        } else {
            topicBgColor = deskCommonUtil.isDarkTheme() ? Color.rgb(168, 176, 189) : Color.rgb(100, 113, 150);
            topicIcon = R.drawable.zdp_ic_topic_type;
            titleResId = com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_TopicType;
        }
        // Element order is icon resource, colour int, then accessibility string resource, so
        // callers must read them in that order.
        return new Triple<>(topicIcon, topicBgColor, titleResId);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so state set
     * by init is seen by every caller that goes through this method.
     */
    public static CommunitySdk getInstance() {
        if (instance == null) {
            instance = new CommunitySdk();
        }
        return instance;
    }

    /** Started by the SDK's initialisation. */
    public void init() {
        initialized = true;
    }

    /**
     * Returns the flag unchanged; the log call only records the message and neither throws nor
     * initializes anything.
     */
    public final boolean isInitialized() {
        if (!initialized) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Zoho Desk Portal Community SDK is not yet initDesk.");
        }
        return initialized;
    }

    public final ZDPCommunityConfiguration getConfiguration() {
        return configuration;
    }
}
