package com.zoho.platform.fsm.detailpage.attachments

import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.attachment2.FileUploadViewModel
import app.datastore.LocalDataSourceImpl
import app.notes.FileUtils
import app.notes.NotificationServices
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker.AttachmentEvent
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker.NoteEventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Foreground service that uploads the attachments saved on the device for a record (extras module,
 * parent_id and sub_id, the attachments' ids) to that record, one after another, and reports each
 * one's start, completion or failure, then the end of the run, through the global view model's
 * attachment events. An uploaded attachment's local row is removed; a failed one stays for a retry.
 */
class AttachmentsUploadService : LifecycleService() {

    override fun onCreate() {
        super.onCreate()
        val notification = NotificationCompat.Builder(this, NotificationServices.createUploadAttachmentChannel(application))
            .setSmallIcon(R.drawable.app_green_icon)
            .setContentTitle(StringUtils.getStringValue(this, R.string.common_info_uploading_attachments))
            .setOngoing(true)
            .build()
        startForeground(NotificationServices.getUploadAttachmentProgressId(), notification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val ids = intent?.getStringArrayListExtra("sub_id") ?: return START_NOT_STICKY
        lifecycleScope.launch(Dispatchers.IO) {
            val uploader = FileUploadViewModel()
            for (id in ids) {
                val row = LocalDataSourceImpl.getNoteAttachmentById(id) ?: continue
                val attachment = NotesAttachments.toAttachment(row) ?: continue
                // The create page keeps a picked or captured file in the images folder under its name.
                attachment.localPath = File(FileUtils.imagesDir, row.fileName).path
                report(NoteEventType.Started, id)
                try {
                    uploader.uploadFile(attachment)
                    LocalDataSourceImpl.deleteNoteAttachment(id)
                    report(NoteEventType.Completed, id)
                } catch (e: Exception) {
                    ZennonixTracker.logThrowable(e)
                    row.syncStatus = 4
                    LocalDataSourceImpl.updateNotesAttachment(row)
                    report(NoteEventType.Failed, id)
                }
            }
            report(NoteEventType.SyncCompleted, "")
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private suspend fun report(type: NoteEventType, attachmentId: String) = withContext(Dispatchers.Main) {
        FSM.getGlobalViewModel().attachmentEvents.value = AttachmentEvent(type, attachmentId)
    }
}
