/*
 * Builds one row of the offline sync log for a queued attachment change and appends it to the
 * given layout. It takes the record JSON from the queue entry: modified data for CREATE and
 * UPDATE, original data otherwise. It fills the note item layout with the file name, action
 * labels, queued time and stored user name. The file is shown through
 * NoteLogRenderer.AttachmentAdapter as a single preview item. Any exception, such as unparseable
 * JSON, is logged and the row is not added, because addView is the last step.
 */
package app.evsano;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;

import app.analytics3.ZennonixTracker;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.Pref;
import app.util.AesUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AttachmentLogRenderer {

    public static void addAttachmentLog(OfflineSyncQueue offlineSyncQueue, LinearLayout parentLayout, FragmentActivity activity) {
        try {
            String originalData = null;
            // actionName is compared without regard to case. A null actionName throws here, is
            // caught below, and no row is added.
            if (offlineSyncQueue.actionName.equalsIgnoreCase("CREATE") ||
                    offlineSyncQueue.actionName.equalsIgnoreCase("UPDATE")) {
                originalData = offlineSyncQueue.modifiedData;
            } else {
                originalData = offlineSyncQueue.originalData;
            }

            // Only null is screened out here. Text the JSONObject constructor cannot parse,
            // including an empty string, throws and skips the row.
            if (originalData != null) {
                View itemView = activity.getLayoutInflater().inflate(R.layout.offline_log_note_item, null, false);
                TextView noteTitle = (TextView) itemView.findViewById(R.id.note_title);
                TextView notesContent = (TextView) itemView.findViewById(R.id.note_content);
                TextView createdBy = (TextView) itemView.findViewById(R.id.note_created_by_text);
                TextView createdTime = (TextView) itemView.findViewById(R.id.note_created_time);
                RecyclerView attachmentList = (RecyclerView) itemView.findViewById(R.id.attachment_flex);
                TextView createdByTitle = (TextView) itemView.findViewById(R.id.created_by_title);
                TextView createdTimeTitle = (TextView) itemView.findViewById(R.id.created_time_title);
                JSONObject originalDataObj = new JSONObject(originalData);
                String fileName = DataFormatter.getStringField(originalDataObj, "File_Name", "");

                // The content line is hidden; the row uses the file name as its title line.
                notesContent.setVisibility(View.GONE);
                noteTitle.setText(fileName);

                // UPDATE and any other action set no labels here, so the layout's own label text
                // stays in place.
                if (offlineSyncQueue.actionName.equalsIgnoreCase("CREATE")) {
                    createdByTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_created_by));
                    createdTimeTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_created_time));
                } else if (offlineSyncQueue.actionName.equalsIgnoreCase("DELETE")) {
                    createdByTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_deleted_by));
                    createdTimeTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_deleted_time));
                }

                String createdTimeStr = offlineSyncQueue.addedTime;
                if (createdTimeStr != null) {
                    createdTime.setText(DateUtils.formatDateTime(createdTimeStr));
                }
                // The name comes from the user name stored under USER_NAME, decrypted. It is not
                // read from the queued record.
                createdBy.setText(AesUtils.decryptFromJson(Pref.getString3("USER_NAME", "")));

                ArrayList<NotesAttachments> attachmentsList = new ArrayList<>();
                // The single item uses the record id and file name. The adapter looks for the
                // local file named id_fileName and its preview named id_Preview.jpg.
                NotesAttachments notesAttachments = new NotesAttachments();
                notesAttachments.id = originalDataObj.optString("id");
                notesAttachments.fileName = fileName;
                notesAttachments.isNotSynced = false;
                attachmentsList.add(notesAttachments);
                NoteLogRenderer.AttachmentAdapter attachmentAdapter = new NoteLogRenderer.AttachmentAdapter(attachmentsList);
                attachmentList.setAdapter(attachmentAdapter);
                attachmentList.setVisibility(View.VISIBLE);

                parentLayout.addView(itemView);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
