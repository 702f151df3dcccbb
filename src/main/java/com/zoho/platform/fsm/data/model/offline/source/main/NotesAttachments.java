/*
 * Stores note attachments as Room rows and converts them between an Attachment object, an element
 * of a note's "$attachments" JSON array, and the sync layer's NoteAttachment. fromAttachment and
 * fromJson build a locally created, unsynced row. Each is stamped with the current time and with
 * the signed-in user read from encrypted preferences. attachmentsFromNote instead parses rows out
 * of a stored note's rawJson and marks them synced. Each row keeps typed columns and a rawJson
 * copy, and toAttachment and toSyncAttachment take most values from rawJson, so the two must be
 * kept in step. Each single-record conversion catches and logs its own exceptions through
 * ZennonixTracker instead of throwing.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.NoteAttachment;
import app.notes.Pref;
import app.util.AesUtils;

import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.ModifiedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * With no tableName given, Room names the table after the class; id is the primary key.
 */
@Entity
public class NotesAttachments {

    /**
     * Id of the owning note: fromAttachment leaves it empty, fromJson takes it from the caller and
     * attachmentsFromNote uses the note's id. toAttachment falls back to it as the parent
     * reference when rawJson has no Parent_Id.
     */
    @NotNull
    public String noteId;

    @PrimaryKey
    @NotNull
    @SerializedName("id")
    public String id;

    @Nullable
    @SerializedName("$se_module")
    public String seModule;

    /**
     * Embedded with a column prefix so its fields become ParentId_-prefixed columns that do not
     * clash with the other embedded objects; changing the prefix renames those columns.
     */
    @SerializedName("Parent_Id")
    @Embedded(prefix = "ParentId_")
    @NotNull
    public ParentId parentId;

    @Nullable
    @SerializedName("$file_id")
    private String fileId;

    @Nullable
    @SerializedName("Created_Time")
    private String createdTime;

    @Nullable
    @SerializedName("File_Name")
    public String fileName;

    @Nullable
    @SerializedName("Modified_Time")
    public String modifiedTime;

    @Nullable
    @SerializedName("Size")
    public String size;

    @Nullable
    @SerializedName("$type")
    private String type;

    @SerializedName("Owner")
    @Embedded(prefix = "Owner_")
    @Nullable
    public Owner owner;

    @SerializedName("Modified_By")
    @Embedded(prefix = "ModifiedBy_")
    @Nullable
    public ModifiedBy modifiedBy;

    @SerializedName("Created_By")
    @Embedded(prefix = "CreatedBy_")
    @Nullable
    private CreatedBy createdBy;

    /**
     * Full JSON of the attachment, parsed by toAttachment and toSyncAttachment; with a null or
     * empty value the first returns null and the second a blank NoteAttachment.
     */
    @Nullable
    public String rawJson;

    /**
     * Assigned only by fromAttachment and fromJson, straight from their flag argument, and handed
     * on by toAttachment and toSyncAttachment.
     */
    @ColumnInfo(defaultValue = "0")
    @NotNull
    public Boolean isOnlineCreated;

    /**
     * True for rows built locally by fromAttachment and fromJson, false for rows parsed out of a
     * stored note by attachmentsFromNote.
     */
    @ColumnInfo(defaultValue = "0")
    @NotNull
    public Boolean isNotSynced;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;

    @ColumnInfo(defaultValue = "0")
    @NotNull
    public Integer syncStatus;

    public NotesAttachments() {
    }

