/*
 * Gson fills data from the answer's "data" array; if it is absent, the list stays empty.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** Contacts of the portal. */
class ASAPContacts {
    @SerializedName("data")
    var data: ArrayList<ASAPContact> = ArrayList()
}
