/*
 * Stores a note as a Room row in the Notes table and converts it to the sync layer's Note.
 * fromJson creates a new local note from a JSON body with a generated id, the current time and the
 * signed-in user. updateFromJson applies an edit to an existing row, and both methods mark the
 * note unsynced and write the same values into the JSON that becomes rawJson. toSyncNote reads
 * most fields from the columns but takes permissions and mentions from rawJson, so both must be
 * kept in step. Failures are logged through ZennonixTracker rather than thrown.
 */
package com.zoho.platform.fsm.data.model.offline.source.main;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;
import app.billing.LineItemTaxUtil;
import app.notes.DateUtils;
import app.notes.Note;
import app.notes.Pref;
import app.util.AesUtils;

import com.zoho.platform.fsm.data.model.entity.UserMentions;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.ModifiedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

@Entity(tableName = "Notes")
public class NotesOffline {

    @PrimaryKey
    @NotNull
    @SerializedName("id")
    public String id;

    @Nullable
    @SerializedName("Note_Content")
    public String noteContent;

    @Nullable
    @SerializedName("Note_Title")
    public String noteTitle;

    @SerializedName("Parent_Id")
    @Embedded(prefix = "ParentId_")
    @NotNull
    public ParentId parentId;

    @Nullable
    @SerializedName("$se_module")
    public String seModule;

    @SerializedName("Owner")
    @Embedded(prefix = "Owner_")
    @Nullable
    public Owner owner;

    @Nullable
    @SerializedName("Created_Time")
    public String createdTime;

    @Nullable
    @SerializedName("Modified_Time")
    public String modifiedTime;

    @SerializedName("Created_By")
    @Embedded(prefix = "CreatedBy_")
    @Nullable
    public CreatedBy createdBy;

    @SerializedName("Modified_By")
    @Embedded(prefix = "ModifiedBy_")
    @Nullable
    public ModifiedBy modifiedBy;

    @Nullable
    public String rawJson;

    @SerializedName("$is_shared_to_client")
    @Nullable
    public String isSharedToClient;

    /**
     * Private, so Room maps it through isOnlineCreated and setOnlineCreated; set from fromJson's
     * flag argument and passed to Note.setOnline by toSyncNote.
     */
    @NotNull
    private boolean isOnlineCreated = false;

    /**
     * Set true by fromJson and updateFromJson and passed to the Note by toSyncNote.
     */
    @NotNull
    private boolean isNotSynced = false;

    @SerializedName("$editable")
    @Nullable
    public Boolean editable;

    @Nullable
    public String updatedDateTime;

    @Nullable
    public String updatedSource;

    @NotNull
    public int syncStatus = 0;

    /**
     * Builds a new unsynced note for the given module and parent from the caller's JSON, which is
     * changed in place by adding the id, timestamps, user entries and permissions before it is
     * stored as rawJson. A missing Note_Title or Note_Content becomes an empty string. The result
     * is never null; on failure the logged, partly filled object is returned.
     */
    @Nullable
    public static NotesOffline fromJson(@NotNull JSONObject jsonObject, @NotNull String modulePath, @NotNull ParentId parentId, Boolean isOnlineNotSynced) {
        NotesOffline eNotesOffline = new NotesOffline();
        try {
            eNotesOffline.seModule = modulePath;
            eNotesOffline.parentId = parentId;
            eNotesOffline.noteContent = jsonObject.optString("Note_Content");
            eNotesOffline.noteTitle = jsonObject.optString("Note_Title");

            // The generated id replaces any id in the caller's JSON so the column and rawJson
            // agree; toSyncNote later parses it with Long.parseLong.
            eNotesOffline.id = String.valueOf(LineItemTaxUtil.generateRandomId());
            jsonObject.put("id", eNotesOffline.id);

            eNotesOffline.isNotSynced = true;

            String formattedDate = DateUtils.formatDateTimeWithOffset(new Date());
            eNotesOffline.createdTime = formattedDate;
            jsonObject.put("Created_Time", formattedDate);

            // Decrypted once and reused for owner, creator and modifier.
            String userId = AesUtils.decryptFromJson(Pref.getString("USER_ID", ""));
            String userName = AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""));
            String userEmail = AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", ""));

            Owner owner = new Owner();
            JSONObject ownerJsonObject = new JSONObject();

            owner.setId(userId);
            owner.setName(userName);
            owner.setEmail(userEmail);

            eNotesOffline.owner = owner;
            ownerJsonObject.put("id", userId);
            ownerJsonObject.put("name", userName);
            ownerJsonObject.put("email", userEmail);
            jsonObject.put("Owner", ownerJsonObject);

            CreatedBy createdBy = new CreatedBy(userEmail, userId, userName);

            eNotesOffline.createdBy = createdBy;
            // One ownerJsonObject with id, name and email stands for Owner, Created_By and
            // Modified_By in rawJson.
            jsonObject.put("Created_By", ownerJsonObject);

            ModifiedBy modifiedBy = new ModifiedBy();
            modifiedBy.setId(userId);
            modifiedBy.setName(userName);
            modifiedBy.setEmail(userEmail);

            eNotesOffline.modifiedBy = modifiedBy;
            jsonObject.put("Modified_By", ownerJsonObject);

            eNotesOffline.modifiedTime = formattedDate;
            jsonObject.put("Modified_Time", formattedDate);

