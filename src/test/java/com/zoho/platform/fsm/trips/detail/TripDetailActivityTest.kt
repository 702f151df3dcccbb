package com.zoho.platform.fsm.trips.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import app.remote.Remote
import app.trip.session.TripsFragment
import app.tripmap.TripDetailMapFragment
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import start.StandIns
import stubs.PlayServicesStandIn

/** An appointment's Trips tab lists its trips from the server; a trip opens its detail page, titled with the name the server gave it, with the trip's record and map, its distances and the switches of its paths;
 *  a trip without a path file, opened from home's Trips list, shows its distance. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesStandIn.Availability::class, PlayServicesStandIn.Modules::class])
class TripDetailActivityTest {

    @Test
    fun aTripOfTheAppointmentsTripsTabOpensItsDetailWithItsMap() {
        val app = RuntimeEnvironment.getApplication()
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            // The trip's optimized path, which the server wrote to the object store
            var uploaded = false
            Thread {
                runBlocking { Remote.uploadFile(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file_id", "PATH_1")
                    .addFormDataPart("file", "PATH_1.txt", "[{\"Lat\":12.9,\"Lng\":80.2},{\"Lat\":12.95,\"Lng\":80.25}]".toRequestBody()).build()) }
                uploaded = true
            }.start()
            SignedInApp.await { uploaded }
            // A trip as the app sends it, without a name (the server names it), with the distances the server gave it
            val trip = ApiRecords.create("Trips", JSONObject().put("Description", "To the site")
                .put("Appointment", JSONObject().put("id", APPOINTMENT).put("name", "AP-1"))
                .put("Distance_Travelled", JSONObject().put("value", "12.5").put("unit", "KM"))
                .put("Optimized_Distance", JSONObject().put("value", "10.2").put("unit", "KM"))
                .put("Optimized_Path_File", JSONArray().put(JSONObject().put("file_Id", "PATH_1"))))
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
            // The optimized path loads; the trip's distance is the optimized one; both show, each with the switch of its path on the map
            val mapFragment = detail.supportFragmentManager.findFragmentById(R.id.view) as TripDetailMapFragment
            SignedInApp.await { !mapFragment.viewModel.optimizedPath.value.isNullOrEmpty() }
            val map = mapFragment.requireView()
            assertEquals("10.20 km", map.findViewById<TextView>(R.id.trip_distance_value).text.toString())
            assertEquals("Optimized distance: 10.20 km", map.findViewById<TextView>(R.id.optimized_distance).text.toString())
            assertEquals("Original distance: 12.50 km", map.findViewById<TextView>(R.id.original_distance).text.toString())
            val original = map.findViewById<SwitchCompat>(R.id.original_switch)
            assertTrue(original.isShown && original.isChecked)
            original.performClick()
            assertFalse(original.isChecked)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTripWithoutAPathFileShowsItsDistanceOnItsPage() {
        System.setProperty("java.vm.name", "Dalvik")
        StandIns().use { stand ->
            stand.signIn()
            ApiRecords.create("Trips", JSONObject().put("Description", "To the depot")
                .put("Distance_Travelled", JSONObject().put("value", "6.3").put("unit", "KM")))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            val detail = Robolectric.buildActivity(TripDetailActivity::class.java, ModulesListOpenTest.tapRow(home, StandIns.open(home, "Trips") as ModulesListPageFragment, "TR-1")).setup().get()
            StandIns.idleUntil { detail.supportFragmentManager.findFragmentById(R.id.view) is TripDetailMapFragment }
            val map = detail.supportFragmentManager.findFragmentById(R.id.view) as TripDetailMapFragment
            StandIns.idleUntil { map.viewModel.state.value == TripDetailMapFragment.DataState.NO_DATA }
            // The distance shows above the empty view, which takes the map's place
            val empty = map.requireView().findViewById<View>(R.id.empty_list_view)
            val distance = map.requireView().findViewById<TextView>(R.id.trip_distance_value)
            assertTrue(SignedInApp.onScreen(detail, "6.30 km") && empty.isShown)
            SignedInApp.png(empty, "trip-without-path")
            val (below, above) = listOf(empty, distance).map { v -> IntArray(2).also(v::getLocationInWindow) }
            assertTrue(below[1] >= above[1] + distance.height)
        }
    }

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
    }
}
