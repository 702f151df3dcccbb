/*
 * Rebuilds the notes storage schema in a SQLite database and moves the data out of the older
 * NotesOffline table. migrate drops and recreates Notes, creates the sync queue, attachment and
 * user-mention tables, and copies note rows across. It then calls migrateAttachments, which
 * unpacks each note's JSON attachment list into NotesAttachments rows. NotesOffline is dropped
 * only after both the row copy and the attachment pass have read it.
 */
package app.notes2;

import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.ContentValues;
import android.database.Cursor;

import app.notes.DataFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

public class NotesDatabaseMigration {

    public static void migrate(SupportSQLiteDatabase database) {
        try {
            // Notes is dropped first so that the CREATE IF NOT EXISTS below builds it with the new
            // columns instead of keeping an older table unchanged.
            database.execSQL("DROP TABLE IF EXISTS`Notes`");
            // Because of IF NOT EXISTS, an OfflineSyncQueue table that already exists keeps its
            // current columns. New rows get an auto-assigned queueId and start with syncStatus and
            // isConflict set to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `OfflineSyncQueue` (`queueId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `module` TEXT NOT NULL, `recordId` TEXT NOT NULL, `ParentId_id` TEXT NOT NULL,`ParentId_name` TEXT,`ParentId_module` TEXT, `actionName` TEXT NOT NULL, `originalData` TEXT,`modifiedData` TEXT,`addedTime` TEXT, `syncStatus` INTEGER NOT NULL DEFAULT 0, `isConflict` INTEGER NOT NULL DEFAULT 0, `conflictReason` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `NotesAttachments` (`id` TEXT PRIMARY KEY NOT NULL, `isNotSynced` INTEGER NOT NULL DEFAULT(0),`isOnlineCreated` INTEGER NOT NULL DEFAULT(0),`fileName` TEXT, `size` TEXT, `fileId` TEXT, `type` TEXT,`noteId` TEXT NOT NULL, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT,`ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT,`CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT,`rawJson` TEXT,`seModule` TEXT,`createdTime` TEXT,`ParentId_id` TEXT NOT NULL,`ParentId_name` TEXT,`ParentId_module` TEXT,`modifiedTime` TEXT, `updatedSource` TEXT,`syncStatus` INTEGER NOT NULL DEFAULT(0), `updatedDateTime` TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `Notes` (`id` TEXT NOT NULL, `isNotSynced` INTEGER NOT NULL DEFAULT 0, `isOnlineCreated` INTEGER NOT NULL DEFAULT 0,  `createdTime` TEXT, `editable` INTEGER, `isSharedToClient` TEXT, `modifiedTime` TEXT, `noteContent` TEXT, `noteTitle` TEXT, `seModule` TEXT, `rawJson` TEXT, `updatedSource` TEXT, `updatedDateTime` TEXT, `CreatedBy_email` TEXT, `CreatedBy_id` TEXT, `CreatedBy_name` TEXT, `ModifiedBy_email` TEXT, `ModifiedBy_id` TEXT, `ModifiedBy_name` TEXT, `Owner_email` TEXT, `Owner_id` TEXT, `Owner_name` TEXT, `ParentId_id` TEXT NOT NULL,`ParentId_module` TEXT,`syncStatus` INTEGER NOT NULL DEFAULT 0,`ParentId_name` TEXT, PRIMARY KEY(`id`))");

            // Columns not listed here take their schema values. isNotSynced, isOnlineCreated and
            // syncStatus become 0, while ParentId_module and ParentId_name become null. A source
            // row with a null ParentId_id, or an id already copied, breaks a constraint and
            // throws, so the outer catch stops the steps that follow.
            database.execSQL("INSERT INTO `Notes` (id,createdTime, editable,isSharedToClient,modifiedTime,noteContent,noteTitle,seModule,rawJson,updatedSource,updatedDateTime,CreatedBy_email,CreatedBy_id,CreatedBy_name,ModifiedBy_email,ModifiedBy_id,ModifiedBy_name,Owner_email,Owner_id,Owner_name,ParentId_id) SELECT id,createdTime, editable, isSharedToClient,modifiedTime,noteContent,noteTitle,seModule,rawJson,updatedSource,updatedDateTime,CreatedBy_email,CreatedBy_id,CreatedBy_name,ModifiedBy_email,ModifiedBy_id,ModifiedBy_name,Owner_email,Owner_id,Owner_name,ParentId_id FROM NotesOffline");

            // ── Migrate NotesAttachments from local Note attachment offline where $attachments is present ──
            migrateAttachments(database);

            // ── Drop the old offline table ──
            database.execSQL("DROP TABLE IF EXISTS `NotesOffline`");
            // UserMentions is created as the last step, so it is missing if any earlier statement
            // threw.
            database.execSQL("CREATE TABLE IF NOT EXISTS `UserMentions` (`userId` TEXT PRIMARY KEY NOT NULL, `fullName` TEXT, `zuid` TEXT, `email` TEXT, `data` TEXT)");
        }catch (Exception e){
            // All steps share one try, so a failure stops the remaining statements but keeps those
            // already run. The error is logged and then passed on to the caller.
            ZennonixTracker.logThrowable(e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Creates one NotesAttachments row for each object in a note's "$attachments" JSON array, read
     * from NotesOffline. Errors are caught at three levels: per attachment, per note and for the
     * whole query. Each is logged and not rethrown, so this method never fails migrate, and rows
     * inserted before an error stay in place.
     */
    public static void migrateAttachments(SupportSQLiteDatabase database) {
        Cursor cursor = null;
        try {
            // The whole table is read into one cursor. If NotesOffline does not exist, the query
            // throws and the outermost catch handles it.
            cursor = database.query(
                    "SELECT * FROM NotesOffline"
            );

            int rawJsonIdx = cursor.getColumnIndex("rawJson");
            int idIdx = cursor.getColumnIndex("id");

            // Without either column no attachment can be built or linked to its note, so the pass
            // ends here. The finally block still closes the cursor.
            if (rawJsonIdx < 0 || idIdx < 0) return;

            while (cursor.moveToNext()) {
                try {
                    String rawJson = cursor.getString(rawJsonIdx);
                    String noteId = cursor.getString(idIdx);
                    // These reads sit inside the per-row try, so a failure here skips only this
                    // note.
                    String parentId = cursor.getString(cursor.getColumnIndex("ParentId_id"));
                    String seModule = cursor.getString(cursor.getColumnIndex("seModule"));

                    // ── Parse attachments ──
                    if (rawJson == null || rawJson.isEmpty()) continue;

                    // Malformed JSON throws here and skips just this note through the per-row
                    // catch.
                    JSONObject raw = new JSONObject(rawJson);
                    JSONArray attachmentsArr = raw.optJSONArray("$attachments");

                    // optJSONArray gives null when the key is absent or holds something other than
                    // an array. Both that case and an empty array skip the note.
                    if (attachmentsArr == null || attachmentsArr.length() <= 0) continue;

                    for (int j = 0; j < attachmentsArr.length(); j++) {
                        try {
                            // If one element is not an object, only that element is skipped. For
                            // example, with three elements where the second is a string, the first
                            // and third are still inserted.
                            JSONObject attachment = attachmentsArr.getJSONObject(j);
                            ContentValues cv = new ContentValues();

                            cv.put("id", DataFormatter.getStringField(attachment, "id", ""));
                            cv.put("fileName", DataFormatter.getStringField(attachment, "File_Name", ""));
                            cv.put("size", DataFormatter.getStringField(attachment, "Size", ""));
                            cv.put("fileId", DataFormatter.getStringField(attachment, "$file_id", ""));
                            cv.put("type", DataFormatter.getStringField(attachment, "$type", ""));
                            cv.put("createdTime", DataFormatter.getStringField(attachment, "Created_Time", ""));
                            cv.put("modifiedTime", DataFormatter.getStringField(attachment, "Modified_Time", ""));
                            cv.put("rawJson", attachment.toString());
                            cv.put("ParentId_id", parentId);
                            cv.put("seModule", seModule);
                            // Only isNotSynced is set explicitly. isOnlineCreated and syncStatus
                            // take their schema value of 0, and updatedSource, updatedDateTime and
                            // ParentId_name stay null.
                            cv.put("isNotSynced", 0);
                            cv.put("noteId",noteId);

                            // Owner
                            JSONObject owner = attachment.optJSONObject("Owner");
                            // Author columns are filled only when the nested object is present and
                            // non-empty; otherwise they are left null.
                            if (owner != null && owner.length() > 0) {
                                cv.put("Owner_id", DataFormatter.getStringField(owner, "id", ""));
                                cv.put("Owner_name", DataFormatter.getStringField(owner, "name", ""));
                                cv.put("Owner_email", DataFormatter.getStringField(owner, "email", ""));
                            }

                            // Created_By
                            JSONObject createdBy = attachment.optJSONObject("Created_By");
                            if (createdBy != null && createdBy.length() > 0) {
                                cv.put("CreatedBy_id", DataFormatter.getStringField(createdBy, "id", ""));
                                cv.put("CreatedBy_name", DataFormatter.getStringField(createdBy, "name", ""));
                                cv.put("CreatedBy_email", DataFormatter.getStringField(createdBy, "email", ""));
                            }

                            // Modified_By
                            JSONObject modifiedBy = attachment.optJSONObject("Modified_By");
                            if (modifiedBy != null && modifiedBy.length() > 0) {
                                cv.put("ModifiedBy_id", DataFormatter.getStringField(modifiedBy, "id", ""));
                                cv.put("ModifiedBy_name", DataFormatter.getStringField(modifiedBy, "name", ""));
                                cv.put("ModifiedBy_email", DataFormatter.getStringField(modifiedBy, "email", ""));
                            }

                            // With CONFLICT_REPLACE, an attachment id seen again, even under a
                            // different note, replaces the earlier row, so the last occurrence
                            // wins.
                            database.insert("NotesAttachments", android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
                                    , cv);

                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }



                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        } finally {
            // Runs on every path, including the early return and any caught exception.
            if (cursor != null) cursor.close();
        }
    }
}
