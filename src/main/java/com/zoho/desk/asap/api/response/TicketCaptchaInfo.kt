package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/**
 * The captcha a rejected guest ticket must be sent with again: the image to show and the digest
 * the typed answer is sent under (the error message of code 108 carries it as JSON).
 */
class TicketCaptchaInfo {
    @SerializedName("digest")
    var digest: String? = null

    @SerializedName("captchaURL")
    var captchaURL: String? = null
}
