/*
 * Gson model for the articles before and after a given article; both lists start empty rather than
 * null.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class KBPrevNextArticlesList {

    @SerializedName("previousArticles") @Expose
    var previousArticles: ArrayList<KBArticle> = ArrayList()

    @SerializedName("nextArticles") @Expose
    var nextArticles: ArrayList<KBArticle> = ArrayList()

}
