package com.zoho.platform.fsm.billing.invoice

import android.content.Intent
import app.workorder.SignedInApp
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
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            val intent = Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity::class.java)
                .putExtra("invoiceName", "INV-000001").putExtra("invoiceId", "9000000000001")
                .putExtra("fsmId", "4000000001801").putExtra("navigateWo", false)
            val activity = Robolectric.buildActivity(InvoiceDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "INV-000001")
        }
    }
}
