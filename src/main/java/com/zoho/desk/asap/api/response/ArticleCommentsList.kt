package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A page of an article's comments. */
class ArticleCommentsList {
    @SerializedName("data")
    var data: ArrayList<ArticleComment> = ArrayList()
}
