package com.zoho.desk.asap.api.response

import eo.Expose
import eo.SerializedName

/**
 * Wraps the captcha payload held under the response's "data" key.
 */
data class ASAPImageCaptcha(
        @Expose
        @SerializedName("data")
        val data: ASAPImageCaptchaData
)
