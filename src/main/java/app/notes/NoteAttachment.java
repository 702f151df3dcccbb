/*
 * Holds one attachment of a note and converts it between a JSON form, this plain object and the
 * offline Attachment model built by toAttachment. fromJson and fromJsonArray read server-style
 * keys such as "$type" and "$file_id", while toJson writes a smaller set plus the local flags
 * isNotSynced and isOnline. Several getters replace a null or NaN field with a default on first
 * read and store it. The picker builders make ACTION_GET_CONTENT intents for choosing files or
 * media, showing a toast and returning null when no installed app can handle them. The JSON and
 * intent methods catch exceptions, log them to ZennonixTracker and return whatever they have built
 * so far.
 */
package app.notes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment;
import com.zoho.platform.fsm.data.model.offline.source.main.User;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import app.analytics3.ZennonixTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteAttachment {
    /**
     * Maps a permission name to its allowed flag, filled from the "$permissions" object in
     * fromJson. getPermissions swaps null for an empty map and keeps it.
     */
    public HashMap<String, Boolean> permissions;
    /**
     * Nullable; getCount turns null into false and stores it.
     */
    public Boolean count;
    public Owner modifiedBy;
    public Owner createdBy;
    public Owner owner;
    public String fileName = "";
    public String fileType = "";
    public String createdTime = "";
    public String linkUrl = "";
    public String modifiedTime = "";
    public String fileExtension = "";
    public String noteId;
    /**
     * These stay null unless set. fromJson sets them with optBoolean, so a missing key becomes
     * false, and toAttachment passes them on as they are.
     */
    public Boolean inactive;
    public Boolean editable;
    /**
     * The numeric record id. fromJson parses it from the string at "id", and toJson writes it back
     * as a number.
     */
    public long recordId;
    public String fileId = "";

    /**
     * toJson writes these as "isNotSynced" and "isOnline", and toAttachment copies them to
     * notSynced and onlineCreated.
     */
    public boolean notSynced;
    public boolean online;
    /**
     * Both getSize and fromJson replace NaN with 0.0.
     */
    public double size;
    /**
     * Holds one of the SelectStatus constants; toAttachment maps any other value to NONE.
     */
    public String selectStatus = "NONE";
    /** Where a picked attachment comes from (set before its upload). */
    public String source;

    public static class SelectStatus {
        public static final String SELECTED = "SELECTED";
        public static final String UNSELECTED = "UNSELECTED";
        public static final String NONE = "NONE";
    }

    public Boolean getCount() {
        if (count == null) {
            count = false;
        }
        return count;
    }

    public Owner getCreatedBy() {
        return this.createdBy;
    }

    public String getCreatedTime() {
        return this.createdTime;
    }

    public Boolean getEditable() {
        return this.editable;
    }

    public String getFileExtension() {
        // A null set through setFileExtension is replaced by "" and kept.
        if (this.fileExtension == null) {
            this.fileExtension = "";
        }
        return this.fileExtension;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFileType() {
        return this.fileType;
    }

    public long getId() {
        return this.recordId;
    }

    public Boolean getInactive() {
        return this.inactive;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public Owner getModifiedBy() {
        return this.modifiedBy;
    }

    public String getModifiedTime() {
        return this.modifiedTime;
    }

    public String getNoteId() {
        return this.noteId;
    }

    public Owner getOwner() {
        return this.owner;
    }

    public HashMap<String, Boolean> getPermissions() {
        if (this.permissions == null) {
            this.permissions = new HashMap<>();
        }
        return this.permissions;
    }

    public double getSize() {
        try {
            // NaN can arrive through setSize; it is replaced by 0.0 and stored, so later reads and
            // toJson see 0.0.
            if (Double.isNaN(this.size)) {
                this.size = 0.0d;
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return this.size;
    }

    public boolean isNotSynced() {
        return this.notSynced;
    }

    public boolean isOnline() {
        return this.online;
    }

    public void setCount(Boolean count) {
        this.count = count;
    }

    public void setCreatedBy(Owner createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(long id) {
        this.recordId = id;
    }

    public void setInactive(Boolean inactive) {
        this.inactive = inactive;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModifiedBy(Owner modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setNotSynced(boolean notSynced) {
        this.notSynced = notSynced;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setPermissions(HashMap<String, Boolean> permissions) {
        this.permissions = permissions;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public static JSONObject toJson(NoteAttachment noteAttachment) {
        JSONObject json = new JSONObject();
        // Writes a subset of what fromJson reads: the link URL, permissions and the inactive and
        // editable flags are left out, while isOnline and Extension are added.
        try {
            json.put("File_Name", noteAttachment.getFileName());
            // Written in bytes, as fromJson reads it.
            json.put("Size", noteAttachment.getSize());
            json.put("id", noteAttachment.getId());
            json.put("$type", noteAttachment.getFileType());
            json.put("$file_id", noteAttachment.getFileId());
            // Each person is written only when set, as an object with "id" and "name", the shape
            // fromJson reads back.
            if (noteAttachment.getOwner() != null) {
                JSONObject ownerJson = new JSONObject();
                ownerJson.put("id", noteAttachment.getOwner().getId());
                ownerJson.put("name", noteAttachment.getOwner().getFullName());
                json.put("Owner", ownerJson);
            }
            if (noteAttachment.getCreatedBy() != null) {
                JSONObject createdByJson = new JSONObject();
                createdByJson.put("id", noteAttachment.getCreatedBy().getId());
                createdByJson.put("name", noteAttachment.getCreatedBy().getFullName());
                json.put("Created_By", createdByJson);
            }
            if (noteAttachment.getModifiedBy() != null) {
                JSONObject modifiedByJson = new JSONObject();
                modifiedByJson.put("id", noteAttachment.getModifiedBy().getId());
                modifiedByJson.put("name", noteAttachment.getModifiedBy().getFullName());
                json.put("Modified_By", modifiedByJson);
            }
            json.put("Modified_Time", noteAttachment.getModifiedTime());
            json.put("Created_Time", noteAttachment.getCreatedTime());
            json.put("isNotSynced", noteAttachment.isNotSynced());
            json.put("isOnline", noteAttachment.isOnline());

            // The extension is the text after the last dot. "scan.final.pdf" gives "pdf", a name
            // with no dot such as "README" gives the whole name, and "" gives "". A name made only
            // of dots splits into no parts, so the index throws and the caught exception leaves
            // the object without Extension.
            String[] split = noteAttachment.getFileName().split("\\.");
            json.put("Extension", split[split.length - 1]);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return json;
    }

    /**
     * Converts in list order; a null list throws inside the try and an empty array is returned.
     */
    public static JSONArray toJsonArray(ArrayList<NoteAttachment> attachments) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < attachments.size(); i++) {
                jsonArray.put(toJson(attachments.get(i)));
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return jsonArray;
    }

    /**
     * All fields are set in order inside one try. A failure at any step, such as a missing or
     * non-numeric "id", leaves the later fields at their defaults, and the partly filled object is
     * still returned.
     */
    public static NoteAttachment fromJson(JSONObject json) {
        NoteAttachment setting = new NoteAttachment();
        try {
            setting.setFileName(json.optString("File_Name", ""));
            JSONObject ownerJson = json.optJSONObject("Owner");
            // An absent or empty object leaves the person null. A present one needs a numeric "id"
            // string and a "name", or the parse throws.
            if (ownerJson != null && ownerJson.length() > 0) {
                setting.setOwner(new Owner(Long.parseLong(ownerJson.getString("id")), ownerJson.getString("name")));
            }
            JSONObject createdByJson = json.optJSONObject("Created_By");
            if (createdByJson != null && createdByJson.length() > 0) {
                setting.setCreatedBy(new Owner(Long.parseLong(createdByJson.getString("id")), createdByJson.getString("name")));
            }
            JSONObject modifiedByJson = json.optJSONObject("Modified_By");
            if (modifiedByJson != null && modifiedByJson.length() > 0) {
                setting.setModifiedBy(new Owner(Long.parseLong(modifiedByJson.getString("id")), modifiedByJson.getString("name")));
            }
            setting.setModifiedTime(DataFormatter.getStringField(json, "Modified_Time", ""));
            setting.setCreatedTime(DataFormatter.getStringField(json, "Created_Time", ""));
            setting.setFileType(DataFormatter.getStringField(json, "$type", ""));
            setting.setLinkUrl(DataFormatter.getStringField(json, "$link_url", ""));
            setting.setFileId(DataFormatter.getStringField(json, "$file_id", ""));
            // File_Name is read a second time, through DataFormatter, only to derive the extension
            // with the same last-dot split as toJson.
            String fileName = DataFormatter.getStringField(json, "File_Name", "");
            String[] split = fileName.split("\\.");
            setting.setFileExtension(split[split.length - 1]);
            // Each key must hold a boolean; otherwise getBoolean throws, permissions stay unset
            // and the rest of the parse is skipped.
            if (json.optJSONObject("$permissions") != null) {
                HashMap<String, Boolean> permissionMap = new HashMap<>();
                JSONObject permissionsJson = json.getJSONObject("$permissions");
                Iterator<String> it = permissionsJson.keys();
                while (it.hasNext()) {
                    String name = it.next();
                    permissionMap.put(name, permissionsJson.getBoolean(name));
                }
                setting.setPermissions(permissionMap);
            }
            setting.setInactive(json.optBoolean("$inactive"));
            setting.setEditable(json.optBoolean("$editable"));

            setting.setId(Long.parseLong(json.getString("id")));
            setting.setNotSynced(json.optBoolean("isNotSynced"));

            // optDouble gives NaN for a missing or non-numeric "Size", which is stored as 0.0. For
            // example, an object with no Size key yields size 0.0.
            if (!Double.isNaN(json.optDouble("Size"))) {
                setting.setSize(json.optDouble("Size"));
            } else {
                setting.setSize(0.0d);
            }

        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return setting;
    }


    /**
     * An element that is not a JSON object stops the loop, but items parsed before it are still
     * returned. A null array gives an empty list.
     */
    public static ArrayList<NoteAttachment> fromJsonArray(JSONArray array) {
        ArrayList<NoteAttachment> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(fromJson(array.getJSONObject(i)));
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

        return arrayList;
    }

    /**
     * Requests any content type with multiple selection allowed, and returns the raw intent
     * without a chooser. After a toast, it returns null when no activity resolves the intent or
     * building it fails.
     */
    public static Intent createFilePickerIntent(FragmentActivity activity) {
        Intent intent = null;
        try {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType("*/*");
            intent.putExtra("result code", 101);
            // queryIntentActivities with MATCH_DEFAULT_ONLY lists the activities that could take
            // the intent; an empty list means no app can serve it.
            if (FSM.instance.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                Toast.makeText(activity, R.string.note_info_no_file_app, Toast.LENGTH_SHORT).show();
                intent = null;
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            intent = null;
        }
        return intent;
    }

    public static Intent createImagePickerIntent(FragmentActivity activity, Boolean isMultiple) {
        Intent intent = null;
        try {
            PackageManager packageManager = FSM.instance.getPackageManager();
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
            intent.putExtra("result code", 123);
            if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                Toast.makeText(activity, R.string.note_info_no_gallery_app, Toast.LENGTH_SHORT).show();
                intent = null;
            } else {
                return Intent.createChooser(intent, "Select Pictures");
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            intent = null;
        }
        return intent;
    }

    /**
     * Works like the image picker but is single-select and takes a plain Context for the toast. It
     * shows the no-file-app message and returns the raw intent without a chooser.
     */
    public static Intent createFileIntent(Context context) {
        Intent intent = null;
        try {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
            intent.putExtra("result code", 101);
            if (FSM.instance.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                Toast.makeText(context, R.string.note_info_no_file_app, Toast.LENGTH_SHORT).show();
                intent = null;
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            intent = null;
        }
        return intent;
    }

    public static Intent createMediaPickerIntent(FragmentActivity activity) {
        Intent intent = null;
        try {
            PackageManager packageManager = FSM.instance.getPackageManager();
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "video/*"});
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            intent.putExtra("result code", 123);
            if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                Toast.makeText(activity, R.string.note_info_no_gallery_app, Toast.LENGTH_SHORT).show();
                intent = null;
            } else {
                return Intent.createChooser(intent, "Select Pictures or Videos");
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
            intent = null;
        }
        return intent;
    }

    /**
     * Expects createdBy, modifiedBy and owner to be set, since each is dereferenced. The note
     * supplies the parent module, id and name, with null parent fields replaced by "" in the two
     * identical ParentId values. Size and id go in as strings, so size 2048.0 becomes "2048.0" and
     * id 42 becomes "42".
     */
    public static Attachment toAttachment(NoteAttachment noteAttachment, Note note) {
        Attachment attachment = new Attachment(
                noteAttachment.getFileId(),
                noteAttachment.getEditable(),
                noteAttachment.getInactive(),
                noteAttachment.getLinkUrl(),
                null,
                note.getParentModule(), /* parent dataType*/
                noteAttachment.getFileType(),
                /*createdBy */
                new CreatedBy("", String.valueOf(noteAttachment.getCreatedBy().getId()), noteAttachment.getCreatedBy().getFullName()),
                noteAttachment.getCreatedTime(),
                noteAttachment.getFileName(),
                /* modified by */
                new CreatedBy("", String.valueOf(noteAttachment.getModifiedBy().getId()), noteAttachment.getModifiedBy().getFullName()),
                noteAttachment.getModifiedTime(),
                /* owner */
                new User(noteAttachment.getOwner().getFullName(), String.valueOf(noteAttachment.getOwner().getId()), ""),
                new ParentId(
                        note.getParentId() != null ? note.getParentId() : "",
                        note.getParentName() != null ? note.getParentName() : "",
                        note.getParentModule() != null ? note.getParentModule() : ""
                ),
                new ParentId(
                        note.getParentId() != null ? note.getParentId() : "",
                        note.getParentName() != null ? note.getParentName() : "",
                        note.getParentModule() != null ? note.getParentModule() : ""
                ),
                String.valueOf(noteAttachment.getSize()),
                String.valueOf(noteAttachment.getId())
        );
        // The local flags are copied after construction because the constructor call above passes
        // neither of them.
        attachment.setNotSynced(noteAttachment.isNotSynced());
        attachment.setOnlineCreated(noteAttachment.isOnline());
        // A switch on a String compares with equals, so matching is case-sensitive: "selected"
        // falls to the default and becomes NONE.
        switch (noteAttachment.selectStatus) {
            case NoteAttachment.SelectStatus.SELECTED:
                attachment.setSelectStatus(Attachment.SelectStatus.SELECTED.getValue());
                break;
            case NoteAttachment.SelectStatus.UNSELECTED:
                attachment.setSelectStatus(Attachment.SelectStatus.UNSELECTED.getValue());
                break;
            default:
                attachment.setSelectStatus(Attachment.SelectStatus.NONE.getValue());
                break;
        }
        return attachment;
    }
}
