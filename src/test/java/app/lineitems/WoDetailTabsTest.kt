package app.lineitems

import android.content.Intent
import androidx.fragment.app.Fragment
import app.detail.TaskListFragment
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONArray
import org.json.JSONObject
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
        SignedInApp().synced().use {
            ApiRecords.showRelatedLists("Wo related lists_New", "Service_Tasks_Line_Items")
            val task = JSONObject().put("id", "4000000009101").put("Name", "Flush the tank").put("Status", "New")
            val service = JSONObject().put("id", "4000000009001").put("Name", "SLI-1").put("Sequence", 1)
                .put("Service", JSONObject().put("id", "4000000009501").put("name", "Pump repair"))
                .put("Service_Tasks_Line_Items", JSONArray().put(task))
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-9").put("Summary", "Pump").put("Status", "New")
                .put("Service_Line_Items", JSONArray().put(service)))
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "WO-9")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            SignedInApp.texts(activity)
            val tabs = activity.supportFragmentManager.fragments

            awaitTab(tabs.filterIsInstance<LineItemsListFragment>().single(), "Pump repair")
            awaitTab(tabs.filterIsInstance<TaskListFragment>().single(), "Flush the tank")
        }
    }
}
