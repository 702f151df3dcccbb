/*
 * Opens CompanyDetailActivity for one account, after the app is synced and StandIns.online is
 * called, and checks its BillingTabFragment. The invoice row appears once loaded and shows its
 * status, amount and date, and a tap on it starts InvoiceDetailActivity.
 */
package billing

import android.content.Intent
import app.workorder.SignedInApp
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

// An account's Billing tab: its invoices are the records linked to it, shown with the finance
// org's figures for them; an invoice opens its detail.
@RunWith(RobolectricTestRunner::class)
class BillingTabFragmentTest {

    @Test
    fun theAccountsBillingTabShowsItsInvoicesAndAnInvoiceOpensItsDetail() {
        SignedInApp().use {
            it.synced()
            StandIns.online(RuntimeEnvironment.getApplication())
            val intent = Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001001").putExtra("WO_NAME", "Northwind Traders")
            val activity = Robolectric.buildActivity(CompanyDetailActivity::class.java, intent).setup().get()
            // single() fails unless exactly one BillingTabFragment is attached.
            val billing = activity.supportFragmentManager.fragments.filterIsInstance<BillingTabFragment>().single()
            // The row label joins the invoice number and its work order with a pipe, and the test
            // waits for it because the row is filled after setup returns.
            SignedInApp.await { SignedInApp.texts(billing.requireView()).contains("INV-000001 | WO-1") }

            val texts = SignedInApp.texts(billing.requireView())
            assertTrue(texts.toString(), texts.containsAll(listOf("sent", "$ 250.00", "Jun 25, 2025")))
            // rowFG is the clickable row whose tap should start the invoice detail.
            billing.requireView().findViewById<android.view.View>(com.zoho.platform.fsm.R.id.rowFG).performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(InvoiceDetailActivity::class.java.name, opened.component!!.className)
            // The extra carries the invoice's record id, not the number shown in the row.
            assertEquals("9000000000001", opened.getStringExtra("invoiceId"))
        }
    }
}
