package com.zoho.platform.fsm.locationService

import app.notes.Pref
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

/** A trip whose start the server refuses is rolled back on the device. */
@RunWith(RobolectricTestRunner::class)
class TripRollbackTest {

    @Test
    fun aTripTheServerRefusesIsRolledBack() {
        StandIns().use { stand ->
            stand.signIn()
            stand.api.inMaintenance = true
            assertTrue(TripSessionController.createTripSession(JSONObject().put("id", "5001").toString(), "5001", "SA-1", "", ""))
            Robolectric.buildService(LocationService::class.java, startedLocationService()!!).create().startCommand(0, 1)

            StandIns.idleUntil { Pref.getString("TRIP_LOCATION_ID", "").isNullOrEmpty() }
            assertFalse(TripSessionController.isTripInProgress())
            // The location service is told to stop tracking the trip.
            var stop: android.content.Intent? = null
            StandIns.idleUntil { startedLocationService()?.also { stop = it } != null }
            assertEquals("TRIP_STOP", stop!!.action)
        }
    }

    /** The next intent the app started the location service with, as Android would hand it to the service. */
    private fun startedLocationService() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        .firstOrNull { it.component?.className == LocationService::class.java.name }
}
