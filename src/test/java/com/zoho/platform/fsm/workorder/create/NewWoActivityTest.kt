package com.zoho.platform.fsm.workorder.create

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import app.attachments3.CreateAttachmentsFragment
import app.lookup3.SearchLookupDialog
import app.lookup3.SearchLookupFragment
import app.notes.Pref
import app.permissions.PermissionUtils
import app.remote.ApiClient
import app.solnozo.SolnoZoViewModel
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import app.workorder.list.WoListFragment
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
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
import org.robolectric.shadows.ShadowToast
import start.StandIns
import workorder.lineitem.SkillLineItemFragment
import workorder.lineitem.WoLineItemFragment
import java.net.ServerSocket
import java.time.Duration

// A new work order, from the Work Orders list's add button, needs a service line item: the services
// section's add button opens the line item page for it, and the work order is saved with the
// service picked there, the contact picked on its Contact lookup (still shown as lines are added)
// and the skills added to that service; its page then closes and the list
// shows it beside the others, and its page's Edit saves it again. A work order edited or cloned from its detail page gets its form from
// the layout, and the value typed into it is saved to the API; an edit shows on its page on return.
@RunWith(RobolectricTestRunner::class)
class NewWoActivityTest {

    @Test
    fun theAddButtonOpensTheServiceLineItemPage() {
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Work_Orders Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewWoActivity::class.java).setup().get()
            val binding = NewWoActivity.getBinding(activity)
            binding.serviceLay.newService.performClick()
            SignedInApp.await { activity.supportFragmentManager.fragments.any { it is WoLineItemFragment } }
        }
    }

    @Test
    fun aTemplateThatCannotBeFetchedShowsTheFetchError() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            SignedInApp.await { PermissionUtils.getSyncData("Work_Orders Meta_New").isNotEmpty() }
            val activity = Robolectric.buildActivity(NewWoActivity::class.java).setup().get()
            SignedInApp.await { activity.dynamicForm != null }
            // The network drops as a template is picked: nothing listens where the API was
            Pref.putString("Base_url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
            ApiClient.rebuildRetrofit()
            ShadowToast.reset()
            ViewModelProvider(activity)[SolnoZoViewModel::class.java].loadRecordTemplateById("4000000000901")
            StandIns.idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(FSM.getLocalizedString(R.string.common_info_unable_fetch_data_from_account), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun aNewWorkOrderIsSavedWithTheServiceLineItemAddedAndListedBesideTheOthers() {
        withNewWorkOrder { stand, activity, home ->
            // The Contact lookup lists the contacts, and the one picked is saved with the work order
            fields(NewWoActivity.getBinding(activity).woDetail).first { it.tag == "Contact" }.performClick()
            pickInLookup(activity, "Dana Scully")
            // The lookup hands the picked record to the form 200 ms after it closes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // A second service: both lines are listed in the form, which still shows Save and the picked contact
            addService(activity, "Filter Cartridge")
            // The form lists the line once the line's page has handed it back
            StandIns.idleUntil { SignedInApp.texts(activity).contains("Filter Cartridge") }
            val shown = shownWithSave(activity)
            // The Pump Service line's total, 2 x 90, as the form computes it before saving
            assertTrue(shown.toString(), shown.containsAll(listOf("Boiler check", "Pump Service", "Filter Cartridge", "Dana Scully")) && shown.any { it.endsWith("180.00") })
            NewWoActivity.getBinding(activity).saveWo.performClick()
            StandIns.idleUntil { activity.isFinishing }
            val records = JSONObject(stand.get("/fsm/v1/Work_Orders")).getJSONArray("data")
            val saved = (0 until records.length()).map { records.getJSONObject(it) }.single { it.optString("Summary") == "Boiler check" }
            assertTrue(saved.toString(), saved.toString().contains("4000000001502") && saved.get("Contact").toString().contains("4000000001101"))
            val list = StandIns.open(home, "Work Orders") as WoListFragment
            StandIns.idleUntil { (list.adapter?.itemCount ?: 0) == 4 }
            val rows = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItem(it).name }
            assertTrue(rows.toString(), rows.containsAll(listOf("WO-1", "WO-2", "WO-3", "WO-4")))
            // Its page's Edit opens the form with its lines, which the server numbered as it stored them, and saves from it
            val page = Robolectric.buildActivity(WoDetailActivity::class.java, Intent(home, WoDetailActivity::class.java)
                .putExtra("WO_ID", saved.getString("id")).putExtra("WO_NAME", "WO-4")).setup().get()
            StandIns.idleUntil { WoDetailActivity.getWorkOrderViewModel().workOrderLive.value != null }
            page.findViewById<View>(R.id.edit_wo).performClick()
            val edit = Robolectric.buildActivity(NewWoActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
            StandIns.idleUntil { SignedInApp.texts(edit).contains("Filter Cartridge") && fields(NewWoActivity.getBinding(edit).woDetail).any { it.tag == "Summary" && it.text.toString() == "Boiler check" } }
            fields(NewWoActivity.getBinding(edit).woDetail).first { it.tag == "Summary" }.setText("Boiler and filter check")
            NewWoActivity.getBinding(edit).saveWo.performClick()
            StandIns.idleUntil { stand.get("/fsm/v1/Work_Orders/" + saved.getString("id")).contains("Boiler and filter check") }
        }
    }

    @Test
    fun aSkillAddedToTheNewWorkOrdersServiceIsSavedWithIt() {
        withNewWorkOrder { api, activity, _ ->
            // The skills' and tasks' sections by their modules' names
            val shown = SignedInApp.texts(activity)
            assertTrue(shown.toString(), shown.containsAll(listOf("Skills", "No Skill added yet. Tap + to add one.")) && shown.none { it.contains("_Line_Items") })
            NewWoActivity.getBinding(activity).skillsLay.newSkill.performClick()
            StandIns.idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<SkillLineItemFragment>().any { f -> f.view?.let { fields(it).any { it.tag == "Skill" } } == true } }
            fields(activity.supportFragmentManager.fragments.filterIsInstance<SkillLineItemFragment>().single().requireView()).first { it.tag == "Skill" }.performClick()
            pickInLookup(activity, "HVAC repair")
            // The picked skill shows in its field (which takes the skill's id as its tag)
            StandIns.idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<SkillLineItemFragment>().any { f -> f.view?.let { fields(it).any { it.text.toString() == "HVAC repair" } } == true } }
            SkillLineItemFragment.getBinding(activity.supportFragmentManager.fragments.filterIsInstance<SkillLineItemFragment>().single()).lineItemSave.performClick()
            StandIns.idleUntil { activity.supportFragmentManager.fragments.none { it is SkillLineItemFragment } }
            // The skill's row names the service line by its label
            StandIns.idleUntil { SignedInApp.texts(activity).contains("Service Line Item : ") }
            NewWoActivity.getBinding(activity).saveWo.performClick()
            StandIns.idleUntil { api.get("/fsm/v1/Work_Orders").let { it.contains("Boiler check") && it.contains("4000000002511") } }
        }
    }

    @Test
    fun aLineItemsSubTotalShowsEachPriceTypedInTurnAndKeepsTheLast() {
        // The line item page computes the Sub Total as each value is typed and shows the results
        // in the order typed: the last one stays, and the field writes it back to the line it saves
        withNewWorkOrder { _, activity, _ ->
            val page = openServicePage(activity).requireView()
            val shown = mutableListOf<String>()
            fields(page).first { it.tag == "Amount" }.doAfterTextChanged { shown.add(it.toString()) }
            fields(page).first { it.tag == "Quantity" }.setText("1")
            val prices = (1..300).map { it.toString() }
            prices.forEach { price -> fields(page).first { it.tag == "List_Price" }.setText(price) }
            StandIns.idleUntil { shown.size > prices.size }
            assertEquals(listOf("0.00") + prices.map { "$it.00" }, shown)
        }
    }

    /** A new work order form, from home's Work Orders list, with a Summary typed and a service added on its line item page */
    private fun withNewWorkOrder(test: (StandIns, NewWoActivity, ScheduleActivity) -> Unit) {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { api ->
            val home = api.home()
            StandIns.idleUntil { PermissionUtils.getSyncData("Workorder layout pattern_New").isNotEmpty() }
            val list = StandIns.open(home, "Work Orders") as WoListFragment
            StandIns.idleUntil { (list.adapter?.itemCount ?: 0) == 3 }
            list.binding!!.createWo.performClick()
            val activity = Robolectric.buildActivity(NewWoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            StandIns.idleUntil { fields(NewWoActivity.getBinding(activity).woDetail).any { it.tag == "Summary" } }
            fields(NewWoActivity.getBinding(activity).woDetail).first { it.tag == "Summary" }.setText("Boiler check")
            // The form shows its fields and its line item sections above Save once they are loaded
            StandIns.idleUntil { NewWoActivity.getBinding(activity).saveWo.isShown }
            // The lines' totals are computed once the form has the org's invoice settings (its Config)
            StandIns.idleUntil { NewWoActivity.getViewModel(activity).woRecord.optString("Config").isNotEmpty() }
            val form = shownWithSave(activity)
            assertTrue(form.toString(), form.any { it.endsWith("Summary") } && form.containsAll(listOf("Boiler check", NewWoActivity.getBinding(activity).serviceLay.lineitemTitle.text.toString())))
            addService(activity, "Pump Service", mapOf("Quantity" to "2", "List_Price" to "90"))
            test(api, activity, home)
        }
    }

    /** Adds a service line, with the values typed, on the line item page that the services section's add button opens */
    private fun addService(activity: NewWoActivity, service: String, typed: Map<String, String> = emptyMap()) {
        val page = openServicePage(activity)
        fields(page.requireView()).first { it.tag == "Service" }.performClick()
        pickInLookup(activity, service)
        typed.forEach { (field, value) -> fields(page.requireView()).first { it.tag == field }.setText(value) }
        // The page shows what it computed from the typed values (the line's Sub Total, which the
        // record takes from the shown text) before the tap on Save, as between a user's keystroke and tap
        shadowOf(Looper.getMainLooper()).idle()
        page.binding!!.lineItemSave.performClick()
        StandIns.idleUntil { activity.supportFragmentManager.fragments.none { it is WoLineItemFragment } }
    }

    /** The line item page that the services section's add button opens, once its form shows */
    private fun openServicePage(activity: NewWoActivity): WoLineItemFragment {
        NewWoActivity.getBinding(activity).serviceLay.newService.performClick()
        StandIns.idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<WoLineItemFragment>().any { f -> f.view?.let { fields(it).any { it.tag == "Service" } } == true } }
        return activity.supportFragmentManager.fragments.filterIsInstance<WoLineItemFragment>().single()
    }

    /** The texts that the form shows, with its Save on the screen */
    private fun shownWithSave(activity: NewWoActivity): List<String> {
        val shown = SignedInApp.texts(activity)
        assertTrue(shown.toString(), NewWoActivity.getBinding(activity).saveWo.getGlobalVisibleRect(Rect()) && shown.contains(activity.getString(R.string.common_action_save)))
        return shown
    }

    @Test
    fun anEditedWorkOrderIsSavedWithTheTypedSummaryAndShownOnItsPageOnReturn() {
        withWorkOrderPage { api, id, detail ->
            detail.findViewById<View>(R.id.edit_wo).performClick()
            val form = typeSummary(detail, "Pump and valve")
            NewWoActivity.getBinding(form).saveWo.performClick()
            SignedInApp.await { api.get("/fsm/v1/Work_Orders/$id").contains("Pump and valve") }
            // Back on its page, the edit shows
            SignedInApp.await { form.isFinishing }
            shadowOf(detail).receiveResult(form.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
            SignedInApp.awaitText(detail, "Pump and valve")
            assertTrue(detail.supportFragmentManager.fragments.none { it is CreateAttachmentsFragment })
        }
    }

    @Test
    fun aClonedWorkOrderIsStoredAsANewRecord() {
        withWorkOrderPage { api, id, detail ->
            detail.findViewById<View>(R.id.menu).performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            val list = if (menu is ListView) menu else (0 until (menu as ViewGroup).childCount).map { menu.getChildAt(it) }.filterIsInstance<ListView>().single()
            list.performItemClick(list.getChildAt(1) ?: list, 1, 1)
            val form = typeSummary(detail, "Pump clone")
            NewWoActivity.getBinding(form).saveWo.performClick()
            SignedInApp.await { api.get("/fsm/v1/Work_Orders").contains("Pump clone") }
            assertTrue(api.get("/fsm/v1/Work_Orders/$id").contains("\"Pump\""))
        }
    }

    /** A work order with a service, stored on the API and open on its detail page */
    private fun withWorkOrderPage(test: (SignedInApp, String, WoDetailActivity) -> Unit) {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Workorder layout pattern_New").isNotEmpty() }
            val service = JSONObject().put("id", "4000000009001").put("Name", "SLI-1").put("Status", "New")
                .put("Service", JSONObject().put("id", "4000000009501").put("name", "Pump repair"))
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-7").put("Summary", "Pump").put("Status", "New")
                .put("\$permissions", JSONObject().put("edit", true)).put("Service_Line_Items", JSONArray().put(service)))
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", id).putExtra("WO_NAME", "WO-7")
            val detail = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { WoDetailActivity.getWorkOrderViewModel().workOrderLive.value != null }
            test(it, id, detail)
        }
    }

    /** Opens the work order form that the detail page started and types the summary */
    private fun typeSummary(detail: WoDetailActivity, summary: String): NewWoActivity {
        val opened = shadowOf(detail).nextStartedActivity ?: throw AssertionError("not opened: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val form = Robolectric.buildActivity(NewWoActivity::class.java, opened).setup().get()
        SignedInApp.await { fields(NewWoActivity.getBinding(form).woDetail).any { it.tag == "Summary" && it.text.toString() == "Pump" } }
        fields(NewWoActivity.getBinding(form).woDetail).first { it.tag == "Summary" }.setText(summary)
        return form
    }

    companion object {
        /** Picks the record that shows the text on the lookup search the form opened, and waits for it to close */
        fun pickInLookup(activity: FragmentActivity, text: String) {
            fun lookups() = activity.supportFragmentManager.fragments.filter { it is SearchLookupDialog || it is SearchLookupFragment }
            // The results are laid out (as on a whole screen) before the row is tapped
            StandIns.idleUntil { lookups().any { it.view?.let { v -> SignedInApp.texts(v); pick(v, text) } == true } }
            StandIns.idleUntil { lookups().isEmpty() }
        }

        /** Taps the lookup result row that shows the text; false while no row shows it */
        private fun pick(view: View, text: String): Boolean {
            if (view is ListView) {
                val i = (0 until view.childCount).firstOrNull { shows(view.getChildAt(it), text) } ?: return false
                return view.performItemClick(view.getChildAt(i), view.firstVisiblePosition + i, view.adapter.getItemId(view.firstVisiblePosition + i))
            }
            return view is ViewGroup && (0 until view.childCount).any { pick(view.getChildAt(it), text) }
        }

        private fun shows(view: View, text: String): Boolean =
            view is TextView && view.text.toString() == text || view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) }

        /** The text fields of the form */
        fun fields(view: View): List<EditText> = when (view) {
            is EditText -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
