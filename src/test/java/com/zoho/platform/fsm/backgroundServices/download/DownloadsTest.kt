/*
 * Checks each path that writes a file to a destination the user picks. A test either starts the
 * download service itself, with the extras the notes list gives it, or lets a screen ask the
 * document picker, registered by pickerForNewDocuments, and answers that request with a file in
 * the temporary folder. The screen then starts a service, which the test builds from the started
 * intent, runs with startCommand, and waits on until it stops itself. Each test then reads the
 * written file or zip. listIn digs the action list out of a popup window's content so a menu item
 * can be clicked by position or by label.
 */
package com.zoho.platform.fsm.backgroundServices.download

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.webkit.WebView
import app.analytics3.ZennonixTracker
import app.log.ErrorLogWriter
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.billing.payments.PaymentDetailActivity
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import estimate.detail.EstimatePreviewFragment
import com.zoho.platform.fsm.settings.DeveloperOptionsFragment
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /**
     * A fresh temporary folder for each test, deleted when the test ends; every picked destination
     * lives in it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * JUnit makes a new instance for every test, so the property is set again before each one
     * runs.
     */
    init {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM (it looks once, at its first call)
        System.setProperty("java.vm.name", "Dalvik")
    }

    @Test
    fun anAttachmentIsDownloadedFromTheObjectStoreToThePickedFile() {
        StandIns().use { stand ->
            val token = stand.signIn()
            // A photo a colleague attached, in the server's object store.
            val fileId = "PHOTO_1"
            // The upload names the object PHOTO_1, the same id the download service is later asked
            // for.
            val upload = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file_id", fileId)
                .addFormDataPart("file", "photo.jpg", "jpeg bytes".toRequestBody()).build()
            // The upload goes straight to the API server with the signed-in token; close releases
            // the response, whose body is not read.
            OkHttpClient().newCall(Request.Builder().url(stand.api.baseUrl + "/fsm/v1/stratus/uploadObject")
                .header("Authorization", "Bearer $token").post(upload).build()).execute().close()
            // The picked destination is a file URI, so the written bytes can be read back
            // directly.
            val target = File(folder.root, "saved.jpg")

            // As the notes list starts it for a picked destination.
            val intent = Intent(RuntimeEnvironment.getApplication(), AttachmentDownloadService::class.java)
                .putExtra("fileName", "photo.jpg").putExtra("attachmentId", "9001")
                .putExtra("attachmentFileId", fileId).putExtra("pathUri", Uri.fromFile(target).toString())
            // startCommand runs onStartCommand with flags 0 and start id 1, as a single start from
            // the notes list would.
            val service = Robolectric.buildService(AttachmentDownloadService::class.java, intent).create().startCommand(0, 1).get()

            // The service stops itself when it is done, and only then is the file read.
            StandIns.idleUntil { shadowOf(service).isStoppedBySelf }
            assertEquals("jpeg bytes", target.readText())
        }
    }

    @Test
    fun theDeveloperScreenExportsTheUnsyncedLocationLogsAsAZip() {
        StandIns().use { stand ->
            stand.signIn()
            val app = RuntimeEnvironment.getApplication()
            // A location log in the app's files directory that has not been uploaded, the one file
            // the export should pick up.
            File(app.filesDir, "TripLocationLog").writeText("{\"Lat\":\"12.9\",\"Lng\":\"80.2\"}")
            pickerForNewDocuments()
            val screen = Robolectric.buildActivity(DeveloperOptionsFragment::class.java).setup().get()

            screen.findViewById<android.view.View>(R.id.unsync_card).performClick()
            val target = File(folder.root, "FSM_Unsync_Files.zip")
            // The screen's request for a destination gets back OK with the target's URI, as if the
            // user had picked that file in the picker.
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
            // The result starts the export service, whose intent carries the picked destination
            // and is used to build it.
            val export = shadowOf(app).nextStartedService
            assertEquals(ExportUnsyncFilesService::class.java.name, export.component!!.className)
            val service = Robolectric.buildService(ExportUnsyncFilesService::class.java, export).create().startCommand(0, 1).get()

            StandIns.idleUntil { shadowOf(service).isStoppedBySelf }
            // The zip must hold exactly this one entry, by name, in this order.
            assertEquals(listOf("TripLocationLog"), ZipFile(target).entries().toList().map { it.name })
        }
    }

    @Test
    fun theDeveloperScreenExportsTheErrorLogsAsAZip() {
        StandIns().use { stand ->
            stand.signIn()
            val app = RuntimeEnvironment.getApplication()
            // An error the app caught: it is logged to the day's error log file.
            ZennonixTracker.logException(IllegalStateException("pump reading missing"))
            // listFiles returns null when the directory is missing, so the == true comparison
            // keeps waiting instead of throwing.
            StandIns.idleUntil { ErrorLogWriter.logDirectory.listFiles()?.any { it.readText().contains("pump reading missing") } == true }
            pickerForNewDocuments()
            val screen = Robolectric.buildActivity(DeveloperOptionsFragment::class.java).setup().get()

            screen.findViewById<View>(R.id.export_error_logs).performClick()
            val target = File(folder.root, "FSM_ErrorLogs.zip")
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
            val export = shadowOf(app).nextStartedService
            assertEquals(ExportErrorLogsService::class.java.name, export.component!!.className)
            val service = Robolectric.buildService(ExportErrorLogsService::class.java, export).create().startCommand(0, 1).get()

            StandIns.idleUntil { shadowOf(service).isStoppedBySelf }
            // Only non-directory entries are read, each in full as text.
            val logs = ZipFile(target).let { zip -> zip.entries().toList().filter { !it.isDirectory }.map { zip.getInputStream(it).reader().readText() } }
            assertTrue(logs.toString(), logs.any { it.contains("pump reading missing") })
        }
    }

    @Test
    fun anEstimateIsDownloadedAsAPdfFromItsPreviewTab() {
        SignedInApp().synced().use {
            // Makes the estimate's related lists include fsm_pdf_preview, without which the wait
            // for EstimatePreviewFragment below would not end.
            ApiRecords.showRelatedLists("Estimate related lists_New", "fsm_pdf_preview")
            pickerForNewDocuments()
            val intent = Intent(RuntimeEnvironment.getApplication(), EstimateDetailActivity::class.java)
                .putExtra("WO_ID", "4000000001501").putExtra("WO_NAME", "ES-1")
            val activity = Robolectric.buildActivity(EstimateDetailActivity::class.java, intent).setup().get()
            // The fragment must exist and have its view created before its WebView can be found.
            SignedInApp.await { activity.supportFragmentManager.fragments.any { it is EstimatePreviewFragment && it.view != null } }
            val preview = activity.supportFragmentManager.fragments.filterIsInstance<EstimatePreviewFragment>().single()
            // The preview's menu is used only after its WebView has loaded the estimate's HTML.
            SignedInApp.await { shadowOf(preview.requireView().findViewById<WebView>(R.id.preview_html)).lastLoadDataWithBaseURL != null }

            // The preview's menu, then Download, then the picked file.
            preview.requireView().findViewById<View>(R.id.menu).performClick()
            // Item 0 of the popup's list is clicked, so the order of the menu's items matters.
            listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).performItemClick(null, 0, 0)
            val target = File(folder.root, "ES-1.pdf")
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
            val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            assertEquals(ModuleDownloadService::class.java.name, download.component!!.className)
            val service = Robolectric.buildService(ModuleDownloadService::class.java, download).create().startCommand(0, 1).get()

            SignedInApp.await { shadowOf(service).isStoppedBySelf }
            val pdf = target.readText()
            // A whole PDF: the header, the estimate's title as a PDF string, and the end-of-file
            // marker after trailing whitespace is trimmed.
            assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(Estimate ES-1)") && pdf.trimEnd().endsWith("%%EOF"))
        }
    }

    @Test
    fun aPaymentReceiptIsDownloadedAsAPdfFromItsPage() {
        SignedInApp().synced().use {
            pickerForNewDocuments()
            // As the billing tab opens a payment of its list.
            val intent = Intent(RuntimeEnvironment.getApplication(), PaymentDetailActivity::class.java)
                .putExtra("paymentName", "PAY-000001").putExtra("payId", "4000000001901")
            val page = Robolectric.buildActivity(PaymentDetailActivity::class.java, intent).setup().get()
            val menu = page.findViewById<View>(R.id.menu)
            SignedInApp.await { menu.visibility == View.VISIBLE }

            // The page's menu, then Download, then the picked file.
            menu.performClick()
            val actions = listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
            // The item is found by its label; first throws if the menu has no Download entry.
            actions.performItemClick(null, (0 until actions.adapter.count).first { actions.adapter.getItem(it) == page.getString(R.string.common_action_download) }, 0)
            val target = File(folder.root, "Payment-PAY-000001.pdf")
            shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
            val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            // A payment's receipt goes through InvoiceDownloadService, not ModuleDownloadService
            // as the estimate did.
            assertEquals(InvoiceDownloadService::class.java.name, download.component!!.className)
            val service = Robolectric.buildService(InvoiceDownloadService::class.java, download).create().startCommand(0, 1).get()

            SignedInApp.await { shadowOf(service).isStoppedBySelf }
            val pdf = target.readText()
            assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(Payment PAY-000001)"))
        }
    }

    /** The device's document picker, which a screen asks for a destination. */
    private fun pickerForNewDocuments() {
        val app = RuntimeEnvironment.getApplication()
        val picker = ComponentName("com.android.documentsui", "Picker")
        // The picker activity is added only if the package manager does not know it yet.
        shadowOf(app.packageManager).addActivityIfNotPresent(picker)
        // With DEFAULT, OPENABLE and any type, an ACTION_CREATE_DOCUMENT request such as the
        // screens make resolves to this activity.
        shadowOf(app.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_CREATE_DOCUMENT)
            .apply { addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("*/*") })
    }

    /**
     * Depth first: a leaf that is not a ListView fails the ViewGroup cast, runCatching turns that
     * into null, and firstNotNullOf throws NoSuchElementException if no child holds a list.
     */
    private fun listIn(view: View): ListView = view as? ListView
        ?: (0 until (view as ViewGroup).childCount).firstNotNullOf { runCatching { listIn(view.getChildAt(it)) }.getOrNull() }
}
