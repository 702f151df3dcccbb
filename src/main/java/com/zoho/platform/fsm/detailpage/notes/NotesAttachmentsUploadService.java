/*
 * Runs as a foreground service that sends offline notes and their attachment files to the server,
 * one note and one attachment at a time. A start command sets which notes to pick and starts a
 * pass: each attachment file is uploaded and its file id kept, the note is created with those ids
 * through NoteUploadCallback, and that success moves on to the next note. Local-store status
 * writes run on the one shared executor; events and notifications are posted to the main looper.
 * After the last note a second pass reruns the selection, and a failed attachment or note stops
 * the service.
 */
package com.zoho.platform.fsm.detailpage.notes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleService;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker.AttachmentEvent;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker.NoteEvent;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker.NoteEventType;
import com.zoho.platform.fsm.home.BaseActivity;
import com.zoho.platform.fsm.usecase.SaveNotesUseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.notes.NotificationServices;

import app.offline.gartelor.NotesSync;

import app.datastore.LocalDataSourceImpl;

import app.analytics3.ZennonixTracker;

import request.FlagRequest;

import app.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.app.NotificationCompat;

public class NotesAttachmentsUploadService extends LifecycleService {
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * One worker thread for every local-store write, note selection and next-note step of this
     * service; NoteUploadCallback also submits its failed write here.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Counts passes left: scheduleUpload decrements it before each pass, and advanceNoteQueue
     * starts another pass only while it is above zero.
     */
    public int retriesLeft = 2;
    /**
     * Filters from the start intent: subId picks one note, and parentId with moduleName picks that
     * parent's notes. Each start command overwrites them.
     */
    public String moduleName, parentId,subId,subModuleName;
    public static final String MODULE_EXTRA = "module";
    public static final String SUB_MODULE_EXTRA = "sub_module";
    public static final String PARENT_ID_EXTRA = "parent_id";
    public static final String SUB_ID_EXTRA = "sub_id";

