/*
 * Developer settings activity with three actions: checking whether a notification registration
 * token is stored, and exporting either unsynced files or error logs to a location the user picks.
 * Each export first checks its service's running flag, then launches a file-creation intent with
 * its own request code. onActivityResult matches that code and starts the matching foreground
 * service with the returned URI in the pathUri extra. The card fields are looked up in onCreate,
 * and click listeners are attached on every resume, which Android runs after onCreate.
 */
package com.zoho.platform.fsm.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver;
import com.zoho.platform.fsm.backgroundServices.download.ExportErrorLogsService;
import com.zoho.platform.fsm.backgroundServices.download.ExportUnsyncFilesService;

import app.analytics3.ZennonixTracker;
import java.util.Collections;
import app.imageupload.FsmBaseActivity;
import app.notes.EdgeToEdgeUtil;
import app.notes.IntentUtils;
import app.notes.Pref;
import app.ui.binding2.DeveloperOptionsBinding;

import androidx.core.content.ContextCompat;

public class DeveloperOptionsFragment extends FsmBaseActivity implements NetworkChangeReceiver.ConnectivityListener {

    public CardView unsyncCard;
    public CardView registerCard;
    /**
     * The two request codes must differ so onActivityResult can tell the unsync and error-log
     * picker results apart.
     */
    public static final int UNSYNC_REQUEST_CODE = 9090;
    public static final int ERROR_LOGS_REQUEST_CODE = 7070;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeveloperOptionsBinding binding = DeveloperOptionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = findViewById(R.id.developer_toolbar);
        setSupportActionBar(toolbar);

        // Inset setup failures are only logged, so a failure here does not stop the screen from
        // opening.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null, Collections.singletonList(binding.developerToolbar),
                    Collections.singletonList(binding.mainLayout), null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(view -> onNavigateBack(view));

        unsyncCard = findViewById(R.id.unsync_card);
        registerCard = findViewById(R.id.register_card);
    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set again on each resume; setting a click listener replaces the previous
        // one, so they do not stack.
        registerClickListeners();
    }

    private void registerClickListeners() {
        registerCard.setOnClickListener(this::onRegisterClicked);
        unsyncCard.setOnClickListener(this::onUnsyncClicked);
        findViewById(R.id.export_error_logs).setOnClickListener(this::onExportErrorLogsClicked);
    }

    public final void onRegisterClicked(View view) {
        // Only the locally stored token is checked, with no network call; null and empty both
        // count as not registered.
        String notificationRegistrationToken = Pref.getString3("USER_FIREBASE_INSTANCE_ID", "");
        if (notificationRegistrationToken == null || notificationRegistrationToken.isEmpty()) {
            Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.settings_info_message_device_not_registered), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.settings_info_message_device_registered), Toast.LENGTH_LONG).show();
        }
    }

    public final void onUnsyncClicked(View view) {
        exportUnsyncFiles();
    }

    public final void onExportErrorLogsClicked(View view) {

        // An export that is already running is refused before the picker opens.
        if (ExportErrorLogsService.Companion.getRunning()) {
            Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.settings_info_message_already_exporting), Toast.LENGTH_SHORT).show();
            return;
        }

        // The zip name is passed to IntentUtils to build the file intent; this export checks for a
        // handler through the application context's package manager.
        Intent intent = IntentUtils.Companion.createFileIntent("FSM_ErrorLogs.zip");

        // If no installed activity can handle the intent, a toast is shown instead of launching
        // it.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, ERROR_LOGS_REQUEST_CODE);
        } else {
            Toast.makeText(view.getContext(), StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as the error-log export, applied to unsynced files, but resolved through
     * FSM.instance and with the result tagged UNSYNC_REQUEST_CODE.
     */
    public final void exportUnsyncFiles() {

        if (ExportUnsyncFilesService.Companion.getRunning()) {
            Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.settings_info_message_already_exporting), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = IntentUtils.Companion.createFileIntent("FSM_Unsync_Files.zip");

        if (intent.resolveActivity(FSM.instance.getPackageManager()) != null) {
            startActivityForResult(intent, UNSYNC_REQUEST_CODE);
        } else {
            Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UNSYNC_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing result intent or URI is reported as a failed download, and no service
                // is started.
                Uri destinationUri = data == null ? null : data.getData();

                if (destinationUri == null) {
                    Toast.makeText(FSM.instance, StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed), Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    // The destination URI travels as a string in the pathUri extra; if starting
                    // the foreground service throws, the failure is only logged and the user sees
                    // no message.
                    Intent downloadIntent = new Intent(FSM.instance, ExportUnsyncFilesService.class)
                            .putExtra("pathUri", destinationUri.toString());
                    ContextCompat.startForegroundService(FSM.instance, downloadIntent);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }

            } else if (resultCode != Activity.RESULT_CANCELED) {
                // Any other non-OK result shows the no-activity message; a cancelled picker shows
                // nothing, as in the error-logs branch below.
                Toast.makeText(FSM.instance, StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show();
            }
        }

        // Error-log results other than OK, including cancellation, are ignored and show no toast.
        if (requestCode == ERROR_LOGS_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {

                Uri destinationUri = data == null ? null : data.getData();

                if (destinationUri == null) {
                    Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed), Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    Intent downloadIntent = new Intent(FSM.instance, ExportErrorLogsService.class)
                            .putExtra("pathUri", destinationUri.toString());
                    ContextCompat.startForegroundService(FSM.instance, downloadIntent);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
    }
}
