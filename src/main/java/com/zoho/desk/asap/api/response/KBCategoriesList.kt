/*
 * Wraps the category list that Gson reads from a response's data array.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** Knowledge-base categories. */
class KBCategoriesList {
    @SerializedName("data")
    var data: ArrayList<KBCategory> = ArrayList()
}
