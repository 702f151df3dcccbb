/*
 * Gson model for one image captcha: a background string, an id, and a map of option keys to string
 * values.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class ASAPImageCaptchaData(
        @Expose
        @SerializedName("background")
        val background: String,
        @Expose
        @SerializedName("id")
        val id: String,
        @Expose
        @SerializedName("options")
        val options: HashMap<String, String>
)
