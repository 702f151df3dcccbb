package app.appointment.overview

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.saListPage.SaListFragment
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.workorder.detail.appointment.ScheduleAppointmentFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.StandIns
import stubs.PlayServicesStandIn

// A new appointment's page shows its blueprint's Schedule transition; the tap opens the schedule sheet, whose
// save makes the transition on the API (the appointment's blueprint moves it to Scheduled). The device has Play services.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesStandIn.Availability::class, PlayServicesStandIn.Location::class, PlayServicesStandIn.Modules::class])
class RalriLorOverviewFragmentTest {

    @Test
    fun theScheduleTransitionOpensTheScheduleSheetAndItsSaveMakesTheTransition() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            // The page's layout comes from the stored Service_Appointments metadata, so the record
            // is created only after the sync has written it.
            SignedInApp.await { PermissionUtils.getSyncData("Service_Appointments Meta_New").isNotEmpty() }
            val caiLin = JSONObject().put("id", "4000000001403").put("name", "Cai Lin")
            // A New appointment with one Agent resource and a two-hour slot; the slot gives the
            // "02:00:00" duration checked below.
            val id = ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-23").put("Status", "New").put("Lead", caiLin)
                .put("Territory", JSONObject().put("id", "4000000002101").put("name", "North"))
                .put("Service_Appointment_X_Service_Resources", JSONArray().put(JSONObject().put("Service_Resource", JSONObject(caiLin.toString()).put("Type", "Agent"))))
                .put("Scheduled_Start_Date_Time", "2025-06-13T09:00:00+05:30").put("Scheduled_End_Date_Time", "2025-06-13T11:00:00+05:30"))
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", id).putExtra("SA_NAME", "AP-23")
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            val schedule = RuntimeEnvironment.getApplication().getString(R.string.common_action_schedule)
            // The label is compared with the app's own string resource rather than a fixed text.
            SignedInApp.await { transitionButton(detail.supportFragmentManager)?.text?.toString() == schedule }
            // The page's fields by their labels, and its two hours' scheduled duration
            val shown = SignedInApp.texts(detail)
            // Field labels must replace API names: none of the raw field names may appear on the
            // page.
            assertTrue(shown.toString(), shown.containsAll(listOf("Service Address", "Scheduled Duration", "02:00:00 (HH:mm:ss)"))
                && shown.none { it in listOf("Billing_Company", "Billing_Contact", "Service_Address", "Scheduled_Duration") })
            transitionButton(detail.supportFragmentManager)!!.performClick()

            SignedInApp.await { detail.supportFragmentManager.findFragmentById(R.id.detail_page) is ScheduleAppointmentFragment }
            val sheet = detail.supportFragmentManager.findFragmentById(R.id.detail_page) as ScheduleAppointmentFragment
            // The sheet must be in its schedule mode, not another use of the same fragment.
            assertTrue(sheet.isSchedule)
            // Waits until the sheet holds the appointment's one resource in $Service_Resources, so
            // the save carries it.
            SignedInApp.await { detail.viewModel7.selectedEvents.optJSONArray("\$Service_Resources")?.length() == 1 }
            sheet.requireView().findViewById<View>(R.id.schedule_button).performClick()
            // Saving opens a dialog whose dispatch button completes the transition.
            SignedInApp.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dispatch) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dispatch).performClick()

            // The change is checked on the API record, not on the screen.
            SignedInApp.await { JSONObject(it.get("/fsm/v1/Service_Appointments/$id")).getJSONArray("data").getJSONObject(0).getString("Status") == "Scheduled" }
        }
    }

    /**
     * Both variants run the same flow; only the simulated location fix differs.
     */
    @Test
    fun anAppointmentDispatchedToTheUserIsStartedThenCompletedFromItsPageWhereTheDeviceHasAFix() = startedThenCompleted(fix = true)

    @Test
    fun anAppointmentDispatchedToTheUserIsStartedThenCompletedFromItsPageWhereTheDeviceHasNoFix() = startedThenCompleted(fix = false)

    private fun startedThenCompleted(fix: Boolean) {
        // Set for the same reason as in the first test.
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        // Signs in through StandIns rather than SignedInApp; the sync then runs behind the home
        // screen below.
        StandIns().use { stand ->
            stand.signIn()
            // The transitions record where they were made: the device gives its location, once its provider has a fix
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            if (fix) {
                // Only the fix variant simulates a location; the other still grants the
                // permissions, so the transitions must go through without any fix.
                shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 12.971599
                    longitude = 77.594566
                    accuracy = 5f
                    time = System.currentTimeMillis()
                })
            }
            // An appointment dispatched to the signed-in user, as the dispatcher's device stores it
            val asha = JSONObject().put("id", "4000000001401").put("name", "Asha Rao")
            // The Owner id is the signed-in user's, so the appointment shows on that user's list.
            val id = ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-31").put("Status", "Dispatched").put("Lead", asha)
                .put("Owner", JSONObject().put("id", "4000000000401").put("name", "Asha Rao"))
                .put("Service_Appointment_X_Service_Resources", JSONArray().put(JSONObject().put("Service_Resource", JSONObject(asha.toString()).put("Type", "Agent"))))
                .put("Scheduled_Start_Date_Time", "2025-06-14T09:00:00+05:30").put("Scheduled_End_Date_Time", "2025-06-14T11:00:00+05:30"))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            // The sync stores the time sheets' fields (the Start Work sheet's labels) as it goes on
            StandIns.idleUntil { PermissionUtils.getSyncData("Time_Sheets Meta_New").contains("Service_Resource") }
            val list = home.supportFragmentManager.fragments.filterIsInstance<SaListFragment>().single()
            // The list fills while the sync goes on, so the row is awaited by name.
            StandIns.idleUntil { (0 until list.adapter.itemCount).any { list.adapter.getItem(it).getName() == "AP-31" } }
            val row = (0 until list.adapter.itemCount).first { list.adapter.getItem(it).getName() == "AP-31" }
            list.viewBinding.rvWorkOrders.scrollToPosition(row)
            SignedInApp.texts(list.viewBinding.rvWorkOrders)
            // Tapping the row starts the detail activity, which is then built from the started
            // intent.
            list.viewBinding.rvWorkOrders.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()

            // Start Work must come before Complete Work; each pair gives the button label and the
            // status it leads to.
            for ((action, status) in listOf(R.string.common_action_blueprint_start_work to "In Progress", R.string.common_action_blueprint_complete_work to "Completed")) {
                StandIns.idleUntil { transitionButton(detail.supportFragmentManager)?.text?.toString() == app.getString(action) }
                transitionButton(detail.supportFragmentManager)!!.performClick()
                // The sheet that confirms the transition (Start Work's with the time sheet it opens)
                StandIns.idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && SignedInApp.texts(it.window!!.decorView).contains("AP-31") } == true }
                val sheet = SignedInApp.texts(ShadowDialog.getLatestDialog().window!!.decorView)
                // Only the Start Work sheet is checked for the resource line.
                assertTrue(sheet.toString(), status != "In Progress" || sheet.contains("Service Resource: "))
                // The Complete Work sheet reads its button and its cancel
                assertTrue(sheet.toString(), status != "Completed" || sheet.containsAll(listOf(app.getString(R.string.common_text_complete_rec), app.getString(R.string.common_action_cancel))))
                // Start Work's dialog confirms with start, Complete Work's with complete.
                ShadowDialog.getLatestDialog().findViewById<View>(if (status == "In Progress") R.id.start else R.id.complete).performClick()
                // Both the API record and the page must reach the new status before the next
                // transition.
                StandIns.idleUntil { JSONObject(stand.get("/fsm/v1/Service_Appointments/$id")).getJSONArray("data").getJSONObject(0).getString("Status") == status }
                StandIns.idleUntil { SignedInApp.texts(detail).contains(status) }
            }
            // The completed appointment's actual duration, from its start to its completion, under its label
            StandIns.idleUntil { detail.findViewById<TextView>(R.id.actual_duration_value)?.takeIf { it.isShown }?.text?.matches(Regex("00:0\\d:\\d\\d \\(HH:mm:ss\\)")) == true }
            assertTrue(SignedInApp.texts(detail).toString(), detail.findViewById<TextView>(R.id.actual_duration_label).text.toString() == "Actual Duration")
        }
    }

    @Test
    fun anAppointmentsOverviewListsItsAssignedResourcesAndItsStartWorkSheetNamesTheUsers() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            // Start Work records where it was made
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            // Booked to two resources, the user's (Asha Rao's) among them, with no Lead
            ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-32").put("Status", "Dispatched")
                .put("Owner", JSONObject().put("id", "4000000000401").put("name", "Asha Rao"))
                .put("\$Service_Resources", JSONArray().put("4000000001401").put("4000000001402"))
                .put("Scheduled_Start_Date_Time", "2025-06-15T09:00:00+05:30").put("Scheduled_End_Date_Time", "2025-06-15T11:00:00+05:30"))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            StandIns.idleUntil { PermissionUtils.getSyncData("Time_Sheets Meta_New").contains("Service_Resource") }
            val list = home.supportFragmentManager.fragments.filterIsInstance<SaListFragment>().single()
            var detail: ScheduleDetailActivity? = null
            for ((name, resources) in listOf("AP-3" to listOf("Asha Rao"), "AP-32" to listOf("Asha Rao", "Ben Ortiz"))) {
                StandIns.idleUntil { (0 until list.adapter.itemCount).any { list.adapter.getItem(it).getName() == name } }
                val row = (0 until list.adapter.itemCount).first { list.adapter.getItem(it).getName() == name }
                list.viewBinding.rvWorkOrders.scrollToPosition(row)
                SignedInApp.texts(list.viewBinding.rvWorkOrders)
                list.viewBinding.rvWorkOrders.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
                detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
                // The "Assigned resources" card lists each resource by name
                StandIns.idleUntil {
                    SignedInApp.texts(detail!!)
                    val shown = detail!!.findViewById<RecyclerView>(R.id.agents_list)?.takeIf { it.isShown }
                    // The card counts only when shown, and its names must match exactly, so a
                    // missing or extra resource keeps the wait going.
                    shown != null && (0 until shown.childCount).map { shown.getChildAt(it).findViewById<TextView>(R.id.participant_name).text.toString() }.sorted() == resources
                }
            }
            // Start Work's sheet names the user's resource
            StandIns.idleUntil { transitionButton(detail!!.supportFragmentManager)?.text?.toString() == RuntimeEnvironment.getApplication().getString(R.string.common_action_blueprint_start_work) }
            // detail now holds AP-32's page, the last one opened in the loop.
            transitionButton(detail!!.supportFragmentManager)!!.performClick()
            StandIns.idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && SignedInApp.texts(it.window!!.decorView).contains("AP-32") } == true }
            val sheet = SignedInApp.texts(ShadowDialog.getLatestDialog().window!!.decorView)
            // The sheet's resource line must carry the user's own resource.
            assertTrue(sheet.toString(), sheet.containsAll(listOf("Service Resource: ", " Asha Rao")))
        }
    }

    @Test
    fun anAppointmentsPageShowsItsMapWithoutAPlayServicesError() {
        StandIns().use { stand ->
            val home = stand.home()
            val list = home.supportFragmentManager.fragments.filterIsInstance<SaListFragment>().single()
            StandIns.idleUntil { (0 until list.adapter.itemCount).any { list.adapter.getItem(it).getName() == "AP-1" } }
            val row = (0 until list.adapter.itemCount).first { list.adapter.getItem(it).getName() == "AP-1" }
            list.viewBinding.rvWorkOrders.scrollToPosition(row)
            SignedInApp.texts(list.viewBinding.rvWorkOrders)
            list.viewBinding.rvWorkOrders.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            var map: ViewGroup? = null
            // The static map counts as drawn once its container has any child.
            StandIns.idleUntil { map = detail.findViewById(R.id.map_static); map?.childCount ?: 0 > 0 }
            // Any text mentioning Google Play services would be the availability error.
            assertFalse(SignedInApp.texts(detail).toString(), SignedInApp.texts(detail).any { it.contains("Google Play services") })
        }
    }

    /** The primary transition button of the appointment's overview, once shown */
    private fun transitionButton(manager: FragmentManager): TextView? {
        // Walks the fragment tree depth first, descending only into added fragments, because
        // asking a detached fragment for its child manager throws.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { f -> listOf(f) + if (f.isAdded) all(f.childFragmentManager.fragments) else emptyList() }
        // Null while no overview fragment or its view exists, so the awaiting callers keep
        // polling.
        val overview = all(manager.fragments).filterIsInstance<RalriLorOverviewFragment>().firstOrNull()?.view ?: return null
        // The button must be visible and on screen; a hidden one counts as absent.
        return overview.findViewById<TextView>(R.id.reports_button)?.takeIf { it.visibility == View.VISIBLE && it.isShown }
    }
}
