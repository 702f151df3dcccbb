/*
 * Gson model of a push notification payload that maps snake_case JSON keys onto properties. Gson
 * fills the fields by reflection, so a key missing from the JSON can leave even a non-null-typed
 * property null.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Only sessionToken, time, country and city are nullable. The var properties (title, declineMsg,
 * pushType, device, country, city) can be reassigned after parsing.
 */
data class IamNotification(
    @SerializedName("session_token") val sessionToken: String?,
    @SerializedName("push_msg") val pushMessage: String,
    @SerializedName("watch_title") var title: String,
    @SerializedName("decline_msg") var declineMsg: String,
    @SerializedName("random_numbers") val randomNumbers: String,
    @SerializedName("push_type") var pushType: String,
    @SerializedName("category") val category: String,
    @SerializedName("device") var device: String,
    @SerializedName("browser") val browser: String,
    @SerializedName("time") val time: Long?,
    @SerializedName("country") var country: String?,
    @SerializedName("city") var city: String?,
    @SerializedName("ip") val ip: String,
    @SerializedName("unique_id") val uniqueId: Int,
    @SerializedName("zuid") val zuid: String,
)
