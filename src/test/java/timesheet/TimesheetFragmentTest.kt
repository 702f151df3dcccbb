package timesheet

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

// The appointment page's time sheet button, Create: the new time sheet's form opens over the page,
// built from the synced Time_Sheets layout; saved, the sheet is stored and listed on the page.
@RunWith(RobolectricTestRunner::class)
class TimesheetFragmentTest {

    /**
     * This runs before each test, so the VM name and WorkManager are set up before
     * SignedInApp().synced() starts the app's jobs.
     */
    @Before
    fun startHost() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
    }

    @Test
    fun theCreateButtonOpensTheNewTimeSheetForm() {
        // use closes the signed-in app when the block ends, also when an assertion throws.
        SignedInApp().synced().use {
            // Only the form is checked here, so second drops the activity.
            val form = openForm("4000000001301", "AP-1").second
            awaitForm(form)
        }
    }

    @Test
    fun aNewTimeSheetIsSavedAndListed() {
        SignedInApp().synced().use {
            val service = JSONObject().put("id", "4000000001502").put("name", "Pump Service")
            // The line item references the service by id, and the appointment below lists the new
            // line item's id twice: under Service_Line_Items and in its Appointments_X_Services
            // link.
            val lineItem = ApiRecords.create("Service_Line_Items", JSONObject().put("Name", "SLI-4").put("Service", service))
            val appointment = ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-9").put("Status", "Dispatched")
                .put("Service_Line_Items", JSONArray().put(JSONObject().put("id", lineItem).put("Name", "SLI-4").put("Service", service).put("Sequence", 1)))
                .put("Appointments_X_Services", JSONArray().put(JSONObject().put("id", "4000000021702")
                    .put("Service_Line_Item", JSONObject().put("id", lineItem).put("name", "SLI-4")))))
            // The activity is kept so the tab can be found on the same page after saving.
            val (activity, form) = openForm(appointment, "AP-9")
            awaitForm(form)

            // Start Time: its picker's Done takes the time shown (now)
            val start = fields(form.view!!).first()
            // fields walks the view tree depth first, so first() is the topmost text field in
            // layout order.
            start.performClick()
            // getLatestDialog may still be null or stale right after the click, so the picker has
            // to be showing before its positive button is pressed.
            SignedInApp.await { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Save is pressed only after the picked time reaches the field, since the form marks
            // Start Time as required.
            SignedInApp.await { start.text.isNotEmpty() }
            form.view!!.findViewById<View>(R.id.save).performClick()

            // POSTed with the appointment's service line item, and listed on the tab as the open sheet
            try {
                // The stored sheet is found through the appointment's own Time_Sheets list, and it
                // has to name the line item, which the form took from the appointment.
                SignedInApp.await { it.get("/fsm/v1/Service_Appointments/$appointment/Time_Sheets?page=1").contains(lineItem) }
            } catch (e: IllegalStateException) {
                throw AssertionError("stored ${it.get("/fsm/v1/Time_Sheets")}, form ${form.view?.let { v -> SignedInApp.texts(v) }}")
            }
            // single() requires exactly one time sheet list fragment on the page.
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<TimesheetListFragment>().single()
            try {
                SignedInApp.await { tab.view?.let { v -> SignedInApp.texts(v).containsAll(listOf("TS-1", "Started work at")) } == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${tab.view?.let { v -> SignedInApp.texts(v) }} stored ${it.get("/fsm/v1/Time_Sheets")}")
            }
        }
    }

    /** The appointment page, its Time Sheets tab's button, Create: the form that opens */
    private fun openForm(id: String, name: String): Pair<ScheduleDetailActivity, TimesheetFragment> {
        // The form is built from this layout entry of the sync data, so the page is opened only
        // once the sync has stored it.
        SignedInApp.await { PermissionUtils.getSyncData("Timesheet layout pattern_New").isNotEmpty() }
        val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
            .putExtra("SA_ID", id).putExtra("SA_NAME", name)
        val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
        // The appointment's name shows once the page has loaded its record.
        SignedInApp.awaitText(activity, name)
        val model = ViewModelProvider(activity).get(RalriLorViewModel::class.java)
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<TimesheetListFragment>().single()
        // The tab index is the list fragment's position in the view model's fragments.
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(model.fragments.indexOf(tab))!!.select()
        val button = activity.findViewById<View>(R.id.add_timesheet)
        // main_fab expands the button, and its first action, action1_fab, is Create.
        button.findViewById<View>(R.id.main_fab).performClick()
        button.findViewById<View>(R.id.action1_fab).performClick()
        // The form is added to the detail_page container after the click, not during it.
        SignedInApp.await { activity.supportFragmentManager.findFragmentById(R.id.detail_page) is TimesheetFragment }
        return activity to activity.supportFragmentManager.findFragmentById(R.id.detail_page) as TimesheetFragment
    }

    private fun awaitForm(form: TimesheetFragment) {
        try {
            // The form counts as built only when all three labels are shown, not just its view.
            SignedInApp.await { form.view?.let { SignedInApp.texts(it).let { shown -> shown.contains("* Start Time") && shown.contains("End Time") && shown.contains("Save") } } == true }
        } catch (e: IllegalStateException) {
            throw AssertionError("not in ${form.view?.let { SignedInApp.texts(it) }}")
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