            JSONObject per = new JSONObject();
            per.put("read", true);
            per.put("delete", true);
            per.put("edit", true);

            jsonObject.put("$permissions", per);

            eNotesOffline.rawJson = jsonObject.toString();


            // Runs after rawJson is set, so a null isOnlineNotSynced fails here on unboxing, is
            // logged, and leaves the flag false with rawJson already stored.
            eNotesOffline.setOnlineCreated(isOnlineNotSynced);

        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return eNotesOffline;
    }

    /**
     * Applies an edit to the given row in place and returns the same instance: title and content
     * come from jsonObject, the modifier and modified time become the current user and now, and
     * the note is marked unsynced. rawJson is replaced by jsonObject plus the added keys, so keys
     * held only in the old rawJson, such as Mentions or Owner, are lost unless the caller includes
     * them. Owner, creator and created time columns are left as they were.
     */
    @NotNull
    public static NotesOffline updateFromJson(@NotNull NotesOffline eNotesOffline, JSONObject jsonObject) {
        try {
            eNotesOffline.noteContent = jsonObject.optString("Note_Content", "");
            eNotesOffline.noteTitle = jsonObject.optString("Note_Title", "");
            eNotesOffline.setNotSynced(true);

            String userId = AesUtils.decryptFromJson(Pref.getString("USER_ID", ""));
            String userName = AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""));
            String userEmail = AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", ""));

            // Holds the current user's id, name and email, written under Modified_By only.
            JSONObject ownerJsonObject = new JSONObject();
            ModifiedBy modifiedBy = new ModifiedBy();
            modifiedBy.setId(userId);
            modifiedBy.setName(userName);
            modifiedBy.setEmail(userEmail);

            eNotesOffline.modifiedBy = modifiedBy;
            ownerJsonObject.put("id", userId);
            ownerJsonObject.put("name", userName);
            ownerJsonObject.put("email", userEmail);

            String formattedDate = DateUtils.formatDateTimeWithOffset(new Date());
            eNotesOffline.modifiedTime = formattedDate;

            jsonObject.put("Modified_By", ownerJsonObject);
            jsonObject.put("Modified_Time", formattedDate);

            JSONObject per = new JSONObject();
            per.put("read", true);
            per.put("delete", true);
            per.put("edit", true);

            jsonObject.put("$permissions", per);

            eNotesOffline.rawJson = jsonObject.toString();

        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return eNotesOffline;
    }

    /**
     * Maps the row to a sync-layer Note, taking title, content, owner, creator, times, id, parent
     * and flags from the columns and permissions and mentions from rawJson. Any exception returns
     * null after logging. An owner, creator or note id that is not a decimal number makes
     * Long.parseLong throw, as do a non-boolean $permissions entry and a null parentId.
     */
    public static Note toSyncNote(NotesOffline notesOffline) {
        try {
            Note note = new Note(notesOffline.noteTitle);
            note.setContent(notesOffline.noteContent);

            Owner owner = notesOffline.owner;
            // Set only when present with a non-null id; an empty id still reaches Long.parseLong
            // and throws.
            if (owner != null && owner.getId() != null) {
                note.setOwner(new app.notes.Owner(Long.parseLong(owner.getId()), owner.getName()));
            }

            CreatedBy createdBy = notesOffline.createdBy;
            if (createdBy != null && createdBy.getId() != null) {
                note.setCreatedBy(new app.notes.Owner(Long.parseLong(createdBy.getId()), createdBy.getName()));
            }

            note.setModifiedTime(notesOffline.modifiedTime);

            note.setCreatedTime(notesOffline.createdTime);

            String rawJson = notesOffline.rawJson;
            if (rawJson != null && !rawJson.isEmpty()) {
                JSONObject json = new JSONObject(rawJson);
                // Copies every key of $permissions, so rights beyond read, edit and delete pass
                // through too.
                if (json.has("$permissions")) {
                    HashMap<String, Boolean> permissions = new HashMap<>();
                    JSONObject jsonObjectPer = json.getJSONObject("$permissions");
                    Iterator<String> keys = jsonObjectPer.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        permissions.put(key, jsonObjectPer.getBoolean(key));
                    }
                    note.setPermissions(permissions);
                }
                // Set only from a non-empty array; otherwise the Note keeps whatever mentions it
                // had.
                JSONArray mentionsJsonArr = json.optJSONArray("Mentions");
                if (mentionsJsonArr != null && mentionsJsonArr.length() > 0) {
                    note.setMentions(UserMentions.fromJsonArray(mentionsJsonArr));
                }
            }

            note.setId(Long.parseLong(notesOffline.id));
            note.setParentModule(notesOffline.seModule);
            note.setParentId(notesOffline.parentId.getId());
            note.setParentName(notesOffline.parentId.getName());
            note.setNotSynced(notesOffline.isNotSynced);
            note.setOnline(notesOffline.isOnlineCreated);

            return note;
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
            return null;
        }
    }

    public boolean isOnlineCreated() {
        return isOnlineCreated;
    }

    public void setOnlineCreated(boolean onlineCreated) {
        isOnlineCreated = onlineCreated;
    }

    public boolean isNotSynced() {
        return isNotSynced;
    }

    public void setNotSynced(boolean notSynced) {
        isNotSynced = notSynced;
    }
}
