package estimate.detail

import android.widget.ListView
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import melvenix.ui.RichTextEditorTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// An estimate's Send Estimate screen takes the org's default mail template for estimates (stubs/data/api.json,
// "email_templates"), shows the estimate merged into it and sends it: the stand-in keeps the mail with that body.
@RunWith(RobolectricTestRunner::class)
class SendEstimateFragmentTest {

    @Test
    fun theDefaultTemplateMergedWithTheEstimateIsShownAndSent() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val screen = RichTextEditorTest.sendScreen()
            val merged = "<p>Dear Dana Scully,</p><p>Our estimate ES-1 for Boiler replacement comes to 2450.0.</p>"
            assertTrue(shadowOf(screen.binding.reportPdf).lastLoadDataWithBaseURL.data.contains(merged))
            assertTrue(screen.binding.preview.isShown && screen.binding.sendEmail.isShown)
            // The template menu names the template, then Compose your own
            screen.binding.menu.performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            val list = menu.contentView.findViewById<ListView>(R.id.menuList)
            assertEquals(listOf("Estimate mail", "Compose your own"), (0 until list.count).map { list.adapter.getItem(it).toString() })
            menu.dismiss()

            // The recipient picked from the To field's suggestions (the estimate's contact)
            val to = screen.binding.toView
            to.performClick()
            SignedInApp.await { (to.adapter?.count ?: 0) > 0 }
            val suggestions = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
            SignedInApp.texts(suggestions)
            suggestions.performItemClick(suggestions.getChildAt(0), 0, 0)
            screen.binding.sendEmail.performClick()
            SignedInApp.await { screen.isRemoving || !screen.isAdded }
            val mail = JSONObject(it.get("/fsm/v1/Estimates/4000000001501/Emails")).getJSONArray("data").getJSONObject(0)
            assertEquals(merged, mail.getString("content"))
            assertEquals("4000000002101", mail.getString("email_template_id"))
        }
    }
}
