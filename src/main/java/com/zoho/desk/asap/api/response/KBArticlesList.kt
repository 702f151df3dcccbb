package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A page of knowledge-base articles. */
class KBArticlesList {
    @SerializedName("data")
    var data: ArrayList<KBArticle> = ArrayList()
}
