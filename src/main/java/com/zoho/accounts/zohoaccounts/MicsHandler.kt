package com.zoho.accounts.zohoaccounts

import android.content.Context
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import applogger.ZennonixLogger as AppLogger
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.TokenDatabase
import app.networking.ApiResult
import app.networking.NetworkingUtil
import app.webbridge.MicsCallback
import com.zoho.accounts.zohoaccounts.CurrentUser as CurrentUser2
import app.webbridge.MicsPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import org.json.JSONObject

/**
 * MicsHandler encapsulates the initialization and processing of MICS promotions.
 * It fetches promotion data, stores it in a local database,
 * and sends feedback for the promotions.
 */
internal class MicsHandler internal constructor() : CoroutineScope {
    /**
     * Coroutines launched on this class as a scope run on Dispatchers.IO under this Job, so
     * cancelling it cancels them together.
     */
    private val scope = Job()

    companion object {
        private var instance: MicsHandler? = null
        private var dbHelper: TokenDatabase? = null

        fun getDbHelper(): TokenDatabase? = dbHelper

        /**
         * Returns the singleton instance of MicsHandler, initializing it if required
         *
         * @param appContext The application context.
         * @return the singleton MicsHandler instance.
         */
        @JvmStatic
        fun getInstance(appContext: Context): MicsHandler {
            // Only the first call creates the handler and its database; later calls ignore
            // appContext.
            if (instance == null) {
                instance = MicsHandler()
                dbHelper = TokenDatabase.create(appContext)
            }
            return instance!!
        }

        // Setting null makes every later database access throw NullPointerException through the !!
        // operator.
        internal fun setDbHelper(tokenDatabase: TokenDatabase?) {
            dbHelper = tokenDatabase
        }
    }

    /**
     * Checks the data stored for the provided user in the local database.
     * When the check fails, the stored notification is reset.
     *
     * @param userData the currently logged-in user.
     * @return `true` if the stored data is valid, `false` otherwise.
     */
    private fun isUserDataValid(userData: CurrentUser2): Boolean {
        val isUserDataValid = dbHelper!!.checkUserData(userData)

        // On a failed check, an empty payload with expiry 1, a long-past timestamp, resets the
        // stored notification.
        if (!NetworkUtil.isValidResult(isUserDataValid)) {
            storeNotification("", 1, userData)
            return false
        }
        return true
    }

    /**
     * Fetches the pending MICS notification and stores it.
     *
     * This method:
     * - Attempts to fetch required headers using [IAMOAuth2SDKImpl].
     * - On success, triggers a network call to fetch MICS promotions.
     *
     * @param context The current activity used for fetching headers and networking.
     * @param language The language code for promotions.
     * @param userData The currently logged-in user.
     * @param tokenCallback Callback used to report failure with error codes.
     */
    fun fetchAndStoreData(
        context: AppCompatActivity,
        language: String,
        userData: CurrentUser2,
        tokenCallback: IAMTokenCallback2?,
    ) {
        val parameterMap = hashMapOf(
            "Language" to language,
            "platform" to "android"
        )
        val micsURL = AuthUrlBuilder.build(context, userData, parameterMap)

        // GlobalScope is not tied to the activity, so this work continues after the activity is
        // finished.
        GlobalScope.launch {
            val headersResult: MutableMap<String, String> = withContext(Dispatchers.IO) {
                IAMOAuth2SDKImpl.getInstance(context).getAuthHeaders(userData)
            }

            // Without valid headers the promotion request is never sent; the error goes to the
            // callback on the main thread.
            if (!NetworkUtil.hasValidHeaders(headersResult)) {
                withContext(Dispatchers.Main) {
                    tokenCallback?.onError(
                        NetworkUtil.toErrorCode(
                            headersResult["header_error"]));
                }
                return@launch
            }

            // A null NetworkingUtil instance gives a null result, which then ends the call with no
            // store and no callback.
            val pendingResult: ApiResult? = withContext(Dispatchers.IO) {
                NetworkingUtil.getInstance(context)
                    ?.get2(micsURL, headersResult)
            }

            withContext(Dispatchers.Main) {
                if (pendingResult != null) {
                    handlePendingNotification(
                        userData,
                        pendingResult, tokenCallback,
                    )
                }
            }
        }
    }

