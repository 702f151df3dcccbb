/*
 * Subclass of the AndroidX FileProvider that turns files into content URIs under authority
 * AUTHORITY and builds view and share intents for them. getFileInStorage creates the attachments
 * directory when needed and rejects any name that resolves outside it. getFileUri converts such a
 * file into a URI, and createViewIntent and createShareIntent pair that URI with a MIME type from
 * getMimeType, which falls back to application/octet-stream.
 */
package com.zoho.platform.fsm.application;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.notes.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileProvider extends androidx.core.content.FileProvider {

    /**
     * Must match the authority declared for this provider, because getUriForFile finds the
     * provider by this string.
     */
    public static final String AUTHORITY = "com.zoho.platform.fsm";

    public static String getStorageDirectory() {
        File directory = new File(FileUtils.attachmentsDir);

        if (!directory.exists()) {
            directory.mkdirs();
        }

        return FileUtils.attachmentsDir;
    }

    @NonNull
    public static File getFileInStorage(@NonNull String prefixName, @NonNull String fileName) {

        // Called only to create the directory; the returned path is ignored.
        getStorageDirectory();

        File base = new File(FileUtils.attachmentsDir);
        // The name is prefix and file name joined by an underscore: prefix "42" and "report.pdf"
        // give 42_report.pdf.
        File file = new File(base,prefixName+"_"+fileName);

        try {
            String basePath = base.getCanonicalPath();
            // Without the trailing separator, a sibling directory whose name merely starts with
            // the base name would pass the prefix test.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            // getCanonicalPath resolves '..' segments, so a name such as '../x' ends up in the
            // parent directory and is rejected here.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IllegalArgumentException("File name resolves outside the storage directory");
            }
        } catch (IOException ex) {
            // Canonicalisation failures are rethrown unchecked, so callers see
            // IllegalArgumentException for every rejected name.
            throw new IllegalArgumentException(ex);
        }

        return file;
    }

    public static String getFileExtension(String fileName) {
        // Takes the text after the last dot, so 'a.tar.gz' gives 'gz'; null or a name with no dot
        // gives null.
        int dotIndex = fileName == null ? -1 : fileName.lastIndexOf(".");

        if(-1 == dotIndex) {
            return null;
        }

       return fileName.substring(dotIndex + 1);
    }

    @NonNull
    public static Intent createViewIntent(@NonNull Context context, @NonNull File file) {
        Uri fileURI = getFileUri(context,file);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String mimeType = getMimeType(file.getName());

        // The URI goes both into EXTRA_STREAM and into the data field. The read grant lets the
        // receiving app open it, and NEW_TASK allows starting it from a non-activity context.
        intent.putExtra(Intent.EXTRA_STREAM, fileURI);
        intent.setDataAndType(fileURI,mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        return intent;
    }

    public static Intent createChooserIntent(Intent intent,String title) {
        Intent chooserIntent = Intent.createChooser(intent, title);
        chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return chooserIntent;
    }

    public static String getMimeType(String fileName) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

        String extension = FileProvider.getFileExtension(fileName);
        if(extension == null) {
            return "application/octet-stream";
        }
        // Lower-casing with a fixed locale lets 'PDF' match 'pdf' whatever the device locale is.
        String mimeTypeFromExtension = mimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));

        if(mimeTypeFromExtension == null) {
            return "application/octet-stream";
        }

        return mimeTypeFromExtension;
    }

    @NonNull
    public static Intent createShareIntent(@NonNull Context context, @NonNull File file) {
        Uri uri = getFileUri(context,file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        String mimeType = getMimeType(file.getName());
        // Unlike the view intent, only the type is set here, and the URI travels solely in
        // EXTRA_STREAM.
        shareIntent.setType(mimeType);

        shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return shareIntent;
    }

    public static Uri getFileUri(@NonNull Context context, @NonNull File file) {
        // getUriForFile throws IllegalArgumentException for a file outside the paths configured
        // for this provider.
        return getUriForFile(context,AUTHORITY,file);
    }

}
