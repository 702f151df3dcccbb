package app.employees

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.notes.ApplicationUtil
import app.notes.ZgidProvider
import app.remote.ApiClient
import com.example.dynamicfields.FieldsForm
import com.google.gson.JsonObject
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The form of a service resource's related record (skill, territory, crew member, attendance):
 * fetches its layout when none is stored, and creates or updates the record.
 */
class ServiceResourceViewModel : ViewModel() {
    /** The form on screen; it outlives the fragment's view, so a rebuild keeps what was typed. */
    var fieldsForm: FieldsForm? = null
    /** True once a missing layout was fetched and stored, false when the fetch failed. */
    val fetchResult = MutableLiveData<Boolean?>()
    /** True when the record was saved, false when the server refused it. */
    val saveResult = MutableLiveData<Boolean?>()
    /** The server's message of the last refused save. */
    var errorCode: String? = null
    private var duplicateRecord = false
    private var forceSync = false

    fun isDuplicateRecord(): Boolean = duplicateRecord

    fun setDuplicateRecord(value: Boolean) {
        duplicateRecord = value
    }

    /** A resave after the duplicate alert creates the record anyway. */
    fun setForceSync(value: Boolean) {
        forceSync = value
    }

    /** Fetches the module's layout and stores it under the pattern name the form reads. */
    fun fetchPattern(pattern: String?, module: String) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onSuccess(token: String?) {
                val call = ApiClient.getBaseService().getLayouts("Bearer $token", ZgidProvider.getZgid(), module, "", "Fsm_Standard", true)
                val request = FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build()
                UseCaseHandler.getInstance(FSM.getContext()).execute(LayoutUseCase(), request,
                    LayoutUseCase.LayoutRequest(pattern, call),
                    object : UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse> {
                        override fun onSuccess(response: LayoutUseCase.LayoutResponse?) {
                            fetchResult.value = response?.syncData != null
                        }

                        override fun onError(error: ZennonixTracker) {
                            fetchResult.value = false
                        }
                    })
            }

            override fun onError(error: ZennonixTracker) {
                fetchResult.value = false
            }
        })
    }

    /** Saves the edited record: its id is the form's record's (the form data holds the layout's fields only). */
    fun sendData(formData: JSONObject, module: String) {
        val id = formData.optString("id").ifEmpty { fieldsForm?.recordData?.optString("id").orEmpty() }
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onSuccess(token: String?) {
                ApiClient.getBaseService().updateRecord(module, id, "Bearer $token",
                    ZgidProvider.getZgid(), body(formData))?.enqueue(SaveCallback())
            }

            override fun onError(error: ZennonixTracker) = refused(error.message)
        })
    }

    /** Creates the record for the service resource (none when the data names its parent itself). */
    fun submitServiceResource(formData: JSONObject, resourceId: String, module: String) {
        if (resourceId.isNotEmpty()) formData.put("Service_Resource", resourceId)
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onSuccess(token: String?) {
                ApiClient.getBaseService().createModuleRecord(module, "Bearer $token", ZgidProvider.getZgid(),
                    null, if (forceSync) true else null, body(formData))?.enqueue(SaveCallback())
            }

            override fun onError(error: ZennonixTracker) = refused(error.message)
        })
    }

    private fun body(formData: JSONObject) =
        JSONObject().put("data", JSONArray().put(formData)).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

    private fun refused(message: String?) {
        errorCode = message
        saveResult.value = false
    }

    /**
     * The first record's code decides: a duplicate skill may be created anyway, anything else
     * shows the server's message.
     */
    private inner class SaveCallback : Callback<JsonObject> {
        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            try {
                val json = JSONObject((if (response.isSuccessful) response.body()?.toString() else response.errorBody()?.string()) ?: "{}")
                val first = json.optJSONArray("data")?.optJSONObject(0) ?: json
                val code = first.optString("code")
                if (response.isSuccessful && (code.isEmpty() || code.equals("SUCCESS", true))) {
                    saveResult.value = true
                    return
                }
                duplicateRecord = code.equals("DUPLICATE_RECORD", true)
                refused(first.optString("message"))
            } catch (e: Exception) {
                ZennonixTracker.logThrowable(e)
                refused(null)
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) = refused(t.message)
    }
}
