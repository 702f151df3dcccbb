package timesheet

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.notes.Pref
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// An appointment's Time Sheets tab lists, under My entries, the user's time sheets that the API links to it.
@RunWith(RobolectricTestRunner::class)
class TimesheetListFragmentTest {

    @Test
    fun theTimeSheetsTabListsTheAppointmentsTimeSheets() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            ApiRecords.create("Time_Sheets", JSONObject().put("Name", "TS-7").put("Start_Date_Time", "2025-06-09T09:00:00+05:30")
                .put("End_Date_Time", "2025-06-09T10:00:00+05:30")
                .put("Service_Appointment", JSONObject().put("id", "4000000001301").put("name", "AP-1"))
                .put("Service_Resource", JSONObject().put("id", Pref.getString("SERVICE_RESOURCE_ID", ""))))
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", "4000000001301").putExtra("SA_NAME", "AP-1")
            val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "AP-1")
            val model = ViewModelProvider(activity).get(RalriLorViewModel::class.java)
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<TimesheetListFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(model.fragments.indexOf(tab))!!.select()

            try {
                SignedInApp.await { tab.view?.let { SignedInApp.texts(it).contains("TS-7") } == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${tab.view?.let { SignedInApp.texts(it) }}")
            }
        }
    }
}
