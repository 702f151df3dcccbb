/*
 * Sends a Job_Sheets record update in two stages. The IAM callback serializes requestBodyJson,
 * takes the record id from garteLorFromRealm and enqueues the call. UpdateGarteLorResponseCallback
 * then reads the first element of the response's "data" array. A success code posts
 * statusChangeSuccess as false and schedules refreshJobSheets on the main looper. An error body
 * has its server code parsed through DataFormatter into statusChangeMessage. The view model's
 * LiveData fields are the only state shared between the two stages.
 */
package app.gartelor

import android.os.Handler
import android.os.Looper
import app.analytics3.ZennonixTracker
import app.remote.ApiClient
import com.google.gson.JsonObject
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.notes.DataFormatter
import app.notes.ZgidProvider

/**
 * Once an IAM token arrives, sends requestBodyJson as a Job_Sheets update. The outcome is reported
 * through statusMessage as "Success" or "Internal error".
 */
class UpdateGarteLorIamCallback(
    private val requestBodyJson: JSONObject,
    private val garteLorFromRealm: JSONObject,
    private val viewModel: JobSheetsViewModel,
    private val id: String?
) : IAMTokenCallback2() {

    override fun onTokenFetchComplete(iamToken: IamToken) {
        // The JSON text is sent as the request body with a UTF-8 JSON media type.
        val requestBody = requestBodyJson.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        // The record id comes from garteLorFromRealm; id is kept only for the refresh after
        // success.
        val requestBodyCall = ApiClient.getBaseService().updateRecord(
            "Job_Sheets",
            garteLorFromRealm.optString("id"),
            "Bearer " + iamToken.token,
            ZgidProvider.getZgid(),
            requestBody
        )

        // If the service returns no call, nothing is enqueued and statusMessage stays unchanged.
        requestBodyCall?.enqueue(UpdateGarteLorResponseCallback(viewModel, id))
    }

    override fun onTokenFetchFailed(iamErrorCodes: ErrorCode) {
        viewModel.statusMessage.value = "Internal error"
    }

    /**
     * Nothing is signalled when the token fetch begins.
     */
    override fun onTokenFetchStarted() {
    }

    class UpdateGarteLorResponseCallback(
        private val viewModel: JobSheetsViewModel,
        private val id: String?
    ) : Callback<JsonObject> {

        /**
         * Every path sets statusMessage exactly once. A missing data array or a non-object
         * first element throws and lands in the catch.
         */
        override fun onResponse(apiCall: Call<JsonObject>, response: Response<JsonObject>) {
            try {
                val jsonObject = response.body()
                if (jsonObject != null) {
                    // For example, {"data":[{"code":"SUCCESS"}]} succeeds,
                    // {"data":[{"code":"INVALID_DATA"}]} reports an internal error, and
                    // {"data":[]} falls through to the size check's error.
                    val dataArray = jsonObject.getAsJsonArray("data")
                    if (dataArray.size() > 0) {
                        val dataObject = dataArray.get(0) as JsonObject
                        val code = dataObject.get("code")
                        if (code != null && code.asString.equals("SUCCESS", ignoreCase = true)) {
                            viewModel.statusChangeSuccess.postValue(false)

                            // Reload the job sheets on the main thread
                            Handler(Looper.getMainLooper()).post {
                                viewModel.refreshJobSheets(id)
                            }

                            viewModel.statusMessage.value = "Success"
                            return
                        }
                        viewModel.statusMessage.value = "Internal error"
                        return
                    }
                    viewModel.statusMessage.value = "Internal error"
                    return
                }
                // Retrofit leaves body() null on unsuccessful responses, so the server's error
                // JSON is read from errorBody instead. That stream is read once here. Text that is
                // not JSON throws and is caught below. statusMessage still ends as "Internal
                // error", alongside the parsed code.
                if (response.errorBody() != null) {
                    val errorObject: JSONObject
                    val jsonObjectError = JSONObject(response.errorBody()!!.string())
                    errorObject = DataFormatter.parseServerError(jsonObjectError, "Job_Sheets")
                    viewModel.statusChangeMessage.value = errorObject.getString("code")
                }
                viewModel.statusMessage.value = "Internal error"
            } catch (exception: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(exception)
                viewModel.statusMessage.value = "Internal error"
            }
        }

        override fun onFailure(apiCall: Call<JsonObject>, throwable: Throwable) {
            // Transport or conversion failures are logged with their throwable before the generic
            // status is set.
            ZennonixTracker.ERROR_LOGGER.logThrowable(throwable)
            viewModel.statusMessage.value = "Internal error"
        }
    }
}
