/*
 * Fetches the "Trips" record with the given id from the server, publishes it through tripRecord,
 * and then loads the snap-to-roads status of the same trip. The activity observes all three
 * LiveData values. A failure in the fetch or the parse is logged and leaves tripRecord null.
 */
package com.zoho.platform.fsm.trips.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import kotlinx.coroutines.launch
import org.json.JSONObject

/** A trip's record and the snap-to-roads status of its path, loaded from the server. */
class TripDetailViewModel : ViewModel() {
    val tripRecord = MutableLiveData<JSONObject?>()
    val snapToRoadsStatus = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()

    /** Loads the trip; tripRecord is null when it can't be read. */
    fun loadTrip(tripId: String) {
        loading.value = true
        viewModelScope.launch {
            try {
                val response = ApiClient.getBaseService()
                    .getRecordAsync("Trips", tripId, Remote.getAuthToken(), false, ZgidProvider.getZgid())
                val data = response?.asJsonObject?.getAsJsonArray("data")
                // Only the first element of the response's data array is kept, converted from a
                // Gson element to an org.json object through its JSON text. A missing or empty
                // array gives null.
                tripRecord.value = if (data != null && data.size() > 0) JSONObject(data.get(0).toString()) else null
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
                tripRecord.value = null
            }
            // Runs after tripRecord is set, in the same coroutine, whether or not the fetch
            // succeeded.
            LoadSnapToRoadsStatusCoroutine(tripId, this@TripDetailViewModel).invoke(this)
        }
    }
}