    /**
     * Builds a new unsynced row from an Attachment while writing the same values into a fresh JSON
     * object that becomes rawJson. No Parent_Id is written, so toAttachment falls back to noteId.
     * If any step throws, the exception is logged and the partly filled object is returned, not
     * null.
     */
    public static NotesAttachments fromAttachment(Attachment attachmentOnline, String modulePath, ParentId parentId, Boolean isOnlineNotSynced) {
        NotesAttachments attachment = new NotesAttachments();
        try {
            JSONObject jsonObject = new JSONObject();

            attachment.id = attachmentOnline.getId();
            jsonObject.put("id", attachmentOnline.getId());

            // An empty noteId together with the absent Parent_Id makes toAttachment give the
            // Attachment a null parent reference.
            attachment.noteId = "";
            attachment.seModule = modulePath;
            jsonObject.put("$se_module", modulePath);

            attachment.parentId = parentId;
            attachment.isNotSynced = true;

            attachment.fileName = attachmentOnline.getFileName();
            jsonObject.put("File_Name", attachmentOnline.getFileName());

            attachment.type = attachmentOnline.getType();
            jsonObject.put("$type", attachmentOnline.getType());

            attachment.fileId = attachmentOnline.getFileId();
            jsonObject.put("$file_id", attachmentOnline.getFileId());

            attachment.size = attachmentOnline.getSize();
            jsonObject.put("Size", attachmentOnline.getSize());

            // One timestamp serves as both created and modified time, so a new row starts with the
            // two equal.
            String formattedDate = DateUtils.formatDateTimeWithOffset(new Date());
            attachment.createdTime = formattedDate;
            jsonObject.put("Created_Time", formattedDate);

            Owner owner = new Owner();
            // ownerJsonObject carries only id and name, so the user's email reaches the Owner
            // column but not rawJson.
            JSONObject ownerJsonObject = new JSONObject();

            // User details are stored encrypted in preferences and are decrypted again on each
            // read here.
            owner.setId(AesUtils.decryptFromJson(Pref.getString("USER_ID", "")));
            ownerJsonObject.put("id", AesUtils.decryptFromJson(Pref.getString("USER_ID", "")));

            owner.setName(AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")));
            ownerJsonObject.put("name", AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")));

            owner.setEmail(AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", "")));

            attachment.owner = owner;
            jsonObject.put("Owner", ownerJsonObject);

            CreatedBy createdBy = new CreatedBy(AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", "")),
                    AesUtils.decryptFromJson(Pref.getString("USER_ID", "")), AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")));

            attachment.createdBy = createdBy;
            // The same ownerJsonObject instance goes under Owner, Created_By and Modified_By, so
            // all three JSON entries name the current user.
            jsonObject.put("Created_By", ownerJsonObject);

            ModifiedBy modifiedBy = new ModifiedBy();
            modifiedBy.setId(AesUtils.decryptFromJson(Pref.getString("USER_ID", "")));
            modifiedBy.setName(AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")));
            modifiedBy.setEmail(AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", "")));

            attachment.modifiedBy = modifiedBy;
            jsonObject.put("Modified_By", ownerJsonObject);

            attachment.modifiedTime = formattedDate;
            jsonObject.put("Modified_Time", formattedDate);

            // A locally created attachment gets read, delete and edit rights; toAttachment reads
            // these back into its Permissions object.
            JSONObject per = new JSONObject();
            per.put("read", true);
            per.put("delete", true);
            per.put("edit", true);

            jsonObject.put("$permissions", per);

            // Serialised only after every key is added; keys put on jsonObject after this line
            // would not reach rawJson.
            attachment.rawJson = jsonObject.toString();

            attachment.isOnlineCreated = isOnlineNotSynced;

        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return attachment;
    }

    /**
     * Like fromAttachment, but copies the file fields out of a JSON element and writes the
     * timestamps, user entries and permissions back into that same object. The caller's
     * attachmentJson is therefore changed in place and, with any keys it already had such as id or
     * Parent_Id, becomes rawJson.
     */
    public static NotesAttachments fromJson(String noteId, JSONObject attachmentJson, String modulePath, ParentId parentId, Boolean isOnlineNotSynced) {
        NotesAttachments attachment = new NotesAttachments();
        try {
            // optString gives an empty string for a missing key, so an element without id yields a
            // row with an empty primary key.
            attachment.id = attachmentJson.optString("id");
            attachment.noteId = noteId;
            attachment.seModule = modulePath;
            attachment.parentId = parentId;
            attachment.isNotSynced = true;

            attachment.fileName = attachmentJson.optString("File_Name", "");
            attachment.type = attachmentJson.optString("$type", "");
            attachment.fileId = attachmentJson.optString("$file_id", "");
            attachment.size = attachmentJson.optString("Size", "");

            String formattedDate = DateUtils.formatDateTimeWithOffset(new Date());
            attachment.createdTime = formattedDate;
            // Writes into the caller's object, replacing any Created_Time it already held; the
            // same holds for the later puts.
            attachmentJson.put("Created_Time", formattedDate);

            Owner owner = new Owner();
            JSONObject ownerJsonObject = new JSONObject();

            owner.setId(AesUtils.decryptFromJson(Pref.getString("USER_ID", "")));
            ownerJsonObject.put("id", AesUtils.decryptFromJson(Pref.getString("USER_ID", "")));

            owner.setName(AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")));
            ownerJsonObject.put("name", AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")));

            owner.setEmail(AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", "")));

            attachment.owner = owner;
            attachmentJson.put("Owner", ownerJsonObject);

            CreatedBy createdBy = new CreatedBy(AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", "")),
                    AesUtils.decryptFromJson(Pref.getString("USER_ID", "")), AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")));

            attachment.createdBy = createdBy;
            // As in fromAttachment, one ownerJsonObject with id and name only is shared by Owner,
            // Created_By and Modified_By.
            attachmentJson.put("Created_By", ownerJsonObject);

            ModifiedBy modifiedBy = new ModifiedBy();
            modifiedBy.setId(AesUtils.decryptFromJson(Pref.getString("USER_ID", "")));
            modifiedBy.setName(AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")));
            modifiedBy.setEmail(AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", "")));

            attachment.modifiedBy = modifiedBy;
            attachmentJson.put("Modified_By", ownerJsonObject);

            attachment.modifiedTime = formattedDate;
            attachmentJson.put("Modified_Time", formattedDate);

            JSONObject per = new JSONObject();
            per.put("read", true);
            per.put("delete", true);
            per.put("edit", true);

            attachmentJson.put("$permissions", per);

            attachment.rawJson = attachmentJson.toString();

            attachment.isOnlineCreated = isOnlineNotSynced;

        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return attachment;
    }

    /**
     * Rebuilds attachment rows from the "$attachments" array in a note's rawJson, giving each the
     * note's id, module and parent and marking it synced. A null or empty rawJson, or a missing or
     * empty array, gives an empty list. Each element has its own try, so a malformed element is
     * logged and skipped; an array of three whose second item is not an object yields two rows.
     */
    public static List<NotesAttachments> attachmentsFromNote(NotesOffline notesOffline) {
        List<NotesAttachments> attachments = new ArrayList<>();
        try {
            String rawJson = notesOffline.rawJson;
            if (rawJson != null && !rawJson.isEmpty()) {
                JSONObject json = new JSONObject(rawJson);
                JSONArray jsonArray = json.optJSONArray("$attachments");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject attachmentObj = jsonArray.getJSONObject(i);
                            NotesAttachments attachment = new NotesAttachments();
                            attachment.id = DataFormatter.getStringField(attachmentObj, "id", "");
                            attachment.fileName = DataFormatter.getStringField(attachmentObj, "File_Name", "");
                            attachment.size = DataFormatter.getStringField(attachmentObj, "Size", "");
                            attachment.fileId = DataFormatter.getStringField(attachmentObj, "$file_id", "");
                            attachment.type = DataFormatter.getStringField(attachmentObj, "$type", "");
                            attachment.createdTime = DataFormatter.getStringField(attachmentObj, "Created_Time", "");
                            attachment.modifiedTime = DataFormatter.getStringField(attachmentObj, "Modified_Time", "");
                            attachment.parentId = notesOffline.parentId;
                            attachment.seModule = notesOffline.seModule;
                            attachment.noteId = notesOffline.id;
                            attachment.isNotSynced = false;
                            // The element is stored as it came, so toAttachment later sees its own
                            // Parent_Id and $permissions if it has them.
                            attachment.rawJson = attachmentObj.toString();

                            // Owner, Created_By and Modified_By are filled only when the key holds
                            // a non-empty object; otherwise those columns stay null.
                            if (attachmentObj.has("Owner") && attachmentObj.optJSONObject("Owner") != null && attachmentObj.optJSONObject("Owner").length() > 0) {
                                JSONObject ownerJsonObject = attachmentObj.optJSONObject("Owner");
                                Owner owner = new Owner();
                                owner.setId(DataFormatter.getStringField(ownerJsonObject, "id", ""));
                                owner.setName(DataFormatter.getStringField(ownerJsonObject, "name", ""));
                                owner.setEmail(DataFormatter.getStringField(ownerJsonObject, "email", ""));
                                attachment.owner = owner;
                            }

                            if (attachmentObj.has("Created_By") && attachmentObj.optJSONObject("Created_By") != null && attachmentObj.optJSONObject("Created_By").length() > 0) {
                                JSONObject createdByJsonObject = attachmentObj.optJSONObject("Created_By");
                                CreatedBy createdBy = new CreatedBy(DataFormatter.getStringField(createdByJsonObject, "email", ""), DataFormatter.getStringField(createdByJsonObject, "id", ""), DataFormatter.getStringField(createdByJsonObject, "name", ""));
                                attachment.createdBy = createdBy;
                            }

                            if (attachmentObj.has("Modified_By") && attachmentObj.optJSONObject("Modified_By") != null && attachmentObj.optJSONObject("Modified_By").length() > 0) {
                                JSONObject modifiedJsonObject = attachmentObj.optJSONObject("Modified_By");
                                ModifiedBy modifiedBy = new ModifiedBy();
                                modifiedBy.setId(DataFormatter.getStringField(modifiedJsonObject, "id", ""));
                                modifiedBy.setName(DataFormatter.getStringField(modifiedJsonObject, "name", ""));
                                modifiedBy.setEmail(DataFormatter.getStringField(modifiedJsonObject, "email", ""));
                                attachment.modifiedBy = modifiedBy;
                            }
                            attachments.add(attachment);
                        } catch (Exception exception) {
                            ZennonixTracker.logThrowable(exception);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return attachments;
    }

    /**
     * Concatenates attachmentsFromNote over the notes in list order; a null or empty list, or
     * notes without attachments, give an empty list, never null.
     */
    @NotNull
    public static List<NotesAttachments> attachmentsFromNotes(List<? extends NotesOffline> notesOfflineList) {
        List<NotesAttachments> notesAttachmentsList = new ArrayList<>();
        if (notesOfflineList != null) {
            if (notesOfflineList.size() > 0) {
                for (int i = 0; i < notesOfflineList.size(); i++) {
                    List<NotesAttachments> attachments = attachmentsFromNote(notesOfflineList.get(i));
                    if (attachments.size() > 0) {
                        notesAttachmentsList.addAll(attachments);
                    }
                }
            }
        }
        return notesAttachmentsList;
    }

    /**
     * Builds an Attachment mostly from rawJson; only the parent column, the noteId fallback and
     * the two sync flags come from the row itself. Returns null when rawJson is null or empty, or
     * when parsing or construction throws.
     */
    public static Attachment toAttachment(NotesAttachments notesAttachments) {
        try {
            String rawJson = notesAttachments.rawJson;
            if (rawJson != null && !rawJson.isEmpty()) {
                JSONObject json = new JSONObject(rawJson);
                ParentId parentId = notesAttachments.parentId;
                Permissions permission = null;
                // Permissions stays null without a $permissions object; inside one, a missing
                // right reads as false through optBoolean.
                if (json.optJSONObject("$permissions") != null) {
                    JSONObject jsonObjectPer = json.getJSONObject("$permissions");
                    permission = new Permissions(jsonObjectPer.optBoolean("read"), jsonObjectPer.optBoolean("edit"), jsonObjectPer.optBoolean("delete"));
                }

                CreatedBy createdBy = null;
                JSONObject createdByJsonObj = json.optJSONObject("Created_By");
                if (createdByJsonObj != null && createdByJsonObj.length() > 0) {
                    createdBy = new CreatedBy(createdByJsonObj.optString("email"), createdByJsonObj.optString("id"), createdByJsonObj.optString("name"));
                }

                // The modifier is carried in a CreatedBy instance, built with the same email, id,
                // name argument order as the creator.
                CreatedBy modifiedBy = null;
                JSONObject modifiedByJsonObj = json.optJSONObject("Modified_By");
                if (modifiedByJsonObj != null && modifiedByJsonObj.length() > 0) {
                    modifiedBy = new CreatedBy(modifiedByJsonObj.optString("email"), modifiedByJsonObj.optString("id"), modifiedByJsonObj.optString("name"));
                }

                User owner = null;
                JSONObject ownerJsonObj = json.optJSONObject("Owner");
                if (ownerJsonObj != null && ownerJsonObj.length() > 0) {
                    // User takes name, id, email in that order, unlike CreatedBy, which takes
                    // email first.
                    owner = new User(ownerJsonObj.optString("name"), ownerJsonObj.optString("id"), ownerJsonObj.optString("email"));
                }

                // Prefers Parent_Id from rawJson, else uses noteId with empty name and module, and
                // stays null when noteId is empty, as for rows from fromAttachment.
                ParentId parentIdWia = null;
                JSONObject parentIdJsonObj = json.optJSONObject("Parent_Id");
                if (parentIdJsonObj != null && parentIdJsonObj.length() > 0) {
                    parentIdWia = new ParentId(parentIdJsonObj.optString("id"), parentIdJsonObj.optString("name"), parentIdJsonObj.optString("module"));
                } else if (!notesAttachments.noteId.isEmpty()) {
                    parentIdWia = new ParentId(notesAttachments.noteId, "", "");
                }

                // Both the JSON-derived parentIdWia and the row's parentId column are passed on;
                // $editable and $inactive read as false when absent.
                Attachment attachment = new Attachment(DataFormatter.getStringField(json, "$file_id", ""),
                        json.optBoolean("$editable"), json.optBoolean("$inactive"), DataFormatter.getStringField(json, "$link_url", ""),
                        permission, DataFormatter.getStringField(json, "$se_module", ""), DataFormatter.getStringField(json, "$type", ""),
                        createdBy, DataFormatter.getStringField(json, "Created_Time", ""), DataFormatter.getStringField(json, "File_Name", ""),
                        modifiedBy, DataFormatter.getStringField(json, "Modified_Time", ""), owner, parentIdWia, parentId,
                        DataFormatter.getStringField(json, "Size", ""), DataFormatter.getStringField(json, "id", ""));

                // The sync flags come from the columns, not rawJson, so they follow the row's
                // current state.
                attachment.setNotSynced(notesAttachments.isNotSynced);
                attachment.setOnlineCreated(notesAttachments.isOnlineCreated);

                return attachment;
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return null;
    }

    /**
     * Lets NoteAttachment.fromJson parse rawJson, then copies the two sync flags from the columns.
     * Unlike toAttachment, a null or empty rawJson gives a blank NoteAttachment rather than null;
     * only an exception gives null.
     */
    public static NoteAttachment toSyncAttachment(NotesAttachments notesAttachments) {
        NoteAttachment noteAttachment = new NoteAttachment();
        try {
            String rawJson = notesAttachments.rawJson;
            if (rawJson != null && !rawJson.isEmpty()) {
                JSONObject json = new JSONObject(rawJson);
                noteAttachment = NoteAttachment.fromJson(json);
                noteAttachment.setNotSynced(notesAttachments.isNotSynced);
                noteAttachment.setOnline(notesAttachments.isOnlineCreated);
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            return null;
        }
        return noteAttachment;
    }

    /**
     * Converts rows in order and drops those for which toAttachment returns null, so the result
     * can be shorter than the input; a null or empty input gives an empty list.
     */
    public static ArrayList<Attachment> toAttachments(List<? extends NotesAttachments> eNotesAttachmentsOffline) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        if (eNotesAttachmentsOffline != null && !eNotesAttachmentsOffline.isEmpty()) {
            for (int i = 0; i < eNotesAttachmentsOffline.size(); i++) {
                Attachment attachment = toAttachment(eNotesAttachmentsOffline.get(i));
                if (attachment != null) {
                    attachments.add(attachment);
                }
            }
        }
        return attachments;
    }

    /**
     * Same as toAttachments but through toSyncAttachment, where only rows that throw are dropped;
     * a row without rawJson still yields a blank NoteAttachment.
     */
    public static ArrayList<NoteAttachment> toSyncAttachments(List<? extends NotesAttachments> eNotesAttachmentsOffline) {
        ArrayList<NoteAttachment> syncAttachments = new ArrayList<>();
        if (eNotesAttachmentsOffline != null && !eNotesAttachmentsOffline.isEmpty()) {
            for (int i = 0; i < eNotesAttachmentsOffline.size(); i++) {
                NoteAttachment syncAttachment = toSyncAttachment(eNotesAttachmentsOffline.get(i));
                if (syncAttachment != null) {
                    syncAttachments.add(syncAttachment);
                }
            }
        }
        return syncAttachments;
    }

    /**
     * Getters and setters for the four private columns, through which Room reads and writes them.
     */
    @Nullable
    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    @Nullable
    public String getCreatedTime() {
        return createdTime;
    }

    @Nullable
    public String getFileId() {
        return fileId;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setCreatedBy(@Nullable CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(@Nullable String createdTime) {
        this.createdTime = createdTime;
    }

    public void setFileId(@Nullable String fileId) {
        this.fileId = fileId;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }
}
