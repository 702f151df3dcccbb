package repository

import app.analytics3.ZennonixTracker
import app.notes.AppointmentDateRange
import app.notes.Pref
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.google.gson.Gson
import com.zoho.platform.fsm.data.model.responses.AppointmentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Service appointments for the appointment list (SaListViewModel), from the REST API: a page of a
 * custom view, the appointments of a time range, a day's work sequence with its route, and the
 * list's saved preferences. The safe* calls never throw: a failed call, or no access token, gives
 * an empty response (no appointments, empty info).
 */
object AppointmentRepository {
    private const val MODULE = "Service_Appointments"

    /** The fields the list's AppointmentList rows read. */
    private const val FIELDS = "Name,Status,Summary,Owner,Created_By,Billing_Status," +
        "Scheduled_Start_Date_Time,Scheduled_End_Date_Time,Actual_Start_Date_Time,Actual_End_Date_Time," +
        "Service_Address,Service_Latitude,Service_Longitude"

    /** One page of the custom view cvid, narrowed by the filter body. */
    suspend fun safeFetchBulkSARecords(
        cvid: String, filter: RequestBody, perPage: Int, page: Int, sortKey: String, sortOrder: String,
        cvName: String, advancedFilterApplied: Boolean, dateRange: AppointmentDateRange?
    ): AppointmentResponse = safely {
        ApiClient.getBaseService().bulkFetchRecords(
            Remote.getAuthToken()!!, ZgidProvider.getZgid(), MODULE, cvid, FIELDS, perPage, page,
            sortKey, sortOrder, filter, false
        ) as Response<ResponseBody>?
    }

    /** One page of the appointments scheduled between startDate and endDate (ISO date-times). */
    suspend fun safeFetchBulkSARecordsByDate(
        startDate: String, endDate: String, perPage: Int, page: Int, sortKey: String, sortOrder: String,
        advancedFilterApplied: Boolean
    ): AppointmentResponse = safely {
        ApiClient.getBaseService().searchServiceAppointments(
            Remote.getAuthToken()!!, ZgidProvider.getZgid(), startDate, endDate, FIELDS, perPage, page,
            sortKey, sortOrder, false
        ) as Response<ResponseBody>?
    }

    /** The user's service resource's appointments of the day date (yyyy-MM-dd), in route order, with the route. */
    suspend fun safeFetchWorkSequenceAppointments(date: String): AppointmentResponse = try {
        val token = Remote.getAuthToken()
        val body = withContext(Dispatchers.IO) {
            ApiClient.getBaseService().getResourceAppointments(
                token, ZgidProvider.getZgid(), Pref.getString("SERVICE_RESOURCE_ID", ""), date,
                true, true, null, null
            )?.execute()?.body()
        }
        parse(body?.toString())
    } catch (e: Exception) {
        ZennonixTracker.logError(e)
        AppointmentResponse()
    }

    /** Stores the list preferences of module (its custom view, fields, sort and filter) on the server. */
    suspend fun saveUserPreference(module: String, body: RequestBody) {
        val token = Remote.getAuthToken()
        withContext(Dispatchers.IO) {
            ApiClient.getBaseService().updateUserPreference(token, ZgidProvider.getZgid(), module, body)?.execute()
        }
    }

    private suspend fun safely(call: suspend () -> Response<ResponseBody>?): AppointmentResponse = try {
        val response = call()
        parse(if (response != null && response.isSuccessful) response.body()?.string() else null)
    } catch (e: Exception) {
        ZennonixTracker.logError(e)
        AppointmentResponse()
    }

    /** An empty answer (204) has no body and gives an empty response. */
    private fun parse(json: String?): AppointmentResponse {
        if (json.isNullOrEmpty()) return AppointmentResponse()
        val response = Gson().fromJson(json, AppointmentResponse::class.java) ?: return AppointmentResponse()
        response.populateRawJson(json)
        return response
    }
}
