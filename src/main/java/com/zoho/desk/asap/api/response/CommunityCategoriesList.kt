/*
 * Gson fills data from the "data" array; a missing key leaves it empty.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** Community categories. */
class CommunityCategoriesList {
    @SerializedName("data")
    var data: ArrayList<CommunityCategory> = ArrayList()
}
