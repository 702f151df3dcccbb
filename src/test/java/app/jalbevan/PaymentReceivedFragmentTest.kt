package app.jalbevan

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity
import com.zoho.platform.fsm.billing.payments.PaymentDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StandIns

// An invoice's Record Payment action: the payment form, its payment mode picked from the pick list,
// is recorded with the finance server, which takes it off the invoice's balance; its page shows its amount and invoice.
@RunWith(RobolectricTestRunner::class)
class PaymentReceivedFragmentTest {

    @Test
    fun thePaymentIsRecordedWithThePickedMode() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            val intent = Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity::class.java)
                .putExtra("invoiceName", "INV-000001").putExtra("invoiceId", "9000000000001")
                .putExtra("fsmId", "4000000001801").putExtra("navigateWo", false)
            val activity = Robolectric.buildActivity(InvoiceDetailActivity::class.java, intent).setup().get()
            // The finance org's summary of the invoice gives its balance due
            StandIns.idleUntil { InvoiceDetailActivity.PaymentItem.amounts.getBalance() == 250.0 }
            // The invoice allows recording a payment, not deleting: its More button shows and offers only that
            StandIns.idleUntil { activity.findViewById<View>(R.id.menu).isShown }
            activity.findViewById<View>(R.id.menu).performClick()
            StandIns.idleUntil { menuList("Record payment") != null }
            val menu = menuList("Record payment")!!
            assertEquals(1, menu.adapter.count)
            menu.performItemClick(null, (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == "Record payment" }, 0)

            StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is PaymentReceivedFragment && it.view?.findViewWithTag<View>("Payments_Received___Payment_Mode") != null } }
            val form = activity.supportFragmentManager.fragments.filterIsInstance<PaymentReceivedFragment>().single().requireView()
            val mode = shown(form.findViewWithTag("Payments_Received___Payment_Mode"), "Cash")!!
            mode.performClick()
            val sheet = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.fieldList)
            sheet.performItemClick(null, (0 until sheet.adapter.count).first { sheet.adapter.getItem(it) == "Check" }, 0)
            StandIns.idleUntil { mode.text.toString() == "Check" }
            assertTrue(SignedInApp.onScreen(activity, "Save"))
            form.findViewById<View>(R.id.save).performClick()

            StandIns.idleUntil { it.get("/fsm/v1/Payments_Received").contains("Check") }
            val invoice = JSONObject(JSONObject(it.get("/fsm/v1/books/invoice/9000000000001")).getString("response")).getJSONObject("invoice")
            assertEquals("0.00", invoice.getString("balance"))
            // Paid in full, the invoice's menu would be empty: its More button hides
            StandIns.idleUntil { !activity.findViewById<View>(R.id.menu).isShown }

            // The payment's page shows its receipt: the amount received and the invoice paid
            val payments = JSONObject(it.get("/fsm/v1/Payments_Received")).getJSONArray("data")
            val payment = (0 until payments.length()).map(payments::getJSONObject).single { p -> p.optString("Payment_Mode") == "Check" }
            val page = Robolectric.buildActivity(PaymentDetailActivity::class.java, Intent(activity, PaymentDetailActivity::class.java)
                .putExtra("payId", payment.getString("id")).putExtra("paymentName", payment.getString("Name"))).setup().get()
            val html = page.findViewById<WebView>(R.id.payment_html)
            StandIns.idleUntil { shadowOf(html).lastLoadDataWithBaseURL != null }
            val receipt = shadowOf(html).lastLoadDataWithBaseURL.data
            assertTrue(receipt, receipt.contains("<p>250.00 by Check for INV-000001</p>"))
        }
    }

    @Test
    fun aSecondPaymentsFormIsFilledWithTheBalanceThenDue() {
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            val intent = Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity::class.java)
                .putExtra("invoiceName", "INV-000002").putExtra("invoiceId", "9000000000002")
                .putExtra("fsmId", "4000000001802").putExtra("navigateWo", false)
            val activity = Robolectric.buildActivity(InvoiceDetailActivity::class.java, intent).setup().get()
            StandIns.idleUntil { InvoiceDetailActivity.PaymentItem.amounts.getBalance() == 145.0 }
            val first = paymentForm(activity)
            field(first, "Payments_Received___Amount_Received").setText("120.15")
            field(first, "Payments_Received___Reference_Number").setText("CHK-77")
            first.findViewById<View>(R.id.save).performClick()
            StandIns.idleUntil { InvoiceDetailActivity.PaymentItem.amounts.getBalance() == 24.85 }
            // The next form on the same page starts from the balance then due, with no reference
            val second = paymentForm(activity)
            assertEquals("24.85", field(second, "Payments_Received___Amount_Received").text.toString())
            assertEquals("", field(second, "Payments_Received___Reference_Number").text.toString())
        }
    }

    /** A finger on More, then on Record payment: the form once its fields show */
    private fun paymentForm(activity: InvoiceDetailActivity): View {
        StandIns.idleUntil { activity.findViewById<View>(R.id.menu).isShown && activity.supportFragmentManager.fragments.none { it is PaymentReceivedFragment } }
        activity.findViewById<View>(R.id.menu).performClick()
        StandIns.idleUntil { menuList("Record payment") != null }
        val menu = menuList("Record payment")!!
        menu.performItemClick(null, (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == "Record payment" }, 0)
        StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is PaymentReceivedFragment && it.view?.findViewWithTag<View>("Payments_Received___Reference_Number") != null } }
        return activity.supportFragmentManager.fragments.filterIsInstance<PaymentReceivedFragment>().single().requireView()
    }

    private fun field(form: View, tag: String): android.widget.EditText = editText(form.findViewWithTag(tag))!!

    private fun editText(view: View): android.widget.EditText? = view as? android.widget.EditText
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    /** The list of the shown popup menu when it offers the item */
    private fun menuList(item: String): ListView? {
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView ?: return null
        return list(menu)?.takeIf { (0 until it.adapter.count).any { i -> it.adapter.getItem(i).toString() == item } }
    }

    private fun list(view: View): ListView? = view as? ListView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    /** The text view under the view that shows the text */
    private fun shown(view: View, text: String): TextView? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), text) } }
}
