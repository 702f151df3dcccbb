/*
 * Carries an optional OkHttp body, an optional encrypted parameter string and a required header,
 * each exposed through a getter.
 */
package app.secure

import okhttp3.RequestBody

data class EncryptedRequestBodyWithParams(val body: RequestBody? = null, val encryptedParams: String? = null, val header: String) {
    fun getRequestBody(): RequestBody? = body
    fun getParams(): String? = encryptedParams
    fun getHeaderValue(): String = header
}
