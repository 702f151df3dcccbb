/*
 * Gson fills each nullable field from the key of the same spelling, so "photoURL" must match
 * exactly; any absent key leaves its field null.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The signed-in user's portal profile. */
class DeskUserProfile {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("emailId")
    var emailId: String? = null

    @SerializedName("photoURL")
    var photoURL: String? = null

    @SerializedName("timeZone")
    var timeZone: String? = null
}
