/*
 * Receives a token, then posts an action on one job sheet through the base service and writes the
 * outcome into the view model's statusMessage. "Internal error" is set on a token error, on a
 * network failure and on any response outside the success range.
 */
package app.gartelor

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.notes.ZgidProvider
import app.remote.ApiClient
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs an action (print by default) on a job sheet once the token arrives and reports the outcome
 * through statusMessage as "Success" or "Internal error".
 */
class PerformActionCoroutine(
    private val id: String,
    private val action: String,
    private val name: String,
    private val viewModel: JobSheetsViewModel,
) : ResultCallback<String> {

    override fun onError(error: ZennonixTracker) {
        viewModel.statusMessage.value = "Internal error"
    }

    /**
     * The token is sent as a Bearer header and the call is enqueued, so the status arrives later.
     * If performRecordAction returns null, nothing is enqueued and no status is set.
     */
    override fun onSuccess(token: String) {
        ApiClient.getBaseService()
            .performRecordAction(id, "Job_Sheets", action, "Bearer $token", ZgidProvider.getZgid(), null)
            ?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // isSuccessful is true only for codes 200–299, so a 404 also reports "Internal
                    // error".
                    viewModel.statusMessage.value = if (response.isSuccessful) "Success" else "Internal error"
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    ZennonixTracker.ERROR_LOGGER.logThrowable(t)
                    viewModel.statusMessage.value = "Internal error"
                }
            })
    }
}
