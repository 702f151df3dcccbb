/*
 * Turns note JSON from the server into Note objects with title, content, owner, creator,
 * timestamps, attachments, permissions, mentions, parent record and pinned flag. fromJson reads
 * one object, and fromJsonArray calls it for each element of an array. Required keys such as
 * Note_Title, Note_Content and id make the whole parse fail when they are missing, while optional
 * parts are set only when present. The online and notSynced flags are never read from the JSON and
 * are changed only through their setters.
 */
package app.notes;

import app.analytics3.ZennonixTracker;
import com.zoho.platform.fsm.data.model.entity.UserMentions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data model for a note.
 */
public class Note {
    public long id;
    public String content;
    public String title;
    public ArrayList<UserMentions> mentions;
    /**
     * Starts as an empty list, but setAttachments can replace it with any list, including null.
     */
    public ArrayList<NoteAttachment> attachments = new ArrayList();
    public Owner createdBy;
    public Owner owner;
    public String modifiedTime;
    public String createdTime;
    /**
     * Stays null unless the JSON had $permissions or getPermissions has been called.
     */
    public HashMap<String, Boolean> permissions;
    public boolean pinned;
    public String parentModule;
    public String parentId;
    public String parentName;

    // State flags not read from the JSON
    public boolean online;
    public boolean notSynced;
    /** Whether the note's attachments are downloaded, and whether the local copy matches the server (false until known). */
    public boolean isDownloaded;
    public boolean isUpToDate;

    public Note(String title) {
        this.title = title;
    }

    /**
     * Any exception inside the parse is logged and the method returns null, so a single bad key
     * discards the whole note.
     */
    public static Note fromJson(JSONObject jsonObject) {
        Note note = null;
        try {
            // getString throws when Note_Title is absent. The text "null", in any case, counts as
            // no title and gives "".
            String title = !jsonObject.getString("Note_Title").equalsIgnoreCase("null") ? jsonObject.getString("Note_Title") : "";
            Note parsed = new Note(title);
            // Content is left null when the text is "null". A missing key throws and ends the
            // parse.
            if (!jsonObject.getString("Note_Content").equalsIgnoreCase("null")) {
                parsed.setContent(jsonObject.getString("Note_Content"));
            }
            JSONObject ownerJson = jsonObject.optJSONObject("Owner");
            if (ownerJson != null && ownerJson.length() > 0) {
                // The owner id must parse as a long. Otherwise the whole note is lost, not just
                // the owner.
                parsed.setOwner(new Owner(Long.parseLong(ownerJson.getString("id")), ownerJson.getString("name")));
            }
            JSONObject createdByJson = jsonObject.optJSONObject("Created_By");
            if (createdByJson != null && createdByJson.length() > 0) {
                parsed.setCreatedBy(new Owner(Long.parseLong(createdByJson.getString("id")), createdByJson.getString("name")));
            }
            // optString yields "" for an absent key, so these times are never null after a parse.
            parsed.setModifiedTime(jsonObject.optString("Modified_Time"));
            parsed.setCreatedTime(jsonObject.optString("Created_Time"));
            // The has check runs first because getString would throw on an absent key. An empty
            // array leaves the initial empty list in place.
            if (jsonObject.has("$attachments") && !jsonObject.getString("$attachments").equalsIgnoreCase("null")) {
                JSONArray attachmentsJson = jsonObject.optJSONArray("$attachments");
                if (attachmentsJson != null && attachmentsJson.length() > 0) {
                    parsed.setAttachments(NoteAttachment.fromJsonArray(attachmentsJson));
                }
            }
            // getBoolean throws on any value that is not a boolean or boolean text, which fails
            // the whole note.
            if (jsonObject.has("$permissions")) {
                HashMap<String, Boolean> hashMap = new HashMap<>();
                JSONObject permissionsJson = jsonObject.getJSONObject("$permissions");
                Iterator<String> keys = permissionsJson.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    hashMap.put(next, permissionsJson.getBoolean(next));
                }
                parsed.setPermissions(hashMap);
            }
            JSONArray mentionsJson = jsonObject.optJSONArray("Mentions");
            if (mentionsJson != null && mentionsJson.length() > 0) {
                parsed.setMentions(UserMentions.fromJsonArray(mentionsJson));
            }
            // The id is read as text and parsed, so an absent or non-numeric id makes fromJson
            // return null.
            parsed.setId(Long.parseLong(jsonObject.getString("id")));
            // Parent data is optional. Without a Parent_Id object, parentId and parentName stay
            // null.
            parsed.setParentModule(DataFormatter.getStringField(jsonObject, "$se_module", ""));
            JSONObject parentJson = jsonObject.optJSONObject("Parent_Id");
            if (parentJson != null && parentJson.length() > 0) {
                parsed.setParentId(DataFormatter.getStringField(parentJson, "id", ""));
                parsed.setParentName(DataFormatter.getStringField(parentJson, "name", ""));
            }
            // A missing $is_pinned gives false.
            parsed.setPinned(jsonObject.optBoolean("$is_pinned"));
            return parsed;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return note;
        }
    }

    /**
     * fromJson catches its own errors and returns null, so a malformed element adds a null entry
     * to the list. Only an element that is not a JSON object is skipped, by this catch. A null or
     * empty array gives an empty list.
     */
    public static ArrayList<Note> fromJsonArray(JSONArray jsonArray) {
        Note note;
        ArrayList<Note> arrayList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    note = fromJson(jsonArray.getJSONObject(i));
                    arrayList.add(note);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
        return arrayList;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPermissions(HashMap<String, Boolean> permissions) {
        this.permissions = permissions;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<NoteAttachment> getAttachments() {
        return this.attachments;
    }

    public String getContent() {
        return this.content;
    }

    public Owner getCreatedBy() {
        return this.createdBy;
    }

    public String getCreatedTime() {
        return this.createdTime;
    }

    public long getId() {
        return this.id;
    }

    public ArrayList<UserMentions> getMentions() {
        return this.mentions;
    }

    public String getModifiedTime() {
        return this.modifiedTime;
    }

    public Owner getOwner() {
        return this.owner;
    }

    /**
     * Returns "" for a null parentId without storing it, unlike getTitle and getPermissions.
     */
    public String getParentId() {
        return this.parentId == null ? "" : this.parentId;
    }

    public String getParentModule() {
        return this.parentModule;
    }

    public String getParentName() {
        return this.parentName;
    }

    public HashMap<String, Boolean> getPermissions() {
        // Creates and keeps an empty map, so callers can add entries to the returned map.
        if (this.permissions == null) {
            this.permissions = new HashMap<>();
        }
        return this.permissions;
    }

    public String getTitle() {
        if (this.title == null) {
            this.title = "";
        }
        return this.title;
    }

    public boolean isNotSynced() {
        return this.notSynced;
    }

    public boolean isOnline() {
        return this.online;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setAttachments(ArrayList<NoteAttachment> attachments) {
        this.attachments = attachments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedBy(Owner owner) {
        this.createdBy = owner;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMentions(ArrayList<UserMentions> mentions) {
        this.mentions = mentions;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setNotSynced(boolean notSynced) {
        this.notSynced = notSynced;
    }
}
