/*
 * Shows a settings screen where the user turns offline mode on or off, sees the last sync time and
 * scheduler label, and starts a sync or deletes locally cached data. onCreate binds the views,
 * reads the stored offline flag and the current connectivity, and observes connectivity to enable
 * the switch and restyle the syncNow button. Both action buttons check connectivity and whether
 * the sync service is already running. They then ask LocalDataSourceImpl asynchronously whether
 * pending sync data exists. The nested callbacks post that answer to the main looper, which then
 * opens the unsynced-data dialog, starts a sync, or shows the delete confirmation. Confirming the
 * delete clears all local data on the IO dispatcher and reports back on the main thread.
 */
package com.zoho.platform.fsm.settings

import android.content.Intent
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.datastore.LocalDataSourceImpl
import app.imageupload.FsmBaseActivity
import app.notes.DateUtils
import app.notes.EdgeToEdgeUtil
import app.notes.Pref
import app.offline.sync.OfflineModeHelper
import app.remote.Remote
import app.ui.binding2.OfflineSettingsBinding
import com.example.dynamicfields.ErrorResponse
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own besides the binding; offline mode, last sync time and connectivity are
 * read from Pref and FSM.globalViewModel each time they are needed.
 */
class OfflineSettingsActivity : FsmBaseActivity() {
    /**
     * Assigned in onCreate before any listener or observer is registered, so every handler below
     * may use it; reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: OfflineSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = OfflineSettingsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        
        // Inset setup failures are logged and swallowed, so the rest of onCreate still runs.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            EdgeToEdgeUtil.applyInsetPadding(
                parent = viewBinding.displayLayout,
                headerView = viewBinding.viewStatusBarSpacer,
                webViews = null,
                viewPagerViews = listOf(viewBinding.toolbar),
                bottomSheets = listOf(viewBinding.mainLayout),
                fab = null
            )
        } catch (exception: Exception) {
            ZennonixTracker.logException(exception)
        }
        
        // Setup toolbar
        viewBinding.toolbar.setNavigationOnClickListener { onNavigateBack(it) }
        
        // Setup switch state with network check
        viewBinding.offlineSwitch.isChecked = Pref.isOfflineMode()
        // The change listener is attached later in setupClickListeners, so the isChecked
        // assignment above does not call onOfflineToggled.
        viewBinding.offlineSwitch.isEnabled = FSM.globalViewModel.online.value!! // Can toggle only when online
        
        // Update Sync Now button background based on network state
        updateClearCacheButtonBackground()
        
        // Observe network state changes for dynamic updates
        FSM.globalViewModel.online.observe(this) { isConnected ->
            updateSyncButtonEnabled(isConnected)
        }
        
        // Update sync info display
        updateSyncInfo()
        
        // Setup click listeners
        setupClickListeners()
    }
    
    /**
     * The deleteCachedData view runs onSyncClick, which checks for pending sync and then may offer
     * the delete confirmation. The syncNow view runs onClearCacheClick, which checks for pending
     * sync and then may start a sync.
     */
    private fun setupClickListeners() {
        // Delete Cached Data button
        viewBinding.deleteCachedData.setOnClickListener { onSyncClick(it) }

        // Sync Now button
        viewBinding.syncNow.setOnClickListener { onClearCacheClick(it) }

        // Offline mode switch
        viewBinding.offlineSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onOfflineToggled(buttonView, isChecked)
        }

        // Help offline icon
        viewBinding.helpOffline.setOnClickListener { openOfflineHelp(it) }

