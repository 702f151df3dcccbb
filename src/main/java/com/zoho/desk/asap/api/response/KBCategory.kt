package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy

/** A knowledge-base category, as the API returns it and the knowledge base stores it. */
class KBCategory : KBCategoryEntitiy() {
    /** The articles of the category and all its sub-categories. */
    @SerializedName("allArticleCount")
    val allArticleCount: String = ""

    @SerializedName("child")
    val child: ArrayList<KBCategory>? = null

    @SerializedName("rootCategoryId")
    val rootCategoryId: String? = null
}
