/*
 * Describes one attachment download as a Room row keyed by attachment id, holding its note,
 * action, status code and type; create builds a row from the note id, attachment id and status.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import androidx.annotation.NonNull;

import app.analytics3.ZennonixTracker;

@Entity

public class DownloadAttachment {
    /**
     * The attachment id is the primary key, so each attachment id identifies at most one row.
     */
    @PrimaryKey
    @NonNull
    private String attachmentId;
    private String noteId;
    private String action;
    private int status;
    private String type;


    public String getAction() {
        return this.action;
    }

    @NonNull
    public String getAttachmentId() {
        return this.attachmentId;
    }

    public String getNoteId() {
        return this.noteId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }

    public void setAction(String str) {
        this.action = str;
    }

    public void setAttachmentId(@NonNull String str) {
        this.attachmentId = str;
    }

    public void setNoteId(String str) {
        this.noteId = str;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public void setType(String str) {
        this.type = str;
    }

    /**
     * Sets the note, attachment id and status and leaves action and type null; the setters only
     * assign, so the catch does not fire and the new object is always returned.
     */
    public static DownloadAttachment create(String noteId, String attachementId, int status) {
        DownloadAttachment attachment = new DownloadAttachment();
        try {

            attachment.setNoteId(noteId);
            attachment.setAttachmentId(attachementId);
            attachment.setStatus(status);


        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);

        }
        return attachment;
    }
}
