/*
 * Once a token arrives, this fetches blueprint transitions for one Job_Sheets record. The Retrofit
 * call is enqueued directly, without UseCaseHandler. The nested callback posts the response's
 * "transitions" array to viewModel.relatedJobSheetsData. Token failures, network failures and bad
 * responses post an empty JSONArray instead, so observers see a value on those paths.
 */
package app.gartelor

import app.analytics3.ZennonixTracker
import app.remote.ApiClient
import app.callback.ResultCallback
import com.google.gson.JsonObject
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.notes.ZgidProvider

class JobSheetsListTokenCallback(
    private val id: String,
    private val viewModel: JobSheetsViewModel,
) : ResultCallback<String> {
    override fun onError(error: ZennonixTracker) {
        // An empty array stands in for "no transitions" when no token could be fetched.
        viewModel.relatedJobSheetsData.postValue(JSONArray())
    }

    override fun onSuccess(value: String) {
        val requestBody = ApiClient.getBaseService()
            .getBlueprintTransitions("Job_Sheets", id, "Bearer $value", ZgidProvider.getZgid())
        // If the service returns no call, nothing is enqueued and relatedJobSheetsData receives no
        // value.
        requestBody?.enqueue(JobSheetsListResponseCallback(viewModel))
    }

    class JobSheetsListResponseCallback(
        private val viewModel: JobSheetsViewModel,
    ) : Callback<JsonObject> {
        override fun onResponse(apicall: Call<JsonObject>, response: Response<JsonObject>) {
            val jsonObject = response.body()
            var jSONArray = JSONArray()
            try {
                // All three checks must pass. For example, {"code":"SUCCESS","transitions":[...]}
                // passes, while {"code":"error"} or a body without "transitions" leaves the array
                // empty. A non-string "code" throws and is caught below.
                if (jsonObject != null && jsonObject.get("code")?.asString
                        ?.equals("success", ignoreCase = true) == true && jsonObject.has("transitions")
                ) {
                    // The Gson element is turned back into text so that org.json can parse it into
                    // a JSONArray.
                    jSONArray = JSONArray(jsonObject.get("transitions").toString())
                }
            } catch (error: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(error)
            }
            viewModel.relatedJobSheetsData.postValue(jSONArray)
        }

        /**
         * A network or conversion failure is reported the same way as an empty result.
         */
        override fun onFailure(apicall: Call<JsonObject>, t: Throwable) {
            viewModel.relatedJobSheetsData.postValue(JSONArray())
        }
    }
}
