/*
 * Covers a work order's Attachments tab, opened directly by intent. Picked files and recorded
 * audio are uploaded through AttachmentsUploadService, the server refuses an upload, and a file
 * already on the server is previewed, downloaded and deleted. The private helpers put a file in
 * the server's object store, open the tab, drive the create page's add sheet and document picker,
 * and find started services and popup menus. Robolectric only records service starts, so each test
 * builds the started service from its recorded intent and runs it. Results are read back from the
 * API with app.get.
 */
package app.attachments3

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.attachment2.FileUploadViewModel
import app.attachments.AudioNoteFragment
import app.datastore.LocalDataSourceImpl
import app.notes.FileUtils
import app.remote.Remote
import app.workorder.ApiRecords
import app.workorder.SignedInApp
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.backgroundServices.DownloadAttachmentService
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.detailpage.attachments.AttachmentsUploadService
import com.zoho.platform.fsm.detailpage.notes.AttachmentPreviewFragment
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import start.StandIns
import java.io.File

// A work order's attachments from its Attachments tab: a picked file renamed and uploaded, and a file of the server previewed, downloaded and deleted.
@RunWith(RobolectricTestRunner::class)
class RecordAttachmentsTest {

    /**
     * Holds the files that are picked, recorded or uploaded. JUnit deletes the folder after each
     * test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    init {
        // Retrofit hands its answers to the main thread, as on a device, when it sees Android's VM
        System.setProperty("java.vm.name", "Dalvik")
    }

    @Test
    fun aPickedFileRenamedOnTheCreatePageIsUploadedToTheWorkOrder() {
        SignedInApp().synced().use { app ->
            val (activity, id) = attachmentsTab()
            val page = picked(activity, "IMG_0042.jpg")
            val files = page.requireView().findViewById<RecyclerView>(R.id.attachments_flex)
            // single() also asserts that exactly one file is listed.
            assertEquals("IMG_0042.jpg", page.attachmentsViewModel!!.attachmentList.value!!.single().fileName)

            // The file's menu: Rename, to the boiler's name
            files.getChildAt(0).findViewById<ImageView>(R.id.attach_menu).performClick()
            // In this menu, item 0 opens the rename dialog.
            menu().performItemClick(null, 0, 0)
            val rename = ShadowDialog.getLatestDialog()
            rename.findViewById<EditText>(R.id.fileField).setText("boiler-front")
            rename.findViewById<View>(R.id.save).performClick()
            // The field takes the name without its extension, and the entry keeps the original
            // one, so "boiler-front" becomes "boiler-front.jpg".
            StandIns.idleUntil { page.attachmentsViewModel!!.attachmentList.value!!.single().fileName == "boiler-front.jpg" }

            // Saving starts the upload service. started() then takes its intent from the recorded
            // starts.
            page.requireView().findViewById<View>(R.id.save).performClick()
            // startCommand(0, 1) passes no flags and start id 1. The upload is finished once the
            // service stops itself, which the next line waits for.
            val service = Robolectric.buildService(AttachmentsUploadService::class.java, started(AttachmentsUploadService::class.java))
                .create().startCommand(0, 1).get()
            StandIns.idleUntil { shadowOf(service).isStoppedBySelf }

            val stored = JSONObject(app.get("/fsm/v1/Work_Orders/$id/Attachments")).getJSONArray("data").getJSONObject(0)
            assertEquals("boiler-front.jpg", stored.getString("File_Name"))
            // The stored record's $file_id must fetch exactly the bytes that picked() wrote into
            // the file.
            assertEquals("jpeg bytes", app.get("/fsm/v1/stratus/downloadObject?file_id=" + stored.getString("\$file_id")))
        }
    }

    @Test
    fun anAudioNoteRecordedFromTheCreatePageIsUploadedToTheWorkOrder() {
        SignedInApp().synced().use { app ->
            val (activity, id) = attachmentsTab()
            // RECORD_AUDIO is granted before the record option is picked.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            activity.findViewById<View>(R.id.add_attachments).performClick()
            StandIns.idleUntil { page(activity)?.view != null }
            pick(page(activity)!!, R.string.common_action_attachments_record_audio)
            var audio: AudioNoteFragment? = null
            // audio is reassigned inside the lambda until the fragment exists and has a view. The
            // !! calls that follow rely on this.
            StandIns.idleUntil { audio = activity.supportFragmentManager.fragments.filterIsInstance<AudioNoteFragment>().firstOrNull(); audio?.view != null }
            audio!!.binding.startAudio.performClick()
            // What the microphone recorded (the host's recorder writes nothing)
            audio!!.audioFile.writeText("audio bytes")
            // The name is kept before stopping, because the server must store the recording under
            // this same name.
            val name = audio!!.audioFile.name
            audio!!.binding.stopAudio.performClick()
            audio!!.binding.saveAudio.performClick()

            // Saved, the audio page goes back to the create page, which lists the recording
            StandIns.idleUntil { page(activity)?.attachmentsViewModel?.attachmentList?.value?.size == 1 }
            page(activity)!!.requireView().findViewById<View>(R.id.save).performClick()
            val service = Robolectric.buildService(AttachmentsUploadService::class.java, started(AttachmentsUploadService::class.java))
                .create().startCommand(0, 1).get()
            StandIns.idleUntil { shadowOf(service).isStoppedBySelf }

            val stored = JSONObject(app.get("/fsm/v1/Work_Orders/$id/Attachments")).getJSONArray("data").getJSONObject(0)
            assertEquals(name, stored.getString("File_Name"))
            assertEquals("audio bytes", app.get("/fsm/v1/stratus/downloadObject?file_id=" + stored.getString("\$file_id")))
        }
    }

    @Test
    fun aFileTheServerRefusesStaysOnTheDeviceMarkedFailed() {
        SignedInApp().synced().use { app ->
            val (activity, id) = attachmentsTab()
            val page = picked(activity, "IMG_0043.jpg")
            // The entry's local id is kept so its status can be read back after the refusal.
            val saved = page.attachmentsViewModel!!.attachmentList.value!!.single().id
            page.requireView().findViewById<View>(R.id.save).performClick()
            // Maintenance is switched on only after the service start is recorded, so only the
            // service's requests meet the refusing server. It is switched off again before the API
            // is read.
            val upload = started(AttachmentsUploadService::class.java)
            app.api.inMaintenance = true
            val service = Robolectric.buildService(AttachmentsUploadService::class.java, upload).create().startCommand(0, 1).get()
            StandIns.idleUntil { shadowOf(service).isStoppedBySelf }
            app.api.inMaintenance = false

            var status: Int? = null
            // The local store is read on a separate thread, which is joined before the assertion.
            Thread { status = LocalDataSourceImpl.getNoteAttachmentById(saved)!!.syncStatus }.apply { start() }.join()
            assertEquals(4, status)
            // With no attachments the API may answer with an empty body. ifEmpty turns that into
            // "{}", so the count becomes 0.
            assertEquals(0, JSONObject(app.get("/fsm/v1/Work_Orders/$id/Attachments").ifEmpty { "{}" }).optJSONArray("data")?.length() ?: 0)
        }
    }

    @Test
    fun anUploadTheServerRefusesIsReportedWithTheFileItFailedFor() {
        // Only signed in, not synced: the upload is called directly, without any screen.
        SignedInApp().use {
            // A file of a work order that the server no longer holds, uploaded as the upload service does
            val attachment = Gson().fromJson(JSONObject().put("File_Name", "IMG_0044.jpg").put("Parent_Id",
                JSONObject().put("id", "4000000009999").put("name", "WO-9").put("module", "Work_Orders")).toString(), Attachment::class.java)
            attachment.localPath = folder.newFile("IMG_0044.jpg").apply { writeText("jpeg bytes") }.path
            val uploader = FileUploadViewModel()
            val messages = mutableListOf<String?>()
            uploader.errorMessages.observeForever { messages.add(it) }
            var failed: Boolean? = null
            // uploadFile runs in runBlocking on a worker thread. failed stays null until it
            // returns, then records whether it threw.
            Thread { failed = runCatching { runBlocking { uploader.uploadFile(attachment) } }.isFailure }.start()
            StandIns.idleUntil { failed != null }
            // Runs whatever is queued on the main thread, such as values posted from the worker to
            // errorMessages, before the checks.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(Attachment.SyncStatus.FAILED, attachment.syncStatus)
            // The last message must start with the file name and " - ", as in "IMG_0044.jpg - "
            // followed by the reason. The whole list serves as the failure message.
            assertTrue(messages.toString(), messages.last()!!.startsWith("IMG_0044.jpg - "))
        }
    }

    @Test
    fun aFileOfTheServerIsPreviewedFromItsRow() {
        SignedInApp().synced().use {
            // A real PNG from the app's resources, so the preview has an image it can decode.
            val (activity, _) = attachmentsTab(attached("gauge.png", File("src/main/res/drawable/send_mail_action.png").readBytes()))
            // A finger on the row, where the window shows it
            val row = row(activity)
            // The row's top-left corner in window coordinates. The touch goes through the decor
            // view at the row's centre, so a view lying over the row would take the touch instead.
            val at = IntArray(2).also { row.getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + row.width / 2f, at[1] + row.height / 2f, 0))
            }

            // The preview shows, and the tab's add button is not over it
            StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is AttachmentPreviewFragment && it.view?.isShown == true } }
            StandIns.idleUntil { !activity.findViewById<View>(R.id.add_attachments).isShown }
            // The preview shows the server's image, which it keeps where the list looks for downloaded copies
            StandIns.idleUntil { File(FileUtils.attachmentsDir).listFiles().orEmpty().any { it.name.endsWith("_gauge.png") && it.length() > 0 } }
            val preview = activity.supportFragmentManager.fragments.filterIsInstance<AttachmentPreviewFragment>().single()
            StandIns.idleUntil { preview.requireView().findViewById<View>(R.id.image).isShown }
        }
    }

    @Test
    fun aFileOfTheServerIsDownloadedFromItsMenu() {
        SignedInApp().synced().use {
            val (activity, _) = attachmentsTab(attached("manual.pdf", "pdf bytes".toByteArray()))
            row(activity).findViewById<ImageView>(R.id.attach_menu).performClick()
            // For a file that is on the server, item 0 of the row menu starts
            // DownloadAttachmentService.
            menu().performItemClick(null, 0, 0)

            Robolectric.buildService(DownloadAttachmentService::class.java, started(DownloadAttachmentService::class.java)).create().startCommand(0, 1)
            val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The copy lands in the public Downloads folder under a name ending in "_manual.pdf",
            // with the server's bytes.
            StandIns.idleUntil { downloads.listFiles().orEmpty().any { it.name.endsWith("_manual.pdf") && it.readText() == "pdf bytes" } }
        }
    }

    @Test
    fun aFileDeletedFromItsMenuIsGoneFromTheWorkOrder() {
        SignedInApp().synced().use { app ->
            val (activity, id) = attachmentsTab(attached("old-quote.pdf", "pdf bytes".toByteArray()))
            row(activity).findViewById<ImageView>(R.id.attach_menu).performClick()
            // Item 2 asks for deletion, and the confirm dialog's proceed button carries it out.
            menu().performItemClick(null, 2, 0)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.proceed).performClick()

            // The file must be gone from both the server's list and the tab's text.
            StandIns.idleUntil { JSONObject(app.get("/fsm/v1/Work_Orders/$id/Attachments").ifEmpty { "{}" }).optJSONArray("data")?.length() ?: 0 == 0 }
            StandIns.idleUntil { !SignedInApp.texts(activity).contains("old-quote.pdf") }
        }
    }

    /** A file in the server's object store, uploaded through the app's client, as another device attached it */
    private fun attached(name: String, content: ByteArray): Pair<String, String> {
        val file = folder.newFile(name).apply { writeBytes(content) }
        var fileId: String? = null
        // fileId stays null until uploadFsmFile returns. The helper returns the name paired with
        // that id.
        Thread { fileId = runBlocking { Remote.uploadFsmFile(file) } }.start()
        StandIns.idleUntil { fileId != null }
        return name to fileId!!
    }

