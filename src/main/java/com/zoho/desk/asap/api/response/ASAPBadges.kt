/*
 * Gson model holding a list of ASAPBadge under "data", which starts empty when the key is missing.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 class ASAPBadges{
    @SerializedName("data")
    @Expose
    var data: ArrayList<ASAPBadge> = arrayListOf()

}
