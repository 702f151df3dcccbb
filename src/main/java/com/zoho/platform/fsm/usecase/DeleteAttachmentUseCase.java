/*
 * Deletes a note attachment either from the local store or through the server. It reports an empty
 * DeleteAttachmentResponseValues on success and a ZennonixTracker otherwise. offlineOnly looks the
 * attachment up by id in the local data source and removes it in one of two ways, depending on
 * whether the note is synced. onlineOnly obtains a token, enqueues a delete call for the note and
 * attachment ids, and checks the server's status and body. The request object carries both ids,
 * the parent id used for local removal, and the synced flag, which must be set before execution to
 * choose the synced path.
 */
package com.zoho.platform.fsm.usecase;

import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import retrofit2.Response;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.PayloadRequest;

import com.google.gson.JsonObject;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import org.json.JSONObject;

public class DeleteAttachmentUseCase extends UseCase<DeleteAttachmentUseCase.DeleteAttachmentRequestValues, DeleteAttachmentUseCase.DeleteAttachmentResponseValues> {

  public final ResponseCallback executor;
  public final OfflineDataStore repository;

  public DeleteAttachmentUseCase() {
    repository = LocalDataSourceImpl.INSTANCE;
    executor = ApiCallAdapter.getInstance();
    // Here the default config switches offline support off explicitly and names ONLINE_ONLY.
    setDefaultConfig(new PayloadRequest.Builder().setEntityName("ACTION").setOfflineSupport(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
  }
  @Override
  public void offlineOnly(final DeleteAttachmentRequestValues requestValues) {
    try{
      // The singleton is used as LocalDataSourceImpl rather than through the OfflineDataStore
      // field for the lookup and both delete calls.
      LocalDataSourceImpl repository = LocalDataSourceImpl.INSTANCE;
      NotesAttachments noteAttachment = repository.getNoteAttachmentById(requestValues.attachmentId);
      // An unknown attachment id is reported as a 500 rather than treated as already deleted.
      if(noteAttachment != null){
        // A synced note drops the attachment record as well; otherwise only the local attachment is removed
        if(requestValues.noteSynced){
          repository.deleteAttachmentAndRecord(noteAttachment.id,noteAttachment.fileName);
        }else{
          repository.deleteAttachment(noteAttachment,true,requestValues.parentId);
        }
        // Both local delete paths report the same empty JSON response.
        DeleteAttachmentResponseValues responseValues = new DeleteAttachmentResponseValues(new JSONObject());
        getCallbackHandler().onResponse(responseValues);
      }else{
        getCallbackHandler().onResponse(new ZennonixTracker(500));
      }
    }catch (Exception e){
      // Any exception from the lookup or either delete becomes a logged 500.
      ZennonixTracker.logThrowable(e);
      getCallbackHandler().onResponse(new ZennonixTracker(500));
    }
  }

  @Override
  public void offlineFirst(DeleteAttachmentRequestValues requestValues) {
  }

  @Override
  public void offlineLastWithTimeout(DeleteAttachmentRequestValues requestValues) {
  }

  @Override
  public void onlineOnly(final DeleteAttachmentRequestValues requestValues) {
    ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
      @Override
      public void onError(ZennonixTracker errorResponse) {
        getCallbackHandler().onResponse(errorResponse);
      }
      @Override  
      public void onSuccess(String token) {
        // Only the online path uses the note id. The server call takes it together with the
        // attachment id.
        Call<JsonObject> call = ApiClient.getBaseService().deleteNoteAttachment(requestValues.note,requestValues.attachmentId, "Bearer "+token, ZgidProvider.getZgid());
        executor.enqueue(call, new ResultCallback<Response>() {
          @Override
          public void onError(ZennonixTracker errorResponse) {
            getCallbackHandler().onResponse(errorResponse);
          }
          @Override
          public void onSuccess(Response response) {
            if (response != null) {
              try {
                JsonObject zrecords = (JsonObject) response.body();

                if (zrecords != null) {
                  int code = response.code();
                  // Only 200 and 201 count as success statuses. Any other status with a body is
                  // logged and reported as 500.
                  if (code == 200 || code == 201) {
                    // When a data array is present, its first element decides: a code of SUCCESS
                    // in any case succeeds, and anything else gives 500. An empty data array
                    // throws and ends in the catch. A body without data is taken as success.
                    if(zrecords.has("data")){
                      JsonObject data = (JsonObject) zrecords.getAsJsonArray("data").get(0);
                      if (data.get("code") != null && data.get("code").getAsString().equalsIgnoreCase("SUCCESS")) {
                        DeleteAttachmentResponseValues responseValues = new DeleteAttachmentResponseValues(new JSONObject());
                        getCallbackHandler().onResponse(responseValues);
                      }else{
                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                      }
                    }else{
                      DeleteAttachmentResponseValues responseValues = new DeleteAttachmentResponseValues(new JSONObject());
                      getCallbackHandler().onResponse(responseValues);
                    }
                  } else {
                    ZennonixTracker.logThrowableWithMessage(new Throwable("DeleteAttachment-"+zrecords), "DeleteAttachment-"+zrecords);
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                  }
                } else {
                  // Without a body the result is a 500, whatever the status code.
                  ZennonixTracker.logThrowable(new Throwable("DeleteAttachment"+zrecords));
                  getCallbackHandler().onResponse(new ZennonixTracker(500));
                }
              } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getCallbackHandler().onResponse(new ZennonixTracker(500));
              }
            } else {
              ZennonixTracker.logThrowable(new Throwable("DeleteAttachment-"+response));
              getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
          }
        });
      }
    });
  }

  public static class DeleteAttachmentRequestValues implements UseCase.RequestValues {
    public String attachmentId;
    public String note;
    /**
     * Used only by the unsynced branch of offlineOnly.
     */
    public ParentId parentId;
    /**
     * Defaults to false, which selects the local deleteAttachment path in offlineOnly. Call
     * setNoteSynced before running to choose deleteAttachmentAndRecord instead.
     */
    public boolean noteSynced;
    public DeleteAttachmentRequestValues(String noteId, String attachmentId,ParentId parentId) {
      this.note = noteId;
      this.attachmentId = attachmentId;
      this.parentId = parentId;
    }

    public String getAttachmentId() {
      return attachmentId;
    }

    public String getNote() {
      return note;
    }

    public void setNoteSynced(boolean onlineNoteSynced) {
      this.noteSynced = onlineNoteSynced;
    }
    @Override
    public Long getGroupId() {
      // The request carries no group id.
      return null;
    }
  }

  public static class DeleteAttachmentResponseValues implements UseCase.ResponseValues {
    public JSONObject response;
    public DeleteAttachmentResponseValues(JSONObject token) {
      response = token;
    }
    public JSONObject getResponse() {
      return response;
    }
    public void setResponse(JSONObject response) {
      this.response = response;
    }
  }
}
