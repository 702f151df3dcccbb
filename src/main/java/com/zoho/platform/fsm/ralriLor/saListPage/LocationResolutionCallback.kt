/*
 * Acts on the outcome of a location settings check, chosen by the request code the callback was
 * built with. A null exception means the check passed, and the action for that code runs: 199
 * caches the last known location, 121 starts a check-in session and 131 reloads the schedule
 * content. A non-null exception is handed to the activity to resolve unless the
 * LOCATION_SETTINGS_DENIED preference is set. Any other code does nothing, and errors are ignored.
 */
package com.zoho.platform.fsm.ralriLor.saListPage

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.notes.LocationHelper
import app.notes.Pref
import com.zoho.platform.fsm.locationService.TripSessionController

class LocationResolutionCallback(
    private val requestCode: Int,
    private val activity: ScheduleActivity
) : ResultCallback<Exception?> {
    override fun onSuccess(exception: Exception?) {
        when (requestCode) {
            199 -> {
                if (exception == null) {
                    LocationHelper().cacheLastKnownLocation()
                } else {
                    // The default of false means resolution is offered when the preference was
                    // never written.
                    val isLocationDenied = Pref.getBoolean("LOCATION_SETTINGS_DENIED", false)
                    if (!isLocationDenied) {
                        activity.resolveSettingsIntent(exception, requestCode)
                    }
                }
            }
            121 -> {
                if (exception == null) {
                    TripSessionController.startCheckInSession(false)
                } else {
                    val isLocationDenied = Pref.getBoolean("LOCATION_SETTINGS_DENIED", false)
                    if (!isLocationDenied) {
                        activity.resolveSettingsIntent(exception, requestCode)
                    }
                }
            }
            131 -> {
                if (exception == null) {
                    ScheduleActivity.reloadContent(activity)
                } else {
                    val isLocationDenied = Pref.getBoolean("LOCATION_SETTINGS_DENIED", false)
                    if (!isLocationDenied) {
                        activity.resolveSettingsIntent(exception, requestCode)
                    }
                }
            }
        }
    }

    override fun onError(error: ZennonixTracker) {

    }

}
