/*
 * Holds one user mapped from JSON by Gson, and UsersResponse wraps the "users" array and the
 * "info" block. Unlike the service report and task models, it keeps no raw JSONObject and has no
 * populate step.
 */
package com.zoho.platform.fsm.data.model.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.offline.source.sub.Profile

class UsersList {

    /**
     * These are vals initialised to null, so only reflective filling such as Gson's gives them
     * values; private ones have no accessor.
     */
    @SerializedName("Created_Time")
    private val createdTime: String? = null

    @SerializedName("profile")
    val profile: Profile? = null

    @SerializedName("id")
    val id: String? = null

    @SerializedName("client_status")
    val clientStatus: String? = null

    @SerializedName("email")
    val email: String? = null

    @SerializedName("Created_By")
    private val createdBy: CreatedBy? = null

    @SerializedName("employee_id")
    val employeeId: String? = null

    @SerializedName("full_name")
    val fullName: String? = null

    class UsersResponse {
        @Expose
        @SerializedName("users")
        var usersList: MutableList<UsersList> = arrayListOf()

        @Expose
        @SerializedName("info")
        var info: Info = Info()

    }
}