        // More help offline link
        viewBinding.moreHelpOffline.setOnClickListener { openOfflineHelpFromFooter(it) }
    }
    
    /**
     * Reached from SyncRetryCallback when the pending-sync check returns false.
     */
    private fun openSyncScreen() {
        OfflineModeHelper.startSync(this)
    }

    /**
     * Passes no callback, so nothing on this screen reacts to the user's choice in the dialog;
     * reached from SyncStatusCallback when pending sync data exists.
     */
    fun startSyncWithoutCallback() {
        OfflineModeHelper.showUnsyncedDataDialog(false, this, null)
    }

    /**
     * Receives the pending-sync result for onSyncClick. Every outcome is posted to the main looper
     * so dialogs and toasts are created on the UI thread whatever thread reports the result. True
     * leads to the unsynced-data dialog, false to the delete confirmation, and an error to a long
     * error toast.
     */
    class SyncStatusCallback(private val activity: OfflineSettingsActivity) : ResultCallback<Boolean> {
        override fun onSuccess(value: Boolean) {
            postResultToMain(value as Boolean)
        }

        override fun onError(error: ZennonixTracker) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    activity,
                    StringUtils.getStringValue(FSM.instance, R.string.settings_offline_info_delete_cache_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        private fun postResultToMain(hasPendingSync: Boolean) {
            Handler(Looper.getMainLooper()).post {
                handleResult(hasPendingSync, activity)
            }
        }

        companion object {
            /**
             * Takes the activity explicitly because it lives in the companion object: true calls
             * startSyncWithoutCallback, false calls showClearCacheDialog.
             */
            private fun handleResult(hasPendingSync: Boolean, activity: OfflineSettingsActivity) {
                if (hasPendingSync) {
                    activity.startSyncWithoutCallback()
                } else {
                    activity.showClearCacheDialog()
                }
            }
        }
    }

    /**
     * Receives the pending-sync result for onClearCacheClick. Errors are ignored, so a failed
     * check leaves the screen unchanged with no message; a result is posted to the main looper
     * before the next step is chosen.
     */
    class SyncRetryCallback(private val activity: OfflineSettingsActivity) : ResultCallback<Boolean> {
        override fun onSuccess(value: Boolean) {
            postResultToMain(value as Boolean)
        }

        override fun onError(error: ZennonixTracker) {}

        private fun postResultToMain(hasData: Boolean) {
            Handler(Looper.getMainLooper()).post {
                navigateAfterSync(hasData, activity)
            }
        }

        companion object {
            /**
             * True shows the unsynced-data dialog through resetAfterSync; false starts the sync
             * directly through openSyncScreen.
             */
            private fun navigateAfterSync(hasData: Boolean, activity: OfflineSettingsActivity) {
                if (hasData) {
                    activity.resetAfterSync()
                } else {
                    activity.openSyncScreen()
                }
            }
        }
    }

    /**
     * Opens the same dialog as startSyncWithoutCallback, but with a NoOpSyncCallback whose result
     * is discarded.
     */
    fun resetAfterSync() {
        OfflineModeHelper.showUnsyncedDataDialog(false, this, NoOpSyncCallback())
    }
    
    /**
     * Only the look changes: the syncNow click listener stays attached, and its handler rechecks
     * connectivity itself.
     */
    fun updateClearCacheButtonBackground() {
        val isNetworkConnected = FSM.globalViewModel.online.value!!
        if (!isNetworkConnected) {
            viewBinding.syncNow.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.instance.resources , R.drawable.button_disable_bg, null))
        } else {
            viewBinding.syncNow.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.instance.resources , R.drawable.check_in_btn, null))
        }
    }
    
    /**
     * Builds the delete confirmation from confirmation_layout and fills in localized title, body
     * and action text. The button listeners are attached after builder.show() because they need
     * the created dialog in order to dismiss it. Any exception while building is passed to
     * ErrorResponse.
     */
    fun showClearCacheDialog() {
        try {
            val builder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
            val dialogView = layoutInflater.inflate(R.layout.confirmation_layout, null)

            val actionBtn = dialogView.findViewById<Button>(R.id.action_btn)
            val titleText = dialogView.findViewById<TextView>(R.id.title)
            val contentText = dialogView.findViewById<TextView>(R.id.content)
            val cancelText = dialogView.findViewById<TextView>(R.id.cancel_btn)

            builder.setView(dialogView)

            actionBtn.text = StringUtils.getStringValue(FSM.instance,R.string.common_action_delete)
            titleText.text = StringUtils.getStringValue(FSM.instance,R.string.settings_offline_info_head_delete_cache)
            contentText.text = StringUtils.getStringValue(FSM.instance,R.string.settings_offline_info_message_delete_cache)
            // InsetDrawable applies this value in pixels on all four sides, so the popup
            // background is drawn 50 px inside each edge of the dialog window.
            val inset = 50
            val drawable = ResourcesCompat.getDrawable(FSM.instance.resources ,R.drawable.popup_background,null)
            val inset_drawable = InsetDrawable(drawable,inset)
            val dialog = builder.show()
            dialog.window!!.setBackgroundDrawable(inset_drawable)


            actionBtn.setOnClickListener {
                onConfirmClearCache(dialog, it)
            }
            cancelText.setOnClickListener {
                onCancelDialog(dialog,it)
            }
        } catch (ex: Exception) {
           ErrorResponse.printErrorResponse(ex)
        }
    }

    /**
     * In offline mode the sync and info cards are shown and the help icon is hidden; otherwise the
     * reverse. It runs from onCreate and after every toggle so the cards follow the stored flag.
     */
    fun updateSyncInfo() {
        val isOfflineMode = Pref.isOfflineMode()

        if (isOfflineMode) {
            viewBinding.helpOffline.visibility = View.GONE
            viewBinding.dataSyncCard.visibility = View.VISIBLE
            viewBinding.infoCard.visibility = View.VISIBLE

            val lastSyncTime = Pref.getLastSuccessfulSync()
            // A value of 0 or less shows the label followed by a dash. A positive value is read as
            // epoch milliseconds and formatted with "MMM dd, hh:mm aa", for example "Mar 05, 02:30
            // PM" in an English locale.
            if (lastSyncTime > 0) {
                viewBinding.lastSyncTime.text = StringUtils.getStringValue(FSM.instance,R.string.settings_offline_text_last_sync_time)+" "+DateUtils.formatDateWithLocale("MMM dd, hh:mm aa" , Date(lastSyncTime))
            } else {
                viewBinding.lastSyncTime.text =  StringUtils.getStringValue(FSM.instance,R.string.settings_offline_text_last_sync_time)+" -"
            }

            viewBinding.schedulerTimeBtn.text = OfflineModeHelper.getSchedulerTimeLabel()
            // The scheduler label is substituted into the format placeholder of the localized
            // message.
            viewBinding.schedulerTimeDesc.text = String.format(StringUtils.getStringValue(FSM.instance,R.string.settings_offline_info_message_scheduler_time) , OfflineModeHelper.getSchedulerTimeLabel())
        } else {
            viewBinding.helpOffline.visibility = View.VISIBLE
            viewBinding.dataSyncCard.visibility = View.GONE
            viewBinding.infoCard.visibility = View.GONE
        }
    }

    /**
     * Called by the connectivity observer on each change: the switch is enabled only while online,
     * and the syncNow background is restyled to match.
     */
    private fun updateSyncButtonEnabled(isConnected: Boolean) {
        try {
            viewBinding.offlineSwitch.isEnabled = isConnected
            // Update background when network state changes
            updateClearCacheButtonBackground()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    // Click handlers
    fun onSyncClick(view: View) {
        // When offline, a short no-internet toast is shown. When online and the sync service is
        // running, a long in-progress toast is shown. Otherwise the pending-sync check starts and
        // SyncStatusCallback chooses the next step.
        if (FSM.globalViewModel.online.value!!) {
            if (OfflineModeHelper.isOfflineSyncServiceRunning()) {
                Toast.makeText(
                    this,
                    StringUtils.getStringValue(
                        FSM.instance,
                        R.string.offline_info_data_sync_progress
                    ),
                    Toast.LENGTH_LONG,
                ).show()
            } else {
                // Returns at once; the result arrives later in SyncStatusCallback.
                LocalDataSourceImpl.checkPendingSyncAsync(SyncStatusCallback(this))

            }
        } else {
            Toast.makeText(
                this, R.string.offline_info_no_internet_connection, Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Unlike onSyncClick, this does nothing when online but offline mode is off: no toast and no
     * check. In offline mode it shows the in-progress toast if a sync is running; otherwise
     * SyncRetryCallback receives the pending-sync result.
     */
    fun onClearCacheClick(view: View) {
        // Check network state first
        if (FSM.globalViewModel.online.value!!) {
            if (Pref.isOfflineMode()) {
                try {
                    // Skip if a data sync is already in progress
                    if (OfflineModeHelper.isOfflineSyncServiceRunning()) {
                        Toast.makeText(
                            this,
                            StringUtils.getStringValue(
                                FSM.instance,
                                R.string.offline_info_data_sync_progress
                            ),
                            Toast.LENGTH_LONG,
                        ).show()
                    } else {
                        LocalDataSourceImpl.checkPendingSyncAsync(SyncRetryCallback(this))
                    }

                } catch (ex: Exception) {
                    // An exception from the service check or from starting the async check is only
                    // logged; no toast appears.
                    ZennonixTracker.logException(ex)
                }
            }
        } else {
            Toast.makeText(
                this, R.string.offline_info_no_internet_connection, Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Saves the new state first, because updateSyncInfo reads it from Pref. Turning offline mode
     * off removes the last-sync and last-open keys so their old values are not kept.
     */
    fun onOfflineToggled(button: CompoundButton?, isChecked: Boolean) {
        Pref.setOfflineMode(isChecked)
        
        // If offline mode is disabled, remove offline mode specific keys
        if (!isChecked) {
            Pref.removeKeys("last_successful_sync")
            Pref.removeKeys("last_open_timestamp")
        }
        updateSyncInfo()
    }

    /**
     * Opens the article in whatever app handles ACTION_VIEW for the URL; if no such app exists,
     * startActivity throws ActivityNotFoundException.
     */
    fun openOfflineHelp(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/kb/articles/using-mobile-offline"))
        startActivity(intent)
    }
    
    /**
     * Sends the same intent as openOfflineHelp, attached to the footer link.
     */
    fun openOfflineHelpFromFooter(view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/kb/articles/using-mobile-offline"))
        startActivity(intent)
    }

    /**
     * Toolbar navigation closes this activity.
     */
    fun onNavigateBack(view: View) {
        finish()
    }

    /**
     * Runs clearAllData on the IO dispatcher in GlobalScope, so the work is not tied to this
     * activity's lifecycle; uncaught errors go to FSM.exceptionHandler. Success and failure both
     * switch to the main thread, show a toast and dismiss the dialog, so the dialog closes either
     * way.
     */
    fun onConfirmClearCache(dialog: AlertDialog, view: View?) {
        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            try {
                LocalDataSourceImpl.clearAllData()
                
                // Switch to main thread to show success feedback and close the dialog
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@OfflineSettingsActivity,
                        StringUtils.getStringValue(FSM.instance, R.string.settings_offline_info_delete_cache_success),
                        Toast.LENGTH_LONG
                    ).show()
                    dialog.dismiss()
                }
                
            } catch (ex: Exception) {
                ErrorResponse.printErrorResponse(ex)
                // Switch to main thread for error display
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@OfflineSettingsActivity,
                        StringUtils.getStringValue(FSM.instance, R.string.settings_offline_info_delete_cache_error),
                        Toast.LENGTH_LONG
                    ).show()
                    dialog.dismiss()
                }
            }
        }
    }

    fun onCancelDialog(dialog: AlertDialog, view: View?) {
        // Closes the confirmation without touching any data.
        dialog.dismiss()
    }

    /**
     * Both handlers do nothing; it serves calls that require a ResultCallback but need no
     * follow-up.
     */
    class NoOpSyncCallback : ResultCallback<Boolean> {
        override fun onSuccess(value: Boolean) {
            onResultReceived(value as Boolean)
        }

        override fun onError(error: ZennonixTracker) {}

        private fun onResultReceived(value: Boolean?) {
            // No-op callback for reset after sync
        }
    }
}
