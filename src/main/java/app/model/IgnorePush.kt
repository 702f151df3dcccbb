/*
 * Gson model of three push fields: session token, push type and unique id, each read from its
 * snake_case key.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class IgnorePush(
    @SerializedName("session_token") val SessionToken: String?,
    @SerializedName("push_type") var pushType: String,
    @SerializedName("unique_id") val uniqueId: Int,
)
