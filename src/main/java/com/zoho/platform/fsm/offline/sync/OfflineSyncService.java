/*
 * Runs a foreground service that uploads locally queued offline changes to the server one record
 * at a time. On start, a single-thread executor reads the pending records from
 * LocalDataSourceImpl, and processQueueAt walks that list by index. It dispatches Notes,
 * Attachments and Job_Sheets records to their sync helpers, and each successful callback saves and
 * deletes the record before re-entering processQueueAt with index + 1, so records are sent
 * strictly in order. The first failure posts a failure notification and stops the service.
 * Reaching the end runs finishSync, which processes job sheets, refreshes data and posts a
 * completion notification, while each record's progress is pushed to the global view model through
 * updateQueue.
 */
package com.zoho.platform.fsm.offline.sync;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.lifecycle.LifecycleService;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker;
import com.zoho.platform.fsm.home.BaseActivity;

import app.analytics3.ZennonixTracker;

import app.callback.ResultCallback;

import androidx.core.content.ContextCompat;

import app.datastore.LocalDataSourceImpl;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.offline.gartelor.AttachmentSync;
import app.offline.gartelor.GarteLorSyncHelper;
import app.offline.gartelor.NotesSync;

import app.notes.NotificationServices;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OfflineSyncService extends LifecycleService {
    /**
     * Posts the completion and failure notifications; the foreground progress notification is
     * handled by startForeground instead.
     */
    public final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(FSM.instance);
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Completion is posted under this id and failure under this id + 1, so a failure notice and a
     * completion notice do not replace each other.
     */
    public final int syncNotificationId = 3456;

    /**
     * Runs the initial queue read, database writes after each successful callback, and the advance
     * to the next record, so these steps never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Ensures that onStartCommand launches at most one sync pass per service instance.
     */
    public boolean started = false;

    /**
     * Tapping any of the notifications opens BaseActivity with the extras below; SINGLE_TOP reuses
     * the activity if it is already on top instead of stacking another copy.
     */
    private PendingIntent buildPendingIntent() {
        Intent notifyIntent = new Intent(FSM.instance, BaseActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent.putExtra("Activity", 101);
        notifyIntent.putExtra("TAB_NAME", "Settings");
        notifyIntent.putExtra("isEvsaNo",true);
        // From Android 12 a PendingIntent must declare its mutability, so it is built as immutable
        // there; older releases use FLAG_UPDATE_CURRENT so that rebuilding it with request code
        // 1234 refreshes the extras.
        int flags = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                ? PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(getApplicationContext(), 1234,
                notifyIntent, flags);
    }

    /**
     * onStartCommand runs on the main thread, so the database read and the network sync are moved
     * onto the executor.
     */
    private void startSyncInBackground() {
        executor.submit(this::syncPendingQueues);
    }

    /**
     * Builds the ongoing progress notification required by startForeground; the progress channel
     * is created, or fetched, on each call.
     */
    public final NotificationCompat.Builder createNotificationBuilder() {
        String channelId = NotificationServices.Companion.createProgressChannel(getApplication());
        return new NotificationCompat.Builder(this, channelId)
                .setContentTitle("Offline Data Sync")
                .setContentText("Offline Data Sync is in progress.")
                .setOngoing(true)
                .setContentIntent(buildPendingIntent())
                .setSmallIcon(R.drawable.uploading_icon);
    }

    /**
     * Works on a one-time snapshot of the pending records. A null or empty snapshot stops the
     * service without posting any notification, while an exception while reading logs the error,
     * posts the failure notice and stops.
     */
    public final void syncPendingQueues() {
        try {
            LocalDataSourceImpl localDataSource = LocalDataSourceImpl.INSTANCE;
            List<OfflineSyncQueue> offlineQueues = localDataSource.getPendingSyncQueue();
            if (offlineQueues == null || offlineQueues.size() == 0) {
                stopSelf();
                return;
            }
            processQueueAt(offlineQueues, 0);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            showFailedNotification();
            stopSelf();
        }
    }

    /**
     * Promotes the service to the foreground as soon as it is created, before any start command
     * arrives, so the progress notification stays up for the whole pass.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationCompat.Builder builder = createNotificationBuilder();
        // The three-argument overload exists from API 29; FOREGROUND_SERVICE_TYPE_MANIFEST applies
        // whatever types the manifest declares for this service.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            startForeground(NotificationServices.Companion.getProgressNotificationId(), builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        } else {
            startForeground(NotificationServices.Companion.getProgressNotificationId(), builder.build());
        }
    }

    /**
     * shutdown lets tasks already queued run to completion, but any later executor.submit call
     * throws RejectedExecutionException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.shutdown();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // started is set even when the intent is null. In that case this instance stops without
        // syncing, and later start commands are ignored.
        if (!started) {
            started = true;
            if (intent != null) {
                startSyncInBackground();
            } else {
                stopSelf();
            }
        }
        // Service's default return value is sticky, so the system may recreate a killed service
        // and call this method with a null intent; the branch above handles that by stopping.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the executor once the index passes the last record. A failure in processJobSheets is
     * only logged and does not block the completion notice.
     */
    public final void finishSync() {
        try {
            GarteLorSyncHelper.processJobSheets();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Both calls queue more work on the executor behind this task. stopSelf does not cancel
        // that work, because tasks submitted before shutdown still run.
        refreshOfflineData();
        showCompletedNotification();
        stopSelf();
    }

    /**
     * Stays visible until the user dismisses it (autoCancel is false). Priority 1 is
     * NotificationCompat.PRIORITY_HIGH.
     */
    public final void showFailedNotification() {
        NotificationServices.Companion notificationServices = NotificationServices.Companion;
        String channelId = notificationServices.createResultChannel(getApplication());
        notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setContentTitle("Offline Data Sync Failed");
        notificationBuilder.setContentText("Error occurred while syncing Offline Data to server.");
        notificationBuilder.setSmallIcon(R.drawable.info_yellow);
        notificationBuilder.setContentIntent(buildPendingIntent());
        notificationBuilder.setPriority(1);
        notificationBuilder.setAutoCancel(false);

        // Without the notification permission the notice is silently skipped, and the caller still
        // stops the service.
        if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
            notificationManager.notify(syncNotificationId + 1, notificationBuilder.build());
    }

    /**
     * Dismissed when tapped (autoCancel is true), then signals notes observers that the sync has
     * completed.
     */
    public final void showCompletedNotification() {
        String channelId = NotificationServices.Companion.createResultChannel(getApplication());
        notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setContentTitle("Offline Data Sync Completed");
        notificationBuilder.setContentText("Offline Data sync completed successfully.");
        notificationBuilder.setSmallIcon(R.drawable.tick_rounded_icon);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(buildPendingIntent());

        if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
            notificationManager.notify(syncNotificationId, notificationBuilder.build());

        // postValue is called from the executor thread; LiveData delivers the value on the main
        // thread, and posts made in quick succession may be merged so that only the latest
        // arrives.
        executor.submit(() -> {
            FSM.requireGlobalViewModel().getNotesState().postValue(new MediaTypeChecker.NoteEvent(MediaTypeChecker.NoteEventType.SyncCompleted, "", ""));
        });
    }

    /**
     * On success, the database writes run on the service executor, which then advances the queue,
     * keeping queue progress on a single thread.
     */
    public final void syncAttachment(OfflineSyncQueue queue, List<OfflineSyncQueue> queues, int index) {

        AttachmentSync.syncAttachment(queue, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // true means the upload succeeded; false takes the same path as onError, which
                // leaves the remaining records untouched in the local store.
                if (result) {
                    executor.submit(() -> {
                        // The record is saved with syncStatus 3 and then deleted. The final object
                        // is still posted so that observers see its last state.
                        queue.syncStatus = 3;
                        LocalDataSourceImpl localDataSource = LocalDataSourceImpl.INSTANCE;
                        localDataSource.updateSyncQueueRecord(queue);
                        localDataSource.deleteSyncQueueRecord(queue.queueId);
                        updateQueue(queue);
                        processQueueAt(queues, index + 1);
                    });

                } else {
                    updateQueue(queue);
                    showFailedNotification();
                    stopSelf();
                }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                updateQueue(queue);
                showFailedNotification();
                stopSelf();
            }
        });
    }

    /**
     * The result string decides the outcome: "FAILURE" stops the whole pass, "SUCCESS" completes
     * the record with its recordId unchanged, and any other value is taken as the new recordId.
     * For example, "4000123" is stored as queue.recordId before the record is saved and deleted.
     */
    public final void syncNote(OfflineSyncQueue queue, List<OfflineSyncQueue> queues, int index) {
        NotesSync.processNoteSync(queue, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("FAILURE")) {
                    updateQueue(queue);
                    showFailedNotification();
                    stopSelf();
                } else executor.submit(() -> {
                    queue.syncStatus = 3;
                    if (!result.equals("SUCCESS")) {
                        queue.recordId = result;
                    }
                    LocalDataSourceImpl localDataSource = LocalDataSourceImpl.INSTANCE;
                    localDataSource.updateSyncQueueRecord(queue);
                    localDataSource.deleteSyncQueueRecord(queue.queueId);
                    updateQueue(queue);
                    processQueueAt(queues, index + 1);
                });
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                updateQueue(queue);
                showFailedNotification();
                stopSelf();
            }
        });
    }

    /**
     * Follows the same result-string rules as syncNote, and passes this service to the helper as
     * its context.
     */
    public final void syncGarteLor(OfflineSyncQueue queue, List<OfflineSyncQueue> offlineQueues, int index) {
        GarteLorSyncHelper.syncGarteLorQueue(this, queue, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("FAILURE")) {
                    updateQueue(queue);
                    showFailedNotification();
                    stopSelf();
                } else
                    executor.submit(() -> {
                        queue.syncStatus = 3;
                        if (!result.equals("SUCCESS")) {
                            queue.recordId = result;
                        }
                        LocalDataSourceImpl localDataSource = LocalDataSourceImpl.INSTANCE;
                        localDataSource.updateSyncQueueRecord(queue);
                        localDataSource.deleteSyncQueueRecord(queue.queueId);
                        updateQueue(queue);
                        processQueueAt(offlineQueues, index + 1);
                    });

            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                updateQueue(queue);
                showFailedNotification();
                stopSelf();
            }
        });
    }

    /**
     * Re-reads each record by queueId because the list is only a snapshot; a record that has gone
     * from the store is skipped. Example: for [Notes, Foo, Attachments] at index 0 it calls
     * syncNote; on success index 1 is skipped because the module is unknown, index 2 calls
     * syncAttachment, and index 3 equals size(), which queues finishSync.
     */
    public final void processQueueAt(List<OfflineSyncQueue> offlineQueues, int index) {
        try {
            if (index < offlineQueues.size()) {
                OfflineSyncQueue queue = offlineQueues.get(index);
                LocalDataSourceImpl localDataSource = LocalDataSourceImpl.INSTANCE;
                OfflineSyncQueue currentQueue = localDataSource.getSyncQueueRecord(queue.queueId);
                if (currentQueue != null) {
                    // syncStatus is set to 2 and saved before dispatch, so the store shows the
                    // record as picked up while its upload is running.
                    currentQueue.syncStatus = 2;
                    localDataSource.updateSyncQueueRecord(currentQueue);
                    updateQueue(currentQueue);
                    // The module is read from the snapshot entry rather than the re-read record,
                    // and is matched without regard to case.
                    String moduleName = queue.module;
                    if (moduleName.equalsIgnoreCase("Notes")) {
                        syncNote(currentQueue, offlineQueues, index);
                    } else if (moduleName.equalsIgnoreCase("Attachments")) {
                        syncAttachment(currentQueue, offlineQueues, index);
                    } else if (moduleName.equalsIgnoreCase("Job_Sheets")) {
                        syncGarteLor(currentQueue,offlineQueues,index);
                    } else {
                        processQueueAt(offlineQueues, index + 1);
                    }
                } else processQueueAt(offlineQueues, index + 1);
            } else {
                // Queued rather than called directly, so finishSync runs as a separate task after
                // the current one.
                executor.submit(this::finishSync);
            }
        } catch (Exception e) {
            // Catches exceptions thrown while dispatching, including those from nested calls for
            // skipped records. Unlike the other failure paths, this one also refreshes the offline
            // data.
            ZennonixTracker.logThrowable(e);
            refreshOfflineData();
            showFailedNotification();
            stopSelf();
        }
    }

    public final void refreshOfflineData() {
        // The null value is only a signal to observers; it carries no data.
        executor.submit(() -> FSM.requireGlobalViewModel().getOfflineDataEvents().postValue(null));
    }

    public final void updateQueue(OfflineSyncQueue currentQueue) {
        // Called from both the executor and the callback threads, which is why it uses postValue
        // instead of setValue.
        FSM.requireGlobalViewModel().getSyncQueue().postValue(currentQueue);
    }
}
