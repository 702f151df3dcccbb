package com.zoho.platform.fsm.workorder.detail.appointment

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StandIns

// An appointment scheduled from a work order: the form takes the work order's mapped fields and
// open services, and the confirmed appointment is stored on the API. Past the edition's appointments
// of the month, Schedule offers the appointment credits instead. The form's resource picker offers the
// resources of the work order's territory, as its filter sheet narrows them.
@RunWith(RobolectricTestRunner::class)
class CreateAppointmentActivityTest {

    @Test
    fun anAppointmentScheduledFromAWorkOrderIsStored() {
        scheduleFromAWorkOrder { api, id, create ->
            assertTrue(SignedInApp.onScreen(create, "Schedule"))
            create.findViewById<View>(R.id.schedule_button).performClick()
            SignedInApp.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dispatch) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dispatch).performClick()

            SignedInApp.await { api.get("/fsm/v1/Service_Appointments").contains("Bring the ladder") }
            val stored = JSONObject(api.get("/fsm/v1/Service_Appointments")).getJSONArray("data").let { all ->
                (0 until all.length()).map(all::getJSONObject).first { sa -> sa.optString("Description") == "Bring the ladder" }
            }
            assertTrue(stored.toString(), stored.toString().contains(id) && stored.optJSONObject("Territory")?.optString("name") == "North Zone")
        }
    }

    @Test
    fun anAppointmentPastTheMonthsLimitOffersTheCredits() {
        scheduleFromAWorkOrder(before = {
            // The edition's two appointments of the month are taken
            repeat(2) { n -> ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-9$n").put("Status", "Dispatched")) }
        }) { _, _, create ->
            // A day's appointment: its schedule counts a day against the month's appointments
            pick(create, "Service_Appointments___Scheduled_Start_Date_Time", 9)
            pick(create, "Service_Appointments___Scheduled_End_Date_Time", 11)
            create.findViewById<View>(R.id.schedule_button).performClick()
            SignedInApp.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.credit_details) != null }
            assertEquals("Proceeding uses your appointment credits (5 available).", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.credit_details).text.toString())
        }
    }

    @Test
    fun theResourcePickerOffersTheTerritorysFreeResources() {
        scheduleFromAWorkOrder { _, _, create ->
            // The resources field and the picker by the module's label
            assertTrue(SignedInApp.texts(create).toString(), SignedInApp.texts(create).contains("Service Resource"))
            // Ben Ortiz works in the work order's territory; Asha Rao in another
            assertEquals(listOf("Ben Ortiz"), offered(openPicker(create)))
            assertEquals("Add Service Resources", create.supportActionBar!!.title.toString())
        }
    }

    @Test
    fun theFilterSheetNarrowsThePickersResources() {
        scheduleFromAWorkOrder { _, _, create ->
            val picker = openPicker(create)
            picker.requireView().findViewById<View>(R.id.edit_filter).performClick()
            SignedInApp.await { picker.childFragmentManager.fragments.any { it is EditSrFilterBottomSheet && it.view != null } }
            val sheet = picker.childFragmentManager.fragments.filterIsInstance<EditSrFilterBottomSheet>().single().requireView()
            // Agents off: the territory's one resource is an agent
            sheet.findViewById<View>(R.id.checkbox_agent).performClick()
            sheet.findViewById<View>(R.id.button_apply).performClick()
            SignedInApp.await { picker.requireView().findViewById<View>(R.id.error_layout).visibility == View.VISIBLE }
        }
    }

    /** Picks the appointment's start and end and opens the resources field's picker, once it lists resources */
    private fun openPicker(create: CreateAppointmentActivity): AddSrDialogFragment {
        pick(create, "Service_Appointments___Scheduled_Start_Date_Time", 9)
        pick(create, "Service_Appointments___Scheduled_End_Date_Time", 11)
        create.findViewById<View>(R.id.users_value_lay).performClick()
        SignedInApp.await { create.supportFragmentManager.fragments.any { it is AddSrDialogFragment && offered(it).isNotEmpty() } }
        return create.supportFragmentManager.fragments.filterIsInstance<AddSrDialogFragment>().single()
    }

    /** The resources that the picker's list offers */
    private fun offered(picker: AddSrDialogFragment): List<String> =
        (picker.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as ListAdapter<*, *>?)?.currentList.orEmpty().map { (it as SrResource).name }

    /** Picks today at the hour in the schedule field's date and time picker */
    private fun pick(create: CreateAppointmentActivity, field: String, hour: Int) {
        SignedInApp.await { create.window.decorView.findViewWithTag<View>(field) != null }
        fields(create.window.decorView.findViewWithTag(field)).first().performClick()
        SignedInApp.await { ShadowDialog.getLatestDialog()?.findViewById<TimePicker>(com.example.dynamicfields.R.id.time_picker) != null }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.findViewById<TimePicker>(com.example.dynamicfields.R.id.time_picker)!!.hour = hour
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SignedInApp.await { !picker.isShowing }
    }

    /** A work order with an open service, its page's add button, and the scheduling form with a description typed */
    private fun scheduleFromAWorkOrder(before: () -> Unit = {}, test: (SignedInApp, String, CreateAppointmentActivity) -> Unit) {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Work_Orders Meta_New").isNotEmpty() && PermissionUtils.getSyncData("Wo to appointment_New").isNotEmpty() }
            before()
            val service = JSONObject().put("id", "4000000009001").put("Name", "SLI-1").put("Status", "New")
                .put("Service", JSONObject().put("id", "4000000009501").put("name", "Pump repair"))
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-6").put("Summary", "Pump").put("Status", "New")
                .put("Territory", JSONObject().put("id", "4000000002501").put("name", "North Zone"))
                .put("Service_Line_Items", JSONArray().put(service)))
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "WO-6")
            val workOrder = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { WoDetailActivity.getWorkOrderViewModel().workOrderLive.value != null }
            workOrder.findViewById<View>(R.id.add_appointment).performClick()
            val opened = shadowOf(workOrder).nextStartedActivity
                ?: throw AssertionError("not opened: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            assertEquals(CreateAppointmentActivity::class.java.name, opened.component!!.className)

            val create = Robolectric.buildActivity(CreateAppointmentActivity::class.java, opened).setup().get()
            // The form shows once both its field groups are built, on their own threads
            SignedInApp.await { create.findViewById<View>(R.id.sa_form).isShown && fields(create.findViewById(R.id.sa_form)).any { field -> field.tag == "Description" } }
            fields(create.findViewById(R.id.sa_form)).first { field -> field.tag == "Description" }.setText("Bring the ladder")
            test(it, id, create)
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
