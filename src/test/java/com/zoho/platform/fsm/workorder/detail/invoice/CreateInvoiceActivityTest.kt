package com.zoho.platform.fsm.workorder.detail.invoice

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.startup.InitializationProvider
import app.billing.invoice.SendInvoiceFragment
import app.jalbevan.PaymentReceivedFragment
import app.permissions.PermissionUtils
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.StandIns
import java.time.Duration
import workorder.invoice.InvoiceListFragment

// The invoice form of a work order, as its detail page opens it (its Invoices tab's Create Invoice, under the
// edition's limit): its line items are billed, and Generate creates the invoice from the work order on the API, which
// then lists on the tab and opens, takes a payment and is sent to the work order's contact.
@RunWith(RobolectricTestRunner::class)
class CreateInvoiceActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWorkOrderWithABookedAppointmentMakesAnInvoiceFromItsInvoicesTabThatListsThereOpensTakesAPaymentAndIsSent() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        // The host runs the manifest's androidx.startup provider: the sync's worker stores the invoice's layout
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            val home = stand.home()
            StandIns.idleUntil { PermissionUtils.getSyncData("Invoice layout pattern_New").isNotEmpty() }
            // WO-2, whose appointment AP-2 is booked, from the drawer's Work Orders; its Invoices tab
            StandIns.open(home, "Work Orders")
            val page = invoicesTab(home)
            // Its add button, then Create Invoice: the month's invoices are under the edition's limit, and the form bills its line
            SignedInApp.tap(page.findViewById<View>(R.id.add_invoice).findViewById(R.id.main_fab))
            StandIns.idleUntil { SignedInApp.onScreen(page, "Create Invoice") }
            SignedInApp.png(page.window.decorView, "wo-invoices-add")
            SignedInApp.tap(page.window.decorView, "Create Invoice")
            StandIns.idleUntil { shadowOf(page).peekNextStartedActivity() != null }
            val opened = shadowOf(page).nextStartedActivity
            assertEquals(CreateInvoiceActivity::class.java.name, opened.component!!.className)
            val form = Robolectric.buildActivity(CreateInvoiceActivity::class.java, opened).setup().get()
            StandIns.idleUntil { SignedInApp.texts(form).containsAll(listOf("Pump Service", "Generate Invoice")) }
            SignedInApp.png(form.window.decorView, "wo-invoice-form")
            SignedInApp.tap(form.findViewById(R.id.generate_button))
            StandIns.idleUntil { form.isFinishing }

            // WO-2 opened again: its Invoices tab asks for its list once and lists the new invoice beside the earlier one, asks
            // no more while it sits open, and its row opens it
            page.finish()
            val loads = { stand.api.asked.count { it.startsWith("/fsm/v1/Work_Orders/4000000001202/Invoices") } }
            val before = loads()
            val again = invoicesTab(home)
            StandIns.idleUntil { SignedInApp.onScreen(again, "INV-000003") && SignedInApp.onScreen(again, "INV-000002") }
            repeat(300) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            assertEquals(before + 1, loads())
            SignedInApp.png(again.window.decorView, "wo-invoices-new")
            SignedInApp.tap(again.window.decorView, "INV-000003")
            StandIns.idleUntil { shadowOf(again).peekNextStartedActivity() != null }
            val invoice = Robolectric.buildActivity(InvoiceDetailActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
            StandIns.idleUntil { SignedInApp.texts(invoice).contains("INV-000003") }
            SignedInApp.png(invoice.window.decorView, "wo-new-invoice-page")
            payAndSend(stand, invoice)
        }
    }

    /**
     * The new invoice's page, by finger: its More offers Record payment, whose form refuses an empty amount and stores a
     * part of the total, which leaves the invoice partially paid; its Send goes out to the work order's contact
     */
    private fun payAndSend(stand: StandIns, invoice: InvoiceDetailActivity) {
        val books = { JSONObject(JSONObject(stand.get("/fsm/v1/books/invoice/" + invoice.intent.getStringExtra("invoiceId"))).getString("response")).getJSONObject("invoice") }
        // Its balance due (WO-2's Pump Service) known, More shows
        StandIns.idleUntil { InvoiceDetailActivity.PaymentItem.amounts.getBalance() == 80.0 }
        SignedInApp.tap(invoice.findViewById(R.id.menu))
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow }
        StandIns.idleUntil { popup()?.isShowing == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // its rows laid out
        SignedInApp.png(popup().contentView, "wo-new-invoice-more")
        SignedInApp.tap(popup().contentView, "Record payment")
        var form: View? = null
        StandIns.idleUntil { form = invoice.supportFragmentManager.fragments.firstOrNull { it is PaymentReceivedFragment }?.view?.takeIf { it.findViewWithTag<View>("Payments_Received___Amount_Received") != null }; form != null }
        fun editText(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }
        val amount = editText(form!!.findViewWithTag("Payments_Received___Amount_Received"))!!
        // The form comes with the balance due: emptied, Save is refused; a part of it is stored
        amount.setText("")
        SignedInApp.tap(form!!.findViewById(R.id.save))
        StandIns.idleUntil { ShadowToast.getTextOfLatestToast() == "Enter the amount received." }
        SignedInApp.png(invoice.window.decorView, "wo-new-invoice-payment-empty")
        assertEquals("80.00", books().getString("balance"))
        amount.setText("30")
        SignedInApp.tap(form!!.findViewById(R.id.save))
        StandIns.idleUntil { books().getString("status") == "partially_paid" }
        assertEquals("50.00", books().getString("balance"))
        StandIns.idleUntil { InvoiceDetailActivity.PaymentItem.amounts.getBalance() == 50.0 && SignedInApp.onScreen(invoice, "Contoso Ltd") }
        SignedInApp.png(invoice.window.decorView, "wo-new-invoice-paid-in-part")

        // Send: the mail is to the work order's contact, Eli Moss
        SignedInApp.tap(invoice.findViewById(R.id.send_mail))
        var mail: View? = null
        StandIns.idleUntil { mail = invoice.supportFragmentManager.fragments.firstOrNull { it is SendInvoiceFragment }?.view?.takeIf { it.findViewById<View>(R.id.send_email).isShown }; mail != null }
        // The mail slides in, composed for the invoice
        StandIns.idleUntil { mail!!.animation == null && SignedInApp.onScreen(invoice, "Invoice INV-000003 from") }
        SignedInApp.png(mail!!, "wo-new-invoice-send")
        SignedInApp.tap(mail!!.findViewById(R.id.send_email))
        StandIns.idleUntil { books().has("emails") }
        assertEquals("[\"eli@contoso.example.com\"]", books().getJSONArray("emails").getJSONObject(0).getJSONArray("to_mail_ids").toString())
    }

    /** WO-2's page, as the Work Orders list's row opens it, on its Invoices tab */
    private fun invoicesTab(home: ScheduleActivity): WoDetailActivity {
        SignedInApp.tap(home.window.decorView, "WO-2")
        StandIns.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(WoDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        var tab = -1
        StandIns.idleUntil { tab = WoDetailActivity.getWorkOrderViewModel().fragments.indexOfFirst { it is InvoiceListFragment }; tab >= 0 }
        SignedInApp.tap(page.findViewById<TabLayout>(R.id.tabs).getTabAt(tab)!!.view)
        return page
    }

    @Test
    fun generateCreatesTheWorkOrdersInvoice() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use { api ->
            SignedInApp.await { PermissionUtils.getSyncData("Invoice layout pattern_New").isNotEmpty() }
            val service = JSONObject().put("id", "4000000020921").put("Name", "SLI-1").put("Quantity", 1)
                .put("Service", JSONObject().put("id", "4000000001502").put("name", "Pump Service"))
            val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-9").put("Summary", "Gate")
                .put("Billing_Status", "Not yet Invoiced").put("Service_Line_Items", JSONArray().put(service)))
            val intent = Intent(RuntimeEnvironment.getApplication(), CreateInvoiceActivity::class.java).putExtra("WO_ID", id)
            StandIns.pauseFrames() // the loading screen's shimmer runs without end
            val activity = Robolectric.buildActivity(CreateInvoiceActivity::class.java, intent).setup().get()
            // The work order's services are listed first: all are picked, and Next shows the form
            StandIns.idleUntil { (activity.viewModel?.getServices()?.length() ?: 0) > 0 }
            activity.findViewById<View>(R.id.select_all).performClick()
            activity.findViewById<View>(R.id.next_button).performClick()
            try {
                StandIns.idleUntil { activity.viewModel?.getInvoiceForm() != null && activity.fieldsForm != null }
            } catch (e: IllegalStateException) {
                throw AssertionError("no form: ${SignedInApp.texts(activity)} toast=${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}")
            }
            activity.findViewById<View>(R.id.generate_button).performClick()
            StandIns.idleUntil { api.get("/fsm/v1/Invoices").let { it.contains("4000000020921") && it.contains(id) } }
        }
    }
}
