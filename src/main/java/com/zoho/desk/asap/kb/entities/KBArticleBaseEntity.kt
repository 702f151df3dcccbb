/*
 * Describes a knowledge-base article as both a Gson model and a Room row. Each SerializedName
 * matches the JSON key, while ColumnInfo often stores the field under another column name, such as
 * id as solutionId and locale as localeId. The class is open and has no Entity annotation of its
 * own. Author and tags reach their columns through DataConverter's JSON converters. myVote exists
 * only in parsed JSON, but it drives likeOrDislike whenever that is read.
 */
package com.zoho.desk.asap.kb.entities

import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.zoho.desk.asap.api.response.ASAPUser

open class KBArticleBaseEntity{

    /**
     * Room fills this in when the row is inserted with 0. Before an update, callers copy in the
     * stored row's id so that the existing row is overwritten.
     */
    @SerializedName("rowId")
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    var rowId: Int = 0

    @SerializedName("id")
    @ColumnInfo(name = "solutionId")
    var id: String? = ""

    @SerializedName("answer")
    @ColumnInfo(name = "solution")
    var answer : String? = null

    @SerializedName("title")
    @ColumnInfo(name = "solutionTitle")
    var title: String? = null

    @SerializedName("categoryId")
    @ColumnInfo(name = "categoryId")
    var categoryId: String? = null

    @SerializedName("categoryName")
    @ColumnInfo(name = "categoryName")
    var categoryName: String? = null

    @SerializedName("rootCategoryId")
    @ColumnInfo(name = "rootCategoryId")
    var rootCategoryId: String? = null

    @SerializedName("tags")
    @ColumnInfo(name = "tags")
    var tags: List<String>? = null

    @SerializedName("createdTime")
    @ColumnInfo(name = "createdTime")
    var createdTime: String? = null

    @SerializedName("author")
    @ColumnInfo(name = "author")
    var author: ASAPUser? = null

    @SerializedName("modifiedTime")
    @ColumnInfo(name = "modifiedTime")
    var modifiedTime: String? = null

    @SerializedName("locale")
    @ColumnInfo(name = "localeId")
    var locale: String? = null

    @SerializedName("summary")
    @ColumnInfo(name = "summary")
    var summary: String? = null

    @SerializedName("webUrl")
    @ColumnInfo(name = "webUrl")
    var webUrl: String? = null

    /**
     * Room ignores this field and only Gson or this class can set it, so it is non-null only on
     * objects parsed from JSON.
     */
    @SerializedName("myVote")
    @Ignore
    var myVote: String? = null
        private set

    @SerializedName("likeOrDislike")
    @ColumnInfo(name = "likeOrDislike")
    var likeOrDislike: Int = 0
        // A vote reported by the server overrides the stored value
        get() {
            // Reading writes the mapped value into the backing field. For example, a parsed
            // article with myVote "liked" and a stored 0 reads as 1 and is saved by Room as 1. Any
            // other myVote, including null, returns the field unchanged.
            when (myVote) {
                "liked" -> {field =1; return field}
                "disliked" -> {field =2; return field}
                else -> return field
            }
        }

    @SerializedName("permalink")
    @ColumnInfo(name = "permaLink")
    var permalink: String? = null

    @SerializedName("likeCount")
    @ColumnInfo(name = "likeVotes")
    var likeCount: Int = 0

    @SerializedName("dislikeCount")
    @ColumnInfo(name = "disLikeVotes")
    var dislikeCount: Int = 0


}
