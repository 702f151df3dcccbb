/*
 * On success, adds the fetched location to recordData through
 * BlueprintTransitionRunner.putLocation, then calls onFinished before onResult. On error the
 * location step is skipped, but both callbacks still run with the same recordData.
 */
package com.zoho.platform.fsm.blueprintEvents

import app.analytics3.ZennonixTracker
import android.location.Location
import app.callback.ResultCallback
import org.json.JSONObject

internal class LocationFetchCallback(
    private val recordData: JSONObject,
    private val onFinished: (() -> Unit)?,
    private val onResult: (JSONObject) -> Unit,
) : ResultCallback<Location> {
    override fun onSuccess(result: Location?) {
        BlueprintTransitionRunner.putLocation(recordData, result)
        onFinished?.invoke()
        onResult(recordData)
    }

    override fun onError(error: ZennonixTracker?) {
        onFinished?.invoke()
        onResult(recordData)
    }
}
