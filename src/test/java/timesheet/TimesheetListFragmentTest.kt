package timesheet

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import app.notes.Pref
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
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
import org.robolectric.shadows.ShadowToast

// An appointment's Time Sheets tab lists, under My entries and their summary, the user's time sheets that the API links to it;
// a row's menu deletes its sheet; with no sheets, the tab shows one empty page under both tabs' titles.
@RunWith(RobolectricTestRunner::class)
class TimesheetListFragmentTest {

    @Test
    fun theTimeSheetsTabListsTheAppointmentsTimeSheetsUnderTheirSummary() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            sheet("TS-7", "09")
            sheet("TS-8", "10")
            val tab = openTab("TS-7")
            // One user, two sheets, no billable hour of an hour in all, at the user's resource's 30 an hour
            val dashboard = tab.requireView().findViewById<View>(R.id.timeSheetDashboard)
            try {
                SignedInApp.await { dashboard.isShown && SignedInApp.texts(dashboard).containsAll(listOf("1", "2", "00:00:00", "01:00:00", "\$30.00")) }
            } catch (e: IllegalStateException) {
                throw AssertionError("summary ${SignedInApp.texts(dashboard)}, shown ${dashboard.isShown}")
            }
        }
    }

    @Test
    fun aRowsMenuDeletesItsTimeSheet() {
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            sheet("TS-7", "09")
            val deleted = sheet("TS-8", "10")
            val tab = openTab("TS-8")

            // The first row (newest first: TS-8), its menu, Delete, and the confirmation's Delete
            tab.view!!.findViewById<View>(R.id.menu).performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
            val list = if (menu is ListView) menu else (0 until menu.childCount).map { menu.getChildAt(it) }.filterIsInstance<ListView>().single()
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == "Delete" }
            list.performItemClick(list.adapter.getView(position, null, list), position, 0)
            try {
                SignedInApp.await { ShadowDialog.getLatestDialog()?.isShowing == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("no confirmation: ${ShadowToast.getTextOfLatestToast()}")
            }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dispatch).performClick()

            try {
                SignedInApp.await { !it.get("/fsm/v1/Time_Sheets").contains(deleted) && SignedInApp.texts(tab.view!!).let { shown -> "TS-7" in shown && "TS-8" !in shown } }
            } catch (e: IllegalStateException) {
                throw AssertionError("stored ${it.get("/fsm/v1/Time_Sheets")}, listed ${SignedInApp.texts(tab.view!!)}")
            }
        }
    }

    @Test
    fun anAppointmentWithoutTimeSheetsShowsOneEmptyPageUnderBothTabs() {
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val appointment = ApiRecords.create("Service_Appointments", JSONObject().put("Name", "AP-T7").put("Status", "Dispatched"))
            val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("SA_ID", appointment).putExtra("SA_NAME", "AP-T7")
            val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "AP-T7")
            val model = ViewModelProvider(activity).get(RalriLorViewModel::class.java)
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<TimesheetListFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(model.fragments.indexOf(tab))!!.select()
            // The tab's own empty page (the pages' have the same id), a child of its root
            val root = tab.requireView() as ViewGroup
            val empty = (0 until root.childCount).map { root.getChildAt(it) }.single { it.id == R.id.empty_list_view }
            SignedInApp.await { empty.isShown && tab.requireView().findViewById<View>(R.id.progressBar).visibility == View.GONE }

            // Both tabs' titles, and the tab's empty page over the pages under them, which show empty pages of their own
            assertTrue(SignedInApp.onScreen(activity, "My entries") && SignedInApp.onScreen(activity, "All entries"))
            val tabs = tab.requireView().findViewById<View>(R.id.timesheet_tab)
            val pages = tab.requireView().findViewById<View>(R.id.timesheet_viewpager)
            assertTrue("empty ${empty.top}-${empty.bottom}, tabs to ${tabs.bottom}, pages ${pages.top}-${pages.bottom}",
                empty.top >= tabs.bottom && empty.top <= pages.top && empty.bottom >= pages.bottom && empty.background != null)
        }
    }

    @Test
    fun aServiceThatARunningTimeSheetLinksIsNotOfferedToStartWorkAgain() {
        // A running sheet links s1; a finished one linked s2, which is free again
        fun links(id: String) = JSONArray().put(JSONObject().put("Service_Line_Item", JSONObject().put("id", id)))
        val sheets = JSONArray().put(JSONObject().put("Timesheet_X_Services", links("s1")))
            .put(JSONObject().put("End_Date_Time", "2025-06-09T10:30:00+05:30").put("Timesheet_X_Services", links("s2")))
        val services = JSONArray(listOf("s1", "s2", "s3").map { JSONObject().put("id", it) })
        val offered = TimesheetListFragment.filterActiveServices(sheets, services)
        assertEquals(listOf("s2", "s3"), (0 until offered.length()).map { offered.getJSONObject(it).getString("id") })
    }

    /** A finished time sheet of the user on AP-1, from the hour for half an hour; its id */
    private fun sheet(name: String, hour: String) = ApiRecords.create("Time_Sheets", JSONObject().put("Name", name)
        .put("Start_Date_Time", "2025-06-09T$hour:00:00+05:30").put("End_Date_Time", "2025-06-09T$hour:30:00+05:30")
        .put("\$permissions", JSONObject().put("edit", true).put("delete", true))
        .put("Service_Appointment", JSONObject().put("id", "4000000001301").put("name", "AP-1"))
        .put("Service_Resource", JSONObject().put("id", Pref.getString("SERVICE_RESOURCE_ID", ""))))

    /** AP-1's page on its Time Sheets tab, once the tab lists the sheet */
    private fun openTab(name: String): TimesheetListFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
            .putExtra("SA_ID", "4000000001301").putExtra("SA_NAME", "AP-1")
        val activity = Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
        SignedInApp.awaitText(activity, "AP-1")
        val model = ViewModelProvider(activity).get(RalriLorViewModel::class.java)
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<TimesheetListFragment>().single()
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(model.fragments.indexOf(tab))!!.select()
        try {
            SignedInApp.await { tab.view?.let { SignedInApp.texts(it).contains(name) } == true }
        } catch (e: IllegalStateException) {
            throw AssertionError("not in ${tab.view?.let { SignedInApp.texts(it) }}")
        }
        return tab
    }
}
