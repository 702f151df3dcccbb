package com.zoho.platform.fsm.estimate.create

import android.view.View
import androidx.startup.InitializationProvider
import app.modules.list.ModulesListPageFragment
import app.permissions.PermissionUtils
import com.zoho.platform.fsm.R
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
import org.robolectric.shadows.ShadowToast
import start.StandIns
import workorder.lineitem.WoLineItemFragment

// A new estimate, as the Estimates list's add button opens it: the form comes from the estimate
// layout, the services section's add button opens the line item page (which refuses a line without
// its service), and the estimate is saved to the API with its service lines.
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
            for (service in listOf("Pump Service", "Filter Cartridge")) {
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
                page()!!.binding!!.lineItemSave.performClick()
                StandIns.idleUntil { page() == null }
            }
            form.binding.saveEstimate.performClick()

            StandIns.idleUntil { form.isFinishing }
            val records = JSONObject(stand.get("/fsm/v1/Estimates")).getJSONArray("data")
            val saved = (0 until records.length()).map { records.getJSONObject(it) }.single { it.optString("Summary") == "Pump and filter" }
            val lines = saved.getJSONArray("Service_Line_Items")
            assertEquals(listOf("4000000001502", "4000000001501"), (0 until lines.length()).map { lines.getJSONObject(it).getString("Service") })
        }
    }
}
