/*
 * Three Robolectric tests of the trip form, each following the app across activities by hand. Each
 * one takes the intent that an activity started from its shadow and builds that activity from it;
 * the last two also send the form's result back with receiveResult so the list can react. The
 * first test runs in a synced SignedInApp and checks the saved trip on its API. The other two run
 * on StandIns and wait for the Trips metadata to sync before opening the drawer's Trips list. One
 * fills the Appointment field through a lookup dialog; the other creates a trip through ApiRecords
 * and follows a swiped row's Edit and Delete to both the server and the list.
 */
package com.zoho.platform.fsm.trips.create

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.startup.InitializationProvider
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.StandIns
import java.time.Duration

/**
 * The appointment page's trip button opens the new trip form from the org's Trips layout; saving it stores the trip on the appointment.
 * Opened from the Trips list, the form looks up its appointment, and the saved trip lists with its description.
 * A swiped trip row offers Edit, whose form saves the change to the list, and Delete, which asks and deletes the trip.
 */
@RunWith(RobolectricTestRunner::class)
class NewTripActivityTest {

    @Test
    fun theAppointmentsNewTripFormSavesATripOfTheAppointment() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // use closes the synced app when the block ends, even when an assertion fails.
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("WO_ID", APPOINTMENT).putExtra("WO_NAME", "AP-1")
            val appointment = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            // The first button expands the floating menu and the second is its trip action.
            appointment.binding.fabExpand.findViewById<View>(R.id.main_fab).performClick()
            appointment.binding.fabExpand.findViewById<View>(R.id.action1_fab).performClick()

            // Read with no wait, so the form's start has to happen within the click itself;
            // otherwise the non-null assertion on component fails.
            val opened = shadowOf(appointment).nextStartedActivity
            assertEquals(NewTripActivity::class.java.name, opened.component!!.className)
            val form = Robolectric.buildActivity(NewTripActivity::class.java, opened).setup().get()
            // fieldsForm stays null until the layout is built, so the safe calls keep polling
            // until a Description field exists.
            SignedInApp.await { form.fieldsForm?.let(::fields)?.any { it.tag == "Description" } == true }
            assertEquals("Create", form.supportActionBar!!.title)
            fields(form.fieldsForm!!).first { it.tag == "Description" }.setText("To the pump site")
            form.findViewById<View>(R.id.save).performClick()

            SignedInApp.await { form.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
            // Takes the first record of the server's Trips as the trip that the form just saved.
            val trip = JSONObject(it.get("/fsm/v1/Trips")).getJSONArray("data").getJSONObject(0)
            assertEquals("To the pump site", trip.getString("Description"))
            assertEquals(APPOINTMENT, trip.getJSONObject("Appointment").getString("id"))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTripMadeFromTheTripsListLooksUpItsAppointmentAndListsWithItsDescription() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            // The list and the form are built from the Trips metadata, so nothing is opened until
            // that sync has stored it.
            StandIns.idleUntil { PermissionUtils.getSyncData("Trips Meta_New").isNotEmpty() }
            // The drawer's Trips list is empty: its Create Trip, then the menu's Create
            val list = StandIns.open(home, "Trips") as ModulesListPageFragment
            SignedInApp.tap(home.window.decorView, "Create Trip")
            // Create Trip opens a popup menu, and its Create item is what starts the form.
            SignedInApp.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "Create")
            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val opened = shadowOf(home).nextStartedActivity
            val form = Robolectric.buildActivity(NewTripActivity::class.java, opened).setup().get()
            StandIns.idleUntil { form.fieldsForm?.let(::fields)?.any { it.tag == "Description" } == true }
            // A finger on the Appointment field opens its lookup, whose AP-1 fills it
            SignedInApp.tap(fields(form.fieldsForm!!).first { it.tag == "Appointment" })
            var lookup: View? = null
            // The lookup is found as the window of the first DialogFragment's dialog, and the
            // search is repeated until that dialog exists.
            StandIns.idleUntil { lookup = form.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstNotNullOfOrNull { it.dialog?.window?.decorView }; lookup != null }
            // Waits until the lookup has loaded its records and AP-1 shows, before picking it.
            StandIns.idleUntil { SignedInApp.texts(lookup!!).contains("AP-1") }
            SignedInApp.png(lookup!!, "trip-appointment-lookup")
            SignedInApp.tap(lookup!!, "AP-1")
            // Both conditions are checked: the lookup has closed, and the form now shows AP-1 in
            // the Appointment field.
            StandIns.idleUntil { form.supportFragmentManager.fragments.none { it is DialogFragment } && SignedInApp.texts(form).contains("AP-1") }
            fields(form.fieldsForm!!).first { it.tag == "Description" }.setText("To the pump site")
            SignedInApp.png(form.window.decorView, "new-trip-form")
            SignedInApp.tap(form.findViewById(R.id.save))
            StandIns.idleUntil { form.isFinishing }
            // Passes the form's result back to home, with no data intent, so the Trips list can
            // reload.
            shadowOf(home).receiveResult(opened, shadowOf(form).resultCode, null)

