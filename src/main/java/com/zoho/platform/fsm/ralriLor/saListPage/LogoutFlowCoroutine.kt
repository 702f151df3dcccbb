/*
 * Runs the pre-logout uploads in order, the trip first and then the checkout, each only when its
 * flag is set. Once both pass, it switches to the main dispatcher to hand the status to the
 * activity. A failing step sets the error message and posts TRIP_FAILED or CHECKOUT_FAILED to the
 * schedule view model's logout result, then stops. An error whose message contains LOGOUT, in any
 * case, is logged and stops the flow without posting anything.
 */
package com.zoho.platform.fsm.ralriLor.saListPage

import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.notes.Pref
import org.json.JSONObject

/** Uploads pending trip and checkout data before the logout goes on */
class LogoutFlowCoroutine(
    private val uploadTrip: Boolean,
    private val uploadCheckout: Boolean,
    private val activity: ScheduleActivity,
    private val status: String
) {

    /** Runs the uploads, reports failures through the view model and then hands over on the main thread */
    suspend fun execute() {
        try {
            if (uploadTrip) {
                val tripDetails = Pref.getString("TRIP_LOCATION_ID", "")
                try {
                    // The stored TRIP_LOCATION_ID JSON is parsed for its tripId; an empty or
                    // missing entry makes the parse throw, which the catch below reports as
                    // TRIP_FAILED.
                    val details = JSONObject(tripDetails.toString())
                    TripUploadService.tryUploadTrip(details.getString("tripId"), true, null)
                } catch (e: Exception) {
                    if (e.message != null && e.message!!.contains("LOGOUT", true)) {
                        ZennonixTracker.e(e)
                        return
                    }
                    ZennonixTracker.e(e)
                    ScheduleActivity.getScheduleViewModel()!!.setErrorMessage(e.message)
                    ScheduleActivity.getScheduleViewModel()!!.getLogoutResult().postValue("TRIP_FAILED")
                    return
                }
            }
            if (uploadCheckout) {
                try {
                    CheckoutUploadService.tryCheckout()
                } catch (e: CheckoutUploadService.Companion.CheckoutException) {
                    ZennonixTracker.e(e)
                } catch (e: Exception) {
                    if (e.message != null && e.message!!.contains("LOGOUT", true)) {
                        ZennonixTracker.e(e)
                        return
                    }
                    ScheduleActivity.getScheduleViewModel()!!.setErrorMessage(e.message)
                    ScheduleActivity.getScheduleViewModel()!!.getLogoutResult().postValue("CHECKOUT_FAILED")
                    return
                }
            }
            withContext(Dispatchers.Main) {
                LogoutRedirectCoroutine(activity, status).execute()
            }
        } catch (e: Exception) {
            ZennonixTracker.error("Failed to logout ", e)
            ScheduleActivity.getScheduleViewModel()!!.getLogoutResult().postValue("LOGOUT_FAILED")
        }
    }
}
