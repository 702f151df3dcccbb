/*
 * Reports the end of one note's upload once the server copy of the created note has been fetched.
 * NoteUploadCallback builds it after the save succeeded and the local offline rows were deleted.
 * Both outcomes post a Completed event for the local note id to the global notes state on the main
 * looper, then call callback.onSuccess(true) so the upload service moves on to its next note.
 */
package com.zoho.platform.fsm.detailpage.notes;

import android.os.Handler;
import android.os.Looper;

import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker.NoteEvent;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker.NoteEventType;
import com.zoho.platform.fsm.usecase.SaveNotesUseCase;

import app.callback.ResultCallback;

import app.analytics3.ZennonixTracker;

import app.notes.Note;

public class NoteCreatedCallback implements ResultCallback<Note> {
    private final NoteUploadCallback uploadCallback;
    private final NotesOffline noteRow;
    private final SaveNotesUseCase.SaveNoteResponse responseValue;
    private final ResultCallback callback;

    public NoteCreatedCallback(NoteUploadCallback noteUploadCallback, NotesOffline noteRow, SaveNotesUseCase.SaveNoteResponse responseValue, ResultCallback callback) {
        this.uploadCallback = noteUploadCallback;
        this.noteRow = noteRow;
        this.responseValue = responseValue;
        this.callback = callback;
    }

    @Override
    public void onError(ZennonixTracker errorResponse) {
        // A failed fetch still counts as Completed, since this callback only exists after the save
        // succeeded; the UI then gets the id from the save response instead of a note object.
        NoteEvent event = new NoteEvent(NoteEventType.Completed, noteRow.id, "");
        event.setNewId(responseValue.getNoteId());
        new Handler(Looper.getMainLooper()).post(() -> {
            FSM.requireGlobalViewModel().getNotesState().setValue(event);
            callback.onSuccess(true);
        });
    }

    @Override
    public void onSuccess(Note data) {
        NoteEvent event = new NoteEvent(NoteEventType.Completed, noteRow.id, "");
        if (data != null) {
            event.setNote(data);
        } else {
            event.setNewId(responseValue.getNoteId());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            FSM.requireGlobalViewModel().getNotesState().setValue(event);
            callback.onSuccess(true);
        });
    }

}