    @Override
    public void onCreate() {
        super.onCreate();
         notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // If anything in the titled path throws, including the title lookup or startForeground,
        // the catch repeats it without a title so the service still goes to the foreground.
        try {
            NotificationCompat.Builder notificationBuilder1 = new NotificationCompat.Builder(this, NotificationServices.Companion.createDownloadModuleChannel(getApplication()))
                    .setSmallIcon(R.drawable.app_green_icon)
                    .setContentTitle(StringUtils.getStringValue(this, R.string.common_info_uploading_attachments))
                    .setOngoing(true)
                    .setColor(Color.WHITE);
            startForeground(NotificationServices.Companion.getUploadAttachmentProgressId(), notificationBuilder1.build());
        } catch (Exception e) {
            NotificationCompat.Builder notificationBuilder1 = new NotificationCompat.Builder(this, NotificationServices.Companion.createDownloadModuleChannel(getApplication()))
                    .setSmallIcon(R.drawable.app_green_icon)
                    .setOngoing(true)
                    .setColor(Color.WHITE);
            startForeground(NotificationServices.Companion.getUploadAttachmentProgressId(), notificationBuilder1.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // Stops the shared executor from taking more work once the service ends.
            executor.shutdown();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent schedules nothing, and START_NOT_STICKY keeps the system from recreating
        // the service after it is killed. retriesLeft is not reset here, so a second start on a
        // live instance leaves fewer passes.
        if (intent != null) {
            moduleName = intent.getStringExtra(MODULE_EXTRA);
            parentId = intent.getStringExtra(PARENT_ID_EXTRA);
            subModuleName = intent.getStringExtra(SUB_MODULE_EXTRA);
            subId = intent.getStringExtra(SUB_ID_EXTRA);
            scheduleUpload(false);
        }
        return START_NOT_STICKY;
    }

    // Each call uses up one pass over the pending notes; the service makes at most two passes.
    public final void scheduleUpload(boolean status) {
        retriesLeft--;
        // The pass runs on the executor. Status false marks the first pass and true a later one,
        // which only changes how finishSync ends an empty pass.
        executor.submit(() -> uploadPendingNotes(status));
    }

    public final void uploadPendingNotes(boolean status) {
        try {
            List<NotesOffline> notesList = new ArrayList<>();

            // Selection order: subId wins, even if parentId is also set. parentId with moduleName
            // gives that parent's notes, and parentId without moduleName, or no filter at all,
            // gives all pending notes. Example: subId null, parentId "P1" and moduleName
            // "Work_Orders" read getNotesByParent("P1", "Work_Orders").
            if (subId != null) {
                NotesOffline note = LocalDataSourceImpl.INSTANCE.getNoteById(subId);
                if (note != null) {
                    notesList.add(note);
                }
            } else if (parentId != null) {
                if (moduleName != null) {
                    notesList = LocalDataSourceImpl.INSTANCE.getNotesByParent(parentId, moduleName);
                } else {
                    notesList = LocalDataSourceImpl.INSTANCE.getPendingNotes();
                }
            } else {
                notesList = LocalDataSourceImpl.INSTANCE.getPendingNotes();
            }

            // With nothing to send, finishSync is posted to the main looper because it sets the
            // notes state.
            if (notesList == null || notesList.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> finishSync(status));
                return;
            }

            uploadNoteAttachments(notesList, 0);

        } catch (Exception e) {
            // Errors while selecting notes or starting the first upload are logged and end the
            // pass here.
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * On an empty first pass (status false) the foreground progress notification is cancelled. On
     * an empty later pass the success message is shown, since notes were sent in the pass before.
     * Must run on the main looper.
     */
    public final void finishSync(boolean status) {
        FSM.requireGlobalViewModel().getNotesState().setValue(new NoteEvent(NoteEventType.SyncCompleted, "", ""));
        if (status) {
            showResultNotification(StringUtils.getStringValue(FSM.instance, R.string.note_info_note_add_success));
        } else {
            notificationManager.cancel(NotificationServices.Companion.getUploadAttachmentProgressId());
        }
        stopSelf();
    }

    /**
     * noteIndex must be below the list size. A note without attachments goes straight to
     * submitNote with an empty attachment array; otherwise uploading starts at its first
     * attachment with a fresh array.
     */
    public final void uploadNoteAttachments(List<NotesOffline> onlineNotes, int noteIndex) {
        NotesOffline note = onlineNotes.get(noteIndex);
        List<NotesAttachments> attachments = LocalDataSourceImpl.INSTANCE.getNoteAttachments(note.id);
        if (attachments != null && !attachments.isEmpty()) {
            uploadAttachmentsFrom(onlineNotes, attachments, new JSONArray(), 0, noteIndex);
        } else {
            submitNote(onlineNotes, new JSONArray(), noteIndex);
        }
    }

    /**
     * Uploads attachment j of note i, then continues with j + 1 from onAttachmentCompleted on the
     * main looper, so attachments go one after another. Example with two attachments: j = 0 and j
     * = 1 each add a {file_id, file_name} object to allAttachmentsUploaded. The call with j = 2
     * equals the size and hands the two-entry array to submitNote.
     */
    public final void uploadAttachmentsFrom(List<NotesOffline> onlineNotes,
                                       List<NotesAttachments> attachments,
                                       JSONArray allAttachmentsUploaded,
                                       int j, int i) {
        if (j < attachments.size()) {
            NotesAttachments attachment = attachments.get(j);
            // The shared single-thread executor queues this status update ahead of the later
            // uploaded or failed write for the same attachment.
            executor.submit(() -> markAttachmentStarted(attachment, onlineNotes, i));

            NotesSync.uploadAttachmentFile(attachment, new ResultCallback<String>() {
                @Override
                public void onSuccess(String fileId) {
                    // An empty file id is treated like an upload error.
                    if (!fileId.isEmpty()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("file_id", fileId);
                            jsonObject.put("file_name", attachment.fileName);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        // The entry is added before the uploaded write is queued, so the next step
                        // already sees it in the shared array.
                        allAttachmentsUploaded.put(jsonObject);
                        executor.submit(() ->
                                    markAttachmentUploaded(attachment,
                                            onlineNotes, i, attachments, allAttachmentsUploaded, j)
                        );
                    } else {
                        failAttachmentAndStop(attachment, onlineNotes.get(i));
                    }
                }

                @Override
                public void onError(ZennonixTracker errorDetails) {
                    failAttachmentAndStop(attachment, onlineNotes.get(i));
                }

                // Runs on the executor: writes status 3 for the attachment, then posts the
                // completion step to the main looper.
                public final void markAttachmentUploaded(NotesAttachments uploadedAttachment,
                                                List<NotesOffline> onlineNotes,
                                                int i,
                                                List<NotesAttachments> attachments,
                                                JSONArray allAttachmentsUploaded, int j) {
                    uploadedAttachment.syncStatus = 3;
                    LocalDataSourceImpl.INSTANCE.updateNotesAttachment(uploadedAttachment);
                    new Handler(Looper.getMainLooper()).post(() -> onAttachmentCompleted(onlineNotes, i, uploadedAttachment, attachments, allAttachmentsUploaded, j));
                }

                // Runs on the main looper. It reports the attachment as Completed to both the
                // notes state and the attachment events, then recurses to the next attachment of
                // the same note.
                public final void onAttachmentCompleted(List<NotesOffline> onlineNotes,
                                                   int i,
                                                   NotesAttachments uploadedAttachment,
                                                   List<NotesAttachments> attachments,
                                                   JSONArray allAttachmentsUploaded, int j) {
                    FSM.requireGlobalViewModel().getNotesState().setValue(new NoteEvent(NoteEventType.Completed, onlineNotes.get(i).id, uploadedAttachment.id));
                    FSM.requireGlobalViewModel().getAttachmentEvents().setValue(new AttachmentEvent(NoteEventType.Completed, uploadedAttachment.id));
                    uploadAttachmentsFrom(onlineNotes, attachments, allAttachmentsUploaded, j + 1, i);
                }
            });
        } else {
            submitNote(onlineNotes, allAttachmentsUploaded, i);
        }
    }

    /**
     * Queues the note's started write, then sends the create request with the collected file ids.
     */
    public final void submitNote(List<NotesOffline> onlineNotes, JSONArray allAttachmentsUploaded, int i) {
        NotesOffline noteRow = onlineNotes.get(i);
        executor.submit(() -> markNoteStarted(noteRow));

        executeCreateNote(noteRow, allAttachmentsUploaded, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Once the requested note is created, subId is cleared so the next pass selects by
                // parent or by pending notes instead of that one note again.
                subId = null;
                advanceNoteQueue(onlineNotes, i);
            }
            // NoteUploadCallback does not call this. On a failed save it writes the failed status,
            // reports and stops the service itself, so the queue does not advance.
            @Override
            public void onError(ZennonixTracker errorDetails) {}
        });
    }

    /**
     * Trace for a first pass with three notes: i = 0 and i = 1 queue the next note on the
     * executor. At i = 2 retriesLeft is 1, so a second pass starts with status true and drops it
     * to 0. When that pass reaches its last note, the main-looper finish runs.
     */
    public final void advanceNoteQueue(List<NotesOffline> onlineNotes, int i) {
        if (i < onlineNotes.size() - 1) {
            executor.submit(() -> uploadNextNote(onlineNotes, i));
        } else if (retriesLeft > 0) {
            scheduleUpload(true);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> onAllNotesUploaded());
        }
    }

