package melvenix.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.graphics.luminance
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import estimate.detail.EstimateDetailFragment
import estimate.detail.SendEstimateFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// An estimate's send, from its page's Send transition: the mail's body composed in the send
// screen's rich-text editor (bold, a list, a link) goes to the picked recipient, and the stand-in
// keeps the mail with its HTML. The editor's page doesn't run under the host's WebView, so the test
// answers for it through the two script interfaces the app registers: the page reports itself
// loaded, and answers getHtml.
@RunWith(RobolectricTestRunner::class)
class RichTextEditorTest {

    @Test
    fun theDefaultThemeGivesLightModeTheLightPalette() {
        val theme = melvenix.theme.RTETheme()
        assertTrue(theme.lightColorScheme.background.luminance() > theme.darkColorScheme.background.luminance())
    }

    @Test
    fun theSendScreensEditorComposesTheMailThatIsSent() {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
        SignedInApp().synced().use {
            val (screen, editor) = editorOnSendScreen()
            // The send screen covers the estimate's page, its toolbar too, with a background of its own
            SignedInApp.texts(screen.requireActivity())
            val over = screen.requireView()
            val at = IntArray(2).also { over.getLocationInWindow(it) }
            assertTrue(over.background != null && at[1] == 0 && over.height == over.rootView.height)
            val page = shadowOf(editor)
            val state = screen.estimateViewModel.editorState
            state.toggleBold()
            SignedInApp.await { page.lastEvaluatedJavascript == "toggleBold()" }
            state.toggleUL()
            SignedInApp.await { page.lastEvaluatedJavascript == "toggleUL()" }
            state.addLinkWithText2("https://example.com/terms", "our terms")
            SignedInApp.await { page.lastEvaluatedJavascript == "addLinkWithText(\"https:\\/\\/example.com\\/terms\",\"our terms\")" }
            // The recipient picked from the To field's suggestions (the estimate's contact)
            val to = screen.binding.toView
            to.performClick()
            // The field filters its suggestions on a worker thread
            SignedInApp.await { (to.adapter?.count ?: 0) > 0 }
            val suggestions = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
            SignedInApp.texts(suggestions)
            suggestions.performItemClick(suggestions.getChildAt(0), 0, 0)
            screen.binding.sendEmail.performClick()
            // As the page answers the send button's getHtml
            SignedInApp.await { page.lastEvaluatedJavascript.startsWith("getHtml(") }
            val id = Regex("getHtml\\(\"([^\"]+)\"").find(page.lastEvaluatedJavascript)!!.groupValues[1]
            val html = "<p><b>Hello</b></p><ul><li>Boiler</li></ul><p><a href=\"https://example.com/terms\">our terms</a></p>"
            (page.getJavascriptInterface("RTEJSDataInterface") as ContentBridge).htmlContent(id, html)

            SignedInApp.await { screen.isRemoving || !screen.isAdded }
            val mail = JSONObject(it.get("/fsm/v1/Estimates/4000000001501/Emails")).getJSONArray("data").getJSONObject(0)
            assertEquals(html, mail.getString("content"))
            assertEquals("dana@northwind.example.com", mail.getString("Sent_To"))
            assertTrue(it.get("/fsm/v1/Estimates/4000000001501").contains("\"Status\":\"Sent\""))
        }
    }

    companion object {
        /** Opens an estimate's send screen from its page's Send and its editor ("Compose your own"), whose page reports itself loaded
         *  (Retrofit built for Android's VM, which answers on the main thread) */
        fun editorOnSendScreen(): Pair<SendEstimateFragment, RTEWebView> {
            val screen = sendScreen()
            screen.binding.menu.performClick()
            val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ListView>(R.id.menuList)
            list.performItemClick(null, list.count - 1, 0)

            var editor: RTEWebView? = null
            SignedInApp.await { editor = find(screen.binding.composeView); editor != null }
            (shadowOf(editor!!).getJavascriptInterface("RTEAndroidInterface") as EditorJsBridge).onEditorLoaded()
            // The bridge focuses the editor over 600 ms of the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            SignedInApp.await { screen.binding.composeView.visibility == View.VISIBLE && screen.estimateViewModel.editorState != null }
            return screen to editor!!
        }

        /** Opens an estimate's send screen from its page's Send, once it shows its template menu and its mail's body has loaded */
        fun sendScreen(): SendEstimateFragment {
            val intent = Intent(RuntimeEnvironment.getApplication(), EstimateDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001501").putExtra("WO_NAME", "ES-1")
            val activity = Robolectric.buildActivity(EstimateDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Boiler replacement")
            val detail = activity.supportFragmentManager.fragments.filterIsInstance<EstimateDetailFragment>().first()
            // Send is tapped once the page has its contact and its account (each loaded after the estimate), as a user taps it
            // once the page is shown whole: the send screen reads the To field's recipients from them once, when it opens
            SignedInApp.await { detail.viewModel.getLineItemsResult().value != null && detail.viewModel.getInvoiceResult().value != null }
            // The estimate's blueprint offers Send from its state
            fun send() = detail.requireView().findViewById<TextView>(R.id.reports_button)
            SignedInApp.await { send()?.isShown == true }
            send().performClick()
            var sendScreen: SendEstimateFragment? = null
            SignedInApp.await {
                sendScreen = activity.supportFragmentManager.fragments.filterIsInstance<SendEstimateFragment>().firstOrNull()
                sendScreen?.view != null && sendScreen!!.binding.menu.visibility == View.VISIBLE && sendScreen!!.binding.menu.hasOnClickListeners() &&
                    sendScreen!!.binding.internalLoading.visibility != View.VISIBLE
            }
            return sendScreen!!
        }

        /** The editor's WebView in the view tree */
        private fun find(view: View): RTEWebView? = when (view) {
            is RTEWebView -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
    }
}
