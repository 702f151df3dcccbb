package com.zoho.platform.fsm.data.model.offline.source.sub;

import nullness.MaybeNull;

import serialization.JsonName;

/**
 * Attachment details for a trip's location log.
 */
public class LocationLog {
    @JsonName("mode")
    @MaybeNull
    private String mode;

    /**
     * Keys use mixed case, such as "file_Name" and "entity_Id", and must match the incoming JSON
     * exactly.
     */
    @JsonName("file_Name")
    @MaybeNull
    private String fileName;

    @JsonName("entity_Id")
    @MaybeNull
    private String entityId;

    @JsonName("creator_Id")
    @MaybeNull
    private String creatorId;

    /**
     * Sizes are kept as text, as are all other fields. Callers must parse them before doing any
     * arithmetic.
     */
    @JsonName("file_Size")
    @MaybeNull
    private String fileSize;

    @JsonName("extn")
    @MaybeNull
    private String extn;

    @JsonName("link_Docs")
    @MaybeNull
    private String linkDocs;

    @JsonName("file_Id")
    @MaybeNull
    private String fileId;

    @JsonName("original_Size_Byte")
    @MaybeNull
    private String originalSizeByte;

    @JsonName("download_Url")
    @MaybeNull
    private String downloadUrl;

    @JsonName("attachment_Id")
    @MaybeNull
    private String attachmentId;

    /**
     * Every getter may return null, because any key can be absent from the record.
     */
    @MaybeNull
    public String getAttachmentId() {
        return attachmentId;
    }

    @MaybeNull
    public String getCreatorId() {
        return creatorId;
    }

    @MaybeNull
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @MaybeNull
    public String getEntityId() {
        return entityId;
    }

    @MaybeNull
    public String getExtn() {
        return extn;
    }

    @MaybeNull
    public String getFileId() {
        return fileId;
    }

    @MaybeNull
    public String getFileName() {
        return fileName;
    }

    @MaybeNull
    public String getFileSize() {
        return fileSize;
    }

    @MaybeNull
    public String getLinkDocs() {
        return linkDocs;
    }

    @MaybeNull
    public String getMode() {
        return mode;
    }

    @MaybeNull
    public String getOriginalSizeByte() {
        return originalSizeByte;
    }

    public void setAttachmentId(@MaybeNull String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setCreatorId(@MaybeNull String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDownloadUrl(@MaybeNull String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEntityId(@MaybeNull String entityId) {
        this.entityId = entityId;
    }

    public void setExtn(@MaybeNull String extn) {
        this.extn = extn;
    }

    public void setFileId(@MaybeNull String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(@MaybeNull String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(@MaybeNull String fileSize) {
        this.fileSize = fileSize;
    }

    public void setLinkDocs(@MaybeNull String linkDocs) {
        this.linkDocs = linkDocs;
    }

    public void setMode(@MaybeNull String mode) {
        this.mode = mode;
    }

    public void setOriginalSizeByte(@MaybeNull String originalSizeByte) {
        this.originalSizeByte = originalSizeByte;
    }
}
