/*
 * Starts on the schedule screen, opens the work-order list and then one work order, and checks
 * that the work order's Attachments tab shows the name of a file the API holds for it. StandIns
 * signs in and supplies the intent that starts the schedule activity. Loading is asynchronous, so
 * each step waits with idleUntil on adapter counts, fragments or shown text instead of pausing for
 * a fixed time.
 */
package app.attachments3

import androidx.startup.InitializationProvider
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import app.workorder.list.WoListFragment
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StandIns

// A work order's Attachments tab, which the org's related lists give it, lists the files that the API holds for it.
@RunWith(RobolectricTestRunner::class)
class AttachmentsListFragmentTest {

    @Test
    fun theAttachmentsTabListsTheWorkOrdersFiles() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager for the sync's worker.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            // Parent_Id's id is the work order that the list row is later matched on, and
            // $se_module ties the record to Work_Orders. The dollar is escaped so Kotlin does not
            // read it as a template.
            ApiRecords.create("Attachments", JSONObject().put("File_Name", "boiler-plate.jpg").put("Size", "2048")
                .put("\$se_module", "Work_Orders").put("Parent_Id", JSONObject().put("id", "4000000001201").put("name", "WO-1")))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            val list = StandIns.open(home, "Work Orders") as WoListFragment
            // Waits for at least three rows so the synced work orders are listed. first() on the
            // next line throws if the wanted id is missing.
            StandIns.idleUntil { (list.adapter?.itemCount ?: 0) >= 3 }
            val row = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItem(it).getId() == "4000000001201" }
            SignedInApp.texts(list.binding!!.rvWorkOrders)
            list.binding!!.rvWorkOrders.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            // Under Robolectric the click only records the started intent, so the detail activity
            // is built here from that recorded intent.
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            StandIns.idleUntil { SignedInApp.texts(activity); activity.supportFragmentManager.fragments.any { it is AttachmentsListFragment } }
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<AttachmentsListFragment>().single()
            // The tab index is the fragment's position in the view model's fragment list.
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(WoDetailActivity.getWorkOrderViewModel().fragments.indexOf(tab))!!.select()

            StandIns.idleUntil { tab.view?.let { SignedInApp.texts(it).contains("boiler-plate.jpg") } == true }
        }
    }
}
