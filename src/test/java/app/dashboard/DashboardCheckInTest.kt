package app.dashboard

import android.Manifest
import android.content.Intent
import android.location.Location
import app.notes.Pref
import app.workorder.SignedInApp
import com.google.android.gms.location.LocationResult
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import com.zoho.platform.fsm.locationService.LocationService
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

/** The dashboard's check-in and check-out behind the licence check, against the stand-in API (a class of its own: the app's statics are the process's). */
@RunWith(RobolectricTestRunner::class)
class DashboardCheckInTest {

    @Test
    fun checkInAndOutFromTheDashboardOpenAndCloseTheDaysLogOnTheServer() {
        StandIns().use { stand ->
            val home = stand.home()
            val app = home.application
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val dashboard = StandIns.open(home, "Dashboard") as DashboardFragment
            val button = dashboard.binding.checkIn
            // Not checked in: the server has no open check-in, and the dashboard offers the check-in without a fetch error.
            val fetchError = home.getString(R.string.common_info_unable_fetch_data_from_account)
            StandIns.idleUntil { button.isShown && button.text == home.getString(R.string.common_action_home_check_in) }
            assertFalse(SignedInApp.texts(home).contains(fetchError))

            button.performClick()
            // The host starts the location service that the check-in asks for.
            val trackingIntent = started(LocationService::class.java, "CHECKIN_START")
            val tracking = Robolectric.buildService(LocationService::class.java, trackingIntent).create().startCommand(0, 1).get()
            StandIns.idleUntil { button.text == home.getString(R.string.common_action_home_check_out) }
            val log = JSONObject(Pref.getString("CHECK_IN_STATUS", "")!!).get("id").toString()
            assertTrue(stand.get("/fsm/v1/user/actions/checkin").contains(log))

            // A fix while checked in is the checkout's position; the checkout closes the day's log.
            val fix = Location("fused").apply { latitude = 13.0827; longitude = 80.2707; accuracy = 5f; time = System.currentTimeMillis() }
            tracking.createLocationCallback().onLocationResult(LocationResult.create(listOf(fix)))
            button.performClick()
            val checkout = Robolectric.buildService(CheckoutUploadService::class.java, started(CheckoutUploadService::class.java)).create().startCommand(0, 1)
            // The host destroys the service once it has stopped itself.
            StandIns.idleUntil { shadowOf(checkout.get()).isStoppedBySelf }
            checkout.destroy()
            StandIns.idleUntil { button.text == home.getString(R.string.common_action_home_check_in) }
            assertTrue(stand.get("/fsm/v1/Location_Logs/$log").contains("80.2707"))
            // The dashboard then asks for the status: no open check-in, and no fetch error.
            val answered = System.currentTimeMillis() + 3000
            StandIns.idleUntil { System.currentTimeMillis() > answered }
            assertFalse(SignedInApp.texts(home).contains(fetchError))
        }
    }

    /** The intent the app started the service with (for the action given), as Android hands it to the service. */
    private fun started(service: Class<*>, action: String? = null): Intent {
        var intent: Intent? = null
        StandIns.idleUntil {
            intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
                .firstOrNull { it.component?.className == service.name && (action == null || it.action == action) }
            intent != null
        }
        return intent!!
    }
}
