package com.zoho.platform.fsm.servicereports.create

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.valrarel.ServiceReportsFragment
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.servicereports.ReportDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The appointment's create report button opens the service report form: the technician's
// feedback, then the customer's; the report is created on the API for the appointment, and back on
// the appointment's page its Service Reports tab lists it, and a touch on its row opens its page with the report's preview
// and its creator.
@RunWith(RobolectricTestRunner::class)
class CreateReportActivityTest {

    @Test
    fun theReportFormCreatesTheAppointmentsReportWhichItsTabListsAndOpens() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the modules' fields sync).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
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

            // Back on the appointment's page, its tapped Service Reports tab lists the new report beside SR-000001
            shadowOf(appointment).receiveResult(opened, shadowOf(form).resultCode, shadowOf(form).resultIntent)
            val tab = appointment.supportFragmentManager.fragments.filterIsInstance<ServiceReportsFragment>().single()
            appointment.findViewById<TabLayout>(R.id.tabs).getTabAt(appointment.viewModel7.fragments.indexOf(tab))!!.select()
            val name = report.getString("Name")
            SignedInApp.await { SignedInApp.onScreen(appointment, name) && SignedInApp.onScreen(appointment, "SR-000001") }
            // A finger on its row opens the report's page with that report
            val rows = tab.requireView().findViewById<RecyclerView>(R.id.reports_container)
            val row = (0 until rows.childCount).map(rows::getChildAt).single { r -> r.findViewById<TextView>(R.id.name).text.toString() == name }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.width / 2f, row.height / 2f, 0))
            }
            SignedInApp.await { shadowOf(appointment).peekNextStartedActivity() != null }
            val page = Robolectric.buildActivity(ReportDetailActivity::class.java, shadowOf(appointment).nextStartedActivity).setup().get()
            SignedInApp.await { page.supportActionBar!!.title == name }
            // Its preview shows the page that the server rendered from the report as it was saved
            SignedInApp.await { page.findViewById<WebView>(R.id.preview)?.let { shadowOf(it).lastLoadDataWithBaseURL }?.data?.let { html -> html.contains(name) && html.contains("Pump replaced") } == true }
            // Its card names the report's creator by the field's label
            SignedInApp.awaitText(page, "Created By")
            assertTrue(SignedInApp.texts(page).toString(), SignedInApp.texts(page).none { t -> t.contains("Created_By") })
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
