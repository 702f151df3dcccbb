/*
 * Gson model that wraps the audio captcha payload under the JSON key "data".
 */
package com.zoho.desk.asap.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ASAPAudioCaptcha(@SerializedName("data") @Expose val data : ASAPAudioCaptchaData)