    /** Opens a new work order (with the file attached, if any) on its Attachments tab; gives the activity and the work order's id */
    private fun attachmentsTab(file: Pair<String, String>? = null): Pair<WoDetailActivity, String> {
        val id = ApiRecords.create("Work_Orders", JSONObject().put("Name", "WO-9").put("Status", "New"))
        if (file != null) {
            // The Attachments record links the uploaded file to the new work order through
            // $file_id.
            ApiRecords.create("Attachments", JSONObject().put("File_Name", file.first).put("\$file_id", file.second).put("Size", "9")
                .put("\$se_module", "Work_Orders").put("Parent_Id", JSONObject().put("id", id).put("name", "WO-9")))
        }
        // The work order is opened straight by intent with WO_ID and WO_NAME, without going
        // through the list.
        val intent = Intent(RuntimeEnvironment.getApplication(), WoDetailActivity::class.java).putExtra("WO_ID", id).putExtra("WO_NAME", "WO-9")
        val activity = Robolectric.buildActivity(WoDetailActivity::class.java, intent).setup().get()
        SignedInApp.texts(activity)
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<AttachmentsListFragment>().single()
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(WoDetailActivity.getWorkOrderViewModel().fragments.indexOf(tab))!!.select()
        // When there is a file, the helper returns only once its name is on the screen.
        if (file != null) SignedInApp.await { SignedInApp.onScreen(activity, file.first) }
        return activity to id
    }

