/*
 * Retries the trip upload and the checkout upload when their flags are set, then runs
 * refreshOnMainThread on the main dispatcher. An error from either retry is logged and the flow
 * goes on, unless its message contains LOGOUT, which returns early with no refresh. Any exception
 * that escapes sets the view model's logout state to LOGOUT_FAILED.
 */
package com.zoho.platform.fsm.syncPage

import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService
import app.notes.Pref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.analytics3.ZennonixTracker

suspend fun SyncPageActivity.logoutAlertLambda(isTripFailed:Boolean,isCheckoutFailed:Boolean){
    try {
        if(isTripFailed){
            val tripJsonString = Pref.getString("TRIP_LOCATION_ID","")
            try {
                // The trip id is read from a JSON string stored under TRIP_LOCATION_ID; an empty
                // or non-JSON value throws here and the error is only logged.
                val json = JSONObject(tripJsonString.toString())
                TripUploadService.tryUploadTrip(json.getString("tripId"), true, null)
            } catch (e: Exception) {
                // A message containing LOGOUT ends the flow here, skipping the checkout retry and
                // the logout.
                if (e.message?.contains("LOGOUT", true) == true){
                    ZennonixTracker.ERROR_LOGGER.e(e)
                    return
                }
                else{
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }
        }
        if(isCheckoutFailed){
            try {
                CheckoutUploadService.tryCheckout()
            } catch (e: CheckoutUploadService.Companion.CheckoutException) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }catch (e: java.lang.Exception) {
                if (e.message?.contains("LOGOUT", true) == true){
                    ZennonixTracker.ERROR_LOGGER.e(e)
                    return
                }
                else{
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }
        }
        withContext(Dispatchers.Main){
            refreshOnMainThread()
        }
    }catch (e: java.lang.Exception){
        ZennonixTracker.logThrowableWithMessage(e, "Failed to logout ")
        viewModel!!.getLogoutState().setValue("LOGOUT_FAILED")
    }
}
