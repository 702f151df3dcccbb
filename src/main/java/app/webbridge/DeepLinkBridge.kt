package app.webbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import app.analytics3.ZennonixTracker
import com.zoho.accounts.zohoaccounts.MicsHandler
import org.json.JSONException
import org.json.JSONObject
import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.zoho.accounts.zohoaccounts.CurrentUser
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * JavascriptInterface for WebKit deep-link calls.
 * Wraps a MicsDialogFragment so it can be dismissed after action.
 */
class DeepLinkBridge(
    micsPayLoadData: MicsPayload,
    activity: Activity,
    private var dialog: MicsDialogFragment?,
    private var callback: MicsCallback?
) {
    var context: Context = activity
    var payload: MicsPayload = micsPayLoadData

    @JavascriptInterface
    fun openUrl(url: String) {
        try {
            dispatchAction(JSONObject(url))
        } catch (e: JSONException) {
            ZennonixTracker.logStringException(e.message)
        }
    }

    fun dispatchAction(json: JSONObject) {
        ActionDispatcher(json).dispatch(object : MicsCallback {
            override fun onSuccess(deepLink: String) {
                try {
                    val browserIntent = Intent()
                    browserIntent.setAction(Intent.ACTION_VIEW)
                    browserIntent.setData(Uri.parse(deepLink))
                    context.startActivity(browserIntent)
                    MicsHandler.getInstance(context).sendFeedbackForNotification(
                        context,
                        "3",
                        payload.campaignId,
                        payload.user
                    )
                } catch (e: Exception) {
                    ZennonixTracker.logStringException(e.message)
                }
                dismissAll()
            }

            override fun onError(url: String) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    MicsHandler.getInstance(context).sendFeedbackForNotification(
                        context,
                        "3",
                        payload.campaignId,
                        payload.user
                    )
                } catch (e: Exception) {
                    ZennonixTracker.logStringException(e.message)
                }
                dismissAll()
            }

            override fun close() {
                MicsHandler.getInstance(context).sendFeedbackForNotification(
                    context,
                    "4",
                    payload.campaignId,
                    payload.user
                )
                dismissAll()
            }
        })
    }

    private fun dismissAll() {
        dialog?.dismiss()
        callback?.close()
    }
}

/**
 * One in-app notification (promotion) of the sign-in SDK, as its server answers it: the HTML to
 * show, in a popup or inline, under its promotion id, for the signed-in [user].
 */
class MicsPayload(json: JSONObject, val user: CurrentUser) {
    private val details: JSONObject = json.optJSONObject(MicsKeys.NOTIFICATION_DETAILS) ?: json

    /** The promotion id that feedback on it is sent under. */
    val campaignId: String = details.optString(MicsKeys.PROMOTION_ID)

    val html: String = details.optString(MicsKeys.HTML_CONTENT)

    /** Shown inline in [webView] when the caller hosts one, else in a popup over [activity]. */
    fun dispatch(activity: AppCompatActivity, webView: WebView?, callback: MicsCallback?) {
        if (webView != null) {
            show(webView, activity, null, callback)
        } else {
            MicsDialogFragment.newInstance(this, callback).show(activity.supportFragmentManager, "mics")
        }
    }

    /** Loads the HTML into [webView]; its buttons call back through a DeepLinkBridge named "Android". */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun show(webView: WebView, activity: AppCompatActivity, dialog: MicsDialogFragment?, callback: MicsCallback?) {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(DeepLinkBridge(this, activity, dialog, callback), "Android")
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
}

/** The popup that shows an in-app notification's HTML; its buttons dismiss it through the bridge. */
class MicsDialogFragment : DialogFragment() {
    private var payload: MicsPayload? = null
    private var callback: MicsCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the popup has lost its notification.
        if (payload == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        payload?.show(webView, requireActivity() as AppCompatActivity, this, callback)
        return webView
    }

    companion object {
        fun newInstance(payload: MicsPayload, callback: MicsCallback?): MicsDialogFragment =
            MicsDialogFragment().also {
                it.payload = payload
                it.callback = callback
            }
    }
}