    /** Opens the create page from the tab and picks the file in the device's document picker; gives the page once it lists the file */
    private fun picked(activity: WoDetailActivity, name: String): CreateAttachmentsFragment {
        activity.findViewById<View>(R.id.add_attachments).performClick()
        StandIns.idleUntil { page(activity)?.view != null }
        val page = page(activity)!!
        // The device's document picker, which the file explorer option asks for a file
        val picker = ComponentName("com.android.documentsui", "Picker")
        shadowOf(activity.packageManager).addActivityIfNotPresent(picker)
        shadowOf(activity.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_GET_CONTENT)
            .apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("*/*") })
        pick(page, R.string.common_action_attachments_file_explorer)
        StandIns.idleUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_GET_CONTENT }
        val picked = folder.newFile(name).apply { writeText("jpeg bytes") }
        // The result is delivered against the very intent the app started, carrying a file: Uri of
        // the written file.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val files = page.requireView().findViewById<RecyclerView>(R.id.attachments_flex)
        // Returns only once the create page's list shows exactly one file.
        StandIns.idleUntil { SignedInApp.texts(files); files.childCount == 1 }
        return page
    }

    /** Picks the option of the create page's add sheet */
    private fun pick(page: CreateAttachmentsFragment, option: Int) {
        // bottom_lay opens the add sheet as a dialog. The option is matched by its label text, so
        // the list's order does not matter, and first() throws if no label matches.
        page.requireView().findViewById<View>(R.id.bottom_lay).performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.fieldList)
        options.performItemClick(null, (0 until options.adapter.count).first { options.adapter.getItem(it) == page.getString(option) }, 0)
    }

    /**
     * Null until the create page has been added.
     */
    private fun page(activity: WoDetailActivity) = activity.supportFragmentManager.fragments.filterIsInstance<CreateAttachmentsFragment>().firstOrNull()

    private fun row(activity: WoDetailActivity): View {
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<AttachmentsListFragment>().single()
        // The first row shown. These tests attach at most one file.
        return tab.requireView().findViewById<RecyclerView>(R.id.attachments_recycler_view).getChildAt(0)
    }

    /** The next service that the app started of the class (others that it started meanwhile are passed over) */
    private fun started(service: Class<*>): Intent {
        var intent: Intent? = null
        // Each pass drains the recorded starts up to the first one of the given class. Any starts
        // skipped along the way are used up.
        StandIns.idleUntil {
            intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
                .firstOrNull { it.component?.className == service.name }
            intent != null
        }
        return intent!!
    }

    /** The list of the row menu that shows */
    private fun menu(): ListView {
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The popup's content is either the ListView itself or a ViewGroup with exactly one
        // ListView child. single() fails in any other case.
        return content as? ListView ?: (0 until (content as ViewGroup).childCount).map { content.getChildAt(it) }.filterIsInstance<ListView>().single()
    }
}
