/*
 * Gson model for the audio captcha body: its base64 text and its id.
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ASAPAudioCaptchaData(@SerializedName("base64") @Expose val base64 : String,@SerializedName("id") @Expose val id : String)
