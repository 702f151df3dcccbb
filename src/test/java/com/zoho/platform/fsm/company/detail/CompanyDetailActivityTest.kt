package com.zoho.platform.fsm.company.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.startup.InitializationProvider
import app.dashboard2.CustomerDashboardViewModel
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import changeowner.ChangeOwnerDialogFragment
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.company.create.NewCompanyActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.DeskPortal
import start.StandIns
import java.time.Duration

// A new account's detail page, as its list opens it: the record loads from the API, its fields by their labels.
@RunWith(RobolectricTestRunner::class)
class CompanyDetailActivityTest {

    @Test
    fun theDetailPageShowsTheRecordFromTheApi() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the sync's worker).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            // A record as the app's form saves it; the server gives it its owner and created time; the sync stores the fields' labels
            SignedInApp.await { PermissionUtils.getSyncData("Accounts Meta_New").contains("Created_Time") }
            val id = ApiRecords.create("Accounts", JSONObject().put("Company_Name", "Kestrel Marine Supply").put("Phone", "555-0199"))
            val intent = Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "Kestrel Marine Supply")
            val activity = Robolectric.buildActivity(CompanyDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "555-0199")
            val texts = SignedInApp.texts(activity)
            assertTrue(texts.toString(), texts.containsAll(listOf("Created Time - ", "Owner - ", "Asha Rao")) && texts.none { it.contains("_") })
            // Its details, by the accounts' read layout, once its loading ends
            SignedInApp.awaitText(activity, "Company Information")
        }
    }

    @Test
    fun theDashboardsTableWidgetLoadsThePageOfItsCustomView() {
        SignedInApp().use {
            // A table widget's records, as the account's Dashboard tab asks for them: the first page of all work orders
            var records: JSONObject? = null
            Thread { records = runBlocking { CustomerDashboardViewModel().loadRecordAt("Work_Orders", "4000000000503", 1) } ?: JSONObject() }.start()
            StandIns.idleUntil { records != null }
            assertTrue(records.toString(), (records!!.optJSONArray("data")?.length() ?: 0) > 0)
        }
    }

    @Test
    fun changeOwnerListsTheUsersAndMakesThePickedOneTheOwner() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use { app ->
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Accounts Meta_New").contains("Created_Time") }
            val id = ApiRecords.create("Accounts", JSONObject().put("Company_Name", "Kestrel Marine Supply").put("Phone", "555-0199"))
            val intent = Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "Kestrel Marine Supply")
            val activity = Robolectric.buildActivity(CompanyDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "555-0199")

            // The page's menu: Change Owner opens the dialog with the org's users
            activity.findViewById<View>(R.id.menu).performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
            val list = if (menu is ListView) menu else (0 until menu.childCount).map { menu.getChildAt(it) }.filterIsInstance<ListView>().single()
            list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == activity.getString(R.string.common_action_record_change_owner) }, 0)
            SignedInApp.await { activity.supportFragmentManager.findFragmentByTag("ChangeOwnerDialogFragment")?.view != null }
            val dialog = activity.supportFragmentManager.findFragmentByTag("ChangeOwnerDialogFragment") as ChangeOwnerDialogFragment
            val window = dialog.dialog!!.window!!.decorView
            SignedInApp.await { SignedInApp.texts(window).containsAll(listOf("Asha Rao", "Ben Ortiz")) }

            // The picked user becomes the record's owner on the server
            DeskPortal.find(window, "Ben Ortiz")!!.performClick()
            SignedInApp.await { JSONObject(app.get("/fsm/v1/Accounts/$id")).getJSONArray("data").getJSONObject(0).getJSONObject("Owner").optString("name") == "Ben Ortiz" }
            SignedInApp.await { dialog.dialog == null || !dialog.dialog!!.isShowing }
            // The open page reloads the record and shows the new owner
            SignedInApp.awaitText(activity, "Ben Ortiz")
        }
    }

    // A company opened from the Companies list and edited from its page: the page shows its new
    // values, and so does the list after Back
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCompanyEditedFromItsPageShowsItsNewValuesThereAndOnTheList() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            ApiRecords.create("Accounts", JSONObject().put("Company_Name", "Kestrel Marine Supply").put("Phone", "555-0199"))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            StandIns.idleUntil { PermissionUtils.getSyncData("Accounts Meta_New").contains("Created_Time") }
            val list = StandIns.open(home, "Companies") as ModulesListPageFragment
            val opened = ModulesListOpenTest.tapRow(home, list, "Kestrel Marine Supply")
            val page = Robolectric.buildActivity(CompanyDetailActivity::class.java, opened).setup().get()
            StandIns.idleUntil { SignedInApp.onScreen(page, "555-0199") && page.findViewById<View>(R.id.edit_company).isShown }
            SignedInApp.tap(page.findViewById(R.id.edit_company))
            StandIns.idleUntil { shadowOf(page).peekNextStartedActivity() != null }
            val edit = shadowOf(page).nextStartedActivity
            val form = Robolectric.buildActivity(NewCompanyActivity::class.java, edit).setup().get()
            StandIns.idleUntil { field(form.window.decorView, "Phone")?.text?.toString() == "555-0199" }
            field(form.window.decorView, "Company_Name")!!.setText("Kestrel Marine Works")
            field(form.window.decorView, "Phone")!!.setText("555-0142")
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            SignedInApp.png(form.window.decorView, "company-edit-form")
            SignedInApp.tap(form.findViewById(R.id.save_company))
            StandIns.idleUntil { form.isFinishing }
            shadowOf(page).receiveResult(edit, shadowOf(form).resultCode, shadowOf(form).resultIntent)
            StandIns.idleUntil { SignedInApp.onScreen(page, "555-0142") && SignedInApp.onScreen(page, "Kestrel Marine Works") }
            SignedInApp.png(page.window.decorView, "company-edited")
            // Back from the page: home, which started it for the list, has the list load again
            page.onBackPressedDispatcher.onBackPressed()
            StandIns.idleUntil { page.isFinishing }
            shadowOf(home).receiveResult(opened, shadowOf(page).resultCode, shadowOf(page).resultIntent)
            StandIns.idleUntil { SignedInApp.texts(list.requireView()).any { it.contains("Kestrel Marine Works") } }
            SignedInApp.png(home.window.decorView, "companies-list-edited")
        }
    }

    /** The form's text field of the given field */
    private fun field(view: View, name: String): EditText? = view.findViewWithTag<View>(name)?.let { it as? EditText ?: (it as? ViewGroup)?.let(::firstEdit) }

    private fun firstEdit(group: ViewGroup): EditText? = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOfOrNull { it as? EditText ?: (it as? ViewGroup)?.let(::firstEdit) }
}