            val trip = JSONObject(stand.get("/fsm/v1/Trips")).getJSONArray("data").getJSONObject(0)
            assertEquals(APPOINTMENT, trip.getJSONObject("Appointment").getString("id"))
            // The list shows the trip with its description
            StandIns.idleUntil { list.viewBinding.rvContacts.isShown && (list.viewBinding.rvContacts.adapter?.itemCount ?: 0) > 0 && SignedInApp.onScreen(home, "To the pump site") }
            SignedInApp.png(home.window.decorView, "trips-list-new-trip")
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSwipedTripRowsEditSavesTheChangeToTheListAndItsDeleteAsksAndDeletesTheTrip() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            // Made directly on the server before home is built, with Appointment given as a plain
            // id rather than an object.
            val id = ApiRecords.create("Trips", JSONObject().put("Description", "To the pump site").put("Appointment", APPOINTMENT))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            StandIns.idleUntil { PermissionUtils.getSyncData("Trips Meta_New").isNotEmpty() }
            val list = StandIns.open(home, "Trips") as ModulesListPageFragment
            // A swipe on the trip's row shows its Edit and Delete; a finger on Edit opens the trip's form
            var row = ModulesListOpenTest.swipeRow(list, "To the pump site")
            // A width above zero for both actions shows the swipe revealed both Edit and Delete.
            assertTrue(row.findViewById<View>(R.id.edit_task).width > 0 && row.findViewById<View>(R.id.delete_task).width > 0)
            // A few frames, so that the picture shows the row drawn where it slid
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            SignedInApp.png(home.window.decorView, "trips-row-swiped")
            ModulesListOpenTest.tapAction(list, row, R.id.edit_task)
            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val opened = shadowOf(home).nextStartedActivity
            val form = Robolectric.buildActivity(NewTripActivity::class.java, opened).setup().get()
            // Waits until the edit form has filled Description with the stored value, which shows
            // that it loaded the existing trip.
            StandIns.idleUntil { form.fieldsForm?.let(::fields)?.firstOrNull { it.tag == "Description" }?.text?.toString() == "To the pump site" }
            fields(form.fieldsForm!!).first { it.tag == "Description" }.setText("To the gate valve")
            SignedInApp.png(form.window.decorView, "trip-edit-form")
            SignedInApp.tap(form.findViewById(R.id.save))
            StandIns.idleUntil { form.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
            shadowOf(home).receiveResult(opened, shadowOf(form).resultCode, null)
            // The edit is checked on the server by the trip's id, so it is known to update that
            // record rather than create another.
            assertEquals("To the gate valve", JSONObject(stand.get("/fsm/v1/Trips/$id")).getJSONArray("data").getJSONObject(0).getString("Description"))
            StandIns.idleUntil { SignedInApp.onScreen(home, "To the gate valve") }
            SignedInApp.png(home.window.decorView, "trips-list-edited")

            // Delete asks first, then deletes the trip
            row = ModulesListOpenTest.swipeRow(list, "To the gate valve")
            ModulesListOpenTest.tapAction(list, row, R.id.delete_task)
            // Delete first shows a dialog, and nothing is deleted until its proceed button is
            // tapped.
            StandIns.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            SignedInApp.png(ShadowDialog.getLatestDialog().window!!.decorView, "trip-delete-asks")
            SignedInApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.proceed))
            // Checks the raw Trips response for the id string, so it waits until no record there
            // mentions the deleted trip.
            StandIns.idleUntil { !stand.get("/fsm/v1/Trips").contains(id) }
            StandIns.idleUntil { !SignedInApp.onScreen(home, "To the gate valve") }
            // The description before the edit must not show either, so the row has not just gone
            // back to its old text.
            assertFalse(SignedInApp.onScreen(home, "To the pump site"))
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        /** AP-1 of stubs/data/api.json */
        const val APPOINTMENT = "4000000001301"
    }
}
