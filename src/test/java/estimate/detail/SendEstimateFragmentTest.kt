package estimate.detail

import android.view.View
import android.widget.ListView
import app.modules.list.ModulesListOpenTest
import app.modules.list.ModulesListPageFragment
import app.notes.StringPair
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import melvenix.ui.RichTextEditorTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import start.StandIns

// An estimate's Send Estimate screen takes the org's default mail template for estimates (stubs/data/api.json,
// "email_templates"), shows the estimate merged into it and sends it: the stand-in keeps the mail with that body. A
// seeded contact picked from the To field's list is the mail's recipient.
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

    @Test
    fun anInvalidAddressTypedIntoToOrCcIsTakenOutAndNotSuggested() {
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val screen = RichTextEditorTest.sendScreen()
            for (field in listOf(screen.binding.toView, screen.binding.ccView)) {
                SignedInApp.await { field.adapter != null }
                val typo = StringPair("Dana", "dana.example.com")
                field.addObject(typo)
                assertFalse(field.objects.contains(typo))
                val adapter = field.adapter!!
                assertFalse((0 until adapter.count).any { (adapter.getItem(it) as StringPair).second == typo.second })
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anEstimateOfASeededContactIsSentToHisAddress() {
        System.setProperty("java.vm.name", "Dalvik")
        StandIns().use { stand ->
            // A draft estimate of Eli Moss's, from the drawer's Estimates; its page's Send
            stand.signIn()
            val estimate = ApiRecords.create("Estimates", JSONObject().put("Summary", "Duct inspection").put("Status", "Draft")
                .put("Contact", JSONObject().put("id", "4000000001102").put("name", "Eli Moss")))
            val home = Robolectric.buildActivity(ScheduleActivity::class.java, stand.syncBehindTheLicence()).setup().get()
            val opened = ModulesListOpenTest.tapRow(home, StandIns.open(home, "Estimates") as ModulesListPageFragment, "ES-3")
            val page = Robolectric.buildActivity(EstimateDetailActivity::class.java, opened).setup().get()
            // Send is tapped once the page has its contact and its account, as a user taps it once the page is shown whole
            StandIns.idleUntil { page.supportFragmentManager.fragments.any { it is EstimateDetailFragment && it.viewModel.getLineItemsResult().value != null && it.viewModel.getInvoiceResult().value != null } }
            val detail = page.supportFragmentManager.fragments.filterIsInstance<EstimateDetailFragment>().first()
            // The estimate's blueprint offers Send from its state
            StandIns.idleUntil { detail.requireView().findViewById<View>(R.id.reports_button)?.isShown == true }
            SignedInApp.tap(detail.requireView().findViewById(R.id.reports_button))
            var screen: SendEstimateFragment? = null
            StandIns.idleUntil {
                screen = page.supportFragmentManager.fragments.filterIsInstance<SendEstimateFragment>().firstOrNull()
                screen?.view != null && screen!!.binding.menu.hasOnClickListeners() && screen!!.binding.internalLoading.visibility != View.VISIBLE
            }
            // A finger on the To field (its first touch focuses it, the next opens its list), then on his row of the list
            repeat(2) { SignedInApp.tap(screen!!.binding.toView) }
            StandIns.idleUntil { (screen!!.binding.toView.adapter?.count ?: 0) > 0 }
            val suggestions = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            SignedInApp.tap(suggestions, "eli@contoso.example.com")
            StandIns.idleUntil { screen!!.binding.toView.objects.isNotEmpty() }
            SignedInApp.png(page.window.decorView, "send-estimate-to")
            SignedInApp.tap(screen!!.binding.sendEmail)
            StandIns.idleUntil { screen!!.isRemoving || !screen!!.isAdded }
            val mail = JSONObject(stand.get("/fsm/v1/Estimates/$estimate/Emails")).getJSONArray("data").getJSONObject(0)
            assertEquals("eli@contoso.example.com", mail.getString("Sent_To"))
        }
    }
}
