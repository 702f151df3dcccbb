package estimate.detail

import android.content.Intent
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// An estimate's Emails tab lists the mails sent for it, from its Emails related list on the server.
@RunWith(RobolectricTestRunner::class)
class EstimateEmailsFragmentTest {

    @Test
    fun theEmailsTabListsTheMailsSentForTheEstimate() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            ApiRecords.create("Emails", JSONObject().put("Subject", "Estimate ES-1 for your review").put("Sent_To", "<dana@example.com>")
                .put("Estimate_Status", "Sent").put("Estimate", JSONObject().put("id", "4000000001501").put("name", "ES-1")))
            ApiRecords.showRelatedLists("Estimate related lists_New", "Emails")
            val intent = Intent(RuntimeEnvironment.getApplication(), EstimateDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001501").putExtra("WO_NAME", "ES-1")
            val activity = Robolectric.buildActivity(EstimateDetailActivity::class.java, intent).setup().get()
            SignedInApp.await { activity.supportFragmentManager.fragments.any { it is EstimateEmailsFragment && it.view != null } }
            val emails = activity.supportFragmentManager.fragments.filterIsInstance<EstimateEmailsFragment>().single()
            SignedInApp.await { SignedInApp.texts(emails.requireView()).contains("Estimate ES-1 for your review") }
        }
    }
}
