/*
 * Describes one attached file in a trip's location log: its name, size, extension, ids and
 * download URL, all held as strings. The JSON keys mix cases, such as "file_Name" and
 * "original_Size_Byte", and Gson matches them exactly, so a key that differs only in case leaves
 * its field null. Each field has a plain getter and setter with no checks.
 */
package com.zoho.platform.fsm.data.model.offline.source.sub;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class LocationLog {
    @SerializedName("mode")
    @Nullable
    private String mode;

    /**
     * The key has a capital N; a payload spelling it "file_name" would not fill this field.
     */
    @SerializedName("file_Name")
    @Nullable
    private String fileName;

    @SerializedName("entity_Id")
    @Nullable
    private String entityId;

    @SerializedName("creator_Id")
    @Nullable
    private String creatorId;

    /**
     * Held as text rather than a number. Gson stores a JSON number here as its string form, so
     * callers must parse it before doing arithmetic.
     */
    @SerializedName("file_Size")
    @Nullable
    private String fileSize;

    @SerializedName("extn")
    @Nullable
    private String extn;

    @SerializedName("link_Docs")
    @Nullable
    private String linkDocs;

    @SerializedName("file_Id")
    @Nullable
    private String fileId;

    /**
     * Like fileSize, this is kept as a string and must be parsed by the caller before it is used
     * as a number.
     */
    @SerializedName("original_Size_Byte")
    @Nullable
    private String originalSizeByte;

    /**
     * Stored exactly as received; this class neither checks nor builds the URL.
     */
    @SerializedName("download_Url")
    @Nullable
    private String downloadUrl;

    @SerializedName("attachment_Id")
    @Nullable
    private String attachmentId;

    @Nullable
    public String getAttachmentId() {
        return attachmentId;
    }

    @Nullable
    public String getCreatorId() {
        return creatorId;
    }

    @Nullable
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Nullable
    public String getEntityId() {
        return entityId;
    }

    @Nullable
    public String getExtn() {
        return extn;
    }

    @Nullable
    public String getFileId() {
        return fileId;
    }

    @Nullable
    public String getFileName() {
        return fileName;
    }

    @Nullable
    public String getFileSize() {
        return fileSize;
    }

    @Nullable
    public String getLinkDocs() {
        return linkDocs;
    }

    @Nullable
    public String getMode() {
        return mode;
    }

    @Nullable
    public String getOriginalSizeByte() {
        return originalSizeByte;
    }

    public void setAttachmentId(@Nullable String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setCreatorId(@Nullable String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDownloadUrl(@Nullable String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEntityId(@Nullable String entityId) {
        this.entityId = entityId;
    }

    public void setExtn(@Nullable String extn) {
        this.extn = extn;
    }

    public void setFileId(@Nullable String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(@Nullable String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(@Nullable String fileSize) {
        this.fileSize = fileSize;
    }

    public void setLinkDocs(@Nullable String linkDocs) {
        this.linkDocs = linkDocs;
    }

    public void setMode(@Nullable String mode) {
        this.mode = mode;
    }

    public void setOriginalSizeByte(@Nullable String originalSizeByte) {
        this.originalSizeByte = originalSizeByte;
    }
}
