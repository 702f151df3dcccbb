/*
 * Sends delete, mark-as-default and rename operations for LineItemOptions records to the remote
 * base service. Each method reads the auth token and zgid and builds a Retrofit call on the
 * caller's context. It then runs the call synchronously on Dispatchers.IO. The result is the raw
 * response, or null when the call is null or execution throws, so callers must still check the
 * HTTP status.
 */
package app.lineitems

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response as ApiResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LineItemsViewModel: ViewModel() {
    val optionIds: MutableLiveData<String> = MutableLiveData()

    /**
     *Method to delete the line items options
     */

    suspend fun deleteLineItemOption(optionId: String): ApiResponse<JsonObject>? {
        // Module name comes before the record id here, while performRecordAction below takes the
        // id first.
        val call = ApiClient.getBaseService()
            .deleteRecord(
                "LineItemOptions",
                optionId,
                Remote.getAuthToken(),
                ZgidProvider.getZgid()
            )
        // Only execute() is moved to the IO dispatcher, so the blocking network request stays off
        // the caller's thread.
        return withContext(Dispatchers.IO) {
            try {
                call?.execute()
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Method to mark the line items options as default
     */

    suspend fun markAsDefaultLineItemOption(optionId: String): ApiResponse<JsonObject>? {
        val service = ApiClient.getBaseService()
        val authToken = Remote.getAuthToken()
        val zgid = ZgidProvider.getZgid()
        // The mark-default action needs no fields, so an empty JSON object "{}" is sent with a
        // JSON media type.
        val requestBody = JSONObject()
            .toString()
            .toRequestBody("application/json".toMediaTypeOrNull())

        val call = service.performRecordAction(
            optionId,
            "LineItemOptions",
            "markdefault",
            authToken,
            zgid,
            requestBody)

        return withContext(Dispatchers.IO) {
            try {
                call?.execute()
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Method to rename the LineItemsoptions
     */
    suspend fun renameLineItemOption(optionId: String, newOptionName: String): ApiResponse<JsonObject>?{
        // Renaming to "Basic" sends {"Option_Name":"Basic"} as the request body.
        val jsonObj = JsonObject().apply {
            addProperty("Option_Name", newOptionName)
        }

        val service = ApiClient.getBaseService()
        val authToken = Remote.getAuthToken()
        val zgid = ZgidProvider.getZgid()

        val requestBody = jsonObj.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        // This reuses the same record-action endpoint as mark-as-default, and only the action name
        // differs.
        val call = service.performRecordAction(
            optionId,
            "LineItemOptions",
            "rename",
            authToken,
            zgid,
            requestBody
        )
        return withContext(Dispatchers.IO){
            try{
                call?.execute()
            } catch (e:Exception){
                null
            }
        }
    }
}
