/*
 * Opens the work order detail screen for one work order under a signed-in, synced app, waits for
 * the work order to load, calls onAddSkillClicked, then checks that the newest dialog is showing
 * and mentions the work order.
 */
package workorder.invoice

import android.content.Intent
import app.workorder.SignedInApp
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

// A work order's "link an invoice" entry opens the alert that links an existing invoice to it.
@RunWith(RobolectricTestRunner::class)
class InvoiceLinkAlertTest {

    @Test
    fun theLinkEntryOpensTheAlertForTheWorkOrder() {
        SignedInApp().synced().use {
            val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001201").putExtra("WO_NAME", "WO-1")
            val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
            // Waits until the view model's live work order has a value, so the click below runs
            // only after the record has loaded.
            SignedInApp.await { WoDetailActivity.getWorkOrderViewModel().getWorkOrderLive().value != null }

            WoDetailActivity.onAddSkillClicked(activity)
            val alert = ShadowDialog.getLatestDialog()
            assertTrue(alert != null && alert.isShowing)
            val texts = SignedInApp.texts(alert.window!!.decorView)
            // The collected texts are the failure message, so a run in which no dialog text holds
            // WO-1 (the WO_NAME extra) prints every text the dialog shows.
            assertTrue(texts.toString(), texts.any { it.contains("WO-1") })
        }
    }
}
