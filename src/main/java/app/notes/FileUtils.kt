/*
 * Manages the app's on-disk attachment and image files under FSM.applicationInstance.filesDir,
 * where all folder paths are built once when the object is first used. Unsynced attachments sit in
 * pendingSyncDir/<fileId>/, and loose images sit by name in recordImagesDir. findFile searches the
 * pending folder first and recordImagesDir second. resolveFile and moveImageToPending move a loose
 * file into its pending folder. The record and layout methods walk JSON to collect file ids and
 * then copy those pending files back into recordImagesDir. Other helpers save bitmaps, copy
 * streams to files or content URIs, clear folders and zip a directory. Several methods log and
 * swallow exceptions, while writeStreamToUri, recreateFile and the zip methods throw them to the
 * caller.
 */
package app.notes

import app.analytics3.ZennonixTracker
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import app.datastore.LocalDataSourceImpl
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileUtils {
    /**
     * Declared var, so callers can repoint it, but every other path below was built from
     * FSM.applicationInstance.filesDir directly rather than from this field, so changing it moves
     * none of them.
     */
    @JvmField
    var filesDir = FSM.applicationInstance.filesDir.toString()
    /**
     * WHATSAPP_DIR and previewsDir repeat this prefix as literal strings instead of referencing
     * this field, so reassigning it leaves them unchanged.
     */
    @JvmField
    var attachmentsDir = FSM.applicationInstance.filesDir.toString() + "/Attachments"
    @JvmField
    var WHATSAPP_DIR = FSM.applicationInstance.filesDir.toString() + "/Attachments/Whatsapp"
    @JvmField
    var previewsDir = FSM.applicationInstance.filesDir.toString() + "/Attachments/Previews"
    @JvmField
    val imagesDir = FSM.applicationInstance.filesDir.toString() + "/images"
    /**
     * A flat folder keyed by file name: moveImageToPending moves files out of it into
     * pendingSyncDir, and copyPendingToImages copies them back in.
     */
    @JvmField
    val recordImagesDir = FSM.applicationInstance.filesDir.toString() + "/recordImages"
    /**
     * Holds one subfolder per file id, and the files inside a subfolder belong to that id;
     * findFile, moveImageToPending and deletePendingFiles all rely on this
     * pendingSyncDir/<fileId>/<name> layout.
     */
    @JvmField
    val pendingSyncDir = FSM.applicationInstance.filesDir.toString() + "/pendingSync"
    /** A scratch folder for files prepared before they are attached. */
    @JvmField
    val tempDirectory = FSM.applicationInstance.filesDir.toString() + "/temp"
    /**
     * Holds the same string as tempDirectory, so both names point at one folder.
     */
    @JvmField
    val tempFolder = tempDirectory
    @JvmField
    var offlineAttachmentsDir = FSM.applicationInstance.filesDir.toString() + "/Offline/Attachments"
    @JvmField
    var profilePicDir = FSM.applicationInstance.filesDir.toString() + "/ProfilePic"

    /**
     * The try wraps the whole loop, so an exception on one id is logged and the remaining ids are
     * not processed.
     */
    @JvmStatic
    fun deletePendingFiles(fileIds: List<String>) {
        try {
            fileIds.forEach { fileId ->
                if (fileId.isEmpty()) return@forEach
                val dir = File(pendingSyncDir, fileId)
                if (dir.exists()) {
                    dir.deleteRecursively()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    /**
     * Any failure, including a missing input file, is logged and swallowed with no return value,
     * so callers must check the target themselves, as moveImageToPending does with
     * targetFile.exists().
     */
    @JvmStatic
    fun copyFile(inputFilePath: String, outputFilePath: String) {
        try {
            val outputFile = File(outputFilePath)
            // createNewFile throws when the parent folder is missing, so the folders are made
            // first.
            if (!outputFile.parentFile.exists()) {
                outputFile.parentFile.mkdirs()
            }
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }
            val inputFile = File(inputFilePath)
            // The flag is set only after both channels have closed cleanly, so an interrupted
            // transfer leaves the input file in place.
            var transferred = false
            try {
                // This works as a move: the finally block deletes the input once the transfer has
                // completed. moveImageToPending relies on this so that no copy is left behind in
                // recordImagesDir.
                FileInputStream(inputFile).channel.use { source ->
                    FileOutputStream(outputFile).channel.use { destination ->
                        destination.transferFrom(source, 0, source.size())
                    }
                }
                transferred = true
            } finally {
                if (transferred) {
                    inputFile.delete()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    /**
     * For each id, copies every plain file in pendingSyncDir/<id> into recordImagesDir under the
     * same name; subfolders are ignored and the pending folders are left intact.
     */
    @JvmStatic
    fun copyPendingToImages(fileIds: List<String>) {
        try {
            if (fileIds.isEmpty()) return
            ensureDirectory(recordImagesDir)
            fileIds.forEach { fileId ->
                val dir = File(pendingSyncDir, fileId)
                if (dir.isDirectory) {
                    dir.listFiles()?.forEach { file ->
                        if (file.isFile) {
                            val outFile = File(recordImagesDir, file.name)
                            // A file that already exists is kept. When two ids hold files with the
                            // same name, only the first id's file is copied, and a repeated id
                            // copies nothing new.
                            if (!outFile.exists()) {
                                FileInputStream(file).use { input ->
                                    FileOutputStream(outFile).use { output ->
                                        input.copyTo(output)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    @JvmStatic
    fun ensureDirectory(path: String?) {
        try {
            // A null path makes the !! throw, which the catch logs; the result of mkdirs is not
            // checked.
            val dir = File(path!!)
            if (!dir.isDirectory) {
                dir.mkdirs()
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    @JvmStatic
    fun copyUriToFile(context: Context, uri: Uri?, file: File?): File? {
        try {
            // A content URI is read through the ContentResolver; any other scheme, or a null uri,
            // is opened as a plain file path.
            val input = if (uri != null && uri.scheme == "content") {
                context.contentResolver.openInputStream(uri)
            } else {
                FileInputStream(uri?.path)
            }
            input?.let {
                MediaTypeChecker.copyStream(it, file!!)
                return file
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
        return null
    }

    @JvmStatic
    fun deleteFile(file: File) {
        try {
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    /**
     * Removes everything inside the folder but keeps the folder itself. It has no catch, so
     * exceptions reach the caller, and failed deletes are ignored.
     */
    @JvmStatic
    fun deleteFolderContents(folderPath: String) {
        val folder = File(folderPath)
        if (!folder.exists() || !folder.isDirectory) {
            return
        }
        folder.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                file.deleteRecursively()
            } else {
                file.delete()
            }
        }
    }

    @JvmStatic
    fun findFile(fileName: String, fileId: String): File? {
        if (fileId.isNotEmpty()) {
            val dir = File(pendingSyncDir, fileId)
            if (dir.isDirectory) {
                if (fileName.isNotEmpty()) {
                    val namedFile = File(dir, fileName)
                    if (namedFile.exists()) {
                        return namedFile
                    }
                }
                // Fall back to any non-empty file stored under the file id
                val anyFile = dir.listFiles()?.firstOrNull { it.isFile && it.length() > 0 }
                if (anyFile != null) return anyFile
            }
        }
        // The lookup also reaches this step when fileId is empty or its pending folder is missing.
        if (fileName.isNotEmpty()) {
            val pendingFile = File(recordImagesDir, fileName)
            if (pendingFile.exists()) {
                return pendingFile
            }
        }
        return null
    }

    /** Where a synced user's profile image is kept (the path getProfileImageInfoPath reads). */
    @JvmStatic
    fun getUserImagePath(userId: String): String = getProfileImageInfoPath(userId)

    /** Empties the folder (deleteFolderContents). */
    @JvmStatic
    fun clearDirectory(folderPath: String) = deleteFolderContents(folderPath)

    /** Removes the folder with everything in it. */
    @JvmStatic
    fun deleteDirectory(folderPath: String) {
        File(folderPath).deleteRecursively()
    }

    @JvmStatic
    fun getProfileImageInfoPath(userId: String): String {
        try {
            ensureDirectory(profilePicDir)
            return "$profilePicDir/IMG_$userId.txt"
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
        return ""
    }

    // An entry counts only if it is not yet synced (no id or a TEMP id) and its file exists locally
    @JvmStatic
    fun isPendingFileEntry(entry: JSONObject): Boolean {
        if (entry.optBoolean("_delete", false)) return false
        val recordId = entry.optString("id", "")
        // Example: ids "TEMP_12" and "temp9" continue to the next check, since case is ignored,
        // while "5000" returns false.
        if (recordId.isNotEmpty() && !recordId.startsWith("TEMP", ignoreCase = true)) return false
        // The lower-case key is read first, and the capitalised key is used only when it is
        // absent; the same rule applies to the name below.
        val fileId = entry.optString("file_Id", entry.optString("File_Id", ""))
        if (fileId.isEmpty()) return false
        val fileName = entry.optString("file_Name", entry.optString("File_Name", ""))
        if (fileName.isEmpty()) return false
        return resolveFile(fileName, fileId) != null
    }

    @JvmStatic
    fun hasPreviewImage(entry: JSONObject): Boolean {
        val fileId = entry.optString("file_Id", entry.optString("File_Id", ""))
        if (fileId.isEmpty()) return false
        return findFile("$fileId.png", fileId) != null
    }

    @JvmStatic
    fun resolveFile(fileName: String, fileId: String): File? {
        val existing = findFile(fileName, fileId)
        if (existing != null) return existing
        if (fileName.isNotEmpty() && fileId.isNotEmpty()) {
            if (moveImageToPending(fileName, fileId)) {
                return findFile(fileName, fileId)
            }
        }
        return null
    }

    @JvmStatic
    fun moveImageToPending(fileName: String, fileId: String): Boolean {
        if (fileName.isEmpty() || fileId.isEmpty()) return false
        try {
            val sourceFile = File(recordImagesDir, fileName)
            if (!sourceFile.exists()) return false
            val targetDir = File(pendingSyncDir, fileId)
            // The result of mkdirs is ignored; a missing folder surfaces later through renameTo
            // and copyFile failing.
            targetDir.mkdirs()
            val targetFile = File(targetDir, fileName)
            // The file already in the pending folder is kept, and the loose copy is simply
            // removed.
            if (targetFile.exists()) {
                sourceFile.delete()
                return true
            }
            // renameTo can fail, for example across file systems, so copyFile follows as a
            // fallback. copyFile also deletes the source once the copy completes.
            if (sourceFile.renameTo(targetFile)) {
                return true
            }
            copyFile(sourceFile.absolutePath, targetFile.absolutePath)
            return targetFile.exists()
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
        return false
    }

    @JvmStatic
    @Throws(IOException::class)
    fun recreateFile(file: File): File {
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        return file
    }

    @JvmStatic
    fun deleteAttachments(record: JSONObject) {
        try {
            val mediaEntries = LocalDataSourceImpl.extractFileEntries(record)
            val fileIds = mediaEntries.map { it.first }
            if (fileIds.isNotEmpty()) {
                copyPendingToImages(fileIds)
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    @JvmStatic
    fun deleteRecordAttachments(layout: JSONObject, record: JSONObject) {
        try {
            // A layout without "layout" or "sections" ends the method quietly and copies nothing.
            val layoutObj = layout.optJSONObject("layout") ?: return
            val sectionArray = layoutObj.optJSONArray("sections") ?: return
            val imageFields = ArrayList<String>()
            val signatureFields = ArrayList<String>()
            val subformFields = LinkedHashMap<String, Pair<ArrayList<String>, ArrayList<String>>>()
            for (index in 0 until sectionArray.length()) {
                val section = sectionArray.optJSONObject(index) ?: continue
                val fieldArray = section.optJSONArray("fields") ?: continue
                val sectionType = section.optString("fsm_section_type", "")
                if (sectionType.equals("subform", ignoreCase = true)) {
                    val apiName = section.optString("fsm_section_name", "")
                    if (apiName.isEmpty()) continue
                    val subImages = ArrayList<String>()
                    val subSignatures = ArrayList<String>()
                    for (i in 0 until fieldArray.length()) {
                        val field = fieldArray.optJSONObject(i) ?: continue
                        val fieldApiName = getFieldApiName(field) ?: continue
                        // The type is lower-cased before matching, so "ImageUpload" and
                        // "SIGNATURE" both count; other types are ignored.
                        when (field.optString("fsm_data_type", "").lowercase()) {
                            "imageupload" -> subImages.add(fieldApiName)
                            "signature" -> subSignatures.add(fieldApiName)
                        }
                    }
                    // Subform sections without image or signature fields are left out of the map.
                    if (subImages.isNotEmpty() || subSignatures.isNotEmpty()) {
                        subformFields[apiName] = subImages to subSignatures
                    }
                } else {
                    for (i in 0 until fieldArray.length()) {
                        val field = fieldArray.optJSONObject(i) ?: continue
                        val fieldApiName = getFieldApiName(field) ?: continue
                        when (field.optString("fsm_data_type", "").lowercase()) {
                            "imageupload" -> imageFields.add(fieldApiName)
                            "signature" -> signatureFields.add(fieldApiName)
                        }
                    }
                }
            }
            // Ids may repeat across fields; copyPendingToImages skips names that already exist, so
            // a repeat copies nothing new.
            val fileIds = ArrayList<String>()
            imageFields.forEach { fieldName ->
                collectFileIds(record.optJSONArray(fieldName), fileIds)
            }
            signatureFields.forEach { fieldName ->
                val sigObj = record.optJSONObject(fieldName)
                // Example: a signature field "Sign" is read as record["Sign"]["Sign_Attachment"],
                // an array of entries filtered by hasPreviewImage.
                collectPreviewIds(sigObj?.optJSONArray("${fieldName}_Attachment"), fileIds)
            }
            // record[sectionName] is expected to be an array of row objects, and each row is
            // scanned with the same image and signature field lists as the others.
            subformFields.forEach { (sectionName, fieldInfo) ->
                val subformArray = record.optJSONArray(sectionName)
                for (i in 0 until (subformArray?.length() ?: 0)) {
                    val subformObj = subformArray?.optJSONObject(i) ?: continue
                    fieldInfo.first.forEach { fieldName ->
                        collectFileIds(subformObj.optJSONArray(fieldName), fileIds)
                    }
                    fieldInfo.second.forEach { fieldName ->
                        val sigObj = subformObj.optJSONObject(fieldName)
                        collectPreviewIds(sigObj?.optJSONArray("${fieldName}_Attachment"), fileIds)
                    }
                }
            }
            if (fileIds.isNotEmpty()) {
                copyPendingToImages(fileIds)
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    @JvmStatic
    fun saveBitmapAsJpeg(inImage: Bitmap, file: File) {
        val out = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, out)
        try {
            FileOutputStream(file).use { fos -> fos.write(out.toByteArray()) }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    /** Writes the bitmap to the file, as PNG when its name ends in .png, else as JPEG. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File) {
        // Example: "a.PNG" is written as PNG, while "a.webp" or "a" is written as JPEG.
        val format = if (file.name.endsWith(".png", ignoreCase = true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        try {
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    @JvmStatic
    fun saveBitmapToInternal(inImage: Bitmap, fileName: String) {
        val out = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, out)
        try {
            // Writes to a file of that name in the app's private files folder. openFileOutput
            // rejects a name containing a path separator, and that error is logged.
            FSM.applicationInstance.openFileOutput(fileName, Context.MODE_PRIVATE or Context.MODE_PRIVATE).use {
                it.write(out.toByteArray())
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    /**
     * Appends the id of each entry that is not marked _delete and that passes isPendingFileEntry;
     * duplicates are kept.
     */
    private fun collectFileIds(array: JSONArray?, ids: MutableList<String>) {
        if (array == null) return
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            if (obj.optBoolean("_delete", false)) continue
            if (!isPendingFileEntry(obj)) continue
            val fileId = obj.optString("file_Id", obj.optString("File_Id", ""))
            if (fileId.isNotEmpty()) {
                ids.add(fileId)
            }
        }
    }

    /**
     * Appends the id of each entry that is not marked _delete and that has a file for
     * hasPreviewImage.
     */
    private fun collectPreviewIds(array: JSONArray?, ids: MutableList<String>) {
        if (array == null) return
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            if (obj.optBoolean("_delete", false)) continue
            if (!hasPreviewImage(obj)) continue
            val fileId = obj.optString("file_Id", obj.optString("File_Id", ""))
            if (fileId.isNotEmpty()) {
                ids.add(fileId)
            }
        }
    }

    /**
     * Example: "Sub___Photo" becomes "Photo", and "A___B___C" becomes "B___C", since only the
     * first separator is cut. An empty result gives null.
     */
    private fun getFieldApiName(obj: JSONObject): String? {
        var fieldApiName = obj.optString("fsm_field_api_name", "")
        if (fieldApiName.contains("___")) {
            fieldApiName = fieldApiName.substringAfter("___")
        }
        return fieldApiName.ifEmpty { null }
    }

    /**
     * Reads 8192-byte chunks until read returns -1. The stream is not closed here, and any read
     * error discards the partial data and returns null.
     */
    fun readBytes(inputStream: InputStream): ByteArray? {
        return try {
            val buffer = ByteArray(8192)
            val outputStream = ByteArrayOutputStream()
            var len: Int
            while (inputStream.read(buffer).also { len = it } != -1) {
                outputStream.write(buffer, 0, len)
            }
            outputStream.toByteArray()
        } catch (e: Exception) {
            null
        }
    }

    @Throws(Exception::class)
    fun writeStreamToUri(app: Application, inputStream: InputStream, uriPathToSave: Uri) {
        var parcelfileDescriptor: ParcelFileDescriptor? = null
        var fOut: FileOutputStream? = null
        try {
            // Opens the URI for writing through the ContentResolver; the input stream is copied
            // but left open for the caller to close.
            parcelfileDescriptor = app.getContentResolver().openFileDescriptor(uriPathToSave, "w")
            fOut = FileOutputStream(parcelfileDescriptor!!.getFileDescriptor())
            inputStream.copyTo(fOut)
        } catch (e: Exception) {
            // Wraps any failure in a new Exception whose cause is the original, so callers must
            // unwrap it to see the real type.
            throw Exception(e)
        } finally {
            ResourceCloser.closeAll(fOut, parcelfileDescriptor)
        }
    }

    /**
     * 压缩指定目录到指定zip路径
     * @param inputDir 需要压缩的目录
     * @param outputZipFile 要输出的zip文件
     */
    @Throws(IOException::class)
    fun zipDirectory(inputDir: File, outputZipFile: File) {
        // Each walked path is stored relative to inputDir, with a trailing "/" for folders. For
        // example, with inputDir /x, /x/a becomes "a/" and /x/a/b.txt becomes "a/b.txt".
        if (!inputDir.exists()) throw RuntimeException("zip: inputDir not exists!")
        // FileOutputStream truncates the file anyway; it throws IOException if the parent folder
        // is missing.
        if (!outputZipFile.exists()) outputZipFile.createNewFile()
        ZipOutputStream(BufferedOutputStream(FileOutputStream(outputZipFile))).use { zos ->
            inputDir.walk().forEach { file ->
                val zipFileName = file.absolutePath.removePrefix(inputDir.absolutePath).removePrefix("/")
                val entry = ZipEntry("$zipFileName${(if (file.isDirectory) "/" else "")}")
                zos.putNextEntry(entry)
                if (file.isFile) {
                    file.inputStream().use { it.copyTo(zos) }
                }
            }
        }
    }

    /**
     * 压缩指定目录中以 CheckInLocationLog 或 TripLocationLog 开头的条目到指定zip路径
     * @param inputDir 需要压缩的目录
     * @param outputZipFile 要输出的zip文件
     */
    @Throws(IOException::class)
    fun zipLocationLogs(inputDir: File, outputZipFile: File) {
        if (!inputDir.exists()) throw RuntimeException("zip: inputDir not exists!")
        if (!outputZipFile.exists()) outputZipFile.createNewFile()
        ZipOutputStream(BufferedOutputStream(FileOutputStream(outputZipFile))).use { zos ->
            inputDir.walk().forEach { file ->
                val zipFileName = file.absolutePath.removePrefix(inputDir.absolutePath).removePrefix("/")
                // The test runs on the relative path. So "TripLocationLogs/day1.txt" matches
                // through its folder name, while "old/TripLocationLog1.txt" does not.
                if (zipFileName.startsWith("CheckInLocationLog") || zipFileName.startsWith("TripLocationLog")) {
                    val entry = ZipEntry("$zipFileName${(if (file.isDirectory) "/" else "")}")
                    zos.putNextEntry(entry)
                    if (file.isFile) {
                        file.inputStream().use { it.copyTo(zos) }
                    }
                }
            }
        }
    }
}
