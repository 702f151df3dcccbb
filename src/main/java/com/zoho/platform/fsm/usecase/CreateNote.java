/*
 * Links a list of attachments to a note and reports one combined true or false result. onlineOnly
 * fetches an access token, then enqueues one addAttachmentLink request per attachment, and each
 * callback adds a boolean to a shared status list. offlineOnly walks the same list against the
 * local store and removes each matching attachment record. Both paths pass that list to
 * onItemDone, which responds only when the list holds one entry per attachment, so the response
 * waits for the last callback whatever order they finish in. offlineFirst and
 * offlineLastWithTimeout do nothing.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.NoteAttachment;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import retrofit2.Call;
import retrofit2.Response;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.PayloadRequest;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import java.util.ArrayList;

public class CreateNote extends UseCase<CreateNote.CreateNoteRequest, CreateNote.CreateNoteResponse>
{

    public final OfflineDataStore store = LocalDataSourceImpl.INSTANCE;
    /**
     * Every Retrofit call here is enqueued through this executor, and its ResultCallback gets
     * either an error or the Response.
     */
    public final ResponseCallback requestExecutor = ApiCallAdapter.getInstance();
    

    public CreateNote()
    {
        PayloadRequest dbConfig = new PayloadRequest.Builder().setEntityName("ACTION").setOfflineSupport(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        setDefaultConfig(dbConfig);
    }

    @Override
    public void offlineFirst(CreateNoteRequest createNoteRequest) {


    }

    @Override
    public void offlineLastWithTimeout(CreateNoteRequest createNoteRequest) {
    

    }

    @Override
    public void onlineOnly(CreateNoteRequest requestValues)
    {
        // A failed token fetch sends the error itself to the callback handler, so no attachment is
        // linked and no CreateNoteResponse is sent.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>()
        {
            @Override
            public void onError(ZennonixTracker error)
            {
                getCallbackHandler().onResponse(error);
            }

            @Override
            public void onSuccess(String token) {
                ArrayList<NoteAttachment> attach = requestValues.getAttachments();
                // Every request callback below shares this list. Its size counts how many
                // attachments have reported, and a single false makes the whole result false.
                ArrayList<Boolean> status = new ArrayList<>();
                // With an empty attachment list nothing is enqueued, so onItemDone is called
                // directly and responds true.
                if(attach.isEmpty())
                {
                    onItemDone(status);
                }
                // Each attachment gets its own request under the Notes module, with the value from
                // getNote() and the token as a Bearer header.
                for(int i = 0; i < attach.size(); i++)
                {
                    NoteAttachment item = attach.get(i);
                    Call<JsonObject> call = ApiClient.getBaseService().addAttachmentLink("Notes", requestValues.getNote(),String.valueOf(item.getId()), "Bearer " + token, ZgidProvider.getZgid());

                    // Each outcome adds exactly one entry. An error, a null response, a null body,
                    // a thrown exception or a status other than 200 or 201 each add false.
                    requestExecutor.enqueue(call, new ResultCallback<Response>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                            status.add(false);
                            onItemDone(status);
                        }

                        @Override
                        public void onSuccess(Response response)
                        {
                            if(response != null)
                            {
                                try
                                {
                                    // The body is cast to JsonObject, and a failed cast lands in
                                    // the catch and counts as false.
                                    JsonObject body = (JsonObject) response.body();
                                    if(body != null)
                                    {
                                        int statusCode = response.code();
                                        // Only 200 and 201 count as linked, so for example a 204
                                        // with a body still adds false.
                                        if (statusCode == 200 || statusCode == 201)
                                        {
                                            status.add(true);
                                        }
                                        else
                                        {
                                            status.add(false);
                                        }
                                    }
                                    else
                                    {
                                        status.add(false);
                                    }
                                }
                                catch (Exception e)
                                {
                                    status.add(false);
                                }
                            }
                            else
                            {
                                status.add(false);
                            }
                            // This runs after every single result, not just the last, and
                            // onItemDone ignores calls until the count matches.
                            onItemDone(status);
                        }
                    });
                }
                

            }
        });
    }

    // Responds once every attachment has reported a result
    private void onItemDone(ArrayList<Boolean> status)
    {
        // The count is compared against the attachment list from getRequestValues(). For example,
        // with three attachments the first two calls do nothing and the third builds the response.
        if(status.size() == getRequestValues().getAttachments().size())
        {
            CreateNoteResponse createNoteResponse = null;
            // One failure is enough: results [true, false, true] give CreateNoteResponse(false).
            if(status.contains(false))
            {
                createNoteResponse = new CreateNoteResponse(false);
            }
            else
            {
                createNoteResponse = new CreateNoteResponse(true);
            }
            getCallbackHandler().onResponse(createNoteResponse);
        }
    }
    
    @Override
    public void offlineOnly(CreateNoteRequest requestValues)
    {

        // Every attachment adds one entry; one not found locally has nothing to remove and counts
        // as true. An empty list gives 0 == 0 and responds true.
        ArrayList<NoteAttachment> attach = requestValues.getAttachments();
        ArrayList<Boolean> status = new ArrayList<>();
        for(int i = 0; i < attach.size(); i++)
        {
            try {
                NoteAttachment item = attach.get(i);
                LocalDataSourceImpl dataSource = LocalDataSourceImpl.INSTANCE;
                // Attachment ids are looked up as strings, the same form the online path sends.
                NotesAttachments itemAtt = dataSource.getNoteAttachmentById(String.valueOf(item.getId()));
                if(itemAtt != null)
                {
                    // This path passes true as the second argument, where DeleteNote.offlineOnly
                    // passes false, along with the request's parentId.
                    dataSource.deleteAttachment(itemAtt, true, requestValues.parentId);
                    status.add(true);
                }
                else
                {
                    status.add(true);
                }
            }
            catch (Exception ex)
            {
                ZennonixTracker.logThrowable(ex);
                // An exception adds a single false for this attachment and the loop goes on.
                status.add(false);
            }
        }
        // This is called once after the loop, when status already has one entry per attachment, so
        // onItemDone can respond straight away.
        onItemDone(status);
    }

    /**
     * Both paths take their input from here: the note value sent with each link request, the
     * attachments to process, and the parent id that only offlineOnly uses.
     */
    public static class CreateNoteRequest implements RequestValues
    {
        public ArrayList<NoteAttachment> attachments;
        public String note;
        public ParentId parentId;

        @Override
        public Long getGroupId()
        {
            // Returns null, so no group id is attached to this request.
            return null;
        }

        public CreateNoteRequest(String note, ArrayList<NoteAttachment> attach, ParentId parentId)
        {
            this.note = note;
            this.attachments = attach;
            this.parentId = parentId;
        }

        public ArrayList<NoteAttachment> getAttachments()
        {
            return attachments;
        }

        public String getNote()
        {
            return note;
        }
    }

    /**
     * Carries the combined outcome, which is true only when no attachment failed, the empty-list
     * case included.
     */
    public static class CreateNoteResponse implements ResponseValues
    {
        public Boolean result;


        public CreateNoteResponse(Boolean note)
        {
            result = note;
        }

        public Boolean getResult()
        {
            return result;
        }

        public void setResult(Boolean response)
        {
            result = response;
        }
    }

}
