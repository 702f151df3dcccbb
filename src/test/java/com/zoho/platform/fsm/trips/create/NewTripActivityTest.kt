package com.zoho.platform.fsm.trips.create

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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

/** The appointment page's trip button opens the new trip form from the org's Trips layout; saving it stores the trip on the appointment. */
@RunWith(RobolectricTestRunner::class)
class NewTripActivityTest {

    @Test
    fun theAppointmentsNewTripFormSavesATripOfTheAppointment() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("WO_ID", APPOINTMENT).putExtra("WO_NAME", "AP-1")
            val appointment = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            appointment.binding.fabExpand.findViewById<View>(R.id.main_fab).performClick()
            appointment.binding.fabExpand.findViewById<View>(R.id.action1_fab).performClick()

            val opened = shadowOf(appointment).nextStartedActivity
            assertEquals(NewTripActivity::class.java.name, opened.component!!.className)
            val form = Robolectric.buildActivity(NewTripActivity::class.java, opened).setup().get()
            SignedInApp.await { form.fieldsForm?.let(::fields)?.any { it.tag == "Trip_Description" } == true }
            assertEquals("Create", form.supportActionBar!!.title)
            fields(form.fieldsForm!!).first { it.tag == "Trip_Description" }.setText("To the pump site")
            form.findViewById<View>(R.id.save).performClick()

            SignedInApp.await { form.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
            val trip = JSONObject(it.get("/fsm/v1/Trips")).getJSONArray("data").getJSONObject(0)
            assertEquals("To the pump site", trip.getString("Trip_Description"))
            assertEquals(APPOINTMENT, trip.getJSONObject("Appointment").getString("id"))
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
    }
}
