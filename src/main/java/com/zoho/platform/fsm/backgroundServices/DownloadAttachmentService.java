/*
 * Foreground service that copies attachments into the public Downloads folder and reports each one
 * with a notification. Every start command queues a batch of three parallel lists on a
 * single-thread executor, so batches run one after another. Each entry is copied from a cached
 * file named attachmentId_fileName in the attachments directory when that file exists, and is
 * fetched through DownloadSignatureUseCase otherwise. Both paths end in saveToDownloads, which
 * writes a new timestamp-prefixed file. Progress, failure and success notifications for one
 * attachment share an id kept in notificationIds, so each replaces the one before.
 */
package com.zoho.platform.fsm.backgroundServices;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LifecycleService;

import app.analytics3.ZennonixTracker;

import app.notes.FileUtils;
import app.notes.NotificationServices;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.DownloadSignatureUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import request.PayloadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.content.ContextCompat;

public class DownloadAttachmentService extends LifecycleService {

    public static final String CHANNEL_ID = "Attachments_Download";

    /**
     * Built from the application instance when the service object is constructed, so FSM.instance
     * must already be set by then.
     */
    public final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(FSM.instance);
    /**
     * Parallel lists for the batch currently running: index i in each describes the same
     * attachment. Only the executor thread sets and reads them.
     */
    public ArrayList<String> attachmentIds;
    public ArrayList<String> fileNames;
    public ArrayList<String> attachmentFileIds;
    public ExecutorService executor;

    /**
     * Shared counter for notification ids. startForeground uses its current value (1 on first
     * start) without advancing it. The first attachment's progress notification then also receives
     * 1, so it posts over the foreground notification.
     */
    public int nextNotificationId = 1;
    /**
     * Makes startForeground run once per service instance; onDestroy resets it.
     */
    public boolean foregroundStarted = false;
    /**
     * Maps each attachment id to its notification id. It is never cleared, so an attachment
     * downloaded again in a later batch reuses its old id.
     */
    public final LinkedHashMap<String, Integer> notificationIds = new LinkedHashMap<>();
    public NotificationCompat.Builder foregroundNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadExecutor();

        foregroundNotification = createProgressNotification(StringUtils.getStringValue(FSM.instance,R.string.common_info_downloading));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // shutdown lets batches already queued finish but accepts no new ones.
        if (executor != null && ! executor.isShutdown()) {
            executor.shutdown();
        }

        foregroundStarted = false;

