/*
 * Opens an appointment's detail screen whose service has a line item, selects its
 * JobSheetsFragment tab and waits until it shows "Pump Inspection". After that it creates two
 * Job_Sheets for the appointment through ApiRecords, picks the first entry of the tab's menu
 * popup, fills the Reading field of NewGarteLorFragment and saves. It then waits for the alert's
 * feature_details text. The fields helper walks the view tree depth-first to find the form's
 * EditTexts, which the form marks with tags.
 */
package app.notes

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.gartelor.JobSheetsFragment
import app.gartelor.NewGarteLorFragment
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import start.StandIns

// A job sheet past the edition's limit per appointment (two were made meanwhile): the server refuses
// it and the job sheet form shows the pricing limit alert with the feature and its limit.
@RunWith(RobolectricTestRunner::class)
class PricingDialogsTest {

    @Test
    fun aSheetPastTheLimitShowsTheLimitAlert() {
        SignedInApp().synced().use {
            val lineItem = ApiRecords.create("Service_Line_Items", JSONObject().put("Name", "Pump Service")
                .put("Service", JSONObject().put("id", "4000000001502").put("name", "Pump Service")))
            // The line item's id from create is nested under Appointments_X_Services, which ties
            // the appointment's service to that line item.
            val appointment = ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-9").put("Status", "Dispatched")
                .put("Appointments_X_Services", JSONArray().put(JSONObject().put("id", "4000000009402")
                    .put("Service_Line_Item", JSONObject().put("id", lineItem).put("name", "Pump Service")))))
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", appointment).putExtra("SA_NAME", "AP-9")
            val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<JobSheetsFragment>().single()
            // The tab's index in viewModel7.fragments is used as its TabLayout position; selecting
            // that tab makes it load its content.
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(activity.viewModel7.fragments.indexOf(tab))!!.select()
            StandIns.idleUntil { tab.view?.let { SignedInApp.texts(it).contains("Pump Inspection") } == true }
            // Meanwhile the edition's two sheets for the appointment are made elsewhere
            repeat(2) { n -> ApiRecords.create("Job_Sheets", JSONObject().put("Name", "JS-${n + 1}").put("Status", "Draft")
                .put("Service_Appointment", JSONObject().put("id", appointment).put("name", "AP-9"))) }

            tab.view!!.findViewById<View>(R.id.menu).performClick()
            // The popup's content is either the ListView itself or a group that holds exactly one
            // ListView, and both shapes are handled.
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
            val list = if (menu is ListView) menu else (0 until menu.childCount).map { menu.getChildAt(it) }.filterIsInstance<ListView>().single()
            // The first row may not be laid out yet, so the list itself stands in as the clicked
            // view; position 0 picks the first entry.
            list.performItemClick(list.getChildAt(0) ?: list, 0, 0)
            // The form's fields are built after it is attached, so the wait requires a text field
            // tagged "Reading".
            StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is NewGarteLorFragment && it.view?.let(::fields)?.any { f -> f.tag == "Reading" } == true } }
            val form = activity.supportFragmentManager.fragments.filterIsInstance<NewGarteLorFragment>().single()
            fields(form.requireView()).first { it.tag == "Reading" }.setText("42 bar")
            form.requireView().findViewById<View>(R.id.save_completed).performClick()

            StandIns.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<TextView>(R.id.feature_details) != null }
            val shown = ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.feature_details).text.toString()
            // The shown text is the failure message, so a mismatch prints what the dialog said.
            assertTrue(shown, shown.contains("Job Sheets - 2") && shown.endsWith("Appointment"))
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
