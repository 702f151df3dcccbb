/*
 * Gson response model wrapping the image captcha payload under its data key.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ASAPImageCaptcha(
        @Expose
        @SerializedName("data")
        val data: ASAPImageCaptchaData
)
