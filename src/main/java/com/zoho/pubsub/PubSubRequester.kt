/*
 * Sends one pub/sub operation as an HTTP POST and reports the outcome to a NetworkCallback.
 * postRequest builds a PubSubBodyParams from its arguments plus three scopes read from the
 * AuthToken, and serializes it with Gson. It reparses the result as a JSONObject, and
 * encodeFormParams flattens that into the URL-encoded body. The HTTP status and the response body
 * decide which callback method runs. A 200 with an empty body, or an array whose first entry has
 * no errcode, counts as success. Otherwise onFailed receives a PubSubResponse, the status code or
 * the caught exception.
 */
package com.zoho.pubsub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap

import z20.AuthToken

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

class PubSubRequester {

    suspend fun postRequest(
        callback: NetworkCallback, wmsid: String, authType: String, prd: String, sid: String,
        authId: String, dname: String, config: String, pskey: String, opr: String, authToken: AuthToken?,
        domain : String
    ) {
        // With no token the method returns at once and neither callback method is called.
        if (authToken == null) return

        // Declared outside the try so the finally block can disconnect it whether the request
        // succeeds or throws.
        var connection: HttpURLConnection? = null
        try {
            // The system property pubsub.url (scheme, host and port) points the requests at another server.
            val url = URL("${System.getProperty("pubsub.url") ?: "https://pubsub.$domain"}/$pskey/pubsub?")
            // The cast needs an http or https URL; any other scheme throws here and is reported
            // through the outer catch.
            connection = url.openConnection() as HttpURLConnection

            // The order must match the PubSubBodyParams constructor; the last three values come
            // from the token's scopes rather than from the caller.
            val queryParams = PubSubBodyParams(
                pskey, prd, wmsid, sid, authId, authType,
                config, dname, opr, authToken.getScope("orgscope").toString(),
                authToken.getScope("userscope").toString(), authToken.getScope("oprscope").toString()
            )

            // Serializing and reparsing gives encodeFormParams the fields under their serialized
            // names, so authId, for example, is sent as authid.
            val paramsString = GsonBuilder().create().toJson(queryParams)
            val paramsObject = JSONObject(paramsString)

            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The token travels only in this header, not in the form body.
            connection.setRequestProperty("Authorization", "Zoho-oauthtoken ${authToken.getToken()}")

            connection.doInput = true
            connection.doOutput = true

            val outputStream: OutputStream = connection.outputStream
            val writer = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))
            // The body matches the form-urlencoded Content-Type set above.
            writer.write(encodeFormParams(paramsObject))
            writer.flush()
            // The writer and stream are closed before responseCode is read, which completes the
            // request body.
            writer.close()
            outputStream.close()

            // Only exactly 200 is parsed; any other status, including other 2xx codes, goes to
            // onFailed as a bare Int.
            val status = connection.responseCode
            if (status == 200) {
                val reader = BufferedReader(InputStreamReader(connection.inputStream))
                val sb = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line + "\n")
                }
                reader.close()

                sb.let {
                    if (sb.isNotEmpty()) {
                        try {
                            // The body must be a JSON array; a JSON object or malformed text
                            // throws and is caught by the inner catch.
                            val responseObject = Gson().fromJson(sb.toString(), ArrayList::class.java)
                            // A non-empty "errcode" in the first entry means the request was rejected
                            if (responseObject.isNotEmpty()) {
                                // Only the first entry is inspected; Gson gives JSON objects as
                                // LinkedTreeMap, and any other entry type fails the cast and lands
                                // in the catch.
                                val responseElement = responseObject.first() as LinkedTreeMap<*, *>
                                if ((responseElement["errcode"] as String? ?: "").isNotEmpty()) {
                                    // Carries the server's errcode, psid and pskey to onFailed;
                                    // any missing field becomes an empty string.
                                    val responseSuccess = PubSubResponse()
                                    responseSuccess.errcode = responseElement["errcode"] as String? ?: ""
                                    responseSuccess.psid = responseElement["psid"] as String? ?: ""
                                    responseSuccess.pskey = responseElement["pskey"] as String? ?: ""
                                    callback.onFailed(responseSuccess)
                                } else {
                                    callback.onSuccess()
                                }
                            }
                        } catch (error: Exception) {
                            // Parse or cast errors of a 200 response are passed on as the
                            // exception itself.
                            callback.onFailed(error)
                        }
                    } else {
                        // An empty 200 body is taken as success.
                        callback.onSuccess()
                    }
                }
            } else {
                callback.onFailed(status)
            }
        } catch (error: Exception) {
            // Catches URL, connection and stream errors, including those thrown before any status
            // arrives.
            callback.onFailed(error)
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Joins key=value pairs with "&" and URL-encodes both sides in UTF-8 after value.toString();
     * pair order follows the JSONObject's key iterator. For example, prd "a b" becomes prd=a+b,
     * and an empty object gives "".
     */
    fun encodeFormParams(jsonObject: JSONObject): String {
        val params = StringBuilder()
        val keys = jsonObject.keys()
        var isFirst = true

        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.get(key)
            if (isFirst) {
                isFirst = false
            } else {
                params.append("&")
            }
            params.append(java.net.URLEncoder.encode(key, "UTF-8"))
            params.append("=")
            params.append(java.net.URLEncoder.encode(value.toString(), "UTF-8"))
        }
        return params.toString()
    }
}