    public final void uploadNextNote(List<NotesOffline> onlineNotes, int i) {
        uploadNoteAttachments(onlineNotes, i + 1);
    }

    /**
     * Ends a pass that sent notes: emits SyncCompleted, shows the success message with the builder
     * from the last showNotification, and stops the service.
     */
    public final void onAllNotesUploaded() {
        FSM.requireGlobalViewModel().getNotesState().setValue(new NoteEvent(NoteEventType.SyncCompleted, "", ""));
        showResultNotification(StringUtils.getStringValue(FSM.instance, R.string.note_info_note_add_success));
        stopSelf();
    }

    /**
     * Shared pattern of the mark methods: the status write runs on the executor, then the events
     * and notification are posted to the main looper, where the notes state may be set.
     */
    public final void markAttachmentStarted(NotesAttachments attachment, List<NotesOffline> onlineNotes, int i) {
        attachment.syncStatus = 2;
        LocalDataSourceImpl.INSTANCE.updateNotesAttachment(attachment);
        new Handler(Looper.getMainLooper()).post(() -> notifyAttachmentStarted(onlineNotes, i, attachment));
    }

    /**
     * Reports the start with both the note id and the attachment id, and puts the file name in the
     * upload notification.
     */
    public final void notifyAttachmentStarted(List<NotesOffline> onlineNotes, int i, NotesAttachments attachment) {
        FSM.requireGlobalViewModel().getNotesState().setValue(new NoteEvent(NoteEventType.Started, onlineNotes.get(i).id, attachment.id));
        FSM.requireGlobalViewModel().getAttachmentEvents().setValue(new AttachmentEvent(NoteEventType.Started, attachment.id));
        String msg = StringUtils.getStringValue(FSM.instance, R.string.common_info_uploading_attachment_item, attachment.fileName);
        showNotification(attachment.parentId, msg, onlineNotes.get(i), attachment.seModule);
    }

