package com.zoho.platform.fsm.billing.invoice

import android.content.Intent
import androidx.startup.InitializationProvider
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StandIns

// An invoice's detail page, as the invoice list opens it: the record and the finance org's summary
// of it load from the API and the overview shows them together.
@RunWith(RobolectricTestRunner::class)
class InvoiceDetailActivityTest {

    @Test
    fun theOverviewShowsTheInvoiceWithItsSummary() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider, which starts WorkManager (the sync's worker).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            // The sync stores the invoices' fields (the overview's labels) as it goes on.
            SignedInApp.await { PermissionUtils.getSyncData("Invoices Meta_New").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity::class.java)
                .putExtra("invoiceName", "INV-000001").putExtra("invoiceId", "9000000000001")
                .putExtra("fsmId", "4000000001801").putExtra("navigateWo", false)
            val activity = Robolectric.buildActivity(InvoiceDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "INV-000001")
            // Who made it, and its fields by their labels
            SignedInApp.awaitText(activity, "Asha Rao")
            // Its work order with the work order's amount
            SignedInApp.awaitText(activity, "WO-1")
            val shown = SignedInApp.texts(activity)
            assertTrue(shown.toString(), shown.containsAll(listOf("Grand Total - ", "$ 0.00")))
            assertTrue(shown.toString(), shown.none { it.contains("null") || it.contains("Company_Id") || it.contains("Created_Time") })
        }
    }
}
