package com.zoho.desk.asap.api.response

import eo.Expose
import eo.SerializedName
import java.util.ArrayList

class ASAPScoreBoards {
    /**
     * Starts as an empty list until a value is assigned.
     */
    @SerializedName("data") @Expose
    var data: ArrayList<ASAPScoreBoard> = ArrayList()
}
