/*
 * Handles the response of a Retrofit call. A successful HTTP status, whatever the body holds,
 * clears the stored downgraded_permissions flag and then restarts ScheduleActivity. A non-success
 * status or a network failure shows a short generic error toast instead.
 */
package com.zoho.platform.fsm.ralriLor.saListPage

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.example.localization.utils.StringUtils
import com.google.gson.JsonObject
import com.zoho.platform.fsm.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.notes.Pref

class DowngradePermissionsCallback(private val activity: ScheduleActivity) :
    Callback<JsonObject> {

    override fun onResponse(
        call: Call<JsonObject>,
        response: Response<JsonObject>
    ) {
        if (response.isSuccessful()) {
            Pref.removeKey("downgraded_permissions")
            // The one-second delay is posted to the main looper, so the restart always runs on the
            // UI thread.
            Handler(Looper.getMainLooper()).postDelayed({ restartActivity(activity) }, 1000)
        } else {
            val message = StringUtils.getStringValue(activity.applicationContext, R.string.zennonix_something_went_wrong)
            Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        val message = StringUtils.getStringValue(activity.applicationContext, R.string.zennonix_something_went_wrong)
        Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /** Restarts this activity in a fresh task */
        private fun restartActivity(activity: ScheduleActivity) {
            val mIntent = Intent(activity.applicationContext, ScheduleActivity::class.java)
            // CLEAR_TASK takes effect only together with NEW_TASK; the pair finishes the
            // activities of the existing task so the new ScheduleActivity starts alone.
            mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(mIntent)
        }
    }
}
