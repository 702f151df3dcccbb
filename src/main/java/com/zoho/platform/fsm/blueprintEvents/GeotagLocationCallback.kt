/*
 * Turns a location result into an ACTIONS_GEOTAGGING object holding $latitude and $longitude,
 * rounded by LocationUtil.roundToMicro. It passes that object, with the provider's record data, to
 * the provider's data callback. On error the callback gets an empty object, so the flow goes on
 * without coordinates.
 */
package com.zoho.platform.fsm.blueprintEvents

import app.analytics3.ZennonixTracker
import android.location.Location
import app.callback.ResultCallback
import app.conflict.FormPresenter
import org.json.JSONObject
import app.notes.LocationUtil

internal class GeotagLocationCallback(
    private val provider: FormPresenter.FormDataProvider,
) : ResultCallback<Location> {
    override fun onSuccess(result: Location?) {
        val output = JSONObject()
        try {
            val geotagData = JSONObject().apply {
                // With a null Location both values are null, which org.json treats as removing the
                // key, so the geotag object ends up empty.
                put(
                    "\$latitude",
                    result?.latitude?.let { LocationUtil.roundToMicro(it) },
                )
                put(
                    "\$longitude",
                    result?.longitude?.let { LocationUtil.roundToMicro(it) },
                )
            }
            output.put("ACTIONS_GEOTAGGING", geotagData)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
        // Runs even after a failure while building, in which case output may lack
        // ACTIONS_GEOTAGGING.
        provider.getOnDataCallback()?.onDataReceived(output, provider.getRecordData())
    }

    override fun onError(error: ZennonixTracker?) {
        provider.getOnDataCallback()?.onDataReceived(JSONObject(), provider.getRecordData())
    }
}
