/*
 * Turns the HTTP reply of a notes search into a result for the use case's callback handler.
 * TokenHandler enqueues the search call with this handler. onSuccess parses the body's data array
 * into notes and delivers a NotesResponse. A rejected status, a missing response or a parsing
 * exception delivers an error object instead. No merging with local storage happens on this path.
 */
package app.fetch;

import app.analytics3.ZennonixTracker;
import retrofit2.Response;
import app.callback.ResultCallback;
import app.notes.Note;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Handles search responses. Unlike ServerResponseHandler, it does not merge with local notes:
 * results go straight to the callback handler, and any failure is reported as an ZennonixTracker
 * built with 500.
 */
public class ClientResponseHandler implements ResultCallback<Response> {
    public final TokenHandler tokenHandler;

    public ClientResponseHandler(final TokenHandler tokenHandler) {
        this.tokenHandler = tokenHandler;
    }
    /**
     * Transport-level errors are forwarded unchanged, so the caller receives the original error
     * object rather than one built with 500.
     */
    @Override
    public void onError(ZennonixTracker error) {

        tokenHandler.useCase.getCallbackHandler().onResponse(error);
    }


    @Override
    public void onSuccess(Response response) {
        if(response!=null){
            try {
                JsonObject mainJson= (JsonObject) response.body();
                int statusCode=response.code();
                if(mainJson!=null){
                    if(statusCode==200 || statusCode==204){
                        JsonElement dataJson=mainJson.getAsJsonArray("data");
                        // An absent data member yields null here; it is replaced by an empty
                        // array, so a 200 without data delivers an empty list.
                        dataJson=dataJson==null?new JsonArray():dataJson;
                        // The Gson element is reparsed through its JSON text because
                        // Note.fromJsonArray takes an org.json array.
                        ArrayList<Note> notes = Note.fromJsonArray(new JSONArray(dataJson.toString()));
                        LoadNotesUseCase.NotesResponse notesResponse = new LoadNotesUseCase.NotesResponse(notes);
                        tokenHandler.useCase.getCallbackHandler().onResponse(notesResponse);
                    }else {
                        tokenHandler.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));

                    }
                }else{
                    // A 204 carries no body, so a null body with that status still counts as an
                    // empty successful result.
                    if(statusCode==204) {
                        LoadNotesUseCase.NotesResponse notesResponse = new LoadNotesUseCase.NotesResponse(new ArrayList<>());
                        tokenHandler.useCase.getCallbackHandler().onResponse(notesResponse);
                    }else {
                        tokenHandler.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
                    }
                }
            }catch (Exception e){
                ZennonixTracker.logThrowable(e);
                tokenHandler.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
        }else {
            tokenHandler.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
        }
    }

}