        // DETACH leaves the foreground notification on screen after the service stops instead of
        // removing it.
        stopForeground(Service.STOP_FOREGROUND_DETACH);
    }

    /**
     * Builder for the foreground notification. Its title is blank and only the content text is
     * set.
     */
    public final NotificationCompat.Builder createProgressNotification(String content) {
        return new NotificationCompat.Builder(this, NotificationServices.Companion.getChannelId(getApplication()))
                .setContentTitle("")
                .setContentText(content)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.downloading);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);

        if(! foregroundStarted) {
            foregroundStarted = true;

            // From API 29 the three-argument form is used; FOREGROUND_SERVICE_TYPE_MANIFEST
            // applies whichever types the manifest declares for this service.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(nextNotificationId ,foregroundNotification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
            } else {
                startForeground(nextNotificationId ,foregroundNotification.build());
            }
        }

        // A START_STICKY restart can deliver a null intent. In that case only the foreground state
        // is restored and no batch is queued.
        if(intent != null) {
            readIntentExtras(intent);
        }

        return START_STICKY;
    }


    public final void readIntentExtras(Intent intent) {
        if(intent != null) {
            Bundle extras = intent.getExtras();
            // The lists are read on the calling thread under the keys attachmentId, fileName and
            // attachmentFileId. A missing key yields null, and the exception this later causes in
            // the batch is logged by downloadAllAttachments.
            final ArrayList<String> ids = (ArrayList<String>) extras.getSerializable("attachmentId");
            final ArrayList<String> names = (ArrayList<String>) extras.getSerializable("fileName");
            final ArrayList<String> fileIds = (ArrayList<String>) extras.getSerializable("attachmentFileId");

            // Each command queues one batch with its own lists. The fields are set on the executor
            // thread just before that batch runs.
            executor.execute(() -> {
                attachmentIds = ids;
                fileNames = names;
                attachmentFileIds = fileIds;
                runDownloads();
            });
        }

    }

    /**
     * Keeps any exception from leaving the executor task, even though downloadAllAttachments
     * already catches its own.
     */
    public final void runDownloads() {
        try {
            downloadAllAttachments();
        }
        catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * All three id helpers ignore the attachment id and take the next counter value. They differ
     * only in which kind of notification first claims an id for an attachment.
     */
    public final Integer nextIdForProgress(String attachmentId) {
        return nextNotificationId++;
    }

    public final Integer nextIdForFailed(String attachmentId) {
        return nextNotificationId++;
    }

    public final Integer nextIdForComplete(String attachmentId) {
        return nextNotificationId++;
    }

    public final void showProgressNotification(String attachmentId, String fileName) {
        // computeIfAbsent calls the helper only for an attachment not seen before. Otherwise the
        // stored id is reused, so this notification replaces any earlier one for the same
        // attachment.
        int notificationId = notificationIds.computeIfAbsent(attachmentId,(id) -> nextIdForProgress(id));

        // Marked ongoing so the user cannot swipe it away; it stays until a success or failure
        // notification with the same id replaces it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,NotificationServices.Companion.getChannelId(getApplication()))
                .setContentTitle(fileName)
                .setContentText(StringUtils.getStringValue(FSM.instance, R.string.common_info_downloading))
              .setSmallIcon(R.drawable.downloading)
                .setOngoing(true);

        // Without the POST_NOTIFICATIONS grant nothing is shown, but the download still goes
        // ahead.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public final void showFailureNotification(String attachmentId, String fileName) {
        int notificationId = notificationIds.computeIfAbsent(attachmentId,(id) -> nextIdForFailed(id));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,NotificationServices.Companion.getChannelId(getApplication()))
                .setContentTitle(fileName)
                .setContentText(StringUtils.getStringValue(FSM.instance, R.string.common_info_download_failed))
              .setSmallIcon(R.drawable.info_red)
                .setAutoCancel(true);

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public final void showSuccessNotification(String attachmentId, String fileName) {
        int notificationId = notificationIds.computeIfAbsent(attachmentId,(id) -> nextIdForComplete(id));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,NotificationServices.Companion.getChannelId(getApplication()))
                .setContentTitle(fileName)
                .setContentText(StringUtils.getStringValue(FSM.instance, R.string.common_info_attachment_download_success))
              .setSmallIcon(R.drawable.tick_rounded_icon)
                .setAutoCancel(true);

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * Walks the three lists by index, so fileNames and attachmentFileIds must be at least as long
     * as attachmentIds. Any exception, such as a shorter or null list or a failed
     * canonicalisation, ends the rest of the batch and is only logged.
     */
    public void downloadAllAttachments() {
        try {
            for (int count = 0; count < attachmentIds.size(); count++) {
                String fileName = fileNames.get(count);
                String attachmentId = attachmentIds.get(count);

                showProgressNotification(attachmentId, fileName);

                // Uses the same prefix_name form that FileProvider.getFileInStorage builds, so
                // files cached through it are found here.
                File temp = new File(FileUtils.attachmentsDir, attachmentId + "_" + fileName);

                // A name such as '../x' would resolve outside the attachments directory. Such an
                // entry is reported as failed and skipped, and the loop goes on.
                if (!isInsideDirectory(new File(FileUtils.attachmentsDir), temp)) {
                    showFailureNotification(attachmentId, fileName);
                    continue;
                }

                if (temp.exists()) {
                    FileInputStream tempStream = null;
                    try {
                        tempStream = new FileInputStream(temp);
                        // copyToDownloads closes tempStream itself, so the close in finally is a
                        // repeat, which has no effect on a FileInputStream that is already closed.
                        if (copyToDownloads(tempStream, fileName)) {
                            showSuccessNotification(attachmentId, fileName);
                        } else {
                            showFailureNotification(attachmentId, fileName);
                        }
                    } finally {
                        try {
                            if (tempStream != null) {
                                tempStream.close();
                            }
                        } catch (Exception ignored) {
                            ZennonixTracker.logThrowable(ignored);
                        }
                    }

                } else {
                    // The loop inspects no result here; success or failure is reported only from
                    // the use case callback.
                    fetchAttachment(attachmentId, fileName, attachmentFileIds.get(count));
                }
            }
        }
        catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    public final void fetchAttachment(String attachmentId, String fileName, String attachmentFileId) {
        try {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            PayloadRequest payload = new PayloadRequest.Builder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            DownloadSignatureUseCase downloadUseCase = new DownloadSignatureUseCase();
            DownloadSignatureUseCase.DownloadRequest request = new DownloadSignatureUseCase.DownloadRequest(attachmentFileId);
            // Asks for the content as a stream, which onSuccess hands straight to saveToDownloads.
            request.setResultStream(true);

            useCaseHandler.execute(
                    downloadUseCase,
                    payload,
                    request,
                    new UseCase.UseCaseCallback<DownloadSignatureUseCase.DownloadResponse>() {
                        @Override
                        public void onSuccess(DownloadSignatureUseCase.DownloadResponse result) {
                            // Null content counts as a failure, just like an error callback.
                            if (result.getContent() != null) {
                                if (saveToDownloads(result.getContent(),fileName)) {
                                    showSuccessNotification(attachmentId,fileName);
                                } else {
                                    showFailureNotification(attachmentId,fileName);
                                }
                            } else {
                                showFailureNotification(attachmentId,fileName);
                            }
                        }

                        // The error details go unused; only a failure notification is posted.
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            showFailureNotification(attachmentId,fileName);
                        }
                    });
        }
        catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Canonical paths resolve '..' and symbolic links. The separator is appended so a sibling such
     * as /data/files2 does not pass a prefix test against /data/files. An IOException from
     * canonicalisation propagates to the caller.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Returns true only when the stream was fully written to a new file in Downloads.
     */
    public final boolean saveToDownloads(InputStream sourceStream, String fileName) {
        boolean written = false;
        try {
            File publicDownloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");

            if(! publicDownloads.exists()) {
                publicDownloads.mkdirs();
            }

            // The millisecond timestamp prefix keeps repeated downloads of the same name from
            // landing on the same file.
            String timeLog = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.getDefault()).format(new Date());
            File file = new File(publicDownloads,timeLog+"_"+fileName);

            if(! isInsideDirectory(publicDownloads, file)) {
                return false;
            }

            // createNewFile returns false when the file already exists, for example after a second
            // save of the same name within one millisecond. Nothing is written then and false is
            // returned.
            if(! file.createNewFile()) {
                return false;
            }

            FileOutputStream out = null;

            try {
                out = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int len;

                while ((len = sourceStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }

                out.flush();
                // Set only after the whole stream has been copied and flushed, so any read or
                // write exception leaves it false.
                written = true;
            }
            catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }
            finally {
                try {
                    // Both streams are closed here, including the source stream the caller passed
                    // in.
                    if(sourceStream != null) {
                        sourceStream.close();
                    }

                    if(out != null) {
                        out.close();
                    }
                }
                catch (Exception ex) {
                    ZennonixTracker.logThrowable(ex);
                }
            }
        }
        catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return written;
    }

    /**
     * Same steps as saveToDownloads, but from a cached file. Errors are logged, never thrown, and
     * the result tells whether the file was written.
     */
    public final boolean copyToDownloads(FileInputStream sourceStream, String fileName) {
        return saveToDownloads(sourceStream, fileName);
    }

}
