package app.gartelor

import android.content.Intent
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import com.zoho.platform.fsm.servicepart.detail.ProductDetailActivity
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.StandIns
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// An appointment's Job Sheets tab lists the job sheets that the API links to it, and the sheets its
// services still need, which are filled in from there; a completed sheet's row names its service. A service's tab
// lists the forms linked to it, and a form picked in its link popup.
@RunWith(RobolectricTestRunner::class)
class JobSheetsFragmentTest {

    @Test
    fun theJobSheetsTabListsTheAppointmentsSheetsOnOneScreen() {
        SignedInApp().synced().use {
            for (name in listOf("JS-7", "JS-8")) {
                ApiRecords.create("Job_Sheets", JSONObject().put("Name", name).put("Status", "Draft")
                    .put("Service_Appointment", JSONObject().put("id", "4000000001301").put("name", "AP-1")))
            }
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", "4000000001301").putExtra("SA_NAME", "AP-1")
            val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "AP-1")
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<JobSheetsFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(activity.viewModel7.fragments.indexOf(tab))!!.select()

            // Both rows are laid out on the one screen that the tab fills (a row as high as the list hid the second)
            try {
                SignedInApp.await { SignedInApp.onScreen(activity, "JS-7") && SignedInApp.onScreen(activity, "JS-8") }
            } catch (e: IllegalStateException) {
                throw AssertionError("not both in ${tab.view?.let { SignedInApp.texts(it) }}")
            }
        }
    }

    @Test
    fun aSheetTheServiceNeedsIsFilledFromTheTab() {
        SignedInApp().synced().use {
            val lineItem = ApiRecords.create("Service_Line_Items", JSONObject().put("Name", "Boiler room pump")
                .put("Service", JSONObject().put("id", "4000000001502").put("name", "Pump Service")))
            val appointment = ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-8").put("Status", "Dispatched")
                .put("Appointments_X_Services", JSONArray().put(JSONObject().put("id", "4000000009401")
                    .put("Service_Line_Item", JSONObject().put("id", lineItem).put("name", "Boiler room pump")))))
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", appointment).putExtra("SA_NAME", "AP-8")
            val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<JobSheetsFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(activity.viewModel7.fragments.indexOf(tab))!!.select()
            // The sheet due, its status by its pick list's label
            SignedInApp.await { tab.view?.let { SignedInApp.texts(it).containsAll(listOf("Pump Inspection", "Yet to Start")) } == true }

            // The row's menu: start filling the sheet
            tab.view!!.findViewById<View>(R.id.menu).performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
            val list = if (menu is ListView) menu else (0 until menu.childCount).map { menu.getChildAt(it) }.filterIsInstance<ListView>().single()
            list.performItemClick(list.getChildAt(0) ?: list, 0, 0)
            try {
                SignedInApp.await { activity.supportFragmentManager.fragments.any { it is NewGarteLorFragment && it.view?.let(::fields)?.any { f -> f.tag == "Reading" } == true } }
            } catch (e: IllegalStateException) {
                val vm = androidx.lifecycle.ViewModelProvider(activity)[JobSheetsViewModel::class.java]
                throw AssertionError("menu ${SignedInApp.texts(menu)} fragments ${activity.supportFragmentManager.fragments} form ${activity.supportFragmentManager.fragments.filterIsInstance<NewGarteLorFragment>().map { f -> f.view?.let { v -> SignedInApp.texts(v) to fields(v).map { t -> t.tag } } }} layout ${vm.formRecord.value}")
            }
            val form = activity.supportFragmentManager.fragments.filterIsInstance<NewGarteLorFragment>().single()
            assertTrue(SignedInApp.onScreen(activity, "Save as"))
            fields(form.view!!).first { it.tag == "Reading" }.setText("42 bar")
            form.view!!.findViewById<View>(R.id.save_completed).performClick()

            SignedInApp.await { it.get("/fsm/v1/Job_Sheets").contains("42 bar") }
            val stored = it.get("/fsm/v1/Service_Appointments/$appointment/Job_Sheets")
            assertTrue(stored, stored.contains("42 bar") && stored.contains("4000000003001"))
            // Its row, completed, names its service and its line
            try {
                SignedInApp.await { SignedInApp.onScreen(activity, "Completed") && SignedInApp.onScreen(activity, "Pump Service (Boiler room pump)") && !SignedInApp.onScreen(activity, "Yet to Start") }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${SignedInApp.texts(tab.requireView())}")
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFormLinkedToAServiceListsOnItsJobSheetsTab() {
        System.setProperty("java.vm.name", "Dalvik")
        StandIns().use { stand ->
            // Pump Service from the drawer's Products; its Job Sheets tab lists the form made for it
            val home = stand.home()
            val opened = ModulesListOpenTest.tapRow(home, StandIns.open(home, "Products") as ModulesListPageFragment, "Pump Service")
            val page = Robolectric.buildActivity(ProductDetailActivity::class.java, opened).setup().get()
            // Once the page shows the service (its SKU), as a user taps its tabs
            StandIns.idleUntil { SignedInApp.onScreen(page, "PS-1") }
            SignedInApp.tap(page.findViewById(R.id.tabs), "Job Sheets")
            StandIns.idleUntil { SignedInApp.onScreen(page, "Pump Inspection") }
            // Its link button's dialog: the field's list gives the org's other form, which a finger picks, then Link
            SignedInApp.tap(page.findViewById(R.id.link_job_sheet))
            StandIns.idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.spinner) != null } == true }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            SignedInApp.tap(dialog.findViewById(R.id.spinner)!!)
            val forms = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            SignedInApp.tap(forms, "Safety Checklist")
            SignedInApp.png(dialog.window!!.decorView, "link-job-sheet")
            SignedInApp.tap(dialog.findViewById(R.id.proceed)!!)
            // It lists on the tab beside the first, and the form names the service
            StandIns.idleUntil { SignedInApp.onScreen(page, "Safety Checklist") && SignedInApp.onScreen(page, "Pump Inspection") }
            SignedInApp.png(page.window.decorView, "service-job-sheets")
            assertTrue(stand.get("/fsm/v1/settings/job_sheets?services=4000000001502").contains("Safety Checklist"))
        }
    }

    /** The text fields of the form */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
