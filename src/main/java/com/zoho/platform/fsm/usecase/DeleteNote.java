/*
 * Deletes a note either on the server or from the local store, and reports an empty
 * DeleteNoteResponse on success and a ZennonixTracker error otherwise. onlineOnly fetches an
 * access token and enqueues a deleteNote request for the note id. Only a non-null body with status
 * 200 or 201 counts as success, and every other outcome is logged and sent as error 500.
 * offlineOnly looks the note up locally and removes its attachments, then its pending sync-queue
 * records, then the note itself, choosing each delete call by whether the record was created
 * online. offlineFirst and offlineLastWithTimeout do nothing.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import retrofit2.Call;
import retrofit2.Response;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.PayloadRequest;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import java.util.List;

import org.json.JSONObject;

public class DeleteNote extends UseCase<DeleteNote.DeleteNoteRequest, DeleteNote.DeleteNoteResponse>
{


    /**
     * The delete call is enqueued through this executor, and its ResultCallback receives either an
     * error or the Response.
     */
    public final ResponseCallback requestExecutor = ApiCallAdapter.getInstance();

    public DeleteNote()
    {
        PayloadRequest dbConfig = new PayloadRequest.Builder().setEntityName("ACTION").setOfflineSupport(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        setDefaultConfig(dbConfig);
    }

    @Override
    public void offlineFirst(DeleteNoteRequest noteRequest) {


    }

    @Override
    public void offlineLastWithTimeout(DeleteNoteRequest noteRequest) {


    }

    @Override
    public void onlineOnly(DeleteNoteRequest requestValues)
    {
        // A token failure forwards its error straight to the callback handler, and no delete
        // request is made.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>()
        {
            @Override
            public void onError(ZennonixTracker error)
            {
                getCallbackHandler().onResponse(error);
            }

            @Override
            public void onSuccess(String token)
            {
                // The note id goes into the request, with the token as a Bearer header.
                Call<JsonObject> call = ApiClient.getBaseService().deleteNote(requestValues.getNoteId(), "Bearer " + token, ZgidProvider.getZgid());
                requestExecutor.enqueue(call, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        getCallbackHandler().onResponse(error);
                    }

                    @Override
                    public void onSuccess(Response response)
                    {
                        if(response != null)
                        {
                            try
                            {
                                // A body that is not a JsonObject throws here and is answered as
                                // error 500 by the catch below.
                                JsonObject body = (JsonObject) response.body();
                                if(body != null)
                                {
                                    int statusCode = response.code();
                                    // Only 200 or 201 counts as deleted. The server's reply is not
                                    // kept, so the response carries an empty JSONObject.
                                    if(statusCode == 200 || statusCode == 201)
                                    {
                                        DeleteNoteResponse deleteNoteResponse = new DeleteNoteResponse(new JSONObject());
                                        getCallbackHandler().onResponse(deleteNoteResponse);
                                    }
                                    else
                                    {
                                        // The body goes into the log message so a rejected delete
                                        // can be traced, while the caller only sees code 500.
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("DeleteNote-" + body),  "DeleteNote-" + body);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                }
                                else
                                {
                                    ZennonixTracker.logThrowable(new Throwable("DeleteNote" + body));
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                                }
                            }
                            catch (Exception e)
                            {
                                ZennonixTracker.logThrowable(e);
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        }
                        else
                        {
                            ZennonixTracker.logThrowable(new Throwable("DeleteNote-" + response));
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }
                });
            }
        });


    }


    @Override
    public void offlineOnly(DeleteNoteRequest requestValues)
    {

        try
        {
            LocalDataSourceImpl dataSource = LocalDataSourceImpl.INSTANCE;
            // The note is looked up by the request's note id as a string.
            NotesOffline item = dataSource.getNoteById(requestValues.getNoteId());
            // If no local note has this id, nothing is deleted and success is reported.
            if(item != null)
            {

                // Attachments are fetched by the local record's id field, not by the request's
                // note id string.
                List<NotesAttachments> itemAttach = dataSource.getNoteAttachments(item.id);
                if(itemAttach != null && itemAttach.size() > 0)
                {
                    for(int i = 0; i < itemAttach.size(); i++)
                    {
                        NotesAttachments att = itemAttach.get(i);
                        // Online-created attachments are removed by id and file name. The others
                        // go through deleteAttachment with false and the request's parentId, where
                        // CreateNote.offlineOnly passes true.
                        if(att.isOnlineCreated)
                        {
                            //delete attach
                            LocalDataSourceImpl.INSTANCE.deleteAttachmentAndRecord(att.id, att.fileName);
                        }
                        else
                        {
                            LocalDataSourceImpl.INSTANCE.deleteAttachment(itemAttach.get(i), false, requestValues.parentId);
                        }
                    }
                }

                // Every queue entry returned for this note's id is deleted by its queueId before
                // the note itself is removed.
                List<OfflineSyncQueue> queue = LocalDataSourceImpl.INSTANCE.getSyncQueueByParent(item.id);
                if(queue != null && queue.size() > 0)
                {
                    for(int i = 0; i < queue.size(); i++)
                    {
                        LocalDataSourceImpl.INSTANCE.deleteSyncQueueRecord(queue.get(i).queueId);
                    }
                }
                // delete note
                if(item.isOnlineCreated())
                {
                    LocalDataSourceImpl.INSTANCE.deleteNote(item.id);
                }
                else
                {
                    // The request's parentId is set on the record before deleteNoteOffline
                    // receives it.
                    item.parentId = requestValues.parentId;
                    LocalDataSourceImpl.INSTANCE.deleteNoteOffline(item);
                }
                DeleteNoteResponse deleteNoteResponse = new DeleteNoteResponse(new JSONObject());
                getCallbackHandler().onResponse(deleteNoteResponse);
            }
            else
            {
                getCallbackHandler().onResponse(new DeleteNoteResponse(new JSONObject()));
            }
        }
        catch (Exception e)
        {
            ZennonixTracker.logThrowable(e);
            getCallbackHandler().onResponse(new ZennonixTracker(500));
        }


    }

    /**
     * Holds the id of the note to delete and the parent id, which only offlineOnly uses.
     */
    public static class DeleteNoteRequest implements RequestValues
    {
        public String noteId;
        public ParentId parentId;

        @Override
        public Long getGroupId()
        {
            // Returns null, so this request carries no group id.
            return null;
        }

        public DeleteNoteRequest(String note, ParentId parentId)
        {
            this.noteId = note;
            this.parentId = parentId;
        }

        public String getNoteId()
        {
            return noteId;
        }


    }

    /**
     * Marks success only. Both paths set an empty JSONObject, so callers learn just that the
     * delete went through.
     */
    public static class DeleteNoteResponse implements ResponseValues
    {
        public JSONObject result;


        public DeleteNoteResponse(JSONObject note)
        {
            result = note;
        }

        public JSONObject getResult()
        {
            return result;
        }

        public void setResult(JSONObject response)
        {
            result = response;
        }
    }

}
