/*
 * Downloads a note attachment by fetching an access token, which hands off to
 * AttachmentTokenCallback and then AttachmentDownloadCallback, and supplies the three writers
 * those callbacks use to copy the response stream into a file. onlineOnly and offlineFirst both
 * start that chain, while offlineOnly and offlineLastWithTimeout do nothing. Each writer checks
 * that its target stays inside its directory, copies in 1024-byte chunks and logs any failure
 * instead of throwing. AttachmentRequestValues carries the ids, the name and the destination
 * flags, and AttachmentResponseValues carries only a success flag.
 */
package com.zoho.platform.fsm.usecase;

import android.os.Environment;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.FileUtils;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;
import request.PayloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadAttachmentUseCase extends UseCase<DownloadAttachmentUseCase.AttachmentRequestValues, DownloadAttachmentUseCase.AttachmentResponseValues> {

    public final OfflineDataStore localStore = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback api = ApiCallAdapter.getInstance();

    public DownloadAttachmentUseCase() {
        setDefaultConfig(new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());

    }

    @Override
    public void offlineLastWithTimeout(AttachmentRequestValues requestValues) {
        //do nothing
    }

    /**
     * Returns as soon as the token request is issued, and the outcome arrives later through the
     * use case's callbacks.
     */
    public final void startDownload(final AttachmentRequestValues values) {
        ApplicationUtil.fetchAccessToken(new AttachmentTokenCallback(this, values));
    }

    @Override
    public void onlineOnly(AttachmentRequestValues values) {
        startDownload(values);
    }

    /**
     * Writes to the public Downloads directory under the name as given. It reads the stream to its
     * end but leaves closing it to the caller.
     */
    public final void saveToDownloads(InputStream inputStream, String fileName) {
        FileOutputStream outStream= null;
        try {
            File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File directory = new File(baseDir, "");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(directory, fileName);
            // A name such as "../x" resolves outside Downloads, so requireInside throws and the
            // outer catch logs it, and nothing is written.
            requireInside(directory, file);
            file = FileUtils.recreateFile(file);
            // Writing happens only when the file returned by FileUtils.recreateFile exists.
            // Otherwise the method returns without writing or logging.
            if (file.exists()) {
                try {
                    outStream = new FileOutputStream(file);
                    byte[] buff = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, and the last chunk may be shorter than
                    // 1024 bytes, so only the first len bytes of the buffer are written.
                    while ((len = inputStream.read(buff)) != -1) {
                        outStream.write(buff, 0, len);
                    }
                    outStream.flush();
                } catch (Exception exception) {
                    ZennonixTracker.logThrowable(exception);
                } finally {
                    try {
                        if (outStream != null)
                            outStream.close();
                    } catch (Exception exception) {
                        ZennonixTracker.logThrowable(exception);
                    }
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Stores into FileUtils.attachmentsDir as attachmentId + "_" + attachmentName, so id 42 and
     * name "report.doc" give "42_report.doc" and two attachments with the same name get different
     * files. Unlike the other two writers, it closes the input stream itself, both after copying
     * and in its outer finally.
     */
    public static void saveToCache(InputStream inputStream,String attachmentId,String attachmentName) {
        FileOutputStream outStream= null;
        try {
            String fileName = attachmentId+"_"+attachmentName;
            FileUtils.ensureDirectory(FileUtils.attachmentsDir);
            File target = new File(FileUtils.attachmentsDir,fileName);
            // requireInside makes both paths canonical, so an attachmentName that contains path
            // segments leading out of the directory is rejected before any file is touched.
            requireInside(new File(FileUtils.attachmentsDir, ""), target);
            File file = FileUtils.recreateFile(target);
            if (file.exists()) {
                try {
                    outStream = new FileOutputStream(file);
                    byte[] buff = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buff)) != -1) {
                        outStream.write(buff, 0, len);
                    }
                    outStream.flush();
                } catch (Exception exception) {
                    ZennonixTracker.logThrowable(exception);
                } finally {
                    try {
                        if (outStream != null)
                            outStream.close();
                        if (inputStream != null)
                            inputStream.close();
                    } catch (Exception exception) {
                        ZennonixTracker.logThrowable(exception);
                    }
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
        }
    }
    /**
     * Follows the same steps and naming as saveToCache, but leaves the input stream open for the
     * caller to close.
     */
    public static void savePdfToCache(InputStream inputStream, String attachmentId, String attachname) {
        FileOutputStream outStream = null;

        try {
            String fileName = attachmentId + "_" + attachname;
            FileUtils.ensureDirectory(FileUtils.attachmentsDir);
            File target = new File(FileUtils.attachmentsDir, fileName);
            requireInside(new File(FileUtils.attachmentsDir, ""), target);
            File file = FileUtils.recreateFile(target);

            if (file.exists()) {
                try {
                    outStream = new FileOutputStream(file);
                    byte[] buff = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buff)) != -1) {
                        outStream.write(buff, 0, len);
                    }
                    outStream.flush();

                } catch (Exception exception) {
                    ZennonixTracker.logThrowable(exception);
                } finally {
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                    } catch (Exception exception) {
                        ZennonixTracker.logThrowable(exception);
                    }
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator is appended so that a sibling such as "/data/att2/x" does not pass for the
     * base "/data/att". On failure it throws IOException, which each writer catches and logs.
     */
    private static void requireInside(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("File name resolves outside its directory: " + file.getName());
        }
    }

    @Override
    public void offlineOnly(AttachmentRequestValues values) {

    }

    @Override
    public void offlineFirst(AttachmentRequestValues values) {
        startDownload(values);
    }

    /**
     * The constructor takes recordId first and attachmentId third, unlike the field order here, so
     * positional calls must follow the constructor's order.
     */
    public static class AttachmentRequestValues implements UseCase.RequestValues {
        public final Long attachmentId;
        public final Long recordId;
        public final String extension;
        /**
         * The field stays mutable through setAttachmentName, and the writers read it only when the
         * response arrives.
         */
        public String attachmentName;
        /**
         * true selects the attachment cache and false the public Downloads directory.
         * AttachmentDownloadCallback unboxes it, so it must not be null.
         */
        public final Boolean internal;

        public AttachmentRequestValues(Long recordId, Boolean internal, Long attachmentId, String attachmentName, String extension) {
            this.attachmentId = attachmentId;
            this.recordId = recordId;
            this.extension = extension;
            this.attachmentName = attachmentName;
            this.internal = internal;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }
    }

    public static final class AttachmentResponseValues implements UseCase.ResponseValues {
        /**
         * True only after a 200 or 201 response whose body was handed to a writer.
         */
        public final Boolean success;

        public AttachmentResponseValues(Boolean success) {
            this.success = success;
        }

        public Boolean getSuccess() {
            return success;
        }
    }
}
