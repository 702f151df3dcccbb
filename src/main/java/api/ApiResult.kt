/*
 * Turns a JSON response string into a success flag, a status and a data object, parsing once from
 * init. A "result" of "success" gives SUCCESS plus the "data" object, and "failure" maps
 * "error_code" to a status. A null string, any other result or malformed JSON gives
 * UNKNOWN_FAILURE. The companion factories construct with no string, so parsing first sets
 * UNKNOWN_FAILURE and they then overwrite the flag and status.
 */
package api

import org.json.JSONObject

class ApiResult(val raw: String? = null) {
    /**
     * After construction this is never NONE, since every branch of parse() assigns a status.
     */
    var status: ResultStatus = ResultStatus.NONE
    var data: JSONObject = JSONObject()
    private var success: Boolean = false

    enum class ResultStatus {
        NONE,
        SUCCESS,
        UNKNOWN_HOST,
        UNKNOWN_FAILURE,
        URL_THROTTLING_ERROR,
        SESSION_TOKEN_EXPIRED,
        REFRESH_TOKEN_EXPIRED,
        INVALID_UUID,
        INVALID_DATA,
        INVALID_ATTEMPT
    }


    /**
     * Runs after the property initializers above, so parse() overwrites their defaults.
     */
    init {
        parse()
    }

    fun isSuccess(): Boolean {
        return success
    }

    fun setSuccess(b: Boolean) {
        success = b
    }


    private fun parse() {
        try {
            if (raw != null) {
                val jsonObject = JSONObject(raw)
                val resultRaw = jsonObject.optString("result")
                if (resultRaw == "success") {
                    success = true
                    status = ResultStatus.SUCCESS
                    // A missing or non-object "data" yields an empty object, so data is never
                    // null.
                    data = jsonObject.optJSONObject("data") ?: JSONObject()
                } else if (resultRaw == "failure") {
                    success = false
                    val errorCode = jsonObject.optString("error_code")
                    // optString gives "" for a missing code, which lands in else; for example,
                    // "INVALID_TOKEN" becomes REFRESH_TOKEN_EXPIRED.
                    status =
                        when (errorCode) {
                            "INVALID_DATA" -> ResultStatus.INVALID_DATA
                            "INVALID_UUID" -> ResultStatus.INVALID_UUID
                            "INVALID_TOKEN" -> ResultStatus.REFRESH_TOKEN_EXPIRED
                            "URL_ROLLING_THROTTLES_LIMIT_EXCEEDED" -> ResultStatus.URL_THROTTLING_ERROR
                            "INVALID_ATTEMPT" -> ResultStatus.INVALID_ATTEMPT
                            "SESSION_TOKEN_EXPIRED" -> ResultStatus.SESSION_TOKEN_EXPIRED
                            else -> ResultStatus.UNKNOWN_FAILURE
                        }
                } else {
                    success = false
                    status = ResultStatus.UNKNOWN_FAILURE
                }

            } else {
                success = false
                status = ResultStatus.UNKNOWN_FAILURE
            }
        } catch (e: Exception) {
            success = false
            status = ResultStatus.UNKNOWN_FAILURE
        }
    }



    companion object {
        fun failure(): ApiResult {
            val apiResult = ApiResult()
            apiResult.setSuccess(false)
            apiResult.status = ResultStatus.UNKNOWN_FAILURE
            return apiResult
        }

        fun success(): ApiResult {
            val apiResult = ApiResult()
            apiResult.setSuccess(true)
            apiResult.status = ResultStatus.SUCCESS
            return apiResult
        }

        fun unknownHost(): ApiResult {
            val apiResult = ApiResult()
            apiResult.setSuccess(false)
            apiResult.status = ResultStatus.UNKNOWN_HOST
            return apiResult
        }
    }
}
