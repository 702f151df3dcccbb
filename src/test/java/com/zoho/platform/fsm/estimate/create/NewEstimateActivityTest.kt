package com.zoho.platform.fsm.estimate.create

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.modules.list.ModulesListPageFragment
import app.lineitems.LineItemsListFragment
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import estimate.detail.EstimateDetailFragment
import com.zoho.platform.fsm.workorder.create.NewWoActivityTest.Companion.fields
import com.zoho.platform.fsm.workorder.create.NewWoActivityTest.Companion.pickInLookup
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import start.StandIns
import workorder.lineitem.WoLineItemFragment
import java.time.Duration

// A new estimate, as the Estimates list's add button opens it: the form comes from the estimate
// layout, the services section's add button opens the line item page (which refuses a line without
// its service), and the estimate is saved to the API with its service lines, their quantities,
// prices and discounts, and the stand-in's amounts and total; its page shows its total and both lines and offers the blueprint's Send.
@RunWith(RobolectricTestRunner::class)
class NewEstimateActivityTest {

    @Test
    fun aNewEstimateIsSavedWithTwoServiceLines() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            StandIns.idleUntil { PermissionUtils.getSyncData("Modules_Meta_New").isNotEmpty() }
            (StandIns.open(home, "Estimates") as ModulesListPageFragment).viewBinding.createContact.performClick()
            StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
            val form = Robolectric.buildActivity(NewEstimateActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            StandIns.idleUntil { form.binding.saveEstimate.visibility == View.VISIBLE }
            fields(form.binding.estimateDetail).first { it.tag == "Summary" }.setText("Pump and filter")
            fun page() = form.supportFragmentManager.fragments.filterIsInstance<WoLineItemFragment>().firstOrNull()
            // Each line's quantity, price and discount as typed
            val typed = mapOf("Pump Service" to listOf("2", "80", "0"), "Filter Cartridge" to listOf("3", "25", "5"))
            for ((service, values) in typed) {
                form.binding.serviceLay.newService.performClick()
                StandIns.idleUntil { page()?.view?.let { fields(it).any { field -> field.tag == "Service" } } == true }
                if (service == "Pump Service") {
                    // Service is mandatory: the line is refused and its page stays
                    page()!!.binding!!.lineItemSave.performClick()
                    val refusal = "Service " + form.getString(R.string.form_info_mandate_txt)
                    StandIns.idleUntil { ShadowToast.showedToast(refusal) }
                    assertTrue(page() != null)
                }
                fields(page()!!.requireView()).first { it.tag == "Service" }.performClick()
                pickInLookup(form, service)
                // Typed one after another, as a user does: the form shows each value's line amount (posted to the main thread) before the next
                listOf("Quantity", "List_Price", "Discount").zip(values).forEach { (field, value) ->
                    fields(page()!!.requireView()).first { it.tag == field }.setText(value)
                    repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(10) }
                }
                page()!!.binding!!.lineItemSave.performClick()
                StandIns.idleUntil { page() == null }
            }
            // The form lists both lines, each with its total, above its Save
            val listed = SignedInApp.texts(form)
            assertTrue(listed.toString(), form.binding.saveEstimate.getGlobalVisibleRect(Rect())
                && listed.containsAll(listOf("Pump and filter", "Pump Service", "Filter Cartridge", form.getString(R.string.common_action_save)))
                && listed.any { it.endsWith("160.00") } && listed.any { it.endsWith(" 70.00") })
            // The lines' tax check reads the services section of the layout: no error in the device log
            assertTrue(ShadowLog.getLogsForTag("NonFatal").none { log -> log.throwable?.stackTrace?.any { it.className.endsWith("LineItemAdapter") } == true })
            form.binding.saveEstimate.performClick()

            StandIns.idleUntil { form.isFinishing }
            val records = JSONObject(stand.get("/fsm/v1/Estimates")).getJSONArray("data")
            val saved = (0 until records.length()).map { records.getJSONObject(it) }.single { it.optString("Summary") == "Pump and filter" }
            val lines = saved.getJSONArray("Service_Line_Items")
            assertEquals(listOf("4000000001502", "4000000001501"), (0 until lines.length()).map { lines.getJSONObject(it).getJSONObject("Service").getString("id") })
            assertEquals(listOf(160.0, 70.0), (0 until lines.length()).map { lines.getJSONObject(it).getDouble("Line_Item_Amount") })
            assertEquals(230.0, saved.getDouble("Grand_Total"), 0.0)

            // Its page, as the list opens it, offers the blueprint's Send from the estimate's first state
            val intent = Intent(home, EstimateDetailActivity::class.java).putExtra("WO_ID", saved.getString("id")).putExtra("WO_NAME", saved.getString("Name"))
            val estimate = Robolectric.buildActivity(EstimateDetailActivity::class.java, intent).setup().get()
            StandIns.idleUntil { estimate.supportFragmentManager.fragments.filterIsInstance<EstimateDetailFragment>().firstOrNull()
                ?.view?.findViewById<TextView>(R.id.reports_button)?.isShown == true }
            // with its total, and its lines in their tab by their services, labels and amounts
            SignedInApp.awaitText(estimate, "230.0")
            val tab = estimate.supportFragmentManager.fragments.filterIsInstance<LineItemsListFragment>().single()
            estimate.viewPager.currentItem = estimate.estimateDetailViewModel.fragments.indexOf(tab)
            SignedInApp.awaitText(estimate, "Pump Service")
            val cards = SignedInApp.texts(tab.requireView())
            assertTrue(cards.toString(), cards.containsAll(listOf("Pump Service", "Quantity", "2", "List Price", " 80.00", " 160.00")))
            // the second line's card, scrolled to
            val services = tab.requireView().findViewById<RecyclerView>(R.id.service_container)
            assertEquals(2, services.adapter!!.itemCount)
            services.scrollToPosition(1)
            val second = SignedInApp.texts(tab.requireView())
            assertTrue(second.toString(), second.containsAll(listOf("Filter Cartridge", "3", " 25.00", " 70.00")))
            val shown = SignedInApp.texts(estimate)
            assertTrue(shown.toString(), shown.none { text -> listOf("List_Price", "Line_Item_Amount", "Grand_Total", "Created_Time").any { text.contains(it) } })
        }
    }
}
