/*
 * Pairs an optional OkHttp request body with a required header string.
 */
package app.secure

import okhttp3.RequestBody

data class EncryptedRequestBody(val body: RequestBody? = null, val header: String)
