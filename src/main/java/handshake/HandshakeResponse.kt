/*
 * Carries a handshake result: optional error details, a JSON body annotated with the serialized
 * name response_data, and a status code. All three are mutable, and a new instance starts with
 * null error, null body and code 0.
 */
package handshake

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class HandshakeResponse (
  private var error: ErrorData? = null,
  @SerializedName("response_data")
  private var response: JSONObject? = null,
  private var statusCode: Int = 0
){
  
  fun getErrorInfo(): ErrorData? { return error }
  
  fun setErrorInfo(error: ErrorData?) { this.error = error }
  
  fun getResponseBody(): JSONObject? { return response }
  
  fun setResponseBody(response: JSONObject?) { this.response = response }
  
  fun getCode(): Int { return statusCode }
  
  fun setCode(statusCode: Int) { this.statusCode = statusCode }
}
