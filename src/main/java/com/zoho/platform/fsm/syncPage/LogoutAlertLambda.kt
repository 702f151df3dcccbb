package com.zoho.platform.fsm.syncPage

import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService
import app.notes.b2_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.analytics3.a_2

suspend fun SyncPageActivity.logoutAlertLambda(isTripFailed:Boolean,isCheckoutFailed:Boolean){
    try {
        if(isTripFailed){
            val tripJsonString = b2_2.l("TRIP_LOCATION_ID","")
            try {
                val json = JSONObject(tripJsonString.toString())
                TripUploadService.tryUploadTrip(json.getString("tripId"), true, null)
            } catch (e: Exception) {
                // A message containing LOGOUT ends the flow here, skipping the checkout retry and
                // logoutFromCallback.
                if (e.message?.contains("LOGOUT", true) == true){
                    a_2.d.e(e)
                    return
                }
                else{
                    a_2.d.e(e)
                }
            }
        }
        if(isCheckoutFailed){
            try {
                CheckoutUploadService.tryCheckout()
            } catch (e: CheckoutUploadService.Companion.CheckoutException) {
                a_2.d.e(e)
            }catch (e: java.lang.Exception) {
                if (e.message?.contains("LOGOUT", true) == true){
                    a_2.d.e(e)
                    return
                }
                else{
                    a_2.d.e(e)
                }
            }
        }
        // Logout runs on the main thread after both retries were tried or skipped.
        withContext(Dispatchers.Main){
            logoutFromCallback()
        }
    }catch (e: java.lang.Exception){
        a_2.d.g("Failed to logout ",e)
        // Other failures are reported as LOGOUT_FAILED.
        viewModel!!.R().o("LOGOUT_FAILED")
    }
}
