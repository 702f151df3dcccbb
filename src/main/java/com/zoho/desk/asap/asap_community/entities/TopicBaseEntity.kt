/*
 * This is an open class without @Entity, so a subclass declares the table and Room also maps these
 * inherited properties. Gson fills them from the server keys in SerializedName, and only rowId, id
 * and ticket get a column name of their own. The counts followersCount, commentCount, likeCount
 * and viewCount are held as text.
 */
package com.zoho.desk.asap.asap_community.entities

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.api.response.CommunityTopicTag
import com.zoho.desk.asap.api.response.CommunityTopicTicketMeta

/**
 * Shared topic fields of the stored topics and the widget topics. SerializedName keys follow the
 * server JSON and ColumnInfo names fix the table columns.
 */
open class TopicBaseEntity {

    /**
     * This is the local key in column "id". 0 lets Room assign it on insert.
     */
    @SerializedName("rowId")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    /**
     * The server's topic id goes in column topicId. It defaults to an empty string rather than
     * null, and TopicDetailsBinder's orEmpty still guards against a null from JSON.
     */
    @SerializedName("id")
    @ColumnInfo(name = "topicId")
    var id: String? = ""

    @SerializedName("subject")
    var subject: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("createdTime")
    var createdTime: String? = null

    @SerializedName("isFollowing")
    var isFollowing: Boolean = false

    /**
     * Counts are strings, so a caller that compares or adds them must parse them first.
     */
    @SerializedName("followersCount")
    var followersCount: String? = null

    @SerializedName("isVoted")
    var isVoted: Boolean = false

    @SerializedName("categoryId")
    var categoryId: String? = null

    @SerializedName("commentCount")
    var commentCount: String? = null

    @SerializedName("likeCount")
    var likeCount: String? = null

    @SerializedName("viewCount")
    var viewCount: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("isDraft")
    var isDraft: Boolean = false

    @SerializedName("isLocked")
    var isLocked: Boolean = false

    @SerializedName("webUrl")
    var webUrl: String? = null

    @SerializedName("label")
    var label: String? = null

    @SerializedName("latestCommentTime")
    var latestCommentTime: String? = null

    @SerializedName("lastCommenter")
    var lastCommenter: ASAPUser? = null

    @SerializedName("bestCommentId")
    var bestCommentId: String? = null

    /**
     * The JSON key is "tag", singular, though it holds the list.
     */
    @SerializedName("tag")
    var tag: List<CommunityTopicTag>? = null

    @SerializedName("attachments")
    var attachments: List<ASAPAttachment>? = null

    @SerializedName("notifyMe")
    var notifyMe: Boolean = false

    @SerializedName("creator")
    var creator: ASAPUser? = null

    @SerializedName("isDetailsFetched")
    var isDetailsFetched: Boolean = false

    @SerializedName("isSticky")
    var isSticky: Boolean = false

    /**
     * The ticket object is stored in column ticketMeta.
     */
    @SerializedName("ticket")
    @ColumnInfo(name = "ticketMeta")
    var ticket: CommunityTopicTicketMeta? = null
}
