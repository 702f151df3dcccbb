/*
 * Sends the portal's community-user requests and reports each answer through the caller's
 * callback. Every method gets a repository from ZDPortalCommunityAPI.repository(callback). When
 * that is not null, it builds the request with its network() and the query from
 * DeskBaseAPIRepository.query(params). Reads are enqueued with the callback method that takes the
 * result; follow and unfollow go through enqueueAction with an ActionCallback.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository;

import java.util.HashMap;

/**
 * The portal's calls on its community users: details, follows, game achievements, badges and score
 * board. Each one answers its callback once; when the SDK is not initialised the callback hears that.
 */
public class ZDPortalUsersAPI {

    /**
     * userId comes before the callback here, as in followUser and unFollowUser; the achievement,
     * badge and score board calls put the callback first.
     */
    public static void getUserDetails(String userId, ZDPortalCallback.CommunityUserDetailsCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getUserDetails(userId, DeskBaseAPIRepository.query(params), null), callback, callback::onUserDetailsDownloaded);
    }

    /**
     * Follow and unfollow pass no result handler, only the ActionCallback, to enqueueAction.
     */
    public static void followUser(String userId, ZDPortalCallback.ActionCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueueAction(r.network().followUser(userId, DeskBaseAPIRepository.query(params), null), callback);
    }

    public static void unFollowUser(String userId, ZDPortalCallback.ActionCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueueAction(r.network().unFollowUser(userId, DeskBaseAPIRepository.query(params), null), callback);
    }

    /** The users the signed-in user follows. */
    public static void myFollowedUsers(ZDPortalCallback.UsersListCallback callback, HashMap<String, String> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().myFollowedCommunityUsers(DeskBaseAPIRepository.query(params), null), callback, callback::onUsersListDownloaded);
    }

    /**
     * Achievements, badges and score board share one shape: callback, userId, params, each
     * answered by its own callback method.
     */
    public static void getUserGameAchievements(ZDPortalCallback.GameAchievementCallback callback, String userId, HashMap<String, String> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getUserGameAchievements(userId, DeskBaseAPIRepository.query(params), null), callback, callback::onGameAchievementDownloaded);
    }

    /**
     * userId and the query are passed straight to the network call; the result reaches
     * onBadgesDownloaded.
     */
    public static void getUserBadges(ZDPortalCallback.BadgesCallback callback, String userId, HashMap<String, String> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getUserBadges(userId, DeskBaseAPIRepository.query(params), null), callback, callback::onBadgesDownloaded);
    }

    /**
     * Same shape as the badge call; the result reaches onScoreBoardDownloaded.
     */
    public static void getScoreBoard(ZDPortalCallback.ScoreBoardCallback callback, String userId, HashMap<String, String> params) {
        DeskBaseAPIRepository r = ZDPortalCommunityAPI.repository(callback);
        if (r != null) r.enqueue(r.network().getScoreBoard(userId, DeskBaseAPIRepository.query(params), null), callback, callback::onScoreBoardDownloaded);
    }
}