    public final void markAttachmentFailed(NotesAttachments attachment, NotesOffline noteRow) {
        attachment.syncStatus = 4;
        LocalDataSourceImpl.INSTANCE.updateNotesAttachment(attachment);
        new Handler(Looper.getMainLooper()).post(() -> notifyAttachmentFailed(noteRow, attachment));
    }

    public final void notifyAttachmentFailed(NotesOffline noteRow, NotesAttachments attachment) {
        FSM.requireGlobalViewModel().getNotesState().setValue(new NoteEvent(NoteEventType.Failed, noteRow.id, attachment.id));
        FSM.requireGlobalViewModel().getAttachmentEvents().setValue(new AttachmentEvent(NoteEventType.Failed, attachment.id));
        String msg = StringUtils.getStringValue(FSM.instance, R.string.note_info_attachment_upload_error, attachment.fileName);
        showNotification(attachment.parentId, msg, noteRow, attachment.seModule);
    }

    /**
     * One failed attachment abandons the rest of the pass: the note is not created and later notes
     * are not tried.
     */
    public final void failAttachmentAndStop(NotesAttachments attachment, NotesOffline noteRow) {
        // stopSelf runs at once. The shutdown in onDestroy still runs tasks already submitted, so
        // this write on executor is not cancelled by it.
        executor.submit(() -> markAttachmentFailed(attachment, noteRow));
        stopSelf();
    }

    /**
     * Builds the body {"data":[{"Note_Title", "Note_Content", "$attachments"}]}, where
     * $attachments holds the {file_id, file_name} objects collected for this note. It sends the
     * body for the note's seModule and parentId. The result goes to a NoteUploadCallback, which
     * carries callback on to the success path.
     */
    public final void executeCreateNote(NotesOffline noteRow, JSONArray allAttachmentsUploaded,
                                   ResultCallback<Boolean> callback) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        SaveNotesUseCase useCase = new SaveNotesUseCase();
        JSONObject record = new JSONObject();
        JSONArray dataArray = new JSONArray();
        JSONObject noteObj = new JSONObject();

        try {
            noteObj.put("Note_Title", noteRow.noteTitle);
            noteObj.put("Note_Content", noteRow.noteContent);
            noteObj.put("$attachments", allAttachmentsUploaded);
            dataArray.put(noteObj);
            record.put("data", dataArray);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        SaveNotesUseCase.SaveNotesRequest requestValue =
                new SaveNotesUseCase.SaveNotesRequest(noteRow.seModule, noteRow.parentId);
        requestValue.setRecord(record);

        useCaseHandler.execute(useCase, flagRequest, requestValue,
                new NoteUploadCallback(this, noteRow, callback));
    }

    public final void markNoteStarted(NotesOffline noteRow) {
        noteRow.syncStatus = 2;
        LocalDataSourceImpl.INSTANCE.updateNote(noteRow);
        new Handler(Looper.getMainLooper()).post(() -> notifyNoteStarted(noteRow));
    }

