package app.attachments3

import android.content.Intent
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A work order's Attachments tab lists the files that the API holds for it.
@RunWith(RobolectricTestRunner::class)
class AttachmentsListFragmentTest {

    @Test
    fun theAttachmentsTabListsTheWorkOrdersFiles() {
        SignedInApp().synced().use {
            ApiRecords.showRelatedLists("Wo related lists_New", "Attachments")
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-8").put("Status", "New"))
            ApiRecords.create("Attachments", JSONObject().put("File_Name", "boiler-plate.jpg").put("Size", "2048")
                .put("\$se_module", "Work_Orders").put("Parent_Id", JSONObject().put("id", id).put("name", "WO-8")))
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "WO-8")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            SignedInApp.texts(activity)
            val tab = activity.supportFragmentManager.fragments.filterIsInstance<AttachmentsListFragment>().single()
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(WoDetailActivity.getWorkOrderViewModel().fragments.indexOf(tab))!!.select()

            try {
                SignedInApp.await { tab.view?.let { SignedInApp.texts(it).contains("boiler-plate.jpg") } == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${tab.view?.let { SignedInApp.texts(it) }}")
            }
        }
    }
}