    /**
     * Returns the notification payload from the database for the current user.
     *
     * @param userData The currently logged-in user.
     * @return The stored promotion payload as a JSON string.
     */
    fun getPayload(userData: CurrentUser2): String {
        return dbHelper!!.getPayloadFromDB(userData)
    }

    /**
     * Sends feedback (such as dismissal or CTA click) for a notification.
     *
     * @param context The current context.
     * @param feedback The type of feedback.
     * @param promotionId The unique ID of the promotion being interacted with.
     * @param userData The currently logged-in user.
     */
    fun sendFeedbackForNotification(
        context: Context,
        feedback: String,
        promotionId: String, userData: CurrentUser2,
    ) {
        val instance = IAMOAuth2SDKImpl.getInstance(context)
        val parameterMap = hashMapOf("feedback" to feedback, "promotionid" to promotionId)
        val feedbackURL = AuthUrlBuilder.build(context, userData, parameterMap)
        // Feedback is fire-and-forget: missing headers or a failed post are not reported to
        // anyone, and only a success with a "status" field is logged.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val headersResult: MutableMap<String, String> =
                    instance.getAuthHeaders(userData)

                if (NetworkUtil.hasValidHeaders(headersResult)) {
                    val recordNotificationResult: ApiResult? =
                        NetworkingUtil.getInstance(context)?.postEmpty(feedbackURL, headersResult)
                    withContext(Dispatchers.Main) {
                        if (recordNotificationResult != null) {
                            logRecordSuccess(recordNotificationResult)
                        }
                    }
                }
            }
        }
    }

    private fun logRecordSuccess(result: ApiResult) {
        if (result.isSuccess) {
            val response = result.response
            if (response.has("status")) {
                AppLogger.info("MicsHandler", "Record Notification Success")
            }
        }
    }

    /**
     * Processes the web or native bridge JSON payload and dispatches it.
     *
     * @param activity the current activity.
     * @param userData the currently logged-in user.
     * @param response the JSON response string to process.
     * @param callback the IAMTokenCallback for error callbacks.
     * @param webView the WebView instance, if applicable.
     * @param webCallback optional WebView callbacks.
     */
    internal fun processWebResponse(
        activity: AppCompatActivity,
        userData: CurrentUser2,
        response: String,
        callback: IAMTokenCallback2?,
        webView: WebView?,
        webCallback: MicsCallback?,
    ) {
        try {
            val jsonObject = JSONObject(response)
            val micsPayload = MicsPayload(jsonObject, userData)
            micsPayload.dispatch(activity, webView, webCallback)
            // The notification is cleared only after dispatch returns. If parsing or dispatch
            // throws, the stored notification is kept and the error goes to the callback on the
            // caller's thread.
            this.storeNotification("", 1, userData)
        } catch (e: Exception) {
            val error = NetworkUtil.toErrorCode(e).apply {
                exception = Throwable(e)
            }
            callback?.onError(error)
        }
    }

    private fun handlePendingNotification(
        userData: CurrentUser2,
        result: ApiResult,
        tokenCallback: IAMTokenCallback2?,
    ) {
        if (result.isSuccess) {
            val response = result.response

            // A successful response without "NotificationDetails" is reported the same way as a
            // failed request.
            if (response.has("NotificationDetails")) {
                try {
                    // optString returns "" when the key is absent, and toInt() then throws
                    // NumberFormatException. That exception is caught below and passed to
                    // tokenCallback.
                    val seconds = response.optString("AboutToExpireIn")
                    val expiry =
                        seconds.toInt() * 1000L + System.currentTimeMillis()
                    val notificationJson = response.toString()
                    // The whole response is stored, not just the "NotificationDetails" part.
                    this.storeNotification(notificationJson, expiry, userData)
                } catch (e: Exception) {
                    tokenCallback?.onError(
                        NetworkUtil.toErrorCode(e)
                            .apply {
                                exception = Throwable(e)
                            })
                }
            } else {
                tokenCallback?.onError(ErrorCode.no_pending_notification)
            }
        } else {
            tokenCallback?.onError(ErrorCode.no_pending_notification)
        }
    }

    private fun storeNotification(
        responseString: String,
        expiry: Long, userData: CurrentUser2,
    ) {
        // Requires dbHelper to be set by getInstance or setDbHelper; otherwise this throws.
        dbHelper!!.saveNotification(responseString, expiry, userData)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.plus(Dispatchers.IO)
}
