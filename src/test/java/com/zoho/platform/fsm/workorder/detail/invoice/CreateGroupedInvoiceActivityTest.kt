package com.zoho.platform.fsm.workorder.detail.invoice

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// A grouped invoice, as the invoice list's grouped mode opens it: the primary work order is picked
// from the work orders not yet invoiced, and Next opens the invoice form for it.
@RunWith(RobolectricTestRunner::class)
class CreateGroupedInvoiceActivityTest {

    @Test
    fun thePickedWorkOrderGoesToTheInvoiceForm() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-8").put("Summary", "Gate").put("Billing_Status", "Not yet Invoiced"))
            val intent = Intent(RuntimeEnvironment.getApplication(), CreateGroupedInvoiceActivity::class.java).putExtra("isGroupInvoice", true)
            val activity = Robolectric.buildActivity(CreateGroupedInvoiceActivity::class.java, intent).setup().get()
            activity.findViewById<View>(com.zoho.platform.fsm.R.id.value_primary_wo).performClick()
            SignedInApp.await { texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.text == "WO-8" } }
            // Only the work order not yet invoiced is offered
            assertEquals(listOf("WO-8"), texts(ShadowDialog.getLatestDialog().window!!.decorView).map { it.text.toString() }.filter { it.startsWith("WO-") })
            texts(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == "WO-8" }.performClick()
            SignedInApp.await { activity.findViewById<View>(com.zoho.platform.fsm.R.id.next_button_card).visibility == View.VISIBLE }
            activity.findViewById<View>(com.zoho.platform.fsm.R.id.next_button).performClick()

            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(CreateInvoiceActivity::class.java.name, opened.component!!.className)
            assertEquals(id, opened.getStringExtra("WO_ID"))
        }
    }

    /** The text views under the view */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
