/*
 * Receives the result of the save-note request for one offline note and drives what follows. On
 * success it deletes the note's local attachment rows and the note row on a separate one-shot
 * thread, then fetches the created note from the server with a NoteCreatedCallback that advances
 * the service's queue. On failure it writes the failed status on the service executor, then on the
 * main looper emits a Failed event, shows a notification chosen by the error detail and stops the
 * service. Holding the service keeps these status writes in order with the service's own executor
 * tasks.
 */
package com.zoho.platform.fsm.detailpage.notes;

import android.os.Handler;
import android.os.Looper;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker.NoteEvent;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker.NoteEventType;
import com.zoho.platform.fsm.usecase.SaveNotesUseCase;
import com.zoho.platform.fsm.usecase.UseCase;

import app.offline.gartelor.NotesSync;

import app.datastore.LocalDataSourceImpl;

import app.analytics3.ZennonixTracker;

import app.callback.ResultCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NoteUploadCallback implements UseCase.UseCaseCallback<SaveNotesUseCase.SaveNoteResponse> {
    private final NotesAttachmentsUploadService service;
    private final NotesOffline noteRow;
    private final ResultCallback callback;

    public NoteUploadCallback(NotesAttachmentsUploadService notesAttachmentsUploadService, NotesOffline noteRow, ResultCallback callback) {
        this.service = notesAttachmentsUploadService;
        this.noteRow = noteRow;
        this.callback = callback;
    }

    @Override
    public void onError(ZennonixTracker errorResponse) {
        // The status write runs on the service's executor, after the note's started write, and
        // the report is then posted to the main looper.
        service.executor.submit(() -> markNoteFailed(noteRow, errorResponse));
    }

    @Override
    public void onSuccess(SaveNotesUseCase.SaveNoteResponse responseValue) {
        // A fresh executor runs the cleanup and fetch off the calling thread; calling shutdown
        // right after submit still lets this one task finish, and the thread then ends.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> createNoteOnServer(noteRow, responseValue, callback));
        worker.shutdown();
    }

    /**
     * Must run on the main looper, where markNoteFailed posts it, because it sets the notes state
     * directly. NO_PERMISSION and FILE_SIZE_EXCEEDS must match the whole detail, ignoring case.
     * STORAGE_EXHAUSTED may appear anywhere in the text, case kept, and also posts the detail to
     * the storage event. Any other, empty or null detail gets the generic add error with the note
     * title. The service is stopped in every case, so no later note in the pass is sent.
     */
    public final void reportNoteError(NotesOffline noteRow, ZennonixTracker errorResponse) {
        FSM.requireGlobalViewModel().getNotesState().setValue(new NoteEvent(NoteEventType.Failed, noteRow.id, ""));
        if (errorResponse.detail != null && !errorResponse.detail.isEmpty()) {
            if (errorResponse.detail.equalsIgnoreCase("NO_PERMISSION")) {
                service.showNotification(noteRow.parentId, StringUtils.getStringValue(FSM.instance, R.string.note_info_no_note_create_permission), noteRow, noteRow.seModule);
            } else if (errorResponse.detail.equalsIgnoreCase("FILE_SIZE_EXCEEDS")) {
                service.showNotification(noteRow.parentId, StringUtils.getStringValue(FSM.instance, R.string.note_info_attachments_size_exceeded_delete_files, MediaTypeChecker.getMaxAttachmentSizeMb()), noteRow, noteRow.seModule);
            } else if (errorResponse.detail.contains("STORAGE_EXHAUSTED")) {
                FSM.requireGlobalViewModel().getStorageExhaustedEvent().postValue(errorResponse.detail);
                service.showNotification(noteRow.parentId, StringUtils.getStringValue(FSM.instance, R.string.note_info_notes_add_error, noteRow.noteTitle), noteRow, noteRow.seModule);
            } else {
                service.showNotification(noteRow.parentId, StringUtils.getStringValue(FSM.instance, R.string.note_info_notes_add_error, noteRow.noteTitle), noteRow, noteRow.seModule);
            }
        } else {
            service.showNotification(noteRow.parentId, StringUtils.getStringValue(FSM.instance, R.string.note_info_notes_add_error, noteRow.noteTitle), noteRow, noteRow.seModule);
        }
        service.stopSelf();
    }

    public final void markNoteFailed(NotesOffline noteRow, ZennonixTracker errorResponse) {
        noteRow.syncStatus = 4;
        LocalDataSourceImpl.INSTANCE.updateNote(noteRow);
        new Handler(Looper.getMainLooper()).post(() -> reportNoteError(noteRow, errorResponse));
    }

    public final void createNoteOnServer(NotesOffline noteRow, SaveNotesUseCase.SaveNoteResponse responseValue, ResultCallback callback) {
        // The note is now on the server, so its local attachment rows and then the note row are
        // removed; a null list skips straight to the note delete. The in-memory noteRow still
        // supplies the id for the fetch.
        List<NotesAttachments> attachments = LocalDataSourceImpl.INSTANCE.getNoteAttachments(noteRow.id);
        if (attachments != null) {
            for (NotesAttachments attachment : attachments) {
                LocalDataSourceImpl.INSTANCE.deleteNoteAttachment(attachment.id);
            }
        }
        LocalDataSourceImpl.INSTANCE.deleteNote(noteRow.id);

        NotesSync.fetchNote(noteRow, responseValue.getNoteId(), new NoteCreatedCallback(this, noteRow, responseValue, callback));
    }
}
