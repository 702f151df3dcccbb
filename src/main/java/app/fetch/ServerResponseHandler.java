/*
 * Handles the reply to the plain note-list request that TokenHandler sends when no search is
 * requested. Every outcome of onSuccess, failures included, goes through TokenHandler.respond and
 * so into the merge with local notes. Only onError skips the merge and forwards the error
 * directly. The success flag passed along lets RecordsHandler tell an empty but valid reply from a
 * failed one.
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

public class ServerResponseHandler implements ResultCallback<Response> {
    public final TokenHandler tokenHandler;

    public ServerResponseHandler(final TokenHandler tokenHandler) {
        this.tokenHandler = tokenHandler;
    }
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
                        dataJson=dataJson==null?new JsonArray():dataJson;
                        ArrayList<Note> notes = Note.fromJsonArray(new JSONArray(dataJson.toString()));
                        respond(notes, true);
                    }else {
                        // The whole body is logged with the "loadNotes-" prefix before the failure
                        // is passed on, so local notes can still reach the caller.
                        ZennonixTracker.logThrowableWithMessage(new Throwable("loadNotes-" + mainJson), "loadNotes-" + mainJson);
                        respond(null, false);
                    }
                }else{
                    // Without a body, only a 204 counts as success, giving an empty server list.
                    respond(null,statusCode==204);
                }
            }catch (Exception e){
                ZennonixTracker.logThrowable(e);
                respond(null,false);
            }
        }else {
            respond(null,false);
        }
    }

    private void respond(ArrayList<Note> serverRecords, Boolean isSuccess) {
        tokenHandler.respond(serverRecords,isSuccess);
    }
}
