/*
 * Downloads preview thumbnails for the attachments of a list of notes and reports, for each note
 * id, which attachment ids have been handled. offlineOnly walks the notes. Pinned notes and notes
 * without attachments get an empty list at once, and previews already on disk are recorded
 * directly. Each remaining attachment fetches an access token and then its thumbnail, which
 * writePreviewFile stores as id_Preview.jpg in the previews directory. Every path, failures
 * included, adds the attachment id to the note's list in the shared attachmentsByNote map through
 * recordNoteAttachments, and notifyIfComplete responds once every note's list is full.
 * recordNoteAttachments reads the notes from getRequestValues(), so that must return the notes
 * given to offlineOnly.
 */
package com.zoho.platform.fsm.usecase;

import app.attachments3.AttachmentPreviewUseCase;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.FileUtils;
import app.notes.Note;
import app.notes.NoteAttachment;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.FlagRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class NoteAttachmentsUseCase  extends UseCase<NoteAttachmentsUseCase.NotesRequestValues, NoteAttachmentsUseCase.AttachmentsResponseValues> {

    public final OfflineDataStore repository;
    public final ResponseCallback apiClient;
    /**
     * Maps each note id, as a string, to the attachment ids handled so far, whether downloaded,
     * found on disk or failed. The response hands out this same map instance.
     */
    public HashMap<String, ArrayList<String>> attachmentsByNote;
    public NoteAttachmentsUseCase() {
        this.repository = LocalDataSourceImpl.INSTANCE;
        this.apiClient = ApiCallAdapter.getInstance();
        attachmentsByNote= new HashMap<>();
        // Default config built as FETCH, sort order 0, ONLINE_ONLY, and handed to the UseCase base
        // class.
        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    /**
     * Only offlineOnly does work; offlineFirst, offlineLastWithTimeout and onlineOnly return
     * without a callback.
     */
    @Override
    public void offlineFirst(NotesRequestValues requestValues){

    }

    @Override
    public void offlineOnly(NotesRequestValues requestValues) {
        // A null list is answered at once with an empty map. An empty list sends nothing, since
        // the loop never runs.
        List<Note> notes = requestValues.getNotes();
        if(notes!=null){
            for(int i=0;i<notes.size();i++){
                Note note=notes.get(i);
                final ArrayList<NoteAttachment> attaches=note.getAttachments();
                // Pinned notes are not downloaded even when they have attachments. They and notes
                // with no attachments get an empty list, and notifyIfComplete skips the count
                // check for pinned notes.
                if(note.isPinned()||attaches==null||attaches.isEmpty()) {
                    getAttachmentsByNote().put(String.valueOf(note.getId()), new ArrayList<>());
                    setAttachmentsByNote(getAttachmentsByNote());
                    // Called here directly because no download will ever finish for this note.
                    notifyIfComplete(getAttachmentsByNote(),notes);
                }else{
                    for(int j=0;j<attaches.size();j++) {
                        NoteAttachment attachment=attaches.get(j);
                        // Same file name that writePreviewFile writes, so a preview from an
                        // earlier run is reused.
                        String fileName=attachment.getId()+"_Preview.jpg";
                        File localFile = new File(FileUtils.previewsDir, fileName);
                        if(localFile.exists()){
                            ArrayList<String> existing= getAttachmentsByNote().get(String.valueOf(note.getId()));
                            ArrayList<String> validatedList=existing!=null?existing:new ArrayList<>();
                            // The id is recorded without a network call; continue then moves on to
                            // the next attachment.
                            validatedList.add(String.valueOf(attachment.getId()));
                            recordNoteAttachments(validatedList,attaches,getAttachmentsByNote(), note);
                            continue;
                        }
                        // One token fetch per missing preview, and each then starts its own
                        // thumbnail download.
                        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String accessToken) {
                                continueDownload(accessToken, String.valueOf(attachment.getId()), note, attaches);
                            }

                            @Override
                            public void onError(ZennonixTracker t) {
                                //Handle error
                                ArrayList<String> existing= getAttachmentsByNote().get(String.valueOf(note.getId()));
                                // A token failure still records the id, so the note can reach its
                                // attachment count and the overall response is not held back.
                                ArrayList<String> validatedList=existing!=null?existing:new ArrayList<>();
                                validatedList.add(String.valueOf(attachment.getId()));
                                finishNote(validatedList,attaches,getAttachmentsByNote(), note);
                            }
                        });
                    }
                }

            }
        }else{
            AttachmentsResponseValues response = new AttachmentsResponseValues(new HashMap<>());
            getCallbackHandler().onResponse(response);
        }

    }
    public void setAttachmentsByNote(HashMap<String, ArrayList<String>> map) {
        this.attachmentsByNote = map;
    }
    /**
     * Lazily recreates the map if it was set to null.
     */
    public HashMap<String, ArrayList<String>> getAttachmentsByNote() {
        if (this.attachmentsByNote == null) {
            this.attachmentsByNote = new HashMap<String, ArrayList<String>>();
        }
        return this.attachmentsByNote;
    }
    /**
     * Responds only when the map has one key per requested note and every note's list has reached
     * its attachment count. Notes that share an id share one key, so the map can never reach
     * notes.size() in that case.
     */
    public final void notifyIfComplete(HashMap<String, ArrayList<String>> attachments, List<Note> notes) {
        if (attachments.size() == notes.size()) {
            for (Note n : notes) {
                ArrayList<String> ids = attachments.get(String.valueOf(n.getId()));
                ArrayList<NoteAttachment> expected = n.getAttachments();
                // Example: an unpinned note with 3 attachments but only 2 recorded ids ends the
                // check, and no response is sent yet.
                if (ids == null || (!n.isPinned() && expected != null && ids.size() < expected.size())) return;
            }
            // The live map is passed, so later writes to attachmentsByNote also show in this
            // response.
            AttachmentsResponseValues response = new AttachmentsResponseValues(attachments);
            getCallbackHandler().onResponse(response);
        }
    }
    /**
     * Used by the token-error and download callbacks; it forwards unchanged to
     * recordNoteAttachments.
     */
    public void finishNote(
            ArrayList<String> finalList,
            ArrayList<NoteAttachment> attaches,
            HashMap<String, ArrayList<String>> attachments,
            Note note
    ) {
        recordNoteAttachments(finalList, attaches, attachments, note);
    }
    public final void recordNoteAttachments(
            ArrayList<String> fileNames,
            ArrayList<NoteAttachment> attaches,
            HashMap<String, ArrayList<String>> attachments,
            Note note
    ) {
        // Replaces the note's entry with the given list, which in the callers is usually the
        // stored list with one id appended.
        attachments.put(String.valueOf(note.getId()), fileNames);
        setAttachmentsByNote(attachments);

        // Completion is only checked once this note's list matches its attachment count. Example:
        // 3 attachments, 2 previews on disk and 1 download. The first two calls see sizes 1 and 2
        // and stop, and the download's call sees 3 and checks every note.
        if (fileNames.size() == attaches.size()) {
            notifyIfComplete(getAttachmentsByNote(), getRequestValues().getNotes());
        }
    }
    /**
     * Runs after a token is obtained and delegates to downloadAttachment.
     */
    public void continueDownload(String accessToken,String attachmentId, Note note, ArrayList<NoteAttachment> attaches) {
        downloadAttachment(accessToken,attachmentId, note, attaches);
    }
    public final void downloadAttachment(String token,String attachmentId,
                                    Note note,
                                    ArrayList<NoteAttachment> allAttachments) {

        String encodedZgid = AttachmentPreviewUseCase.getEncodedZgid();

        // Passes the plain zgid as a header value and the encoded zgid as a separate argument.
        Call<ResponseBody> call = ApiClient.getPreviewService().getThumbnail(
                "Bearer " + token, ZgidProvider.getZgid(), attachmentId, encodedZgid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Reads the current list so the ids already recorded for this note's other
                // attachments are kept.
                ArrayList<String> list = getAttachmentsByNote().get(String.valueOf(note.getId()));
                if (list == null) {
                    list = new ArrayList<>();
                }
                try {
                    // The id is recorded whether or not a body arrived, and the file returned by
                    // writePreviewFile is not checked, so one missing preview cannot stall
                    // completion.
                    if (response.body() != null) {
                        ResponseBody responseBody = response.body();
                        writePreviewFile(responseBody.byteStream(), attachmentId);
                        list.add(attachmentId);
                    }else{
                        list.add(attachmentId);
                    }
                    finishNote(list, allAttachments, getAttachmentsByNote(), note);

                } catch (Exception e) {
                    // A read or write failure is logged, and the id is still counted.
                    ZennonixTracker.logThrowable(e);
                    list.add(attachmentId);
                    finishNote(list, allAttachments, getAttachmentsByNote(), note);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is handled the same way: the id is counted and the note is
                // finished.
                ArrayList<String> list = getAttachmentsByNote().get(String.valueOf(note.getId()));
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(attachmentId);
                finishNote(list, allAttachments, getAttachmentsByNote(), note);
            }
        });
    }
    /**
     * Copies the stream to id_Preview.jpg in the previews directory and returns that file. It
     * returns null when the stream reports nothing available, when the recreated file does not
     * exist, or when any step throws.
     */
    public static File writePreviewFile(InputStream inputStream,
                                    String attachmentId) {

        File destinationFile=null;
        try  {
            // An available() value of zero or less is taken as no data, and nothing is written.
            if(inputStream.available()<=0)return null;

            String previewFileName = attachmentId + "_Preview.jpg";

            FileUtils.ensureDirectory(FileUtils.previewsDir);

            destinationFile = FileUtils.recreateFile(
                    new File(FileUtils.previewsDir, previewFileName));

            // The file from recreateFile is checked for existence before anything is written to
            // it.
            if (!destinationFile.exists()) return null;

            FileOutputStream outputStream=null;
            try {
                outputStream = new FileOutputStream(destinationFile);
                byte[] buffer = new byte[1024];
                int bytesRead;

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();

            } catch (Exception ex) {
                // Copy errors are logged, and the partly written file is removed so it is not
                // taken as a finished preview.
                ZennonixTracker.logThrowable(ex);
                destinationFile.delete();
                return null;
            } finally {
                try {
                    if (outputStream != null) outputStream.close();
                    inputStream.close();
                } catch (Exception e) { ZennonixTracker.logThrowable(e); }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        } finally {
            if (inputStream != null) {
                try { inputStream.close(); } catch (Exception e) { ZennonixTracker.logThrowable(e); }
            }
        }

        return destinationFile;
    }
    @Override
    public void offlineLastWithTimeout(NotesRequestValues requestValues) {
    }

    @Override
    public void onlineOnly(NotesRequestValues requestValues) {

    }
    public static class NotesRequestValues implements RequestValues {
        public List<Note> notes;
        public NotesRequestValues(List<Note> notes) {
            this.notes = notes;
        }

        public List<Note> getNotes() {
            return notes;
        }

        public void setNotes(List<Note> notes) {
            this.notes = notes;
        }


        @Override
        public Long getGroupId() {
            return null;
        }
    }

    /**
     * Holds the note-to-attachment-id map given to the callback.
     */
    public static class AttachmentsResponseValues implements ResponseValues {
        public HashMap<String, ArrayList<String>> attachmentsByNote;

        public AttachmentsResponseValues(HashMap<String, ArrayList<String>> attachmentsByNote) {
            this.attachmentsByNote = attachmentsByNote;
        }

        public HashMap<String, ArrayList<String>> getAttachmentsByNote() {
            return attachmentsByNote;
        }
    }


}
