package com.zoho.desk.asap.asap_community.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ASAPUser

/** A comment (or a reply to one) of a community topic. */
@Entity(tableName = "DeskCommunityTopicComment", indices = [Index(value = ["commentId"], unique = true)])
open class TopicCommentEntity {

    @SerializedName("rowId")
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    @SerializedName("id")
    @ColumnInfo(name = "commentId")
    var id: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("createdTime")
    var createdTime: String? = null

    @SerializedName("modifiedTime")
    var modifiedTime: String? = null

    @SerializedName("attachments")
    var attachments: List<ASAPAttachment>? = null

    @SerializedName("creator")
    var creator: ASAPUser? = null

    @SerializedName("topicId")
    var topicId: String? = null

    /** For a reply, the comment it answers. */
    @SerializedName("commentId")
    var commentId: String? = null
}

/** The comment list's and the reply form's name for a topic comment. */
typealias CommunityTopicCommentEntity = TopicCommentEntity
