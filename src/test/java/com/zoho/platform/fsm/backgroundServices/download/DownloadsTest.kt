package com.zoho.platform.fsm.backgroundServices.download

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.settings.DeveloperOptionsFragment
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns
import java.io.File
import java.util.zip.ZipFile

/** Files saved to the place the user picked: a note's attachment from the server, and the exports of the developer screen. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun anAttachmentIsDownloadedFromTheObjectStoreToThePickedFile() {
        StandIns().use { stand ->
            val token = stand.signIn()
            // A photo a colleague attached, in the server's object store.
            val fileId = "PHOTO_1"
            val upload = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file_id", fileId)
                .addFormDataPart("file", "photo.jpg", "jpeg bytes".toRequestBody()).build()
            OkHttpClient().newCall(Request.Builder().url(stand.api.baseUrl + "/fsm/v1/stratus/uploadObject")
                .header("Authorization", "Bearer $token").post(upload).build()).execute().close()
            val target = File(folder.root, "saved.jpg")

            // As the notes list starts it for a picked destination.
            val intent = Intent(RuntimeEnvironment.getApplication(), AttachmentDownloadService::class.java)
                .putExtra("fileName", "photo.jpg").putExtra("attachmentId", "9001")
                .putExtra("attachmentFileId", fileId).putExtra("pathUri", Uri.fromFile(target).toString())
            val service = Robolectric.buildService(AttachmentDownloadService::class.java, intent).create().startCommand(0, 1).get()

            StandIns.idleUntil { shadowOf(service).isStoppedBySelf }
            assertEquals("jpeg bytes", target.readText())
        }
    }

    @Test
    fun theDeveloperScreenExportsTheUnsyncedLocationLogsAsAZip() {
        StandIns().use { stand ->
            stand.signIn()
            val app = RuntimeEnvironment.getApplication()
            File(app.filesDir, "TripLocationLog").writeText("{\"Lat\":\"12.9\",\"Lng\":\"80.2\"}")
            // The device's document picker, which the screen asks for a destination.
            val picker = ComponentName("com.android.documentsui", "Picker")
            shadowOf(app.packageManager).addActivityIfNotPresent(picker)
            shadowOf(app.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_CREATE_DOCUMENT)
                .apply { addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("*/*") })
            val screen = Robolectric.buildActivity(DeveloperOptionsFragment::class.java).setup().get()

            screen.findViewById<android.view.View>(R.id.unsync_card).performClick()
            val target = File(folder.root, "FSM_Unsync_Files.zip")
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
            val export = shadowOf(app).nextStartedService
            assertEquals(ExportUnsyncFilesService::class.java.name, export.component!!.className)
            val service = Robolectric.buildService(ExportUnsyncFilesService::class.java, export).create().startCommand(0, 1).get()

            StandIns.idleUntil { shadowOf(service).isStoppedBySelf }
            assertEquals(listOf("TripLocationLog"), ZipFile(target).entries().toList().map { it.name })
        }
    }
}
