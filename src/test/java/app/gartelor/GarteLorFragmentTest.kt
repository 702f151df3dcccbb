package app.gartelor

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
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

            // Each sheet's reading, as the API holds it
            val sheets = JSONObject(it.get("/fsm/v1/Job_Sheets")).getJSONArray("data")
            val readings = (0 until sheets.length()).map { i -> sheets.getJSONObject(i) }.associate { s -> s.getString("id") to s.optString("Reading") }
            val adapter = { list().adapter as JobSheetsFragment.JobSheetsAdapter }
            val row = { id: String -> list().findViewHolderForAdapterPosition(adapter().currentList.indexOfFirst { s -> (s as? GarteLor)?.id == id }) }
            val shown = adapter().currentList.filterIsInstance<GarteLor>().map { sheet ->
                // The sheet's row, wherever the list, loaded again after Back, puts it
                SignedInApp.await { !list().hasPendingAdapterUpdates() && row(sheet.id) != null }
                row(sheet.id)!!.itemView.performClick()
                try {
                    SignedInApp.await { reading(activity) == readings[sheet.id] }
                } catch (e: IllegalStateException) {
                    throw AssertionError("sheet ${sheet.id}: ${form(activity)?.let { SignedInApp.texts(it) }}")
                }
                activity.supportFragmentManager.popBackStackImmediate()
                readings[sheet.id]
            }
            assertEquals(setOf("42 bar", "17 bar"), shown.toSet())
        }
    }

    /** The reading that the sheet's page shows under its label */
    private fun reading(activity: ScheduleDetailActivity): String? = form(activity)?.let { SignedInApp.texts(it) }
        ?.let { t -> t.getOrNull(t.indexOf("Pressure Reading").takeIf { i -> i >= 0 }?.plus(1) ?: -1) }

    /** The sheet's page: its overview, which holds the form */
    private fun form(activity: ScheduleDetailActivity): View? = activity.supportFragmentManager.fragments
        .filterIsInstance<GarteLorDetailFragment>().singleOrNull()?.childFragmentManager?.fragments
        ?.filterIsInstance<GarteLorFragment>()?.singleOrNull()?.view
}
