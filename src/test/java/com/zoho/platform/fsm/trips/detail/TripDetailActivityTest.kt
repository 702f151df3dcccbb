package com.zoho.platform.fsm.trips.detail

import android.os.Bundle
import app.tripmap.TripDetailMapFragment
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A trip's detail page, opened as the trip lists open it: the trip's record from the server and its map. */
@RunWith(RobolectricTestRunner::class)
class TripDetailActivityTest {

    @Test
    fun aTripsDetailShowsTheTripFromTheServerWithItsMap() {
        // The map checks Play services' version, which a device build's merged manifest gives the app (this host's isn't merged).
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        (info.metaData ?: Bundle().also { info.metaData = it })
            .putInt("com.google.android.gms.version", app.resources.getInteger(com.google.android.gms.common.R.integer.google_play_services_version))
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val trip = ApiRecords.create("Trips", JSONObject().put("Name", "TR-7").put("Trip_Description", "To the site")
                .put("Appointment", JSONObject().put("id", APPOINTMENT).put("name", "AP-1")))

            val detail = Robolectric.buildActivity(TripDetailActivity::class.java, TripDetailActivity.intentFor(trip)).setup().get()
            SignedInApp.await { detail.supportFragmentManager.findFragmentById(R.id.view) is TripDetailMapFragment }
            assertEquals("TR-7", detail.supportActionBar!!.title)
            val shown = JSONObject(detail.supportFragmentManager.findFragmentById(R.id.view)!!.requireArguments().getString("record")!!)
            assertEquals(APPOINTMENT, shown.getJSONObject("Appointment").getString("id"))
        }
    }

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
    }
}
