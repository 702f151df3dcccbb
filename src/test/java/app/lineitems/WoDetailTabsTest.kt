package app.lineitems

import android.content.Intent
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.fragment.app.Fragment
import app.detail.TaskListFragment
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A work order's detail tabs: its service and parts and its service tasks, as the API stores them.
@RunWith(RobolectricTestRunner::class)
class WoDetailTabsTest {

    private fun awaitTab(tab: Fragment, text: String) = try {
        SignedInApp.await { tab.view?.let { SignedInApp.texts(it).any { shown -> shown.contains(text) } } == true }
    } catch (e: IllegalStateException) {
        throw AssertionError("\"$text\" not in ${tab.view?.let { SignedInApp.texts(it) }}")
    }

    @Test
    fun theTabsShowTheWorkOrdersLineItemsAndTasks() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager: the first
        // sync's background sync stores the fields with their labels
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Service_Line_Items Meta_New").isNotEmpty() }
            ApiRecords.showRelatedLists("Wo related lists_New", "Service_Tasks_Line_Items")
            val task = JSONObject().put("id", "4000000009101").put("Name", "Flush the tank").put("Status", "New")
            val service = JSONObject().put("id", "4000000009001").put("Name", "SLI-1").put("Sequence", 1)
                .put("Service", JSONObject().put("id", "4000000009501").put("name", "Pump repair"))
                .put("Service_Tasks_Line_Items", JSONArray().put(task))
            val second = JSONObject().put("id", "4000000009002").put("Name", "SLI-2").put("Sequence", 2)
                .put("Service", JSONObject().put("id", "4000000009502").put("name", "Valve check"))
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-9").put("Summary", "Pump").put("Status", "New")
                .put("Service_Line_Items", JSONArray().put(service).put(second)))
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "WO-9")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            SignedInApp.texts(activity)
            val tabs = activity.supportFragmentManager.fragments

            // Tapped, the Services and Parts tab shows both line cards on the screen (looked at before a
            // page's texts are read on their own, which lays that page out at the pager's start)
            val lines = tabs.filterIsInstance<LineItemsListFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(WoDetailActivity.getWorkOrderViewModel().fragments.indexOf(lines))!!.select()
            SignedInApp.await { SignedInApp.onScreen(activity, "Pump repair") && SignedInApp.onScreen(activity, "Valve check") }

            // The line cards by the fields' labels, not their API names
            awaitTab(tabs.filterIsInstance<LineItemsListFragment>().single(), "List Price")
            val shown = SignedInApp.texts(activity)
            assertTrue(shown.toString(), shown.none { text -> listOf("List_Price", "Line_Item_Amount").any { text.contains(it) } })
            awaitTab(tabs.filterIsInstance<TaskListFragment>().single(), "Flush the tank")

            // The tab row: every title on one line
            val row = activity.findViewById<TabLayout>(R.id.tabs)
            val titles = (0 until row.tabCount).map { row.getTabAt(it)!!.view }.flatMap { tab -> (0 until tab.childCount).map { tab.getChildAt(it) } }
                .filterIsInstance<TextView>().filter { it.text.isNotEmpty() }
            assertTrue(titles.map { it.text }.toString(), titles.size == row.tabCount && titles.all { it.lineCount == 1 })
        }
    }
}
