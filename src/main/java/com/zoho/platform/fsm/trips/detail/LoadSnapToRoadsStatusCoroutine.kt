/*
 * Runs as a suspend function object in a coroutine scope. It asks for the permission-filtered id
 * and Trip_Config fields of one Trips record and writes the snap-to-roads status into the view
 * model.
 */
package com.zoho.platform.fsm.trips.detail

import app.analytics3.ZennonixTracker
import kotlinx.coroutines.CoroutineScope
import app.notes.ZgidProvider
import app.permissions.FieldPermissionFilter
import app.remote.ApiClient
import app.remote.Remote

// Reads the trip's Trip_Config.snap_to_roads.status and publishes it; always clears loading at the end.
internal class LoadSnapToRoadsStatusCoroutine(
    private val recordId: String,
    private val viewModel: TripDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val authToken = Remote.getAuthToken()
            val fields = FieldPermissionFilter.filterFieldsCsv("Trips", "id,Trip_Config")

            val response = ApiClient.getBaseService()
                .getRecordFieldsAsync("Trips", recordId, authToken, ZgidProvider.getZgid(), fields)

            val data = response?.asJsonObject?.getAsJsonArray("data")
            // Only the first record is read; an empty data array throws from get(0), and the catch
            // handles it.
            val firstRecord = data?.get(0)?.asJsonObject
            val tripConfig = firstRecord?.get("Trip_Config")

            // A missing or JSON-null Trip_Config gives a null status instead of failing on
            // asJsonObject.
            val status = if (tripConfig != null && !tripConfig.isJsonNull) {
                tripConfig.asJsonObject
                    ?.getAsJsonObject("snap_to_roads")
                    ?.get("status")?.asString
            } else null

            viewModel.snapToRoadsStatus.value = status
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            // Any failure publishes null, the same as a record with no config.
            viewModel.snapToRoadsStatus.value = null
        } finally {
            viewModel.loading.value = false
        }
    }
}
