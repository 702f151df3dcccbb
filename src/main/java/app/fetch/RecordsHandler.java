/*
 * Last step of the online path. It receives the merged list from mergeWithServer and decides
 * whether the use case's callback handler gets notes or an error object built with 500.
 */
package app.fetch;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.Note;

import java.util.ArrayList;

public class RecordsHandler implements ResultCallback<ArrayList<Note>> {
    public final TokenHandler tokenHandler;
    public final Boolean isSuccess;

    public RecordsHandler(final TokenHandler tokenHandler, final Boolean isSuccess) {
        this.tokenHandler = tokenHandler;
        this.isSuccess = isSuccess;
    }

    @Override
    public void onError(ZennonixTracker error) {
        tokenHandler.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
    }

    @Override
    public void onSuccess(ArrayList<Note> content) {
        // && binds before ||, so a non-empty list passes even after a failed request, while an
        // empty list passes only when isSuccess is true, as after a 200 or 204.
        if (content != null && !content.isEmpty() || isSuccess) {
            LoadNotesUseCase.NotesResponse notesResponse = new LoadNotesUseCase.NotesResponse(content);
            tokenHandler.useCase.getCallbackHandler().onResponse(notesResponse);
        } else {
            tokenHandler.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));

        }
    }
}
