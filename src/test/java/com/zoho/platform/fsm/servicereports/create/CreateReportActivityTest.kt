package com.zoho.platform.fsm.servicereports.create

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.valrarel.ServiceReportsFragment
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

// The appointment's create report button opens the service report form: the technician's
// feedback, then the customer's; the report is created on the API for the appointment.
@RunWith(RobolectricTestRunner::class)
class CreateReportActivityTest {

    @Test
    fun theReportFormCreatesTheAppointmentsReport() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", APPOINTMENT).putExtra("SA_NAME", "AP-1")
            val appointment = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { appointment.supportFragmentManager.fragments.any { f -> f is ServiceReportsFragment && f.view != null } }
            appointment.findViewById<View>(R.id.create_report).performClick()
            SignedInApp.await { shadowOf(appointment).peekNextStartedActivity() != null }
            val opened = shadowOf(appointment).nextStartedActivity
            assertEquals(CreateReportActivity::class.java.name, opened.component!!.className)

            val form = Robolectric.buildActivity(CreateReportActivity::class.java, opened).setup().get()
            type(form, "Work_Performed", "Pump replaced")
            form.findViewById<View>(R.id.primary_btn).performClick()
            type(form, "Customer_Remarks", "Quick and tidy")
            form.findViewById<View>(R.id.primary_btn).performClick()

            SignedInApp.await { form.isFinishing }
            val reports = JSONObject(it.get("/fsm/v1/Service_Reports")).getJSONArray("data")
            val report = (0 until reports.length()).map(reports::getJSONObject).single { r -> r.optString("Work_Performed") == "Pump replaced" }
            assertEquals("Quick and tidy", report.getString("Customer_Remarks"))
            assertEquals(APPOINTMENT, report.getJSONObject("Service_Appointment").getString("id"))
        }
    }

    /** Types the text into the form's field once it shows */
    private fun type(form: CreateReportActivity, field: String, text: String) {
        SignedInApp.await { fields(form.window.decorView).any { f -> f.tag == field && f.isShown } }
        fields(form.window.decorView).first { f -> f.tag == field }.setText(text)
    }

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
