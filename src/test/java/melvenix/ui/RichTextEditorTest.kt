package melvenix.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.notes.getHtmlFromEditor
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import estimate.detail.EstimateDetailFragment
import estimate.detail.SendEstimateFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The rich-text editor of an estimate's send screen, its body when the user composes their own.
// The editor's page doesn't run under the host's WebView, so the test answers for it through the
// two script interfaces the app registers: the page reports itself loaded, and answers getHtml.
@RunWith(RobolectricTestRunner::class)
class RichTextEditorTest {

    @Test
    fun theSendScreenComposesInTheEditorAndReadsItsHtml() {
        SignedInApp().synced().use {
            val (screen, editor) = editorOnSendScreen()
            val page = shadowOf(editor)
            val state = screen.estimateViewModel.editorState
            state.toggleBold()
            SignedInApp.await { page.lastEvaluatedJavascript == "toggleBold()" }
            var html: String? = null
            // As the send button reads the body
            getHtmlFromEditor(state, object : ResultCallback<String> {
                override fun onSuccess(result: String) { html = result }
                override fun onError(error: ZennonixTracker) {}
            })
            SignedInApp.await { page.lastEvaluatedJavascript.startsWith("getHtml(") }
            val id = Regex("getHtml\\(\"([^\"]+)\"").find(page.lastEvaluatedJavascript)!!.groupValues[1]
            (page.getJavascriptInterface("RTEJSDataInterface") as ContentBridge).htmlContent(id, "<p><b>Hello</b></p>")
            SignedInApp.await { html != null }
            assertEquals("<p><b>Hello</b></p>", html)
        }
    }

    companion object {
        /** Opens an estimate's send screen and its editor ("Compose your own"), whose page reports itself loaded */
        fun editorOnSendScreen(): Pair<SendEstimateFragment, RTEWebView> {
            val intent = Intent(RuntimeEnvironment.getApplication(), EstimateDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001501").putExtra("WO_NAME", "ES-1")
            val activity = Robolectric.buildActivity(EstimateDetailActivity::class.java, intent).setup().get()
            SignedInApp.awaitText(activity, "Boiler replacement")
            val detail = activity.supportFragmentManager.fragments.filterIsInstance<EstimateDetailFragment>().first()
            detail.handleAction(hashMapOf("Send Estimate" to JSONObject()))
            var send: SendEstimateFragment? = null
            SignedInApp.await {
                send = activity.supportFragmentManager.fragments.filterIsInstance<SendEstimateFragment>().firstOrNull()
                send?.view != null && send!!.binding.menu.visibility == View.VISIBLE && send!!.binding.menu.hasOnClickListeners()
            }
            val screen = send!!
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

        /** The editor's WebView in the view tree */
        private fun find(view: View): RTEWebView? = when (view) {
            is RTEWebView -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
    }
}
