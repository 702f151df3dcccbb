/*
 * Receives the access token and issues the notes request with it as a Bearer header. Without the
 * search flag, it asks for the record's notes sorted by Created_Time descending and hands the
 * reply to ServerResponseHandler. With the flag, it runs a search over the Notes module and hands
 * the reply to ClientResponseHandler. respond is the way back from ServerResponseHandler into the
 * merge with local notes.
 */
package app.fetch;

import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import app.callback.ResultCallback;
import app.notes.Note;
import app.notes.ZgidProvider;
import app.remote.ApiClient;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class TokenHandler implements ResultCallback<String> {

    public final LoadNotesUseCase.NotesParams requestValues;
    public final LoadNotesUseCase useCase;

    public TokenHandler(final LoadNotesUseCase useCase, final LoadNotesUseCase.NotesParams requestValues) {
        this.useCase = useCase;
        this.requestValues = requestValues;
    }
    @Override
    public void onError(ZennonixTracker error) {
        // Token failures are logged, and the same error object is passed straight to the callback
        // handler.
        ZennonixTracker.logThrowable(new Exception(error.message));
        useCase.getCallbackHandler().onResponse(error);
    }

    @Override
    public void onSuccess(String content) {
        if(!requestValues.getSearchFlag()){
            Call<JsonObject> apiCall= ApiClient.getBaseService().listRecordNotes(requestValues.getApiName(),requestValues.getRecordId(),"Bearer " + content, ZgidProvider.getZgid(),"Created_Time","desc");
            useCase.apiClient.enqueue(apiCall,new ServerResponseHandler(this));
        }else {
            Call<JsonObject> apiCall;
            // Only the presence of the This_Record key matters, not its value. It selects true and
            // a blank related-modules argument; otherwise false is sent with the related_modules
            // filter.
            if (requestValues.getFilters().containsKey("This_Record")) {
                apiCall = ApiClient.getBaseService().searchModuleRecords("Notes", "Bearer " + content, ZgidProvider.getZgid(), requestValues.getRecordId(), true, "", requestValues.getFilters().get("start_date"), requestValues.getFilters().get("end_date"), requestValues.getFilters().get("created_by"), requestValues.getSearchQuery());
            } else {
                apiCall = ApiClient.getBaseService().searchModuleRecords("Notes", "Bearer " + content, ZgidProvider.getZgid(), requestValues.getRecordId(), false, requestValues.getFilters().get("related_modules"), requestValues.getFilters().get("start_date"), requestValues.getFilters().get("end_date"), requestValues.getFilters().get("created_by"), requestValues.getSearchQuery());
            }
            useCase.apiClient.enqueue(apiCall, new ClientResponseHandler(this));
        }
    }

    public final void respond(ArrayList<Note> responseNotes, Boolean isSuccess) {
        // RecordsHandler keeps the success flag so it can judge the merged list.
        useCase.mergeWithServer(requestValues, responseNotes, new RecordsHandler(this, isSuccess));
    }




}
