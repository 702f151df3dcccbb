package com.zoho.platform.fsm.trips.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.trip.session.TripsFragment
import app.tripmap.TripDetailMapFragment
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An appointment's Trips tab lists its trips from the server; a trip opens its detail page, titled with the name the server gave it, with the trip's record and map. */
@RunWith(RobolectricTestRunner::class)
class TripDetailActivityTest {

    @Test
    fun aTripOfTheAppointmentsTripsTabOpensItsDetailWithItsMap() {
        val app = RuntimeEnvironment.getApplication()
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            // A trip as the app sends it, without a name: the server names it
            val trip = ApiRecords.create("Trips", JSONObject().put("Trip_Description", "To the site")
                .put("Appointment", JSONObject().put("id", APPOINTMENT).put("name", "AP-1")))
            val intent = Intent(app, ScheduleDetailActivity::class.java).putExtra("WO_ID", APPOINTMENT).putExtra("WO_NAME", "AP-1")
            val appointment = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { appointment.supportFragmentManager.fragments.any { it is TripsFragment && it.view != null } }
            val tab = appointment.supportFragmentManager.fragments.filterIsInstance<TripsFragment>().single()
            val list = tab.requireView().findViewById<RecyclerView>(R.id.trips_recyclerview)
            SignedInApp.await { list.adapter!!.itemCount == 1 }
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rowFG).performClick()

            val opened = shadowOf(appointment).nextStartedActivity
            assertEquals(TripDetailActivity::class.java.name, opened.component!!.className)
            val detail = Robolectric.buildActivity(TripDetailActivity::class.java, opened).setup().get()
            SignedInApp.await { detail.supportFragmentManager.findFragmentById(R.id.view) is TripDetailMapFragment }
            assertEquals("TR-1", detail.supportActionBar!!.title)
            val shown = JSONObject(detail.supportFragmentManager.findFragmentById(R.id.view)!!.requireArguments().getString("record")!!)
            assertEquals(trip, shown.getString("id"))
        }
    }

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
    }
}
