package timesheet

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The appointment page's time sheet button, Create: the new time sheet's form opens over the page,
// built from the synced Time_Sheets layout.
@RunWith(RobolectricTestRunner::class)
class TimesheetFragmentTest {

    @Test
    fun theCreateButtonOpensTheNewTimeSheetForm() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Timesheet layout pattern_New").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", "4000000001301").putExtra("SA_NAME", "AP-1")
            val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "AP-1")
            val model = ViewModelProvider(activity).get(RalriLorViewModel::class.java)
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<TimesheetListFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(model.fragments.indexOf(tab))!!.select()
            val button = activity.findViewById<View>(R.id.add_timesheet)
            button.findViewById<View>(R.id.main_fab).performClick()
            button.findViewById<View>(R.id.action1_fab).performClick()

            SignedInApp.await { activity.supportFragmentManager.findFragmentById(R.id.detail_page) is TimesheetFragment }
            val form = activity.supportFragmentManager.findFragmentById(R.id.detail_page) as TimesheetFragment
            try {
                SignedInApp.await { form.view?.let { SignedInApp.texts(it).let { shown -> shown.contains("* Start Time") && shown.contains("End Time") && shown.contains("Save") } } == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${form.view?.let { SignedInApp.texts(it) }}")
            }
        }
    }
}
