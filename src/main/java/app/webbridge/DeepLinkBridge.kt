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
