package app.workorder

import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.notes.Pref
import app.notes.ZgidProvider
import app.remote.ApiClient
import com.zoho.accounts.zohoaccounts.k_2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/** Records that a test stores on the stand-in API through the app's own client, as another user's device would. */
object ApiRecords {

    /** Adds tabs to the related lists that the first sync stored under the key (the org's layout shows them) */
    fun showRelatedLists(key: String, vararg apiNames: String) {
        val lists = JSONArray(JSONObject(Pref.getString(key, "")!!).getString("Sync_Data"))
        apiNames.forEach { lists.put(JSONObject().put("api_name", it).put("display_label", it).put("sequence_number", lists.length() + 1)) }
        Pref.putString(key, JSONObject().put("Sync_Data", lists.toString()).toString())
    }

    /** Stores the record in the module and gives its new id */
    fun create(module: String, record: JSONObject): String {
        var token: String? = null
        k_2.a(RuntimeEnvironment.getApplication()).S(object : IAMTokenCallback2() {
            override fun onTokenFetchComplete(iamToken: IamToken) { token = iamToken.token }
            override fun onTokenFetchFailed(errorCode: ErrorCode) = error("no token: $errorCode")
        })
        SignedInApp.await { token != null }
        val body = JSONObject().put("data", JSONArray().put(record)).toString().toRequestBody("application/json".toMediaType())
        var answer: String? = null
        Thread {
            answer = ApiClient.getBaseService().createRecords(module, "Bearer $token", ZgidProvider.getZgid(), body)!!.execute().body().toString()
        }.start()
        SignedInApp.await { answer != null }
        return JSONObject(answer!!).getJSONObject("data").getJSONArray(module).getJSONObject(0).getString("id")
    }
}
