package com.zoho.platform.fsm.billing.invoice

import android.content.Intent
import android.webkit.WebView
import androidx.startup.InitializationProvider
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import app.permissions.PermissionUtils
import app.workorder.SignedInApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import start.StandIns

// An invoice's detail page, as the invoice list opens it: the record and the finance org's summary
// of it load from the API and the overview shows them together; its Details tab shows the invoice's
// own document.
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

    // The toolbar's Send word ends inside the window, as far from its edge as the title from the
    // other; the overview's Created Time and Due date read in the user's date format
    @Test
    fun theInvoicesSendAndDatesReadInFull() {
        System.setProperty("java.vm.name", "Dalvik")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        SignedInApp().synced().use {
            StandIns.online(RuntimeEnvironment.getApplication())
            SignedInApp.await { PermissionUtils.getSyncData("Invoices Meta_New").isNotEmpty() }
            val intent = Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity::class.java)
                .putExtra("invoiceName", "INV-000001").putExtra("invoiceId", "9000000000001")
                .putExtra("fsmId", "4000000001801").putExtra("navigateWo", false)
            val activity = Robolectric.buildActivity(InvoiceDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Due date")
            val shown = SignedInApp.texts(activity)
            assertTrue(shown.toString(), shown.containsAll(listOf("Jun 10, 2025", "Jun 25, 2025")) && shown.none { it.startsWith("2025-06") })
            val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(com.zoho.platform.fsm.R.id.invoice_html_toolbar)
            val send = (activity.findViewById<android.view.View>(com.zoho.platform.fsm.R.id.send_mail).parent as android.view.ViewGroup).getChildAt(1) as android.widget.TextView
            val where = IntArray(2).also { send.getLocationInWindow(it) }
            val wordEnd = where[0] + send.paddingLeft + send.paint.measureText(send.text.toString())
            assertTrue("${send.text} ends at $wordEnd of ${toolbar.width}", send.text == "Send" && wordEnd <= toolbar.width - toolbar.contentInsetStart)
        }
    }

    @Test
    fun theDetailsTabShowsEachInvoicesOwnDocument() {
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            for ((invoice, lines) in listOf(
                listOf("INV-000001", "9000000000001", "4000000001801", "$250.00") to listOf("Pump Service", "Filter Cartridge", "Labour"),
                listOf("INV-000002", "9000000000002", "4000000001802", "$145.00") to listOf("Air conditioner repair", "Filter Cartridge")
            )) {
                val (name, invoiceId, fsmId, total) = invoice
                val intent = Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity::class.java)
                    .putExtra("invoiceName", name).putExtra("invoiceId", invoiceId).putExtra("fsmId", fsmId).putExtra("navigateWo", false)
                val activity = Robolectric.buildActivity(InvoiceDetailActivity::class.java, intent).setup().get()
                SignedInApp.awaitText(activity, name)
                activity.findViewById<com.google.android.material.tabs.TabLayout>(com.zoho.platform.fsm.R.id.tabs).getTabAt(1)!!.view.performClick()
                var document: WebView? = null
                SignedInApp.await { document = activity.findViewById(com.zoho.platform.fsm.R.id.invoice_subject); document?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
                val html = shadowOf(document).lastLoadDataWithBaseURL.data
                assertTrue(html, (lines + listOf("Invoice $name", "Total: $total")).all { html.contains(it) })
                assertTrue(SignedInApp.texts(activity).toString(), SignedInApp.texts(activity).none { it.contains("could not be fetched") })
                // The customer's unused credits less the unused retainer payments (INV-000001: 50.00 and 20.00), read with no error
                if (name == "INV-000001") SignedInApp.awaitText(activity, "$30.0")
                assertTrue(ShadowLog.getLogsForTag("NonFatal").none { it.throwable is NumberFormatException })
                // The document's frame takes the rest of the tab, below whichever cards show, once laid out
                val frame = document!!.parent as android.view.View
                val cards = frame.parent as android.view.View
                try {
                    SignedInApp.await { SignedInApp.texts(activity); frame.isShown && frame.height > 0 && frame.bottom == cards.height && cards.height == (cards.parent as android.view.View).height }
                } catch (e: IllegalStateException) {
                    throw AssertionError("${frame.height}")
                }
            }
        }
    }

    // Opened from the Invoices list with no balance known yet (the session's first invoice, or one opened
    // after a paid one), an invoice with a balance lays out its More, and a finger on it offers Record payment
    @Test
    fun anInvoicesMoreShowsOnItsFirstOpening() {
        System.setProperty("java.vm.name", "Dalvik")
        StandIns().use { stand ->
            val home = stand.home()
            InvoiceDetailActivity.PaymentItem.amounts.setBalance(0.0)
            val opened = ModulesListOpenTest.tapRow(home, StandIns.open(home, "Invoices") as ModulesListPageFragment, "INV-000001")
            val activity = Robolectric.buildActivity(InvoiceDetailActivity::class.java, opened).setup().get()
            StandIns.idleUntil { InvoiceDetailActivity.PaymentItem.amounts.getBalance() == 250.0 }
            val more = activity.findViewById<android.view.View>(com.zoho.platform.fsm.R.id.menu)
            assertTrue(SignedInApp.onScreen(activity, "INV-000001"))
            assertTrue("${more.width}x${more.height}", more.isShown && more.width > 0 && more.height > 0)
            more.performClick()
            fun items(view: android.view.View): List<String> = (view as? android.widget.ListView)?.let { list -> (0 until list.adapter.count).map { list.adapter.getItem(it).toString() } }
                ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { items(g.getChildAt(it)) } } ?: emptyList()
            StandIns.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView?.let(::items)?.contains("Record payment") == true }
        }
    }
}
