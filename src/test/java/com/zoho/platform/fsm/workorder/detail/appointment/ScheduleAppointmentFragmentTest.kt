/*
 * Each test drives an appointment's Reschedule sheet under Robolectric. It signs in a synced app,
 * waits for the appointments metadata, and opens ScheduleDetailActivity. It finds the overview
 * fragment, clicks its reports_button to swap ScheduleAppointmentFragment into detail_page, and
 * waits until the view model's selectedEvents holds the expected resources. Then it clicks
 * schedule_button and the confirmation's dispatch. Outcomes are read back through the API that
 * SignedInApp answers, where Modified_Time marks a saved record, through the texts of the dialog
 * that follows, or through the local store. The property, provider and metadata steps come first,
 * because the screens read them when they start.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.InitializationProvider
import app.appointment.overview.RalriLorOverviewFragment
import app.datastore.LocalDataSourceImpl
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import start.StandIns

// AP-21 is rescheduled with its resource Cai Lin, whom AP-22 has meanwhile booked at the same time: the
// server refuses it (SERVICE_RESOURCE_NOT_AVAILABLE) and the schedule sheet opens the conflict sheet that names AP-22;
// its Continue saves the reschedule with the overlap allowed.
@RunWith(RobolectricTestRunner::class)
class ScheduleAppointmentFragmentTest {

    @Test
    fun aRescheduleOntoABookedResourceShowsTheConflictSheetWhoseContinueSavesIt() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        // `use` closes the signed-in app when the block ends, and `it` is that app, which later
        // answers the record reads by path.
        SignedInApp().synced().use {
            // Goes online before anything is opened, so the sheet's checks and the save reach the
            // API and are not kept offline.
            StandIns.online(RuntimeEnvironment.getApplication())
            // The detail page builds its fields from the synced appointment metadata, so it is not
            // started until that sync row exists.
            SignedInApp.await { PermissionUtils.getSyncData("Service_Appointments Meta_New").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", "4000000021801").putExtra("SA_NAME", "AP-21")
            // setup() takes the activity through create, start and resume, so its fragments begin
            // loading here.
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            // Both halves are needed: the view model must hold AP-21 and the overview's view must
            // exist before its button can be looked up.
            SignedInApp.await { detail.viewModel7.appointmentLiveData?.value?.optString("Name") == "AP-21" && overview(detail.supportFragmentManager)?.view != null }
            // The overview's Reschedule transition (AP-21 is Scheduled) opens the sheet
            SignedInApp.await { overview(detail.supportFragmentManager)!!.requireView().findViewById<View?>(R.id.reports_button)?.isShown == true }
            // The overview is looked up again rather than kept, since the helper returns whichever
            // instance is present now.
            overview(detail.supportFragmentManager)!!.requireView().findViewById<View>(R.id.reports_button).performClick()
            // The sheet replaces the overview in detail_page, and fieldsForm must be built before
            // the sheet's fields and resources are usable.
            SignedInApp.await { detail.viewModel7.fieldsForm != null && detail.supportFragmentManager.findFragmentById(R.id.detail_page) is ScheduleAppointmentFragment }
            val sheet = detail.supportFragmentManager.findFragmentById(R.id.detail_page) as ScheduleAppointmentFragment
            // The sheet shows the appointment's start and end, the fields of the schedule layout
            SignedInApp.await { SignedInApp.texts(sheet.requireView()).let { t -> t.any { it.contains("Scheduled Start") } && t.any { it.contains("Scheduled End") } } }
            // Cai Lin is free when the sheet checks its resources, and booked on AP-22 by another user before the save
            try {
                // Exactly one resource (Cai Lin) has to be kept in `$Service_Resources`; otherwise
                // the save would not send the booking that conflicts.
                SignedInApp.await { detail.viewModel7.selectedEvents.optJSONArray("\$Service_Resources")?.length() == 1 }
            } catch (e: IllegalStateException) {
                // The catch turns the wait's IllegalStateException into an AssertionError that
                // dumps the toast, selections, lead, crew agents and form record, so a failure
                // shows which of them is missing.
                throw AssertionError("resources not kept: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + detail.viewModel7.selectedEvents + " lead " + detail.viewModel7.leadLiveData.value + " agents " + detail.viewModel7.crewAgentsEvents.value + " rec " + detail.viewModel7.fieldsForm?.recordData)
            }
            // This is the same resource id that AP-21 holds, so the new booking overlaps on that
            // person.
            val caiLin = JSONObject().put("id", "4000000001403").put("name", "Cai Lin")
            // AP-22 is created after the sheet has checked its resources, so the sheet sees Cai
            // Lin as free and only the server's save refuses the booking.
            ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-22").put("Status", "Scheduled").put("Lead", caiLin)
                .put("Service_Appointment_X_Service_Resources", JSONArray().put(JSONObject().put("Service_Resource", caiLin)))
                .put("Scheduled_Start_Date_Time", "2025-06-12T10:00:00+05:30").put("Scheduled_End_Date_Time", "2025-06-12T12:00:00+05:30"))
            // Schedule first opens a confirmation dialog and saves nothing by itself; the save
            // starts from that dialog's dispatch.
            sheet.requireView().findViewById<View>(R.id.schedule_button).performClick()
            try {
                // The dispatch view marks the confirmation dialog, which tells it apart from other
                // dialogs that ShadowDialog may report as the latest.
                SignedInApp.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dispatch) != null }
            } catch (e: IllegalStateException) {
                throw AssertionError("no confirmation: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + detail.viewModel7.selectedEvents)
            }
            // Dispatch sends the reschedule, which the server refuses for the overlap.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dispatch).performClick()

            try {
                // The refusal is expected to surface as a BottomSheetDialog that is showing, not
                // as a toast; the toast is reported only to explain a failure.
                SignedInApp.await { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("no conflict sheet: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            }
            // The conflict sheet's whole view tree, which the text search and the proceed lookup
            // both go through.
            val conflict = ShadowDialog.getLatestDialog().window!!.decorView
            try {
                // The sheet's list of clashing appointments may fill after the sheet shows, so the
                // wait goes on until AP-22 appears.
                SignedInApp.await { SignedInApp.texts(conflict).contains("AP-22") }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${SignedInApp.texts(conflict)}")
            }
            // The org allows overlapping bookings: Continue sends the reschedule again, allowing the overlap, and AP-21 is saved
            fun saved() = JSONObject(it.get("/fsm/v1/Service_Appointments/4000000021801")).getJSONArray("data").getJSONObject(0).has("Modified_Time")
            // Before Continue the record has no Modified_Time, which proves the refused first
            // attempt changed nothing.
            assertFalse(saved())
            // Proceed resends the reschedule with the overlap allowed.
            conflict.findViewById<View>(R.id.proceed).performClick()
            // A Modified_Time on AP-21 shows that the second send was stored.
            SignedInApp.await { saved() }
        }
    }

    // AP-23 keeps Ben Ortiz and Install Crew, of which he is a member: the server refuses the reschedule
    // (DUPLICATE_SERVICE_RESOURCE_SELECTION) and the sheet shows the overlap details that name him and the crew.
    @Test
    fun aRescheduleWithAResourceAlsoInItsPickedCrewShowsTheDuplicateSheet() {
        // The same setup order as the first test, for the same reasons.
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Service_Appointments Meta_New").isNotEmpty() }
            val ben = JSONObject().put("id", "4000000001402").put("name", "Ben Ortiz").put("Type", "Agent")
            // The crew is created first, because the appointment has to reference its server id.
            val crew = JSONObject().put("Name", "Install Crew").put("Type", "Crew").put("parent_id", "4000000002521")
            // create returns the new id, which is put back into the same JSONObject together with
            // a lowercase name, so the lookup reference used below carries both.
            crew.put("id", ApiRecords.create("Service_Resources", crew)).put("name", "Install Crew")
            // Ben is listed both directly and through the crew, so the two junction rows repeat
            // him.
            val id = ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-23").put("Status", "Scheduled")
                .put("Territory", JSONObject().put("id", "4000000002101").put("name", "North")).put("Lead", ben)
                .put("Service_Appointment_X_Service_Resources", JSONArray().put(JSONObject().put("Service_Resource", ben)).put(JSONObject().put("Service_Resource", crew)))
                .put("Scheduled_Start_Date_Time", "2025-06-13T09:00:00+05:30").put("Scheduled_End_Date_Time", "2025-06-13T11:00:00+05:30"))
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java).putExtra("SA_ID", id).putExtra("SA_NAME", "AP-23")
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { overview(detail.supportFragmentManager)?.view?.findViewById<View?>(R.id.reports_button)?.isShown == true }
            overview(detail.supportFragmentManager)!!.requireView().findViewById<View>(R.id.reports_button).performClick()
            SignedInApp.await { detail.supportFragmentManager.findFragmentById(R.id.detail_page) is ScheduleAppointmentFragment }
            val sheet = detail.supportFragmentManager.findFragmentById(R.id.detail_page) as ScheduleAppointmentFragment
            // Both Ben and the crew have to be kept; with only one of them the server would have
            // no duplicate to refuse.
            SignedInApp.await { detail.viewModel7.selectedEvents.optJSONArray("\$Service_Resources")?.length() == 2 }
            sheet.requireView().findViewById<View>(R.id.schedule_button).performClick()
            SignedInApp.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dispatch) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dispatch).performClick()
            try {
                // The wait asks for the sheet and the duplicate sentence together, so the conflict
                // sheet from the other test, or an empty sheet, cannot pass it.
                SignedInApp.await { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true && SignedInApp.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { t -> t.contains("Ben Ortiz is chosen both on its own and through the Install Crew crew") } }
            } catch (e: IllegalStateException) {
                // Dumps the latest dialog's texts, if there is one, to show which sheet appeared.
                throw AssertionError("no duplicate sheet: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + ShadowDialog.getLatestDialog()?.window?.decorView?.let { d -> SignedInApp.texts(d) })
            }
        }
    }

    // AP-21's reschedule confirmation shows Cancel with its word beside RESCHEDULE; Cancel closes it unsaved.
    @Test
    fun theRescheduleConfirmationsCancelShowsItsWordAndClosesIt() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Service_Appointments Meta_New").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", "4000000021801").putExtra("SA_NAME", "AP-21")
            // AP-21 is opened without any conflicting booking, so only Cancel decides whether a
            // save happens.
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { overview(detail.supportFragmentManager)?.view?.findViewById<View?>(R.id.reports_button)?.isShown == true }
            overview(detail.supportFragmentManager)!!.requireView().findViewById<View>(R.id.reports_button).performClick()
            SignedInApp.await { detail.supportFragmentManager.findFragmentById(R.id.detail_page) is ScheduleAppointmentFragment }
            val sheet = detail.supportFragmentManager.findFragmentById(R.id.detail_page) as ScheduleAppointmentFragment
            // Waits for the resource, as before Schedule in the other tests, so the confirmation
            // has its full content.
            SignedInApp.await { detail.viewModel7.selectedEvents.optJSONArray("\$Service_Resources")?.length() == 1 }
            sheet.requireView().findViewById<View>(R.id.schedule_button).performClick()
            SignedInApp.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dispatch) != null }
            // The dialog is kept in a variable, so the wait below checks this instance and not a
            // later one.
            val confirmation = ShadowDialog.getLatestDialog()
            val cancel = confirmation.findViewById<android.widget.TextView>(R.id.cancel)
            // The message lists all texts in the dialog, to show which word appeared if the label
            // differs.
            assertTrue(SignedInApp.texts(confirmation.window!!.decorView).toString(), cancel.isShown && cancel.text.toString() == "Cancel")
            cancel.performClick()
            // The dialog has to close before the record is checked, so a save started by the click
            // would already have been sent.
            SignedInApp.await { !confirmation.isShowing }
            // No Modified_Time on AP-21 means Cancel sent nothing.
            assertFalse(JSONObject(it.get("/fsm/v1/Service_Appointments/4000000021801")).getJSONArray("data").getJSONObject(0).has("Modified_Time"))
        }
    }

    // AP-3, booked to Asha Rao in Harbour District: its Reschedule sheet shows her, in place of the loader, before a time is
    // picked; rescheduled, the appointment keeps its territory's name.
    @Test
    fun theRescheduleSheetShowsTheAppointmentsResourceAndTheRescheduledAppointmentKeepsItsTerritory() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Service_Appointments Meta_New").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java).putExtra("SA_ID", "4000000001303").putExtra("SA_NAME", "AP-3")
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { overview(detail.supportFragmentManager)?.view?.findViewById<View?>(R.id.reports_button)?.isShown == true }
            overview(detail.supportFragmentManager)!!.requireView().findViewById<View>(R.id.reports_button).performClick()
            SignedInApp.await { detail.supportFragmentManager.findFragmentById(R.id.detail_page) is ScheduleAppointmentFragment }
            // Only the sheet's view is needed here, so the fragment is not cast.
            val sheet = detail.supportFragmentManager.findFragmentById(R.id.detail_page)!!.requireView()
            try {
                // All three conditions together: the resources row is shown, its loader is hidden,
                // and Asha Rao is on screen. The loader can still be visible while the row is
                // present.
                SignedInApp.await { sheet.findViewById<View>(R.id.users_value_lay).isShown && !sheet.findViewById<View>(R.id.users_value_loading).isShown && SignedInApp.onScreen(detail, "Asha Rao") }
            } catch (e: IllegalStateException) {
                throw AssertionError("no resource: ${SignedInApp.texts(sheet)}")
            }

            // No time is picked, so the reschedule keeps the appointment's current schedule.
            sheet.findViewById<View>(R.id.schedule_button).performClick()
            SignedInApp.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dispatch) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dispatch).performClick()
            // Re-reads the record on each call, since the save lands asynchronously.
            fun stored() = JSONObject(it.get("/fsm/v1/Service_Appointments/4000000001303")).getJSONArray("data").getJSONObject(0)
            SignedInApp.await { stored().has("Modified_Time") }
            // Checks the name inside the stored Territory object, so a save that dropped or
            // blanked it fails.
            assertEquals("Harbour District", stored().getJSONObject("Territory").getString("name"))
        }
    }

    // An appointment created with Ben Ortiz and rescheduled onto him: the page stores its resources, which read back by the appointment.
    @Test
    fun aCreatedAppointmentRescheduledOntoAResourceHasItsResourcesReadBackByAppointment() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Service_Appointments Meta_New").isNotEmpty() }
            // Resources are given as `$Service_Resources` ids rather than junction rows, so the
            // server builds the booking rows itself.
            val id = ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-24").put("Status", "Scheduled")
                .put("Territory", JSONObject().put("id", "4000000002501").put("name", "North Zone")).put("Lead", JSONObject().put("id", "4000000001402").put("name", "Ben Ortiz"))
                .put("\$Service_Resources", JSONArray().put("4000000001402"))
                .put("Scheduled_Start_Date_Time", "2025-06-15T09:00:00+05:30").put("Scheduled_End_Date_Time", "2025-06-15T11:00:00+05:30"))
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java).putExtra("SA_ID", id).putExtra("SA_NAME", "AP-24")
            val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { overview(detail.supportFragmentManager)?.view?.findViewById<View?>(R.id.reports_button)?.isShown == true }
            overview(detail.supportFragmentManager)!!.requireView().findViewById<View>(R.id.reports_button).performClick()
            SignedInApp.await { detail.supportFragmentManager.findFragmentById(R.id.detail_page) is ScheduleAppointmentFragment }
            val sheet = detail.supportFragmentManager.findFragmentById(R.id.detail_page) as ScheduleAppointmentFragment
            // Waits for the one resource, Ben, to load from the record.
            SignedInApp.await { detail.viewModel7.selectedEvents.optJSONArray("\$Service_Resources")?.length() == 1 }
            sheet.requireView().findViewById<View>(R.id.schedule_button).performClick()
            SignedInApp.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dispatch) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dispatch).performClick()
            // The rescheduled booking, as the API holds it, is among the rows that the local store gives for the appointment
            fun booked() = JSONObject(it.get("/fsm/v1/Service_Appointments/$id")).getJSONArray("data").getJSONObject(0).getJSONArray("Service_Appointment_X_Service_Resources").getJSONObject(0)
            // The local read runs on a thread of its own and is joined before rows is returned, so
            // it never runs on the test's main thread.
            fun local(): JSONArray { var rows = JSONArray(); Thread { rows = LocalDataSourceImpl.getSaXSrJson(id) }.apply { start() }.join(); return rows }
            try {
                // Matches on the junction row's id, so a local row is only found if the page
                // stored the API's booking itself.
                SignedInApp.await { local().let { rows -> (0 until rows.length()).any { i -> rows.getJSONObject(i).optString("id") == booked().getString("id") } } }
            } catch (e: IllegalStateException) {
                // Prints both sides of the comparison when no id matches.
                throw AssertionError("stored ${local()}, booked ${booked()}")
            }
        }
    }

    /** The appointment's overview, among the fragments and their children */
    private fun overview(manager: FragmentManager): RalriLorOverviewFragment? {
        // Walks nested child fragments, but only of added fragments, since childFragmentManager
        // throws for a fragment that is not attached.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { f -> listOf(f) + if (f.isAdded) all(f.childFragmentManager.fragments) else emptyList() }
        // Null until the overview is added, so the waits use `?.` and only code after a wait uses
        // `!!`.
        return all(manager.fragments).filterIsInstance<RalriLorOverviewFragment>().firstOrNull()
    }
}
