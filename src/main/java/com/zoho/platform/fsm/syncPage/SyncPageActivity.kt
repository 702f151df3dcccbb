/*
 * Runs the screen shown while the app signs in and runs its first data sync, turning the states
 * published by a shared SyncViewModel into layouts, buttons and dialogs. onCreate binds the views,
 * gets the view model and registers the click listeners and observers through observeViewModel.
 * onResume then checks the granted scopes and, when they are enough, starts the view model and
 * draws the current state. Most LiveData observers set their value back to null after acting, so
 * each event is handled once. A successful load forwards to a screen chosen from the launch
 * intent; logout, license, subscription and export flows branch off through dialogs, the view
 * model and background services.
 */
package com.zoho.platform.fsm.syncPage

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import valtarix.ValtaRixConfigs
import app.imageupload.FsmBaseActivity
import app.callback.ResultCallback
import com.example.localization.utils.StringUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.zennonix.appupdates.ZennonixInAppUpdates
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.backgroundServices.download.ExportErrorLogsService
import com.zoho.platform.fsm.backgroundServices.download.ExportUnsyncFilesService
import com.zoho.platform.fsm.home.BaseActivity
import com.zoho.platform.fsm.login.SignInActivity
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import app.analytics3.ZennonixTracker
import whatsapp.FsmImSdkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import applogger.ZennonixLogger
import app.strings.ModulesSingleton
import app.offline.sync.OfflineModeHelper
import app.onboarding.BrowserDialogFragment
import org.json.JSONObject
import app.util.AesUtils
import sync.SyncFragment
import app.sync.SyncViewModel
import app.datastore.LocalDataSourceImpl
import app.model.AuthResultCallback
import app.model.IamToken
import app.model.ErrorCode
import app.notes.ApplicationUtil
import app.notes.IntentUtils
import app.notes.Pref
import common.ScopeUtil
import java.util.Locale
import java.util.TreeSet

class SyncPageActivity : FsmBaseActivity() {

