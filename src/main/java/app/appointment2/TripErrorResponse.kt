package app.appointment2

import com.google.gson.annotations.SerializedName

/**
 * API error response model
 */
data class TripErrorResponse(
    @field:SerializedName("code")
    var code: String? = null,

    @field:SerializedName("details")
    var details: app.appointment2.TripDetails? = null,

    @field:SerializedName("message")
    var message: String? = null,

    @field:SerializedName("status")
    var status: String? = null
)
