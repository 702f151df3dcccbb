/*
 * Opens a company's detail page in a signed-in, synced app, waits for the payment to appear in its
 * Billing tab, and taps that row. Robolectric records the activity this tap starts but does not
 * launch it, so the test builds the payment page from the captured intent itself. It then checks
 * the receipt HTML that the page loads into its WebView. It also checks that the page lays out the
 * account's name and a document frame taller than half the window.
 */
package com.zoho.platform.fsm.billing.payments

import android.content.Intent
import android.view.View
import android.webkit.WebView
import app.workorder.SignedInApp
import billing.BillingTabFragment
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

// A payment opened from an account's Billing tab: its page shows the payment as the API renders it.
@RunWith(RobolectricTestRunner::class)
class PaymentDetailActivityTest {

    @Test
    fun aPaymentFromTheBillingTabShowsItsReceipt() {
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            val intent = Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001001").putExtra("WO_NAME", "Northwind Traders")
            val account = Robolectric.buildActivity(CompanyDetailActivity::class.java, intent).setup().get()
            val billing = account.supportFragmentManager.fragments.filterIsInstance<BillingTabFragment>().single()
            // Climbs from the view showing the payment number through its parents to the view with
            // id rowFG, the row that gets clicked; null until the tab lists the payment.
            fun paymentRow(): View? = ArrayList<View>().also { billing.view?.findViewsWithText(it, "PAY-000001", View.FIND_VIEWS_WITH_TEXT) }
                .firstOrNull()?.let { var row: View = it; while (row.id != R.id.rowFG) row = row.parent as View; row }
            SignedInApp.await { billing.view != null && paymentRow() != null }
            paymentRow()!!.performClick()

            // Taking the recorded intent also removes it from the shadow's queue of started
            // activities.
            val opened = shadowOf(account).nextStartedActivity
            val payment = Robolectric.buildActivity(PaymentDetailActivity::class.java, opened).setup().get()
            val html = payment.findViewById<WebView>(R.id.payment_html)
            // The page loads its HTML only after a wait, so poll until the WebView's shadow has
            // recorded a load with a base URL.
            SignedInApp.await { shadowOf(html).lastLoadDataWithBaseURL != null }
            val shown = shadowOf(html).lastLoadDataWithBaseURL.data
            assertTrue(shown, shown.contains("<h1>Payment PAY-000001</h1><p>250.00 by Cash for INV-000001</p>"))
            // Shown on the page: the account it came from, and the document's frame under it
            SignedInApp.await { SignedInApp.onScreen(payment, "Northwind Traders") }
            val document = html.parent as View
            // The frame must be shown and more than half the decor view's height: with a
            // 1000-pixel window it must exceed 500.
            assertTrue("${document.height}", document.isShown && document.height > payment.window.decorView.height / 2)
        }
    }
}