    /**
     * Keeps a second showSubscriptionDialog call from stacking another dialog while one is
     * visible. The dismiss listener and dismissSubscriptionDialog set it back to null, which lets
     * the guard pass again.
     */
    var subscriptionDialog: AlertDialog? = null
    /**
     * Does the same job for showLicensePauseDialog. It returns to null on any dismissal, including
     * a back press, through the dialog's dismiss listener.
     */
    var licensePauseDialog: AlertDialog? = null
    /**
     * Loaded in onCreate. startImageAnimation links this and zoomOutAnimation so the end of each
     * one starts the other.
     */
    var zoomInAnimation: Animation? = null
    var zoomOutAnimation: Animation? = null
    /**
     * Counts version-label taps inside one run. A run starts at lastTapTime, the first tap, and
     * later taps in the same run never move that time, so the 3000 ms window is measured from the
     * first tap.
     */
    var tapCount = 0
    var lastTapTime = 0L
    var alertCard: CardView? = null
    var alertIcon: ImageView? = null
    var alertHead: TextView? = null
    var alertEmailMsg: TextView? = null
    var alertContentMsg: TextView? = null
    var alertActionMsg: TextView? = null
    var retryView: TextView? = null
    var logoutView: TextView? = null
    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes.
     * Almost every member below dereferences it with !!, so createViewModel must run before
     * observeViewModel or any click handling.
     */
    var viewModel: SyncViewModel? = null
    var syncMessage: TextView? = null
    var welcomeLayout: LinearLayout? = null
    var errorLayout: LinearLayout? = null
    var versionView: TextView? = null
    var welcomeHead: ImageView? = null
    var logoutButton: AppCompatButton? = null
    var enhanceScopeButton: AppCompatButton? = null
    var retrySyncButton: AppCompatButton? = null
    var updateAppButton: AppCompatButton? = null
    var loginButton: AppCompatButton? = null
    var dataDownloadButton: AppCompatButton? = null
    var exportErrorLogsButton: AppCompatButton? = null
    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException, so
     * the animation helpers depend on onCreate having run.
     */
    lateinit var image: ImageView
    /**
     * Each showProgressDialog call replaces this reference. The logout, edition and alert paths
     * cancel whichever instance it holds at that moment.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * These two request codes let onActivityResult tell apart the document-picker results started
     * by exportUnsyncFiles and exportErrorLogs.
     */
    val exportUnsyncRequestCode = 9090
    val exportErrorLogsRequestCode = 7070

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sync_page)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        // Must come before observeViewModel, whose observers and listeners all dereference
        // viewModel with !!.
        viewModel = createViewModel(this)
        syncMessage = findViewById(R.id.sync_message)
        welcomeLayout = findViewById(R.id.welcome_lay)
        welcomeHead = findViewById(R.id.welcome_head)
        errorLayout = findViewById(R.id.error_lay)
        logoutButton = findViewById(R.id.logout_btn)
        loginButton = findViewById(R.id.login_btn)
        retrySyncButton = findViewById(R.id.retry_sync)
        updateAppButton = findViewById(R.id.update_app)
        enhanceScopeButton = findViewById(R.id.enhance_scope)
        // The !! turns a missing view id into an immediate crash here, instead of a later failure
        // inside the animation code.
        image = findViewById<ImageView>(R.id.image)!!
        versionView = findViewById(R.id.version)
        dataDownloadButton = findViewById(R.id.data_download)
        exportErrorLogsButton = findViewById(R.id.export_error_logs)
        alertCard = findViewById(R.id.alert_card)
        alertIcon = findViewById(R.id.alert_icon)
        alertHead = findViewById(R.id.alert_head)
        alertEmailMsg = findViewById(R.id.alert_email_msg)
        alertContentMsg = findViewById(R.id.alert_content_msg)
        alertActionMsg = findViewById(R.id.alert_action_msg)
        retryView = findViewById(R.id.retry)
        logoutView = findViewById(R.id.logout)
        // The second setAnimation call replaces the first on the view. The two animations are
        // linked into a loop only when startImageAnimation runs.
        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in)
        image.setAnimation(zoomInAnimation)
        zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out)
        image.setAnimation(zoomOutAnimation)
        versionView!!.text = "V3.15.1"
        // Runs after every findViewById above, because the listeners it registers use those fields
        // with !!.
        observeViewModel()
        FsmImSdkManager.instance.initIMSdk()
    }

    /**
     * On resume.
     */
    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen. The in-app update prompt is therefore offered again
        // each time the activity comes to the front.
        ZennonixInAppUpdates.showUpdateAlert(this)
        // Runs on each resume, so a REAUTHORIZE_DONE flag written by enhanceScope, or new token
        // scopes, are read again and the sync state is redrawn.
        checkScopeStatus()
    }

    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the update check before routing, including request codes not handled below.
        super.onActivityResult(requestCode, resultCode, data)
        ZennonixInAppUpdates.onActivityResult(requestCode, resultCode)
        when {
            // On RESULT_OK with a URI, the chosen document URI goes to ExportUnsyncFilesService as
            // a string extra named pathUri, and the service starts in the foreground. If the
            // service fails to start, the exception is only logged and the user sees no message.
            requestCode == exportUnsyncRequestCode -> {
                if (resultCode == RESULT_OK) {
                    val dataUri = data?.data
                    if (dataUri != null) {
                        try {
                            val intent = Intent(
                                FSM.applicationInstance,
                                ExportUnsyncFilesService::class.java
                            ).putExtra("pathUri", dataUri.toString())
                            ContextCompat.startForegroundService(
                                FSM.applicationInstance,
                                intent
                            )
                        } catch (ex: Exception) {
                            ZennonixTracker.logException(ex)
                        }
                    } else {
                        // A RESULT_OK that carries no URI counts as a failed download and shows
                        // the download-failed toast.
                        Toast.makeText(
                            FSM.applicationInstance,
                            StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_info_download_failed
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else if (resultCode != RESULT_CANCELED) {
                    // A picker result other than RESULT_OK or a cancel shows the no-activity message.
                    Toast.makeText(
                        FSM.applicationInstance,
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.note_info_no_activity_found
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            // Uses the same flow for error logs with ExportErrorLogsService. Here only RESULT_OK
            // is acted on; every other result code is ignored without a message.
            requestCode == exportErrorLogsRequestCode -> {
                if (resultCode == RESULT_OK) {
                    val dataUri = data?.data
                    if (dataUri != null) {
                        try {
                            val intent = Intent(
                                FSM.applicationInstance,
                                ExportErrorLogsService::class.java
                            ).putExtra("pathUri", dataUri.toString())
                            ContextCompat.startForegroundService(
                                FSM.applicationInstance,
                                intent
                            )
                        } catch (ex: Exception) {
                            ZennonixTracker.logException(ex)
                        }
                    } else {
                        Toast.makeText(
                            this,
                            StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_info_download_failed
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Stores the activity-scoped SyncViewModel in viewModel and returns it, initializing it only
     * when its context is still null, which marks the first creation. Example: on a fresh install
     * where isUserLoggedin is false, showError becomes true before init, so updateSyncUi later
     * takes its error branch. After a rotation, the existing instance comes back unchanged.
     */
    fun createViewModel(syncPageActivity: SyncPageActivity): SyncViewModel? {
        viewModel = ViewModelProvider(syncPageActivity).get(SyncViewModel::class.java)
        if (viewModel!!.context == null) {
            val isLoggedIn = Pref.getBoolean("isUserLoggedin", false)
            viewModel!!.showError = !isLoggedIn
            // Cleared before init. checkScopeStatus sets it again on every path where a user
            // object is present.
            Pref.putBoolean("IS_SCOPE_CHECK_NOT_NEED", false)
            viewModel!!.init(syncPageActivity.applicationContext)
        }
        return viewModel
    }

    /**
     * Removes the stored sign-in error from preferences and from the view model, brings back the
     * welcome header, layout and version, and restarts the sync. The help dialog calls this when
     * it reports success.
     */
    fun resetSignInError() {
        try {
            Pref.removeKey("SIGIN ERROR")
            viewModel?.setSignInError(null)
            viewModel?.showError = false
            alertCard?.visibility = View.GONE
            errorLayout?.visibility = View.GONE
            welcomeLayout?.visibility = View.VISIBLE
            welcomeHead?.visibility = View.VISIBLE
            versionView?.visibility = View.VISIBLE
            logoutButton?.visibility = View.GONE
            retrySyncButton?.visibility = View.GONE
            // startSync is posted to the main looper rather than called directly, so it runs after
            // the current message finishes applying the visibility changes above.
            Handler(Looper.getMainLooper()).post(Runnable {
                viewModel?.startSync()
            })
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Called only from the seventh quick tap on the version label. It shows the two export
     * buttons, whose click listeners are already set in observeViewModel.
     */
    fun showDevOptions() {
        dataDownloadButton!!.visibility = View.VISIBLE
        exportErrorLogsButton!!.visibility = View.VISIBLE
    }

    /**
     * Returns a runnable that runs logoutAndClear, for the caller to schedule.
     */
    fun createRetryRunnable(): Runnable {
        // When it runs, the runnable calls forceLogout on the view model. showErrorState schedules
        // it 10000 ms after showing the expired-session card.
        val retryRunnable = Runnable { viewModel!!.forceLogout() }
        return retryRunnable
    }

    /**
     * Handles the second half of a logout when there is no conflict. It first sets statusMessage,
     * which the statusMessage observer copies into the open progress dialog, then posts signOut;
     * the outcome comes back through logoutState. Looper.myLooper()!! needs a looper on the
     * calling thread, and the logoutConflict observer that calls this runs on the main thread.
     */
    fun refreshOnMainThread() {
        viewModel!!.statusMessage.value = StringUtils.getStringValue(
            FSM.applicationInstance,
            R.string.sync_info_message_logout_loading
        )
        val logoutRunnable = Runnable { viewModel!!.signOut() }
        val mainHandler = Handler(Looper.myLooper()!!)
        mainHandler.post(logoutRunnable)
    }

    /**
     * Used when unsynced local data exists. The unsynced-data dialog comes first, and
     * showLogoutDialog follows only from its success callback; errors from that dialog are
     * dropped.
     */
    fun resetAfterSync() {
        OfflineModeHelper.showUnsyncedDataDialog(true, this, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                showLogoutDialog()
            }

            override fun onError(error: ZennonixTracker) {}
        })
    }

    /**
     * Show Toast.
     *
     * @param string the message
     */
    fun showToast(string: String) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
    }

    /**
     * NEW_TASK together with CLEAR_TASK replaces the whole task with the sign-in screen, so back
     * cannot return to this page or to anything under it.
     */
    private fun navigateToSignIn() {
        finish()
        val intent = Intent(applicationContext, SignInActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Sorts an error text into one of several displays. Three known localized messages keep the
     * plain error layout and only choose which buttons appear: the no-network text shows retry
     * only, while the sync-error and server-down texts show retry and logout. Matching ignores
     * case and compares against the current string resources, including the app name formatted
     * into the sync-error text, so changing those resources changes the routing.
     */
    private fun showSyncMessage(message: String?) {
        errorLayout!!.visibility = View.VISIBLE
        welcomeLayout!!.visibility = View.GONE

        syncMessage!!.text = message
        if (message.equals(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_no_network_error
                ), ignoreCase = true
            )
        ) {
            logoutButton!!.visibility = View.GONE
            retrySyncButton!!.visibility = View.VISIBLE
        } else if (message.equals(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_sync_error, "Fieldwork App"
                ), ignoreCase = true
            )
        ) {
            logoutButton!!.visibility = View.VISIBLE
            retrySyncButton!!.visibility = View.VISIBLE
        } else if (message.equals(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_server_down_error
                ), ignoreCase = true
            )
        ) {
            logoutButton!!.visibility = View.VISIBLE
            retrySyncButton!!.visibility = View.VISIBLE
        } else if (message != null) {
            showErrorState(message)
        }
    }

    /**
     * Opens the browser dialog tagged FSM. A success callback clears the sign-in error and
     * restarts the sync through resetSignInError; no other outcome is handled here.
     */
    fun showHelpDialog() {
        BrowserDialogFragment.show(supportFragmentManager,
            tag = "FSM",
            callback = object : BrowserDialogFragment.BrowserCallback() {
                override fun onSuccess() {
                    resetSignInError()
                }
            })
    }

    /**
     * Picks the next screen from the integer extra Activity on the launch intent, then finishes so
     * the sync page leaves the back stack. A value of 1 opens the detail screen from
     * BaseActivity.getDetailIntent, 101 opens ScheduleActivity on its Dashboard tab, and 102 opens
     * ScheduleDetailActivity. Any other value, including the default 0, opens ScheduleActivity and
     * forwards onClickConf and deeplink_redirection_issue.
     */
    fun navigateFromIntent() {
        val intent = getIntent()
        val activity = intent.getIntExtra("Activity", 0)

        when (activity) {
            1 -> {
                val schedule = intent.getStringExtra("SA_MODULE")
                var id = intent.getStringExtra("WO_ID")
                // WO_ID takes priority, and SA_ID is read only when WO_ID is absent. The name
                // follows the same rule with WO_NAME and SA_NAME.
                id = if (id == null) intent.getStringExtra("SA_ID") else id
                var name = intent.getStringExtra("WO_NAME")
                name = if (name == null) intent.getStringExtra("SA_NAME") else name
                val tab = intent.getStringExtra("TAB_NAME")
                val mini = intent.getStringExtra("RELATED_ID")
                val trigger = intent.getBooleanExtra("TRIGGER_FROM_NOTIFICATION", false)
                // A missing NOTIFICATION_ID arrives as 0, and a missing TRIGGER_FROM_NOTIFICATION
                // arrives as false. Both are passed along unchanged.
                val notificationId = intent.getLongExtra("NOTIFICATION_ID", 0L)
                val isExternalDeeplink = intent.getBooleanExtra("deeplink_redirection", false)
                startActivity(
                    BaseActivity.getDetailIntent(
                        this,
                        schedule,
                        id,
                        name,
                        tab,
                        mini,
                        trigger,
                        notificationId,
                        intent,
                        isExternalDeeplink
                    )
                )
            }

            101 -> {
                val dashboardIntent = Intent(this, ScheduleActivity::class.java)
                dashboardIntent.putExtra(
                    "deeplink_redirection_issue",
                    intent.getStringExtra("deeplink_redirection_issue")
                )
                // The fixed Tab extra is what makes this branch differ from the default branch,
                // which sends no tab.
                dashboardIntent.putExtra("Tab", "Dashboard")
                startActivity(dashboardIntent)
            }

            102 -> {
                val saId = intent.getStringExtra("SA_ID")
                val saName = intent.getStringExtra("SA_NAME")
                val triggerFromNotification =
                    intent.getBooleanExtra("TRIGGER_FROM_NOTIFICATION", false)
                val notificationId = intent.getLongExtra("NOTIFICATION_ID", 0)

                startActivity(
                    Intent(this, ScheduleDetailActivity::class.java).putExtra(
                        "SA_ID",
                        saId.toString()
                    ).putExtra("SA_NAME", saName)
                        .putExtra("TRIGGER_FROM_NOTIFICATION", triggerFromNotification)
                        .putExtra("NOTIFICATION_ID", notificationId)
                )
            }

            else -> {
                val scheduleIntent = Intent(this, ScheduleActivity::class.java)
                scheduleIntent.putExtra("onClickConf", intent.getStringExtra("onClickConf"))
                scheduleIntent.putExtra(
                    "deeplink_redirection_issue",
                    intent.getStringExtra("deeplink_redirection_issue")
                )
                startActivity(scheduleIntent)
            }
        }
        // Runs after whichever branch was taken. Once loading succeeds, this screen never stays
        // open beneath the destination.
        finish()
    }

    /**
     * Builds the store URL by appending the ZGID preference to the store_url preference and first
     * tries one named browser package. If that package is missing, the package restriction is
     * removed so the system picks any viewer. If no viewer exists either, the second startActivity
     * throws, and the outer catch only logs it.
     */
    fun openStoreLink() {
        try {
            val zgid = Pref.getString("ZGID", "")
            val storeLink = ApplicationUtil.getPreferenceValue("store_url")
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(storeLink + zgid))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.setPackage("com.android.chrome")
            try {
                startActivity(i)
            } catch (ex: ActivityNotFoundException) {
                i.setPackage(null)
                startActivity(i)
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Puts the welcome layout back, reloads the user profile, then either starts the view model
     * over or only restarts the sync. showError is compared with false, so both true and null take
     * the startSync branch. Example: with showError false, progress drops to 0 and init runs
     * again; with showError true, only startSync is posted.
     */
    fun retrySync() {
        try {
            logoutButton!!.visibility = View.GONE
            retrySyncButton!!.visibility = View.GONE
            welcomeLayout!!.visibility = View.VISIBLE
            errorLayout!!.visibility = View.GONE
            viewModel!!.loadUserProfile(null)
            if (viewModel!!.showError == false) {
                viewModel!!.progress.value = 0
                viewModel!!.init(applicationContext)
            } else {
                Handler(applicationContext.mainLooper).post {
                    viewModel!!.startSync()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Calls am.t with the configured scope list and the listener below, which handles the outcome.
     * The stored push token goes into the ValtaRixConfigs argument when present. Otherwise a token
     * is fetched from FirebaseMessaging, saved under Fcm_Token and passed on, and a failed fetch
     * continues with null. If anything before the call throws, the outer catch repeats the call
     * without a token.
     */
    fun enhanceScope(am: k_2) {
        val listener = object : AuthResultCallback() {
            // Success records REAUTHORIZE_DONE in the Scope preference file and sets
            // IS_SCOPE_CHECK_NOT_NEED. The next checkScopeStatus then carries on even if the token
            // scopes still differ. retrySync resumes the sync afterwards.
            override fun onSuccess(tokenResult: IamToken?) {
                enhanceScopeButton!!.visibility = View.GONE
                logoutButton!!.visibility = View.GONE
                Pref.putBoolean("IS_SCOPE_CHECK_NOT_NEED", true)
                val editor =
                    this@SyncPageActivity.applicationContext.getSharedPreferences(
                        "Scope preference",
                        Context.MODE_PRIVATE
                    ).edit()
                editor.putBoolean("REAUTHORIZE_DONE", true)
                // apply writes to disk in the background, but later reads through
                // getSharedPreferences see the new value at once. checkScopeStatus on the next
                // resume finds it for that reason.
                editor.apply()
                val isLoggedIn = Pref.getBoolean("isUserLoggedin", false)
                val error = Pref.getString("SIGIN ERROR", "")
                ZennonixTracker.logMessage(" fetch success isuserlogged - $isLoggedIn    ----$error   ---${viewModel!!.showError}")
                retrySync()
            }

            override fun onFailure(tokenResult: IamToken?) {
                try {
                    enhanceScopeButton!!.visibility = View.GONE
                    logoutButton!!.visibility = View.GONE
                    val code = tokenResult!!.errorCode
                    // The scope_already_enhanced error code is handled the same way as success.
                    // Both flags are written and retrySync runs.
                    if (code == ErrorCode.scope_already_enhanced) {
                        val editor =
                            this@SyncPageActivity.applicationContext.getSharedPreferences(
                                "Scope preference",
                                Context.MODE_PRIVATE
                            ).edit()
                        editor.putBoolean("REAUTHORIZE_DONE", true)
                        editor.apply()
                        Pref.putBoolean("IS_SCOPE_CHECK_NOT_NEED", true)
                        val isLoggedIn = Pref.getBoolean("isUserLoggedin", false)
                        val error = Pref.getString("SIGIN ERROR", "")
                        val showError = viewModel!!.showError
                        ZennonixTracker.logMessage("fetch fail isuserlogged - $isLoggedIn   ----$code    ----$error   ---$showError")
                        retrySync()
                    } else {
                        // Any other error code leads to a second call through k_2.a.a whose
                        // callbacks are empty. Its outcome never reaches this screen, and the
                        // enhance and logout buttons stay hidden.
                        try {
                            ZennonixLogger.info("manualScopeEnhance", "start")
                            k_2.a.a(this@SyncPageActivity.applicationContext)
                                .u(
                                    ValtaRixConfigs(null, null),
                                    am.D()!!, false, object : AuthResultCallback() {
                                        override fun onSuccess(tokenResult: IamToken?) {}

                                        override fun onFailure(tokenResult: IamToken?) {}

                                        override fun onCancel() {}
                                    }
                                )
                        } catch (e: Exception) {
                            ZennonixTracker.logException(e)
                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }

            override fun onCancel() {}
        }
        try {
            val fcmToken = Pref.getString("Fcm_Token", "")
            // A null or empty stored token starts the asynchronous fetch. In that case am.t runs
            // inside the completion listener, after this method has returned.
            if (fcmToken == null || fcmToken.isEmpty()) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    try {
                        if (task.isSuccessful) {
                            Pref.putString("Fcm_Token", task.result)
                            am.t(
                                ValtaRixConfigs(null, task.result), am.D()!!,
                                ScopeUtil.getScope(), true, listener, true
                            )
                        } else {
                            am.t(
                                ValtaRixConfigs(null, null), am.D()!!,
                                ScopeUtil.getScope(), true, listener, true
                            )
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.logException(e)
                    }
                }
            } else {
                try {
                    am.t(
                        ValtaRixConfigs(null, fcmToken), am.D()!!,
                        ScopeUtil.getScope(), true, listener, true
                    )
                } catch (ex: Exception) {
                    ZennonixTracker.logException(ex)
                }
            }
        } catch (e: Exception) {
            // Reached only when reading the preference or starting the token fetch throws. The
            // call then goes out without a push token, and if it throws here, nothing catches it.
            am.t(
                ValtaRixConfigs(null, null), am.D()!!, ScopeUtil.getScope(),
                true, listener, true
            )
        }
    }

    /**
     * Checks for unsynced local data before logging out. With pending data the unsynced-data
     * dialog shows first; otherwise the logout confirmation shows directly. The result is posted
     * to the main looper so both dialogs are built on the main thread, whichever thread delivers
     * the callback. Errors from the check are ignored.
     */
    fun onLogoutClicked() {
        try {
            LocalDataSourceImpl.checkPendingSyncAsync(object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    Handler(Looper.getMainLooper()).post {
                        if (result) {
                            resetAfterSync()
                        } else {
                            showLogoutDialog()
                        }
                    }
                }

                override fun onError(error: ZennonixTracker) {}
            })
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Turns a sign-in error code into the alert card and hides the welcome and error layouts.
     * Codes match ignoring case. NO_CRM_ACCOUNT, NO_FSM_ACCOUNT and STARTUP_ERROR also open the
     * help dialog at once, INVALID_TOKEN schedules a forced logout, and ORG_SWITCHED shows the
     * no-organization text. Any other text falls back to the plain error layout with retry and
     * logout.
     */
    fun showErrorState(message: String?) {
        // The stored email is decrypted once and reused in the login-as text of three branches.
        val email = AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", ""))
        alertCard!!.visibility = View.VISIBLE
        welcomeLayout!!.visibility = View.GONE
        errorLayout!!.visibility = View.GONE
        welcomeHead!!.visibility = View.GONE
        versionView!!.visibility = View.GONE
        if (message.equals("NO_CRM_ACCOUNT", ignoreCase = true) || message.equals(
                "NO_FSM_ACCOUNT",
                ignoreCase = true
            )
        ) {
            alertIcon!!.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.applicationInstance.resources,
                    R.drawable.no_fsm_org,
                    null
                )
            )
            alertHead!!.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.sync_info_head_onboard_not_complete
            )
            alertContentMsg!!.visibility = View.GONE
            alertActionMsg!!.visibility = View.VISIBLE
            alertActionMsg!!.text =
                FSM.getLocalizedStringOrEmpty(R.string.sync_action_complete_setup)
            // Every branch sets or clears this click listener, because the card is reused across
            // codes; otherwise a help listener from an earlier code would stay attached.
            alertActionMsg!!.setOnClickListener { v: View? -> showHelpDialog() }
            alertEmailMsg!!.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.sync_info_message_signup_setup_required
            )
            showHelpDialog()
        } else if (message.equals("INACTIVE_USER", ignoreCase = true) || message.equals(
                "USER_DEACTIVATED",
                ignoreCase = true
            )
        ) {
            alertIcon!!.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.applicationInstance.resources,
                    R.drawable.no_fsm_org,
                    null
                )
            )
            alertHead!!.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.sync_info_head_user_deactivated
            )
            alertActionMsg!!.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.login_info_message_login_again_user
            )
            // Cleared because an earlier setup card may have attached the help listener to the
            // same view.
            alertActionMsg!!.setOnClickListener(null)
            alertContentMsg!!.visibility = View.GONE
            alertEmailMsg!!.text =
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_login_as
                ) + " " + email + " " +
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.sync_info_message_no_fsm_access, "Fieldwork App"
                        )
        } else if (message.equals("STARTUP_ERROR", ignoreCase = true)) {
            alertIcon!!.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.applicationInstance.resources,
                    R.drawable.getting_start_error,
                    null
                )
            )
            alertHead!!.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.sync_info_head_startup_not_finish
            )
            // Made visible again because an earlier ORG_SWITCHED card hides the action text.
            alertActionMsg!!.setVisibility(View.VISIBLE)
            alertActionMsg!!.text =
                FSM.getLocalizedStringOrEmpty(R.string.sync_action_complete_setup)
            alertActionMsg!!.setOnClickListener { v: View? -> showHelpDialog() }
            alertContentMsg!!.setVisibility(View.GONE)
            alertEmailMsg!!.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.sync_info_message_login_as
            ) + " " + email + " " +
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.sync_info_message_onboard_not_complete, "Fieldwork App"
                    )
            showHelpDialog()
        } else if (message.equals("INVALID_TOKEN", ignoreCase = true)) {
            alertIcon!!.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.applicationInstance.resources,
                    R.drawable.session_expired_sync,
                    null
                )
            )
            alertHead!!.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.sync_info_head_user_session_expired
            )
            alertActionMsg!!.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.login_info_message_login_again
            )
            alertActionMsg!!.setOnClickListener(null)
            alertContentMsg!!.visibility = View.GONE
            alertEmailMsg!!.text =
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_user_session_expired
                )
            // The retry and logout links are hidden, so the runnable scheduled below is the only
            // thing that leaves this card.
            logoutView!!.visibility = View.GONE
            retryView!!.visibility = View.GONE
            // Handler() binds to the calling thread's looper. After 10000 ms, which is 10 seconds,
            // forceLogout runs on the view model. The runnable is not stored anywhere, so leaving
            // the screen does not cancel it.
            Handler().postDelayed(createRetryRunnable(), 10000)
        } else if (message.equals("ORG_SWITCHED", ignoreCase = true)) {
            alertIcon!!.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.applicationInstance.resources,
                    R.drawable.no_fsm_org,
                    null
                )
            )
            alertHead!!.text =
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_head_user_no_org
                )
            alertActionMsg!!.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.login_info_message_login_again
            )
            // The action text is set and then hidden, so on this card the login-again hint does
            // not appear. The explanation goes in alertContentMsg instead.
            alertActionMsg!!.setVisibility(View.GONE)
            alertActionMsg!!.setOnClickListener(null)
            alertContentMsg!!.text =
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_user_no_org, "Fieldwork App"
                )
            alertContentMsg!!.visibility = View.VISIBLE
            alertEmailMsg!!.text =
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_login_as
                ) + " " + email
        } else {
            // An unrecognized code hides the card and shows the text itself in the plain error
            // layout, bringing back the header and version that the other branches hide.
            alertCard!!.setVisibility(View.GONE)
            retrySyncButton!!.visibility = View.VISIBLE
            logoutButton!!.visibility = View.VISIBLE
            loginButton!!.visibility = View.GONE
            errorLayout!!.visibility = View.VISIBLE
            welcomeLayout!!.visibility = View.GONE
            syncMessage!!.text = message
            welcomeHead!!.visibility = View.VISIBLE
            versionView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Compares currScopes of the object returned by D() with ScopeUtil.getScope(). Both sides go
     * through splitScopes, so letter case and duplicates do not matter. Example: token scopes a,b
     * checked against configured a,b,c lack c, so the flow continues only if REAUTHORIZE_DONE is
     * already true; otherwise the enhance and logout buttons appear with the reauthorize message.
     * A null object shows the INVALID_TOKEN card.
     */
    fun checkScopeStatus() {
        try {
            val reauthorizeDone = this@SyncPageActivity.getApplicationContext()
                .getSharedPreferences("Scope preference", Context.MODE_PRIVATE)
                .getBoolean("REAUTHORIZE_DONE", false)
            val user = k_2.a.a(FSM.applicationInstance).D()
            if (user != null) {
                val tokeninfoScopes = splitScopes(user.currScopes)
                val configScopes = splitScopes(ScopeUtil.getScope())
                if (tokeninfoScopes.containsAll(configScopes)) {
                    Pref.putBoolean("IS_SCOPE_CHECK_NOT_NEED", true)
                    // init and updateSyncUi run only on the two passing paths. While the enhance
                    // button is offered, the sync does not start.
                    viewModel!!.init(getApplicationContext())
                    updateSyncUi()
                    enhanceScopeButton!!.visibility = View.GONE
                } else if (reauthorizeDone) {
                    Pref.putBoolean("IS_SCOPE_CHECK_NOT_NEED", true)
                    viewModel!!.init(getApplicationContext())
                    updateSyncUi()
                } else {
                    Pref.putBoolean("IS_SCOPE_CHECK_NOT_NEED", false)
                    enhanceScopeButton!!.visibility = View.VISIBLE
                    logoutButton!!.visibility = View.VISIBLE
                    updateAppButton!!.visibility = View.GONE
                    errorLayout!!.visibility = View.VISIBLE
                    welcomeLayout!!.visibility = View.GONE
                    val message = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.sync_info_message_scope_reauthorize
                    )
                    syncMessage!!.text = message
                    // LinkMovementMethod makes any links inside the reauthorize message respond to
                    // taps.
                    syncMessage!!.movementMethod = LinkMovementMethod.getInstance()
                }
            } else {
                ZennonixTracker.logException(java.lang.Exception("sdk currentuser is null"))
                // The logger flush runs in an IO coroutine, so the main thread does not wait for
                // it before showing the error card.
                GlobalScope.launch(Dispatchers.IO) { ZennonixLogger.flush() }
                ZennonixLogger.warning("showForceLogout", "Showing force logout from Sdk Null Error")
                showErrorState("INVALID_TOKEN")
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Slides SyncFragment over the sync_page container and adds the transaction to the back stack,
     * so back removes it again. The extend-trial link uses this when trials have been given before
     * and no extension request is open.
     */
    fun showSyncFragment() {
        try {
            val fragment = SyncFragment()
            val fm = supportFragmentManager
            val fragmentTransaction = fm.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_left,
                R.anim.slide_to_right
            )
            fragmentTransaction.replace(R.id.sync_page, fragment)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * The finally block clears the reference even if dismiss throws, so the guard in
     * showLicensePauseDialog cannot stay blocked.
     */
    fun dismissLicenseDialog() {
        try {
            if (licensePauseDialog != null && licensePauseDialog?.isShowing == true) {
                licensePauseDialog?.dismiss()
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        } finally {
            licensePauseDialog = null
        }
    }

    /**
     * Shows the license-pause dialog over the error layout. storeType true shows a link that opens
     * the store page; false shows the administrator's name and email from the ADMIN_DETAILS JSON.
     * A call while the dialog is visible returns at once. If ADMIN_DETAILS is malformed,
     * JSONObject throws, the outer catch logs it, and the dialog is not shown.
     */
    fun showLicensePauseDialog(storeType: Boolean) {
        try {
            if (licensePauseDialog != null && licensePauseDialog?.isShowing == true) {
                return
            }
            errorLayout!!.visibility = View.VISIBLE
            welcomeLayout!!.visibility = View.GONE
            welcomeHead!!.visibility = View.VISIBLE
            logoutButton!!.visibility = View.VISIBLE
            retrySyncButton!!.visibility = View.VISIBLE
            val alertDialog = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.license_pause_sync_page, null)
            alertDialog.setView(dialogView)
            val errorLay = dialogView.findViewById<RelativeLayout>(R.id.error_lay)!!
            val extendLay = dialogView.findViewById<RelativeLayout>(R.id.extend_lay)!!
            val adminName = dialogView.findViewById<TextView>(R.id.admin_name)!!
            val adminMail = dialogView.findViewById<TextView>(R.id.admin_mail)!!
            val adminMailLay = dialogView.findViewById<LinearLayout>(R.id.admin_mail_lay)!!
            val adminNameLay = dialogView.findViewById<LinearLayout>(R.id.admin_name_lay)!!
            val closeTrial = dialogView.findViewById<ImageView>(R.id.close_trial)!!
            val editionChange = dialogView.findViewById<TextView>(R.id.edition_change)!!
            if (storeType) {
                editionChange.setText(
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.subscription_info_message_license_pause, "Billing Portal"
                    )
                )
                editionChange.setOnClickListener { v: View? -> openStoreLink() }
                extendLay.visibility = View.VISIBLE
                errorLay.visibility = View.GONE
            } else {
                extendLay.visibility = View.GONE
                errorLay.visibility = View.VISIBLE
                val adminDetail = Pref.getString("ADMIN_DETAILS", "")
                // An empty ADMIN_DETAILS hides both administrator rows instead of parsing.
                // Non-empty text must contain both email and full_name, because getString throws
                // when either is missing.
                if (adminDetail!!.length > 0) {
                    val obj = JSONObject(adminDetail)
                    adminMail.text = obj.getString("email")
                    Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)
                    adminName.text = obj.getString("full_name")
                    adminMailLay.visibility = View.VISIBLE
                    adminNameLay.visibility = View.VISIBLE
                } else {
                    adminMailLay.visibility = View.GONE
                    adminNameLay.visibility = View.GONE
                }
            }
            val dialog = alertDialog.create()
            closeTrial.setOnClickListener { v: View? -> dismissLicenseDialog() }
            // Clearing the reference on every dismissal, not only through the close icon, lets the
            // next licensePaused event show the dialog again.
            dialog.setOnDismissListener { licensePauseDialog = null }
            val drawable = ColorDrawable(Color.TRANSPARENT)
            // The transparent InsetDrawable leaves a 30-pixel margin around the custom layout, so
            // the window itself shows no background.
            val inset = InsetDrawable(drawable, 30)
            dialog.window!!.setBackgroundDrawable(inset)
            licensePauseDialog = dialog
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Works like dismissLicenseDialog. The reference is cleared even if dismiss throws, so the
     * showSubscriptionDialog guard does not stay blocked.
     */
    fun dismissSubscriptionDialog() {
        try {
            if (subscriptionDialog != null && subscriptionDialog?.isShowing == true) {
                subscriptionDialog?.dismiss()
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        } finally {
            subscriptionDialog = null
        }
    }

    /**
     * Shows the expired-edition dialog. The EDITION_DETAILS JSON supplies current_edition,
     * original_edition and is_paid_trial; when it is empty, both names stay empty strings. The
     * extend, upgrade and switch actions are wired only when showExtend is true and the details
     * exist. Otherwise the dialog shows administrator contacts, the same way
     * showLicensePauseDialog does.
     */
    fun showSubscriptionDialog(showExtend: Boolean) {
        try {
            if (subscriptionDialog != null && subscriptionDialog?.isShowing == true) {
                return
            }
            errorLayout!!.visibility = View.VISIBLE
            welcomeLayout!!.visibility = View.GONE
            welcomeHead!!.visibility = View.VISIBLE
            logoutButton!!.visibility = View.VISIBLE
            retrySyncButton!!.visibility = View.VISIBLE
            val alertDialog = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.subscription_sync_page, null)
            alertDialog.setView(dialogView)
            val upgradeButton: AppCompatButton? = dialogView.findViewById(R.id.upgrade)
            val extendTrial: TextView? = dialogView.findViewById(R.id.extend_trial)
            val switchEdition = dialogView.findViewById<TextView>(R.id.continue_edtn)!!
            val expiredMessage = dialogView.findViewById<TextView>(R.id.expired_text)!!
            val errorLay = dialogView.findViewById<RelativeLayout>(R.id.error_lay)!!
            val extendLay = dialogView.findViewById<RelativeLayout>(R.id.extend_lay)!!
            val adminName = dialogView.findViewById<TextView>(R.id.admin_name)!!
            val adminMail = dialogView.findViewById<TextView>(R.id.admin_mail)!!
            val adminMailLay = dialogView.findViewById<LinearLayout>(R.id.admin_mail_lay)!!
            val adminNameLay = dialogView.findViewById<LinearLayout>(R.id.admin_name_lay)!!
            val closeTrial = dialogView.findViewById<ImageView>(R.id.close_trial)!!
            val editionDetail = Pref.getString("EDITION_DETAILS", "")
            var currentEdition = ""
            var oldEdition = ""
            var paidTrial = false
            if (!editionDetail.isNullOrEmpty()) {
                val obj = JSONObject(editionDetail)
                currentEdition = obj.getString("current_edition")
                oldEdition = obj.getString("original_edition")
                // optBoolean falls back to false when is_paid_trial is missing. The two getString
                // calls above throw instead when their keys are missing.
                paidTrial = obj.optBoolean("is_paid_trial")
            }
            expiredMessage.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.subscription_info_message_edition_expire, currentEdition
            )
            if (paidTrial) {
                switchEdition.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_switch_back, oldEdition
                )
            } else {
                switchEdition.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_free_cont
                )
            }
            val dialog = alertDialog.create()
            // The details are parsed a second time here. Its fields matter only when the extend
            // actions are being wired.
            if (showExtend && !editionDetail.isNullOrEmpty()) {
                val obj = JSONObject(editionDetail)
                // Extension is offered only when max_trials_given is present and false. If the key
                // is missing, or its value is true, the link is hidden.
                if (obj.has("max_trials_given") && !obj.getBoolean("max_trials_given")) {
                    val trialOpen = obj.optBoolean("extend_trial_requested")
                    val trialCount = obj.optInt("no_of_trials_given", 0)
                    extendTrial!!.visibility = View.VISIBLE
                    extendTrial.paintFlags = extendTrial.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    // Example: a free trial with no_of_trials_given 2 and extend_trial_requested
                    // false opens SyncFragment. With 0 trials, or with a request already open, the
                    // method shows progress and posts the current edition name with _Trial
                    // appended. A paid trial takes that posting path whatever the counts are.
                    extendTrial.setOnClickListener { v: View? ->
                        dismissSubscriptionDialog()
                        if (paidTrial) {
                            showProgressDialog()
                            postEvent(currentEdition + "_Trial")
                        } else {
                            if (trialCount > 0 && !trialOpen) {
                                showSyncFragment()
                            } else {
                                showProgressDialog()
                                postEvent(currentEdition + "_Trial")
                            }
                        }
                    }
                } else {
                    extendTrial!!.visibility = View.GONE
                }
                upgradeButton!!.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_action_upgrade_to, currentEdition
                )
                // Closes the dialog before opening the store link, so returning from the browser
                // shows the error layout instead of the dialog.
                upgradeButton.setOnClickListener { v: View? ->
                    dismissSubscriptionDialog()
                    openStoreLink()
                }
                // A paid trial switches back to original_edition with the switch-back flag; any
                // other case requests the Free edition. Later, the editionChangeStatus observer
                // closes the progress dialog and toasts the result.
                switchEdition.setOnClickListener { v: View? ->
                    dismissSubscriptionDialog()
                    showProgressDialog()
                    if (paidTrial) {
                        switchBackEdition(oldEdition)
                    } else {
                        postEvent("Free")
                    }
                }
                extendLay.visibility = View.VISIBLE
                errorLay.visibility = View.GONE
            } else {
                extendLay.visibility = View.GONE
                errorLay.visibility = View.VISIBLE
                val adminDetail = Pref.getString("ADMIN_DETAILS", "")
                if (adminDetail!!.length > 0) {
                    val obj = JSONObject(adminDetail)
                    adminMail.text = obj.getString("email")
                    Linkify.addLinks(adminMail, Linkify.EMAIL_ADDRESSES)
                    adminName.text = obj.getString("full_name")
                    adminMailLay.visibility = View.VISIBLE
                    adminNameLay.visibility = View.VISIBLE
                } else {
                    adminMailLay.visibility = View.GONE
                    adminNameLay.visibility = View.GONE
                }
            }
            closeTrial.setOnClickListener { v: View? -> dismissSubscriptionDialog() }
            dialog.setOnDismissListener { subscriptionDialog = null }
            val drawable = ColorDrawable(Color.TRANSPARENT)
            val inset = InsetDrawable(drawable, 30)
            dialog.window!!.setBackgroundDrawable(inset)
            subscriptionDialog = dialog
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Builds the organization-change alert with the framework AlertDialog rather than the
     * appcompat one. It is not cancelable, so back presses and outside taps cannot close it.
     */
    fun showForceLogoutDialog() {
        try {
            val alertDialog = android.app.AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.force_logout_alert, null)
            alertDialog.setView(dialogView)
            val alertHeadView = dialogView.findViewById<TextView>(R.id.alert_head)!!
            val alertMsgView = dialogView.findViewById<TextView>(R.id.alert_msg)!!
            val alertImgView = dialogView.findViewById<ImageView>(R.id.alert_img)!!
            val logoutView = dialogView.findViewById<AppCompatButton>(R.id.logout)!!
            alertHeadView.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.sync_info_head_user_org_change
            )
            alertMsgView.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.sync_info_message_user_no_org, "Fieldwork App"
            )
            alertImgView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.applicationInstance.resources,
                    R.drawable.user_deleted,
                    null
                )
            )
            val dialog = alertDialog.create()
            logoutView.setOnClickListener { v: View? -> }
            val drawable = ColorDrawable(Color.TRANSPARENT)
            val inset = InsetDrawable(drawable, 50)
            dialog.window!!.setBackgroundDrawable(inset)
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Example: a name X leads to changeEdition("X", {"switch_back_to_original_edition":"true"}).
     * The flag is stored as a string, not as a JSON boolean.
     */
    fun switchBackEdition(name: String) {
        val obj = JSONObject()
        obj.put("switch_back_to_original_edition", "true")
        postEvent(name, obj)
    }

    /**
     * Posts changeEdition to the calling thread's looper instead of calling it directly, so it
     * runs after the current click handler returns. obj defaults to an empty JSON object.
     * Looper.myLooper()!! throws on a thread that has no looper, so callers must be on the main or
     * another looper thread.
     */
    fun postEvent(name: String, obj: JSONObject = JSONObject()) {
        val editionRunnable = Runnable { viewModel!!.changeEdition(name, obj) }
        val mainHandler = Handler(Looper.myLooper()!!)
        mainHandler.post(editionRunnable)
    }

    /**
     * Touches outside the dialog do not close it, but back still can. Each call creates a new
     * dialog and overwrites progressDialog.
     */
    private fun showProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.setMessage(
            StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_info_loading
            )
        )
        progressDialog!!.show()
    }

    /**
     * Refuses to start while the export service reports that it is running. Otherwise it opens the
     * system create-document picker with a suggested zip name, and onActivityResult passes the
     * chosen URI to the service. The resolveActivity check covers devices that have no picker.
     */
    private fun exportUnsyncFiles() {
        if (ExportUnsyncFilesService.running) {
            Toast.makeText(
                this,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.settings_info_message_already_exporting
                ),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val intent = IntentUtils.createDocumentIntent("FSM_Unsync_Files.zip")
        //Safety check
        if (intent.resolveActivity(FSM.applicationInstance.packageManager) != null)
            startActivityForResult(intent, exportUnsyncRequestCode)
        else Toast.makeText(
            this,
            StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.note_info_no_activity_found
            ),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Works like exportUnsyncFiles for the error-log zip, guarded by
     * ExportErrorLogsService.running. It is reached from the developer button that showDevOptions
     * reveals.
     */
    fun exportErrorLogs() {
        if (ExportErrorLogsService.running) {
            Toast.makeText(
                this,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.settings_info_message_already_exporting
                ),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val intent = IntentUtils.createDocumentIntent("FSM_ErrorLogs.zip")
        //Safety check
        if (intent.resolveActivity(applicationContext.packageManager) != null)
            startActivityForResult(intent, exportErrorLogsRequestCode)
        else Toast.makeText(
            this,
            StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.note_info_no_activity_found
            ),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Asks the user to confirm logout, adding warnings when a trip or location tracking is in
     * progress according to preferences. Both flags are read once, when the dialog opens, and
     * passed on to logoutAlertLambda, so changes while the dialog is open are not seen. Proceed
     * replaces the dialog with a progress dialog and launches logoutAlertLambda in a Main
     * coroutine, so its exceptions go to FSM.exceptionHandler.
     */
    fun showLogoutDialog() {
        try {
            val isTripInProgress = Pref.getBoolean("isTripInProgress", false)
            val isLocationTrackingInProgress =
                Pref.getBoolean("IS_LOCATION_TRACKING_IN_PROGRESS", false)
            val alertDialog = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val dialogView = inflater.inflate(R.layout.logout_layout_alert, null)
            val proceed = dialogView.findViewById<AppCompatButton>(R.id.proceed)!!
            val cancel = dialogView.findViewById<TextView>(R.id.cancel)!!
            val checkInAlert = dialogView.findViewById<TextView>(R.id.check_in_alert)!!
            val tripAlert = dialogView.findViewById<TextView>(R.id.trip_alert)!!

            if (isTripInProgress) {
                val stringValue = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.trip_info_force_stop_end_msg
                )
                // The localized template receives the module name that ModulesSingleton returns
                // for Trips, so the warning uses whatever label that module currently has.
                val msg = String.format(
                    stringValue, ModulesSingleton.getModuleName("Trips", true)
                )
                tripAlert.text = msg
                tripAlert.visibility = View.VISIBLE
            }
            if (isLocationTrackingInProgress) {
                checkInAlert.visibility = View.VISIBLE
            }
            alertDialog.setView(dialogView)
            // The dialog is not cancelable, so only the proceed and cancel controls close it.
            alertDialog.setCancelable(false)
            val dialog = alertDialog.create()
            val drawable = ColorDrawable(Color.TRANSPARENT)
            val inset = InsetDrawable(drawable, 50)
            dialog.window!!.setBackgroundDrawable(inset)
            proceed.setOnClickListener { v: View? ->
                dialog.dismiss()
                showProgressDialog()
                GlobalScope.launch(Dispatchers.Main + FSM.exceptionHandler) {
                    logoutAlertLambda(isTripInProgress, isLocationTrackingInProgress)
                }
            }
            cancel.setOnClickListener { v: View? -> dialog.dismiss() }
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    // Merges the given scopes with the profile scopes before comparing scope sets
    fun splitScopes(serverScope: String): TreeSet<String> {
        // Example: "A,a" plus the three profile scopes becomes a sorted set of four entries,
        // because lowercasing merges A with a. The profile scopes are added to both sides of the
        // comparison in checkScopeStatus, so they can never cause a mismatch.
        val scopes = serverScope.lowercase(Locale.ENGLISH)
        val profileScopes =
            "aaaserver.profile.read,zohoprofile.userphoto.read,zohoprofile.userphoto.update"
                .lowercase(Locale.ENGLISH)
        return buildScopeSet("$scopes,$profileScopes")
    }

    /**
     * Splits on commas into a sorted TreeSet, which drops duplicates. Entries are not trimmed, so
     * a space after a comma stays part of the scope name. Text with no comma gives an empty set,
     * but splitScopes always adds one before calling this.
     */
    fun buildScopeSet(scopes: String): TreeSet<String> {
        val scopeSet = TreeSet<String>()
        if (scopes.contains(",")) {
            val scopeArray = scopes.split(",").toTypedArray()
            scopeSet.addAll(arrayListOf(*scopeArray))
        }
        return scopeSet
    }

    /**
     * Only links the two animations so the end of each one starts the other, giving an endless
     * zoom in and out. It starts neither animation, and calling it again just replaces the
     * listeners.
     */
    fun startImageAnimation() {
        zoomInAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                image.startAnimation(zoomOutAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        zoomOutAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                image.startAnimation(zoomInAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    private fun showAlert(msg: String) {
        // Cancels any progress dialog first, so the alert does not sit behind it. The
        // logoutConflict observer uses this to report why logout stopped.
        if (progressDialog != null) progressDialog!!.cancel()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(
            StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_text_alert_head
            )
        )
        builder.setMessage(msg)
        builder.setPositiveButton(
            R.string.common_action_ok
        ) { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Draws the state after the scope check passes. With showError true, a stored sign-in error
     * goes to showErrorState; otherwise the generic error layout appears, with the no-account text
     * when the user is not logged in, and the method returns. A stored STARTUP_ERROR forces
     * showError and the error card. In every other case the current errorMessage chooses between
     * retry and logout, update-app, and the welcome layout.
     */
    private fun updateSyncUi() {
        val state = viewModel!!.showError
        val userLoggedINPref = Pref.getBoolean("isUserLoggedin", false)
        val signInError = Pref.getString("SIGIN ERROR", "")
        // showError is nullable, and null is treated the same as false here.
        if (state != null && state) {
            if (signInError!!.isNotEmpty()) {
                showErrorState(signInError)
            } else {
                alertCard!!.visibility = View.GONE
                retrySyncButton!!.visibility = View.VISIBLE
                errorLayout!!.visibility = View.VISIBLE
                welcomeLayout!!.visibility = View.GONE
                logoutButton!!.visibility = View.VISIBLE
                loginButton!!.visibility = View.GONE
                if (!userLoggedINPref) {
                    syncMessage!!.setText(
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.sync_info_message_no_account_error, "Fieldwork App", "Fieldwork App",
                            "http://fieldwork.example"
                        )
                    )
                }
            }
            updateAppButton!!.visibility = View.GONE
            return
        }
        // String?.equals accepts a null receiver, so a missing preference simply fails this test
        // without throwing.
        if (signInError.equals("STARTUP_ERROR", ignoreCase = true)) {
            viewModel!!.showError = true
            if (signInError != null) {
                showErrorState(signInError)
            }
            return
        }
        alertCard!!.visibility = View.GONE
        val fsm = FSM.applicationInstance
        // errorMessage is read here rather than observed. It still holds its last value because
        // its observer never resets it.
        val message = viewModel!!.errorMessage.value
        if (message != null && (message.equals(
                StringUtils.getStringValue(
                    fsm,
                    R.string.sync_info_message_no_network_error
                ), ignoreCase = true
            ) || message.equals(
                StringUtils.getStringValue(
                    fsm,
                    R.string.sync_info_message_sync_error, "Fieldwork App"
                ), ignoreCase = true
            ))
        ) {
            if (message.equals(
                    StringUtils.getStringValue(
                        fsm,
                        R.string.sync_info_message_no_network_error
                    ), ignoreCase = true
                )
            ) {
                retrySyncButton!!.visibility = View.VISIBLE
            }
            if (message.equals(
                    StringUtils.getStringValue(
                        fsm,
                        R.string.sync_info_message_sync_error, "Fieldwork App"
                    ), ignoreCase = true
                )
            ) {
                retrySyncButton!!.visibility = View.VISIBLE
            }
            // Both matching messages end up with retry and logout visible. The two inner checks
            // only repeat the retry step.
            logoutButton!!.visibility = View.VISIBLE
            updateAppButton!!.visibility = View.GONE
        } else if (message != null && message.equals(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_new_version
                ), ignoreCase = true
            )
        ) {
            updateAppButton!!.visibility = View.VISIBLE
            syncMessage!!.text = message
            retrySyncButton!!.visibility = View.GONE
            logoutButton!!.visibility = View.GONE
            errorLayout!!.visibility = View.VISIBLE
            welcomeLayout!!.visibility = View.GONE
        } else {
            retrySyncButton!!.visibility = View.GONE
            logoutButton!!.visibility = View.GONE
            errorLayout!!.visibility = View.GONE
            welcomeLayout!!.visibility = View.VISIBLE
            updateAppButton!!.visibility = View.GONE
        }
        // Set after all the branches, so a null message also empties the text on the welcome path.
        syncMessage!!.text = message
        startImageAnimation()
    }

    /**
     * Registers click listeners and LiveData observers, and onCreate calls it once. The observers
     * for loading, licenseExpired, licensePaused, orgChangedState, logoutState, logoutConflict,
     * editionUpdated and editionChangeStatus set their value to null after handling a non-null
     * one; onlyFieldAgentAccess does so only after true. When LiveData replays the last value to a
     * new observer, those therefore have nothing to repeat. errorMessage, signInState and
     * statusMessage keep their values.
     */
    fun observeViewModel() {
        enhanceScopeButton!!.setOnClickListener {
            try {
                enhanceScopeButton!!.visibility = View.GONE
                logoutButton!!.visibility = View.GONE
                logoutButton!!.visibility = View.GONE
                retrySyncButton!!.visibility = View.GONE
                welcomeLayout!!.visibility = View.VISIBLE
                errorLayout!!.visibility = View.GONE
                // Hides every button before the call so it cannot be started twice. The object
                // from k_2.a.a is passed in as am.
                enhanceScope(k_2.a.a(FSM.applicationInstance))
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
        viewModel!!.loading.observe(this) { boolValue: Boolean? ->
            if (boolValue != null) {
                // true means loading finished. The UNSYNC_DATA_LOCAL key is removed, and
                // navigateFromIntent opens the next screen and finishes this one.
                if (boolValue) {
                    Pref.removeKey("UNSYNC_DATA_LOCAL")
                    navigateFromIntent()
                } else {
                    errorLayout!!.visibility = View.VISIBLE
                    welcomeLayout!!.visibility = View.GONE
                    logoutButton!!.visibility = View.VISIBLE
                    retrySyncButton!!.visibility = View.VISIBLE
                    // A non-null errorMessage gets the finer routing of showSyncMessage; otherwise
                    // the generic retry and logout layout set just above stays.
                    if (viewModel!!.errorMessage.value != null) {
                        showSyncMessage(viewModel!!.errorMessage.value)
                    }
                }
                viewModel!!.loading.value = null
            }
        }
        retrySyncButton!!.setOnClickListener { retrySync() }
        // Performs the same steps as retrySync. It also hides the alert card and shows the header
        // and version that showErrorState hid.
        retryView!!.setOnClickListener {
            try {
                logoutButton!!.visibility = View.GONE
                alertCard!!.visibility = View.GONE
                retrySyncButton!!.visibility = View.GONE
                welcomeLayout!!.visibility = View.VISIBLE
                welcomeHead!!.visibility = View.VISIBLE
                versionView!!.visibility = View.VISIBLE
                errorLayout!!.visibility = View.GONE
                viewModel!!.loadUserProfile(null)
                if (viewModel!!.showError == false) {
                    viewModel!!.progress.value = 0
                    viewModel!!.init(applicationContext)
                } else {
                    Handler(applicationContext.mainLooper).post {
                        viewModel!!.startSync()
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
        // Shows the field-agent-only message with retry and logout. A false value is left in place
        // and produces no change.
        viewModel!!.onlyFieldAgentAccess.observe(this) { onlyFieldAgent: Boolean? ->
            if (onlyFieldAgent == true) {
                welcomeLayout!!.visibility = View.GONE
                errorLayout!!.visibility = View.VISIBLE
                logoutButton!!.visibility = View.VISIBLE
                retrySyncButton!!.visibility = View.VISIBLE
                syncMessage!!.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sync_info_message_only_field_agent_access, "Fieldwork App"
                )
                viewModel!!.onlyFieldAgentAccess.value = null
            }
        }
        updateAppButton!!.setOnClickListener {
            try {
                // Hides the update button, opens the app's store listing, and then shows retry and
                // logout on this screen.
                updateAppButton!!.visibility = View.GONE
                val uri =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.zoho.platform.fsm")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
                retrySyncButton!!.visibility = View.VISIBLE
                logoutButton!!.visibility = View.VISIBLE
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
        // The value decides whether the subscription dialog offers the extend and upgrade actions
        // (true) or administrator contacts (false).
        viewModel!!.licenseExpired.observe(this) { showExtend: Boolean? ->
            if (showExtend != null) {
                if (showExtend) {
                    showSubscriptionDialog(true)
                } else {
                    showSubscriptionDialog(false)
                }
                viewModel!!.licenseExpired.value = null
            }
        }
        // The value becomes storeType: true shows the store link, false shows administrator
        // contacts.
        viewModel!!.licensePaused.observe(this) { storeType: Boolean? ->
            if (storeType != null) {
                if (storeType) {
                    showLicensePauseDialog(true)
                } else {
                    showLicensePauseDialog(false)
                }
                viewModel!!.licensePaused.value = null
            }
        }
        // A true value logs out of FsmImSdkManager and removes ZGID before showing the
        // ORG_SWITCHED card. A false value is consumed without any change.
        viewModel!!.orgChangedState.observe(this) { switched: Boolean? ->
            if (switched != null) {
                if (switched) {
                    FsmImSdkManager.logout()
                    Pref.removeKey("ZGID")
                    showErrorState("ORG_SWITCHED")
                }
                viewModel!!.orgChangedState.value = null
            }
        }
        viewModel!!.signInState.observe(this) { signedIn: Boolean? ->
            if (signedIn != null) {
                if (signedIn) {
                    logoutButton!!.visibility = View.GONE
                    retrySyncButton!!.visibility = View.GONE
                    errorLayout!!.visibility = View.GONE
                    welcomeLayout!!.visibility = View.VISIBLE
                    startImageAnimation()
                    // The sync starts only when a network connection is present. Otherwise,
                    // setting errorMessage makes its observer show the no-network layout with
                    // retry.
                    if (ApplicationUtil.isNetworkConnected) {
                        val syncRunnable = Runnable { viewModel!!.startSync() }
                        val mainHandler = Handler(Looper.myLooper()!!)
                        mainHandler.post(syncRunnable)
                    } else {
                        viewModel!!.errorMessage.value = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.sync_info_message_no_network_error
                        )
                    }
                } else {
                    errorLayout!!.visibility = View.VISIBLE
                    welcomeLayout!!.visibility = View.GONE
                    logoutButton!!.visibility = View.VISIBLE
                    retrySyncButton!!.visibility = View.VISIBLE
                    val signInErrorCode = viewModel!!.signInError
                    if (signInErrorCode != null) {
                        // A "Network error" code is replaced by the localized no-network message.
                        // The account, deactivation, startup and token codes go to showErrorState,
                        // and any other code is shown as it is.
                        if (signInErrorCode.equals("Network error", ignoreCase = true)) {
                            syncMessage!!.text = StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.sync_info_message_no_network_error
                            )
                        } else if (signInErrorCode.equals("NO_CRM_ACCOUNT", ignoreCase = true) ||
                            signInErrorCode.equals("NO_FSM_ACCOUNT", ignoreCase = true)
                        ) {
                            showErrorState(signInErrorCode)
                        } else if (signInErrorCode.equals("INACTIVE_USER", ignoreCase = true) ||
                            signInErrorCode.equals("USER_DEACTIVATED", ignoreCase = true)
                        ) {
                            showErrorState(signInErrorCode)
                        } else if (signInErrorCode.equals("STARTUP_ERROR", ignoreCase = true)) {
                            showErrorState(signInErrorCode)
                        } else if (signInErrorCode.equals("INVALID_TOKEN", ignoreCase = true)) {
                            showErrorState(signInErrorCode)
                        } else {
                            syncMessage!!.text = signInErrorCode
                        }
                    } else {
                        // With no error code, the sign-in-failed text is formatted with the app
                        // name. The message sent to the tracker uses the same resource without
                        // that argument.
                        val signInFailed = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.login_info_message_sign_in_failed,
                            ApplicationUtil.getAppName()
                        )
                        syncMessage!!.text = signInFailed
                    }
                    ZennonixTracker.logMessage(
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.login_info_message_sign_in_failed
                        )
                    )
                }
            }
        }
        logoutButton!!.setOnClickListener { onLogoutClicked() }
        logoutView!!.setOnClickListener { onLogoutClicked() }
        loginButton!!.setOnClickListener {
            startActivity(Intent(applicationContext, SignInActivity::class.java))
        }
        // A non-null message goes through showSyncMessage, and null hides the error layout. The
        // value is not reset, because updateSyncUi reads it later.
        viewModel!!.errorMessage.observe(this) { message: String? ->
            if (message != null) {
                showSyncMessage(message)
            } else {
                errorLayout!!.visibility = View.GONE
            }
        }
        // LOGOUT_SUCCESS closes the progress dialog and replaces the task with sign-in, while
        // LOGOUT_FAILED closes it and shows a toast. Any other string is consumed without change.
        viewModel!!.logoutState.observe(this) { status: String? ->
            if (status != null) {
                if (status == "LOGOUT_SUCCESS") {
                    if (progressDialog != null) progressDialog!!.cancel()
                    navigateToSignIn()
                } else if (status == "LOGOUT_FAILED") {
                    if (progressDialog != null) progressDialog!!.cancel()
                    if (applicationContext != null) {
                        val stringValue = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.sync_info_message_logout_failed,
                            ApplicationUtil.getAppName()
                        )
                        showToast(stringValue!!)
                    }
                }
                viewModel!!.logoutState.value = null
            }
        }
        // true shows an alert instead of logging out: a non-empty tripMessage gives the
        // trip-conflict text and is then cleared, and otherwise the generic logout-failed text
        // appears. false cancels the offline data fetch and continues through refreshOnMainThread.
        viewModel!!.logoutConflict.observe(this) { conflict: Boolean? ->
            if (conflict != null) {
                if (conflict) {
                    val tripConflict = viewModel!!.tripMessage
                    if (tripConflict != null && tripConflict.length > 0) {
                        val stringValue = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_info_logout_trip_conflict
                        )
                        val msg = String.format(
                            stringValue,
                            ModulesSingleton.getModuleName("Trips", true),
                            ModulesSingleton.getModuleName("Trips", false)
                        )
                        showAlert(msg)
                        viewModel!!.tripMessage = null
                    } else {
                        val stringValue = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.sync_info_message_logout_failed,
                            ApplicationUtil.getAppName()
                        )
                        showAlert(stringValue!!)
                    }
                } else {
                    ApplicationUtil.cancelOfflineDataFetch(applicationContext)
                    refreshOnMainThread()
                }
                viewModel!!.logoutConflict.value = null
            }
        }
        // Only updates a progress dialog that already exists. Without one, the message is dropped.
        viewModel!!.statusMessage.observe(this) { progressMessage: String? ->
            if (progressMessage != null) {
                if (progressDialog != null) progressDialog!!.setMessage(progressMessage)
            }
        }
        // true brings back the welcome layout, and false changes nothing. Both values are
        // consumed.
        viewModel!!.editionUpdated.observe(this) { showWelcome: Boolean? ->
            if (showWelcome != null) {
                if (showWelcome) {
                    errorLayout!!.visibility = View.GONE
                    welcomeLayout!!.visibility = View.VISIBLE
                }
                viewModel!!.editionUpdated.value = null
            }
        }
        // Any result string closes both the subscription dialog and the progress dialog, then
        // appears as a long toast.
        viewModel!!.editionChangeStatus.observe(this) { result: String? ->
            if (result != null) {
                dismissSubscriptionDialog()
                if (progressDialog != null) progressDialog!!.cancel()
                Toast.makeText(this, result, Toast.LENGTH_LONG).show()
                viewModel!!.editionChangeStatus.value = null
            }
        }
        exportErrorLogsButton!!.setOnClickListener { exportErrorLogs() }
        dataDownloadButton!!.setOnClickListener { exportUnsyncFiles() }
        // Tapping the version label seven times in quick succession reveals the export buttons
        versionView!!.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Example: taps at 0, 1000 and 2500 ms give counts 1, 2 and 3 and show the hint toast;
            // taps at 2800, 2900, 2950 and 3000 ms reach 7 and reveal the export buttons. A tap
            // more than 3000 ms after the first tap of the run starts a new run at 1, and counts
            // above 7 trigger nothing.
            if (lastTapTime != 0L && currentTime - lastTapTime <= 3000L) {
                tapCount++
            } else {
                lastTapTime = currentTime
                tapCount = 1
            }
            if (tapCount == 3) {
                Toast.makeText(
                    this,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.settings_dev_info_message_dev_option_click
                    ),
                    Toast.LENGTH_LONG
                ).show()
            }
            if (tapCount == 7) {
                showDevOptions()
            }
        }
    }
}
