package com.zoho.platform.fsm.blueprintEvents

import android.location.Location
import app.notes.LocationUtil
import org.json.JSONObject

/** Location steps of a blueprint run. */
internal object BlueprintTransitionRunner {

    /** Puts the rounded coordinates of location under $tracking_data; a null location adds nothing. */
    @JvmStatic
    fun putLocation(recordData: JSONObject, location: Location?) {
        if (location == null) return
        recordData.put(
            "\$tracking_data",
            JSONObject()
                .put("\$latitude", LocationUtil.roundToMicro(location.latitude))
                .put("\$longitude", LocationUtil.roundToMicro(location.longitude))
        )
    }
}
