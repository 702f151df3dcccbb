/*
 * Gson model holding a list of scoreboards; the list starts empty when no data is set.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ASAPScoreBoards {
    @SerializedName("data") @Expose
    var data: ArrayList<ASAPScoreBoard> = ArrayList()
}
