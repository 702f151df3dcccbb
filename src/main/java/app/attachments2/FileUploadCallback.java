/*
 * Completes one attachment's upload in a batch. On success it writes the generated unique id into
 * that attachment's entry in the batch's copy array and records true. On error it records false.
 * Either way it asks NoteViewModel.finishAttachmentUploads whether every attachment has now
 * reported.
 */
package app.attachments2;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;

import org.json.JSONObject;

public class FileUploadCallback implements ResultCallback<Boolean> {
    public final NoteAttachmentCallback owner;

    public FileUploadCallback(final NoteAttachmentCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        try {
            JSONObject updatedAttachments = owner.attachedIds.getJSONObject(owner.finalI);
            updatedAttachments.put("Unique_id", owner.uniqueId);
            owner.attachedIds.put(owner.finalI, updatedAttachments);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // A JSON failure above is only logged, and the attachment still adds its result, so the
        // batch can still reach its full count.
        owner.attachedResponse.add(true);
        owner.noteViewModel.finishAttachmentUploads(owner.attachedResponse, owner.attachedIds,
                owner.callback);
    }

    @Override
    public void onError(ZennonixTracker error) {
        owner.attachedResponse.add(false);
        owner.noteViewModel.finishAttachmentUploads(owner.attachedResponse, owner.attachedIds,
                owner.callback);
    }
}
