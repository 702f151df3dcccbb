package app.billing.invoice

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StandIns

// An invoice emailed from its detail page: the finance server's email for it (the org's template,
// to the invoice's contact person) is sent as composed, and the server keeps it on the invoice.
@RunWith(RobolectricTestRunner::class)
class SendInvoiceFragmentTest {

    @Test
    fun theInvoiceIsEmailedToItsContact() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            val intent = Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity::class.java)
                .putExtra("invoiceName", "INV-000001").putExtra("invoiceId", "9000000000001")
                .putExtra("fsmId", "4000000001801").putExtra("navigateWo", false)
            val activity = Robolectric.buildActivity(InvoiceDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "INV-000001")
            activity.findViewById<View>(R.id.send_mail).performClick()

            StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is SendInvoiceFragment && it.view != null } }
            val mail = activity.supportFragmentManager.fragments.filterIsInstance<SendInvoiceFragment>().single().requireView()
            StandIns.idleUntil { mail.findViewById<TextView>(R.id.subject).text.toString() == "Invoice INV-000001 from Demo Field Services" }
            // Send shows once the mail is composed, on the screen
            val send = mail.findViewById<View>(R.id.send_email)
            SignedInApp.await { send.isShown }
            assertTrue(send.getGlobalVisibleRect(Rect()))
            send.performClick()

            StandIns.idleUntil { invoice(it).has("emails") }
            val sent = invoice(it).getJSONArray("emails").getJSONObject(0)
            assertEquals("[\"dana.scully@example.com\"]|Invoice INV-000001 from Demo Field Services",
                sent.getJSONArray("to_mail_ids").toString() + "|" + sent.getString("subject"))
        }
    }

    private fun invoice(app: SignedInApp) = JSONObject(JSONObject(app.get("/fsm/v1/books/invoice/9000000000001")).getString("response")).getJSONObject("invoice")
}
