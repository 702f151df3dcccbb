package app.gartelor

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A job sheet opened from its appointment's Job Sheets tab shows its form, the fields of its layout
// with the values the sheet holds.
@RunWith(RobolectricTestRunner::class)
class GarteLorFragmentTest {

    @Test
    fun aSheetOpenedFromTheTabShowsItsFormWithItsValues() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", "4000000001301").putExtra("SA_NAME", "AP-1")
            val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "AP-1")
            // Two sheets of the Pump Inspection form filled and saved as the sheet's form saves them
            for (reading in listOf("42 bar", "17 bar")) {
                ViewModelProvider(activity)[JobSheetsViewModel::class.java].createRecord(JSONObject().put("Reading", reading)
                    .put("Service_Appointment", "4000000001301").put("Status", "Draft").put("Name", "Pump Inspection")
                    .put("Layout", JSONObject().put("id", "4000000000109").put("name", "Pump Inspection")), "4000000003001", "4000000001301")
                SignedInApp.await { it.get("/fsm/v1/Job_Sheets").contains(reading) }
            }
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<JobSheetsFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(activity.viewModel7.fragments.indexOf(tab))!!.select()
            val list = { tab.view!!.findViewById<RecyclerView>(R.id.jobs_container) }
            // Each row reads the sheet's name and its form's layout
            try {
                SignedInApp.await { SignedInApp.texts(list()).count { it == "Pump Inspection / Pump Inspection" } == 2 }
            } catch (e: IllegalStateException) {
                throw AssertionError("rows: ${SignedInApp.texts(list())}")
            }

            val shown = (0..1).map { row ->
                list().getChildAt(row).performClick()
                try {
                    SignedInApp.await { form(activity)?.let { SignedInApp.texts(it).contains("Pressure Reading") } == true }
                } catch (e: IllegalStateException) {
                    throw AssertionError("sheet $row: ${form(activity)?.let { SignedInApp.texts(it) }}")
                }
                val texts = SignedInApp.texts(form(activity)!!)
                activity.supportFragmentManager.popBackStackImmediate()
                texts[texts.indexOf("Pressure Reading") + 1]
            }
            assertEquals(setOf("42 bar", "17 bar"), shown.toSet())
        }
    }

    /** The sheet's page: its overview, which holds the form */
    private fun form(activity: ScheduleDetailActivity): View? = activity.supportFragmentManager.fragments
        .filterIsInstance<GarteLorDetailFragment>().singleOrNull()?.childFragmentManager?.fragments
        ?.filterIsInstance<GarteLorFragment>()?.singleOrNull()?.view
}
