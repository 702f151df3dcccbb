package app.gartelor

import android.content.Intent
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// An appointment's Job Sheets tab lists the job sheets that the API links to it.
@RunWith(RobolectricTestRunner::class)
class JobSheetsFragmentTest {

    @Test
    fun theJobSheetsTabListsTheAppointmentsSheets() {
        SignedInApp().synced().use {
            ApiRecords.showRelatedLists("Sa related lists_New", "Job_Sheets")
            ApiRecords.create("Job_Sheets", JSONObject().put("Name", "JS-7").put("Status", "Draft")
                .put("Service_Appointment", JSONObject().put("id", "4000000001301").put("name", "AP-1")))
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", "4000000001301").putExtra("SA_NAME", "AP-1")
            val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<JobSheetsFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(activity.viewModel7.fragments.indexOf(tab))!!.select()

            try {
                SignedInApp.await { tab.view?.let { SignedInApp.texts(it).any { text -> text.contains("JS-7") } } == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${tab.view?.let { SignedInApp.texts(it) }}")
            }
        }
    }
}
