package com.zoho.platform.fsm.detailpage.notes

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// A note's menu on a work order's Notes tab: Pin pins it on the API and the tab shows it in the
// pinned card above the list, whose pin unpins it again; Delete, once confirmed, deletes it.
@RunWith(RobolectricTestRunner::class)
class NoteMenuTest {

    /** Opens the Notes tab of a new work order with one note; gives the work order's id and the tab */
    private fun notesTab(): Pair<String, NotesListFragment> {
        val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-8").put("Status", "New"))
        ApiRecords.create("Notes", JSONObject().put("Note_Title", "Gate code 4411").put("Note_Content", "Side gate")
            .put("Parent_Id", JSONObject().put("id", id).put("module", "Work_Orders")))
        val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
            .putExtra("WO_ID", id).putExtra("WO_NAME", "WO-8")
        val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
        SignedInApp.texts(activity)
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<NotesListFragment>().single()
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(WoDetailActivity.getWorkOrderViewModel().fragments.indexOf(tab))!!.select()
        SignedInApp.texts(activity)
        SignedInApp.await { SignedInApp.onScreen(activity, "Gate code 4411") }
        return id to tab
    }

    @Test
    fun aNotePinnedFromItsMenuShowsInThePinnedCardAndUnpins() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use { app ->
            val (id, tab) = notesTab()
            val activity = tab.requireActivity()
            val card = tab.requireView().findViewById<View>(R.id.pinned_note_lay)
            assertEquals(View.GONE, card.visibility)

            tab.requireView().findViewById<View>(R.id.menu).performClick()
            val menu = menu()
            assertEquals(activity.getString(R.string.common_action_pin), menu.adapter.getItem(1))
            menu.performItemClick(null, 1, 0)

            SignedInApp.await { app.get("/fsm/v1/Work_Orders/$id/Notes").contains("\"\$is_pinned\":true") }
            SignedInApp.await { card.visibility == View.VISIBLE && SignedInApp.onScreen(activity, "Gate code 4411") }
            assertEquals("Gate code 4411", tab.requireView().findViewById<TextView>(R.id.pinned_note_title).text.toString())

            tab.requireView().findViewById<View>(R.id.pin_note).performClick()
            SignedInApp.await { app.get("/fsm/v1/Work_Orders/$id/Notes").contains("\"\$is_pinned\":false") }
            SignedInApp.await { card.visibility == View.GONE && SignedInApp.onScreen(activity, "Gate code 4411") }
        }
    }

    @Test
    fun aNoteDeletedFromItsMenuLeavesTheWorkOrder() {
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use { app ->
            val (id, tab) = notesTab()
            tab.requireView().findViewById<View>(R.id.menu).performClick()
            menu().performItemClick(null, 2, 0)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(R.id.proceed).performClick()
            SignedInApp.await { !app.get("/fsm/v1/Work_Orders/$id/Notes").contains("Gate code 4411") }
            SignedInApp.await { !SignedInApp.texts(tab.requireView()).contains("Gate code 4411") }
        }
    }

    /** The list of the row menu that shows */
    private fun menu(): ListView = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let {
        it as? ListView ?: (it as android.view.ViewGroup).getChildAt(0) as ListView
    }
}
