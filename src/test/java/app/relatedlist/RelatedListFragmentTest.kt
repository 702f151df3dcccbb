package app.relatedlist

import android.content.Intent
import app.notes.Pref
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

// A work order's related lists tab: a card per list of the org's layout, with the records that
// point at the work order, as the API gives them.
@RunWith(RobolectricTestRunner::class)
class RelatedListFragmentTest {

    @Test
    fun theTabListsTheRecordsRelatedToTheWorkOrder() {
        SignedInApp().synced().use {
            // The org's layout has the related lists section with an Assets list, as the first sync stores it
            val key = "Wo related lists_New"
            val lists = JSONArray(JSONObject(Pref.getString(key, "")!!).getString("Sync_Data"))
            lists.put(JSONObject().put("api_name", "fsm_relatedlist").put("display_label", "Related Lists").put("sequence_number", lists.length() + 1)
                .put("fields", JSONArray().put(JSONObject().put("api_name", "Assets").put("display_label", "Assets"))))
            Pref.putString(key, JSONObject().put("Sync_Data", lists.toString()).toString())
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-7").put("Summary", "Boiler").put("Status", "New"))
            ApiRecords.create("Assets", JSONObject().put("Name", "Boiler B-7").put("Work_Order", JSONObject().put("id", id).put("name", "WO-7")))
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "WO-7")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            SignedInApp.texts(activity)

            val tab = activity.supportFragmentManager.fragments.filterIsInstance<RelatedListFragment>().single()
            try {
                SignedInApp.await { tab.view?.let { SignedInApp.texts(it).contains("Boiler B-7") } == true }
            } catch (e: IllegalStateException) {
                throw AssertionError("not in ${tab.view?.let { SignedInApp.texts(it) }}")
            }
        }
    }
}
