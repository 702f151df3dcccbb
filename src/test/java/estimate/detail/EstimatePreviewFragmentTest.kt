package estimate.detail

import android.content.Intent
import android.webkit.WebView
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// An estimate's preview tab: the org's default print template, merged with the estimate by the server, shown as HTML.
@RunWith(RobolectricTestRunner::class)
class EstimatePreviewFragmentTest {

    @Test
    fun thePreviewTabShowsTheEstimateInItsDefaultTemplate() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            ApiRecords.showRelatedLists("Estimate related lists_New", "fsm_pdf_preview")
            val intent = Intent(RuntimeEnvironment.getApplication(), EstimateDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001501").putExtra("WO_NAME", "ES-1")
            val activity = Robolectric.buildActivity(EstimateDetailActivity::class.java, intent).setup().get()
            // The preview fragment only exists after setup has run, so this polls until it is
            // added and has a view before looking it up.
            SignedInApp.await { activity.supportFragmentManager.fragments.any { it is EstimatePreviewFragment && it.view != null } }
            val preview = activity.supportFragmentManager.fragments.filterIsInstance<EstimatePreviewFragment>().single()
            val html = preview.requireView().findViewById<WebView>(R.id.preview_html)
            // The shadow records loadDataWithBaseURL calls, so null here means the server's merged
            // HTML has not reached the WebView yet.
            SignedInApp.await { shadowOf(html).lastLoadDataWithBaseURL != null }

            val texts = SignedInApp.texts(preview.requireView())
            assertTrue(texts.toString(), texts.contains("Standard estimate"))
            val shown = shadowOf(html).lastLoadDataWithBaseURL.data
            // The loaded HTML is the failure message, so a mismatch prints what was actually
            // shown.
            assertTrue(shown, shown.contains("<h1>Estimate ES-1</h1><p>Boiler replacement</p><p>For Dana Scully: 2450.0</p>"))
        }
    }
}
