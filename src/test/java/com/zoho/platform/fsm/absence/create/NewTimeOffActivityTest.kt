/*
 * Drives the time off form through three paths: editing from the detail page, creating from the
 * Time Off list, and creating when the list's layout has been removed from Pref. Each test sets
 * the VM name and starts the androidx.startup provider before anything signs in. It then waits for
 * the sync to store a layout, opens the form from the intent the previous screen started, and
 * finds the form's fields by tag with the fields helper. The edit and first create tests end by
 * reading back from the API what the form saved.
 */
package com.zoho.platform.fsm.absence.create

import android.content.Intent
import androidx.startup.InitializationProvider
import app.notes.Pref
import app.permissions.PermissionUtils
import app.modules.list.ModulesListPageFragment
import app.workorder.SignedInApp
import com.zoho.platform.fsm.absence.detail.TimeOffDetailActivity
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.zoho.platform.fsm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns

// A time off's edit, from its detail page: the form comes from the time off layout with the
// record's values, and the changed reason is saved to the API. Its create, from the drawer's Time
// Off list: the form comes from the same layout, empty, and the new time off is stored.
@RunWith(RobolectricTestRunner::class)
class NewTimeOffActivityTest {

    @Test
    fun theDetailPagesEditSavesTheTimeOff() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        // it is the signed-in app; its get reads what the API now holds for a path.
        SignedInApp().synced().use {
            // The detail page's read form comes from this stored layout, so the page is opened
            // only once the sync has stored it.
            SignedInApp.await { PermissionUtils.getSyncData("Time Off Read layout pattern").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), TimeOffDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001601").putExtra("WO_NAME", "TO-1")
            val detail = Robolectric.buildActivity(TimeOffDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(detail, "Medical appointment")
            detail.findViewById<View>(R.id.edit_time_off).performClick()
            // Taking the started intent also checks that the edit button opened the form and not
            // some other screen.
            val opened = shadowOf(detail).nextStartedActivity
            assertEquals(NewTimeOffActivity::class.java.name, opened.component!!.className)
            val form = Robolectric.buildActivity(NewTimeOffActivity::class.java, opened).setup().get()
            val save = form.findViewById<View>(R.id.save_time_off)
            // Save becomes visible only once the form is filled in, so the fields are read after
            // this.
            SignedInApp.await { save.visibility == View.VISIBLE }
            // first throws NoSuchElementException if no EditText is tagged "Reason", which fails
            // the test.
            val reason = fields(form.findViewById(R.id.time_off_detail)).first { field -> field.tag == "Reason" }
            // An edit form starts with the record's stored values.
            assertEquals("Medical appointment", reason.text.toString())
            assertTrue(SignedInApp.onScreen(form, "Save"))
            reason.setText("Dental appointment")
            save.performClick()

            // Finishing is the sign that the save completed, so the API is read only after it.
            SignedInApp.await { form.isFinishing }
            val saved = it.get("/fsm/v1/Time_Off/4000000001601")
            // The body is the assertion's message, so a failure shows what the API held.
            assertTrue(saved, saved.contains("Dental appointment"))
        }
    }

    @Test
    fun theListsAddCreatesATimeOff() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            // The create form reads this layout, which has a different key from the detail page's
            // read layout.
            StandIns.idleUntil { PermissionUtils.getSyncData("Time Off layout pattern").isNotEmpty() }
            // open returns a fragment; the cast fails if Time Off is not a modules list.
            val list = StandIns.open(home, "Time Off") as ModulesListPageFragment
            list.openCreateForModule()
            // peek leaves the intent queued, so the wait does not consume what the next line
            // takes.
            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(NewTimeOffActivity::class.java.name, opened.component!!.className)
            val form = Robolectric.buildActivity(NewTimeOffActivity::class.java, opened).setup().get()
            val save = form.findViewById<View>(R.id.save_time_off)
            // The form's fields come in from the synced layout after the screen is up
            StandIns.idleUntil { fields(form.findViewById(R.id.time_off_detail)).any { field -> field.tag == "Reason" } }
            val reason = fields(form.findViewById(R.id.time_off_detail)).first { field -> field.tag == "Reason" }
            // A new time off starts with an empty reason.
            assertEquals("", reason.text.toString())
            reason.setText("Family visit")
            save.performClick()

            StandIns.idleUntil { form.isFinishing }
            // The collection path is read, and any record in it containing the typed reason
            // passes.
            val saved = stand.get("/fsm/v1/Time_Off")
            assertTrue(saved, saved.contains("Family visit"))
        }
    }

    @Test
    fun theListsAddFetchesTheLayoutWhenItIsNotStoredYet() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            // The form finds no time off layout stored and fetches it itself
            StandIns.idleUntil { PermissionUtils.getSyncData("Time Off layout pattern").isNotEmpty() }
            // The key is removed only after the sync has stored it, so the sync's store comes
            // first and the form finds nothing stored.
            Pref.removeKey("Time Off layout pattern")
            val list = StandIns.open(home, "Time Off") as ModulesListPageFragment
            // The list's add button, tapped instead of calling openCreateForModule as the previous
            // test does.
            SignedInApp.tap(list.viewBinding.createContact)
            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val form = Robolectric.buildActivity(NewTimeOffActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            // The first lambda says whether the loading view is shown, to describe the state if
            // the wait times out.
            StandIns.idleUntil({ "loading shown: " + form.findViewById<View>(R.id.loading).isShown }) {
                fields(form.findViewById(R.id.time_off_detail)).any { field -> field.tag == "Reason" }
            }
            val reason = fields(form.findViewById(R.id.time_off_detail)).first { field -> field.tag == "Reason" }
            assertEquals("", reason.text.toString())
            // Once fetched, the field is on screen and the loading view is gone.
            assertTrue(reason.isShown && !form.findViewById<View>(R.id.loading).isShown)
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
