package app.appointment2

import com.google.gson.annotations.SerializedName as c_2

/**
 * API error response model
 */
data class TripErrorResponse(
    @field:c_2("code")
    var code: String? = null,

    @field:c_2("details")
    var details: app.appointment2.TripDetails? = null,

    @field:c_2("message")
    var message: String? = null,

    @field:c_2("status")
    var status: String? = null
)
