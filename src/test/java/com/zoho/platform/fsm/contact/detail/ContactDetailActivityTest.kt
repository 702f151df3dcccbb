package com.zoho.platform.fsm.contact.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.contact.create.NewContactActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

// A new contact's detail page, as its list opens it: the record loads from the API, its fields by their labels.
@RunWith(RobolectricTestRunner::class)
class ContactDetailActivityTest {

    // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
    @Before
    fun onAndroidsVm() {
        System.setProperty("java.vm.name", "Dalvik")
    }

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the sync's worker).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            // A record as the app's form saves it; the server gives it its owner and created time; the sync stores the fields' labels
            SignedInApp.await { PermissionUtils.getSyncData("Contacts Meta_New").contains("Created_Time") }
            val id = ApiRecords.create("Contacts", JSONObject().put("First_Name", "Ines").put("Last_Name", "Okafor").put("Email", "ines@kestrel.example"))
            val intent = Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "Ines Okafor")
            val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "ines@kestrel.example")
            val texts = SignedInApp.texts(activity)
            assertTrue(texts.toString(), texts.containsAll(listOf("Created Time - ", "Owner - ", "Asha Rao")) && texts.none { it.contains("_") })
            // Its details, by the contacts' read layout, once its loading ends
            SignedInApp.awaitText(activity, "Contact Information")
        }
    }

    // A contact opened from the Contacts list and edited from its page: the page shows its new
    // values, and so does the list after Back
    @Test
    fun aContactEditedFromItsPageShowsItsNewValuesThereAndOnTheList() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            ApiRecords.create("Contacts", JSONObject().put("First_Name", "Tomas").put("Last_Name", "Berg").put("Email", "tomas@kestrel.example"))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            StandIns.idleUntil { PermissionUtils.getSyncData("Contacts Meta_New").contains("Created_Time") }
            val list = StandIns.open(home, "Contacts") as ModulesListPageFragment
            val opened = ModulesListOpenTest.tapRow(home, list, "Tomas Berg")
            val page = Robolectric.buildActivity(ContactDetailActivity::class.java, opened).setup().get()
            StandIns.idleUntil { SignedInApp.texts(page).any { it.contains("tomas@kestrel.example") } }
            StandIns.idleUntil { page.findViewById<View>(R.id.edit_contact).isShown }
            page.findViewById<View>(R.id.edit_contact).performClick()
            StandIns.idleUntil { shadowOf(page).peekNextStartedActivity() != null }
            val edit = shadowOf(page).nextStartedActivity
            val form = Robolectric.buildActivity(NewContactActivity::class.java, edit).setup().get()
            StandIns.idleUntil { lastName(form.window.decorView)?.text?.toString() == "Berg" }
            lastName(form.window.decorView)!!.setText("Berglund")
            form.findViewById<View>(R.id.save_contact).performClick()
            StandIns.idleUntil { form.isFinishing }
            shadowOf(page).receiveResult(edit, shadowOf(form).resultCode, shadowOf(form).resultIntent)
            StandIns.idleUntil { SignedInApp.onScreen(page, "Berglund") }
            // Back from the page: home, which started it for the list, has the list load again
            page.onBackPressedDispatcher.onBackPressed()
            StandIns.idleUntil { page.isFinishing }
            shadowOf(home).receiveResult(opened, shadowOf(page).resultCode, shadowOf(page).resultIntent)
            StandIns.idleUntil { SignedInApp.texts(list.requireView()).any { it.contains("Tomas Berglund") } }
        }
    }

    private fun lastName(view: View): EditText? = view.findViewWithTag<View>("Last_Name")?.let { it as? EditText ?: (it as? ViewGroup)?.let(::firstEdit) }

    private fun firstEdit(group: ViewGroup): EditText? = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOfOrNull { it as? EditText ?: (it as? ViewGroup)?.let(::firstEdit) }
}
