package app.conflict

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import start.StandIns

// An appointment whose agent has another appointment at the same time: its overview shows the
// count of overlapping appointments, and tapping it opens the sheet that names them.
@RunWith(RobolectricTestRunner::class)
class OverlapDialogTest {

    @Test
    fun theOverviewCountsTheOverlappingAppointmentAndItsSheetNamesIt() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Service_Appointments Meta_New").isNotEmpty() }
            // Booked for AP-1's agent (Ben Ortiz) while AP-1 runs, 9:00 to 11:00
            ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-9").put("Status", "Scheduled")
                .put("Owner", JSONObject().put("id", "4000000000402").put("name", "Ben Ortiz"))
                .put("Scheduled_Start_Date_Time", "2025-06-09T10:00:00+05:30").put("Scheduled_End_Date_Time", "2025-06-09T12:00:00+05:30"))
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", "4000000001301").putExtra("SA_NAME", "AP-1")
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            val count = detail.findViewById<TextView>(R.id.overlap_count)
            try {
                SignedInApp.await { count.visibility == View.VISIBLE && count.text.toString() == "1" }
            } catch (e: IllegalStateException) {
                throw AssertionError("count ${count.visibility} '${count.text}' record ${detail.viewModel7.blueprintData.value}")
            }
            count.performClick()
            SignedInApp.await { ShadowDialog.getLatestDialog()?.isShowing == true }
            val sheet = ShadowDialog.getLatestDialog().window!!.decorView
            try {
                SignedInApp.await { SignedInApp.texts(sheet).contains("AP-9") }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${SignedInApp.texts(sheet)}")
            }
        }
    }
}
