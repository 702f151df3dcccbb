/*
 * Keeps attachments in a private "zoho_desk_asap_attachments" folder under the app's files
 * directory, copies them out to content URIs and bundles several of them into one zip written to a
 * URI. Incoming content always goes through saveStreamToAttachment, which creates the folder when
 * needed and refuses names whose canonical path leaves it; addFileFromUri and getAttachmentFromUri
 * call it and then check that the file exists. Stored names take the form attachId + "_" +
 * fileName, and zipFilesToUri cuts that prefix off again to name the zip entries. Errors are
 * caught inside these methods, so callers learn of success only by checking that the file exists.
 */
package com.zoho.desk.asap.common.utils

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class AttachmentStorage constructor(private val context: Context) {
    /**
     * Gives the same folder that saveStreamToAttachment creates with File(filesDir, ...), as a
     * string with no trailing separator.
     */
    fun getAttachmentsDirectory(): String{
        return context.filesDir.toString()+File.separator+ "zoho_desk_asap_attachments"
    }

    /**
     * Opens the target URI for writing and copies the local file into it through a buffer sized by
     * the file's length; any exception, including one from a null path, is caught and ignored.
     */
    fun copyFileToUri(uri: Uri, attachmentFilePath: String?){
        try {
            val pdf: ParcelFileDescriptor? = context.contentResolver.openFileDescriptor(uri, "w")
            pdf.use {
                val sourcePath = File(attachmentFilePath)

                DataInputStream(FileInputStream(attachmentFilePath)).use { `in` ->
                    val buf = ByteArray(sourcePath.length().toInt())
                    DataOutputStream(
                            FileOutputStream(pdf?.fileDescriptor)).use { out ->
                        `in`.read(buf)
                        out.write(buf)

                        // Flushes before use closes the stream, so the buffered bytes reach the
                        // descriptor.
                        out.flush()
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Copies the stream into the attachments folder in 4096-byte chunks. On any exception the
     * partly written file is deleted. The finally block always closes the input stream, including
     * after the early return, so this method owns the stream once it is called.
     */
    fun saveStreamToAttachment(attachmentName:String?,inputStream: InputStream?){
        val newFile = File(context.filesDir,"zoho_desk_asap_attachments")
        if (!newFile.exists()) {
            newFile.mkdir()
        }
        val file = File(newFile,attachmentName)
        var fos: OutputStream? = null
        try {
            // A name such as "../x" resolves outside the folder, so nothing is created and the
            // method returns.
            if (!isInsideDirectory(newFile, file)) {
                return
            }
            file.createNewFile()
            val buffer = ByteArray(4096)
            URLConnection.guessContentTypeFromStream(inputStream)
            fos = FileOutputStream(file)
            // A null stream throws here; the catch then deletes the empty file it just created.
            var count = inputStream!!.read(buffer)
            while (count != -1) {
                fos.write(buffer, 0, count)
                count = inputStream.read(buffer)
            }
            fos.flush()
        } catch (e: Exception) {
            file.delete()
        } finally {
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
            try {
                fos?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /** Copies the file a content URI names into the attachments folder and adds its path to files. */
    fun addFileFromUri(files: ArrayList<String>, uri: Uri) {
        // lastPathSegment is decoded, so a segment such as "primary:Download/report.pdf" gives the
        // name "report.pdf"; with no segment the method returns and adds nothing.
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: return
        saveStreamToAttachment(name, context.contentResolver.openInputStream(uri))
        // The save reports no errors, so the path is added only when a file actually exists at
        // that location.
        if (File(getAttachmentsDirectory() + File.separator + name).isFile) {
            files.add(getAttachmentsDirectory() + File.separator + name)
        }
    }

    /**
     * For attachId "42" and fileName "a.txt" this gives
     * "<filesDir>/zoho_desk_asap_attachments/42_a.txt".
     */
    fun getAttachmentFilePath(attachId: String,fileName:String): String {
        return context.filesDir.toString()+File.separator+"zoho_desk_asap_attachments"+File.separator+ buildAttachmentFileName(attachId,fileName)
    }

    /**
     * Writes each listed file as one entry of a zip archive into the URI. Each file is read whole
     * into memory before its entry is written. Any exception is printed and not rethrown.
     */
    fun zipFilesToUri(files:ArrayList<String>,zipFilePath: Uri){
        try {
            val pdf: ParcelFileDescriptor? = context.contentResolver.openFileDescriptor(zipFilePath, "w")
            pdf.use {
            var zipOut = ZipOutputStream(BufferedOutputStream(FileOutputStream(pdf?.fileDescriptor)))
            zipOut.use {
                // Files are grouped by their name without path and attachment id; repeated names get an index
                files.groupBy { file -> file.substringAfterLast("/").substringAfter("_") }.forEach { group ->
                    group.value.forEachIndexed { index, file ->
                        val entryName = if (index != 0) {
                            // The extension is everything after the first dot. For two files
                            // stored as "1_a.tar.gz" and "2_a.tar.gz", the key is "a.tar.gz" and
                            // the second entry becomes "a(1).tar.gz". A key with no dot, such as
                            // "README", gives "README(1)".
                            val suffix = group.key.substringAfter(".").takeIf { suffix -> suffix != group.key } ?: ""
                            "${group.key.substringBefore(".")}($index)${if (suffix.isEmpty()) "" else ".$suffix"}"
                        } else group.key
                        val sourceFile = File(file)
                        // Sized by the file's length cut to Int, as in copyFileToUri.
                        val buf = ByteArray(sourceFile.length().toInt())
                        val out = BufferedInputStream(
                                FileInputStream(sourceFile))
                        out.use { out.read(buf) }
                        val zipEntry = ZipEntry(entryName)
                        zipOut.putNextEntry(zipEntry)
                        zipOut.write(buf)
                    }
                }
            // Flushing here and then closing through use writes out the last entry and the end of
            // the archive.
            zipOut.flush()
            }
            }
        } catch (e:Exception) {
            e.printStackTrace()

        }

    }


    companion object {
        /**
         * Joins with one underscore; zipFilesToUri removes everything up to the first underscore
         * to get back the display name.
         */
        fun buildAttachmentFileName(attachId: String,fileName:String): String{
            return "${attachId}_$fileName"
        }
        /**
         * Appending the separator means that neither the folder itself nor a sibling such as
         * "zoho_desk_asap_attachments2" passes. A canonical path that can't be resolved counts as
         * outside.
         */
        private fun isInsideDirectory(directory: File, file: File): Boolean = try {
            file.canonicalPath.startsWith(directory.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
        /**
         * Returns the saved copy of the URI's content under fileName. It returns null when the URI
         * opens to null or throws FileNotFoundException, when the name leaves the folder, or when
         * no file exists after the save.
         */
        fun getAttachmentFromUri(context: Context, uri: Uri?,fileName:String?): File? {
            var file: File? = null
            val storage = AttachmentStorage(context)
            try {
                // Opens and closes the stream once only to test that the URI is readable before
                // anything is written.
                context.contentResolver.openInputStream(uri!!)?.close() ?: return null
                val attachmentsDir = File(context.filesDir, "zoho_desk_asap_attachments")
                // The same check runs in saveStreamToAttachment, but doing it here returns null
                // before a second stream is opened.
                if (!isInsideDirectory(attachmentsDir, File(attachmentsDir, fileName))) {
                    return null
                }
                storage.saveStreamToAttachment(fileName, context.contentResolver.openInputStream(uri))
                file =
                    File(context.filesDir.toString()+File.separator+"zoho_desk_asap_attachments"+File.separator+ fileName).takeIf { it.isFile }
            } catch (e: FileNotFoundException) {
            }
            return file
        }

        /**
         * The app label is followed directly by a timestamp in the yyyyMMdd_HHmmss pattern and
         * ".zip", with no separator. If the label resource can't be resolved, "Unknown" is used
         * instead.
         */
        fun buildZipFileName(context: Context,locale: Locale): String {
            val appName = try {
                context.getString(context.applicationInfo.labelRes)
            }catch (e:Exception){
                "Unknown"
            }
            return appName + SimpleDateFormat("yyyyMMdd_HHmmss",locale).format(Date()) + ".zip"
        }
    }
}