    public final void notifyNoteStarted(NotesOffline noteRow) {
        FSM.requireGlobalViewModel().getNotesState().setValue(new NoteEvent(NoteEventType.Started, noteRow.id, ""));
        showNotification(noteRow.parentId, StringUtils.getStringValue(FSM.instance, R.string.note_info_note_add_process, noteRow.noteTitle), noteRow, noteRow.seModule);
    }


    /**
     * Creates a fresh builder on each call, which showResultNotification later reuses, and posts
     * under one fixed id so each message replaces the previous one. Title example: parent name
     * "Site 4" gives "Site 4 | " plus the localized notes label, and a null name gives the label
     * alone. The title and tap intent are set only when both parent and iconName are present;
     * iconName is passed on as the module name.
     */
    public final void showNotification(ParentId parent,String msg,NotesOffline noteRow,String iconName){
        notificationBuilder = new NotificationCompat.Builder(this, NotificationServices.Companion.createUploadAttachmentChannel(getApplication()))
                .setSmallIcon(R.drawable.app_green_icon)
                .setColor(Color.WHITE);
        notificationBuilder.setContentText(msg);
        if (parent != null && iconName != null) {
            String title = "";
            if(parent.getName() != null)
                title += parent.getName();
            if(!title.isEmpty())
                title += " | ";
            title += StringUtils.getStringValue(FSM.instance, R.string.common_text_notes);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentIntent(createNotificationIntent(parent.getId(), parent.getName(), iconName,noteRow.id,"Notes",getApplicationContext()));
        } else {
            notificationBuilder.setContentIntent(null);
        }
        notificationManager.notify(NotificationServices.Companion.getUploadAttachmentNotificationId(), notificationBuilder.build());
    }

    /**
     * moduleName must not be null, since a switch on a null String throws NullPointerException;
     * showNotification only calls this with a non-null iconName. A module not listed in the switch
     * gets no "Activity" extra.
     */
    public static PendingIntent createNotificationIntent(
            String id,
            String name,
            String moduleName,
            String noteId,
            String tabName,
            Context context
    ) {
        Intent notificationIntent = new Intent(FSM.instance, BaseActivity.class);

        notificationIntent.putExtra("SA_ID", id);
        notificationIntent.putExtra("SA_NAME", name);
        notificationIntent.putExtra("SA_MODULE", moduleName);
        notificationIntent.putExtra("RELATED_ID", noteId);
        notificationIntent.putExtra("TAB_NAME", tabName);

        // "Activity" selects the detail screen BaseActivity opens for the module
        switch (moduleName) {
            case "Service_Appointments":
                notificationIntent.putExtra("Activity", 102);
                break;

            case "Work_Orders":
                notificationIntent.putExtra("Activity", 105);
                break;

            case "Accounts":
                notificationIntent.putExtra("Activity", 107);
                break;

            case "Contacts":
                notificationIntent.putExtra("Activity", 106);
                break;

            case "Products":
                notificationIntent.putExtra("Activity", 115);
                break;

            case "Requests":
                notificationIntent.putExtra("Activity", 133);
                break;

            case "Estimates":
                notificationIntent.putExtra("Activity", 143);
                break;

            case "Assets":
                notificationIntent.putExtra("Activity", 113);
        }

        // The request code (id + noteId).hashCode() keeps PendingIntents for different parent and
        // note pairs apart: "A1" and "N7" give "A1N7".hashCode(). From API 31 a mutability flag is
        // required, so FLAG_IMMUTABLE is used there.
        return PendingIntent.getActivity(
                context,
                (id + noteId).hashCode(),
                notificationIntent,
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );
    }
    /**
     * Turns the last upload notification into a plain result by clearing its title and tap intent.
     * Needs notificationBuilder already set by showNotification.
     */
    public final void showResultNotification(String msg) {
        notificationBuilder.setContentText(msg);
        notificationBuilder.setContentTitle(null);
        notificationBuilder.setContentIntent(null);
        notificationManager.notify(NotificationServices.Companion.getUploadAttachmentNotificationId(), notificationBuilder.build());
    }
}
