package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A comment on a knowledge-base article. */
class ArticleComment {
    @SerializedName("id")
    var id: String? = null
}
