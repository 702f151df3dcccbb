/*
 * Renders a queued note change as a row in the offline sync log and provides the attachment strip
 * used by such rows. addNoteLog reads the note JSON from the queue entry and shows the title and
 * content. The content is rendered with user mentions once they load on a background thread. It
 * sets labels by action and, for CREATE and DELETE, lists up to five attachments plus one summary
 * item for the rest. AttachmentAdapter picks a preview holder or a count holder using the sentinel
 * file name "count", and both holders read the shared attachments list by position. Errors are
 * logged: in addNoteLog they keep the row from being added, and in bind they leave an item partly
 * filled.
 */
package app.evsano;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.UserMentions;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.notes.DataFormatter;
import app.notes.DateUtils;
import app.notes.FileUtils;
import app.notes.Pref;
import app.util.AesUtils;
import app.workorder.list.BaseViewHolder;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteLogRenderer {
    public static void addNoteLog(OfflineSyncQueue offlineSyncQueue, LinearLayout logItemLay, FragmentActivity activity) {
        try {
            String originalData = null;
            // CREATE and UPDATE rows show the new state, so modifiedData is read. Any other
            // action, such as DELETE, shows the data as it was before the change.
            if (offlineSyncQueue.actionName.equalsIgnoreCase("CREATE") ||
                    offlineSyncQueue.actionName.equalsIgnoreCase("UPDATE")) {
                originalData = offlineSyncQueue.modifiedData;
            } else {
                originalData = offlineSyncQueue.originalData;
            }
            // Null or empty data adds nothing to logItemLay. Invalid JSON throws at the parse
            // below and also adds nothing.
            if (originalData != null && !originalData.isEmpty()) {
                View itemView = activity.getLayoutInflater().inflate(R.layout.offline_log_note_item, null, false);
                TextView noteTitle = (TextView) itemView.findViewById(R.id.note_title);
                TextView notesContent = (TextView) itemView.findViewById(R.id.note_content);
                TextView createdBy = (TextView) itemView.findViewById(R.id.note_created_by_text);
                TextView createdTime = (TextView) itemView.findViewById(R.id.note_created_time);
                RecyclerView attachmentList = itemView.findViewById(R.id.attachment_flex);
                TextView createdByTitle = (TextView) itemView.findViewById(R.id.created_by_title);
                TextView createdTimeTitle = (TextView) itemView.findViewById(R.id.created_time_title);

                JSONObject originalDataObj = new JSONObject(originalData);
                String title = DataFormatter.getStringField(originalDataObj, "Note_Title", "");
                String content = DataFormatter.getStringField(originalDataObj, "Note_Content", "");

                // An empty title hides the title line entirely, not just its text.
                if (!title.isEmpty()) {
                    noteTitle.setText(title);
                    noteTitle.setVisibility(View.VISIBLE);
                    // Only deleted notes get the trailing copy icon. Clicking it puts the title on
                    // the clipboard as plain text and shows a short toast. Clipboard errors are
                    // logged inside the listener, so a failed copy does not affect the row.
                    if (offlineSyncQueue.actionName.equalsIgnoreCase("DELETE")) {
                        noteTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.copy_12dp, 0);
                        noteTitle.setOnClickListener(view -> {
                            try {
                                ClipboardManager clipboard = (ClipboardManager) FSM.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("text", title);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(activity, StringUtils.getStringValue(FSM.instance, R.string.common_info_text_copy), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        });
                    }
                } else {
                    noteTitle.setVisibility(View.GONE);
                }

                if (!content.isEmpty()) {
                    // The mentions load on a worker thread, so each callback switches to the UI
                    // thread before touching notesContent. On success the content is rendered as
                    // HTML with the mentions filled in. onError shows the raw text instead.
                    ResultCallback<ArrayList<UserMentions>> userMentionsCallback = new ResultCallback<ArrayList<UserMentions>>() {
                        @Override
                        public void onSuccess(ArrayList<UserMentions> userMentionsList) {
                            activity.runOnUiThread(() -> notesContent.setText(Html.fromHtml(MediaTypeChecker.buildMentionsHtml(content, null, userMentionsList, true))));
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            activity.runOnUiThread(() -> notesContent.setText(content));
                        }
                    };
                    loadUserMentions(userMentionsCallback);
                    // Made visible at once, but the text arrives only when the callback runs, so
                    // the line is blank until then.
                    notesContent.setVisibility(View.VISIBLE);
                    // Same copy behaviour as the title, but the clipboard gets the raw content,
                    // not the HTML-rendered form.
                    if (offlineSyncQueue.actionName.equalsIgnoreCase("DELETE")) {
                        notesContent.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.copy_12dp, 0);
                        notesContent.setOnClickListener(view -> {
                            try {
                                ClipboardManager clipboard = (ClipboardManager) FSM.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("text", content);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(activity, StringUtils.getStringValue(FSM.instance, R.string.common_info_text_copy), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        });
                    }
                } else {
                    notesContent.setVisibility(View.GONE);
                }

                if (offlineSyncQueue.actionName.equalsIgnoreCase("CREATE")) {
                    createdByTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_created_by));
                    createdTimeTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_created_time));
                } else if (offlineSyncQueue.actionName.equalsIgnoreCase("UPDATE")) {
                    createdByTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_edited_by));
                    createdTimeTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_edited_time));
                    // Edited notes hide the attachment list. The attachment block below runs only
                    // for CREATE and DELETE.
                    attachmentList.setVisibility(View.GONE);
                } else if (offlineSyncQueue.actionName.equalsIgnoreCase("DELETE")) {
                    createdByTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_deleted_by));
                    createdTimeTitle.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_deleted_time));
                }

                String createdTimeVal = offlineSyncQueue.addedTime;
                if (createdTimeVal != null) {
                    createdTime.setText(DateUtils.formatDateTime(createdTimeVal));
                }
                // The name shown is the current stored user name, decrypted, for every action.
                createdBy.setText(AesUtils.decryptFromJson(Pref.getString3("USER_NAME", "")));

                if (offlineSyncQueue.actionName.equalsIgnoreCase("CREATE") || offlineSyncQueue.actionName.equalsIgnoreCase("DELETE")) {
                    // optJSONArray returns null when $attachments is missing or not an array. In
                    // that case the list is hidden.
                    JSONArray attachments = originalDataObj.optJSONArray("$attachments");
                    if (attachments != null && attachments.length() > 0) {
                        // Counts only the attachments beyond the fifth. Example: with 8
                        // attachments, indices 0 to 4 become preview items and 5 to 7 raise this
                        // to 3, so the adapter gets six items, the last being the count entry.
                        int attachmentsSize = 0;
                        ArrayList<NotesAttachments> notesAttachmentsList = new ArrayList<>();
                        // The first five attachments are listed; the rest are summarised by a "count" item.
                        for (int i = 0; i < attachments.length(); i++) {
                            if (i < 5) {
                                JSONObject attachmentObj = attachments.getJSONObject(i);
                                NotesAttachments notesAttachments = new NotesAttachments();
                                notesAttachments.id = attachmentObj.optString("id");
                                notesAttachments.fileName = attachmentObj.optString("File_Name");
                                notesAttachments.isNotSynced = false;
                                notesAttachmentsList.add(notesAttachments);
                            } else {
                                attachmentsSize++;
                            }
                        }
                        // The summary item is marked only by the file name "count" and carries the
                        // overflow number as text in size. getItemViewType depends on that exact
                        // name.
                        if (attachmentsSize > 0) {
                            NotesAttachments notesAttachments = new NotesAttachments();
                            notesAttachments.fileName = "count";
                            notesAttachments.size = String.valueOf(attachmentsSize);
                            notesAttachmentsList.add(notesAttachments);
                        }
                        // For DELETE, with no UPDATE branch here, the list is filled the same way
                        // as for CREATE.
                        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(notesAttachmentsList);
                        attachmentList.setAdapter(attachmentAdapter);
                        attachmentList.setVisibility(View.VISIBLE);
                    } else {
                        attachmentList.setVisibility(View.GONE);
                    }
                }

                logItemLay.addView(itemView);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs the local mentions lookup on a new thread and calls back on that same thread, so
     * callers must switch threads before touching views. A null list is passed on as an empty one.
     * If the lookup throws, the error is logged and neither callback method is called.
     */
    public static void loadUserMentions(ResultCallback<ArrayList<UserMentions>> resultCallback) {
        new Thread(() -> {
            try {
                List<UserMentions> userPickList = LocalDataSourceImpl.INSTANCE.getUserMentions();
                if (userPickList != null) {
                    resultCallback.onSuccess((ArrayList<UserMentions>) userPickList);
                } else {
                    resultCallback.onSuccess(new ArrayList<>());
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }).start();
    }

    /**
     * Shows NotesAttachments items in a RecyclerView, picking the layout per item through
     * getItemViewType. The list is kept by reference, so later changes to it show on the next
     * rebind.
     */
    public static class AttachmentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        public static final int VIEW_TYPE_COUNT = 2;
        public final ArrayList<NotesAttachments> attachments;

        public AttachmentAdapter(ArrayList<NotesAttachments> attachmentsInNotes) {
            this.attachments = attachmentsInNotes;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the holders' bind is never reached in that
            // case.
            int size = 0;
            if (attachments != null) {
                size = attachments.size();
            }
            return size;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 2 is chosen only for an item whose file name equals "count". Every other item,
            // including one with a null name, gets type 1.
            if (attachments != null && attachments.size() > 0 && Objects.equals(attachments.get(position).fileName, "count")) {
                return VIEW_TYPE_COUNT;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // Binding is delegated to the holder, which reads the item from the adapter's list by
            // this position.
            holder.bind(position);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 2 inflates the count text layout. Every other type gets the preview tile
            // layout.
            if (viewType == VIEW_TYPE_COUNT) {
                return new CountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_count_text, parent, false));
            }
            return new PreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_preview_item, parent, false));
        }

        /**
         * Holds the views of one preview tile. bind fills in the name, the file-type label and the
         * preview image for its item.
         */
        public class PreviewViewHolder extends BaseViewHolder {
            public ImageView noPreviewImage;
            public ImageView previewImage;
            public TextView attachNameText;
            public TextView attachmentNameText;
            public TextView attachmentSizeText;
            public LinearLayout uploadingLayout;
            public RelativeLayout previewLayout;
            public RelativeLayout selectedPreviewLayout;
            public RelativeLayout retryLayout;
            public ImageView deleteButton;

            public PreviewViewHolder(@NonNull View itemView) {
                super(itemView);
                noPreviewImage = (ImageView) itemView.findViewById(R.id.no_preview_img);
                previewImage = (ImageView) itemView.findViewById(R.id.preview_img);
                attachNameText = (TextView) itemView.findViewById(R.id.attach_name);
                attachmentNameText = (TextView) itemView.findViewById(R.id.attachment_name);
                attachmentSizeText = (TextView) itemView.findViewById(R.id.attachment_size);
                uploadingLayout = (LinearLayout) itemView.findViewById(R.id.uploading_lay);
                previewLayout = (RelativeLayout) itemView.findViewById(R.id.preview_lay);
                selectedPreviewLayout = (RelativeLayout) itemView.findViewById(R.id.selected_preview_lay);
                retryLayout = (RelativeLayout) itemView.findViewById(R.id.retry_lay);
                deleteButton = (ImageView) itemView.findViewById(R.id.delete_preview);
            }

            @Override
            public void clear() {
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                try {
                    // Skips binding for an empty list, so a stale holder keeps its previous
                    // content.
                    if (attachments != null && !attachments.isEmpty()) {
                        NotesAttachments attachment = attachments.get(position);

                        String fileName = attachment.fileName;
                        if (fileName != null) {
                            // The extension is the text after the last dot: report.final.pdf gives
                            // pdf. A name with no dot gives the whole name back.
                            String[] strings = fileName.split("\\.");
                            String fileExtension = strings[strings.length - 1];
                            // Local files are stored as id_fileName; for example, id 42 and
                            // photo.jpg give 42_photo.jpg.
                            String attachmentFileName = attachment.id + "_" + fileName;
                            // Prefer the offline copy; fall back to the regular attachments folder.
                            File file = new File(FileUtils.offlineAttachmentsDir, attachmentFileName);
                            if (!file.exists()) {
                                file = new File(FileUtils.attachmentsDir, attachmentFileName);
                            }
                            // The preview image is looked up by id alone, as id_Preview.jpg in
                            // previewsDir. Both the preview file and the attachment path are
                            // passed to MediaTypeChecker to load into the image views.
                            File previewFile = new File(FileUtils.previewsDir, attachment.id + "_Preview.jpg");
                            MediaTypeChecker.loadPreview(FSM.instance, previewFile, previewImage, noPreviewImage, fileExtension, file.getAbsolutePath());
                            MediaTypeChecker.applyFileType("", fileExtension, attachNameText, attachmentNameText);
                        }
                        // These lines also run for a null file name; TextView shows null text as
                        // empty.
                        previewLayout.setVisibility(View.VISIBLE);
                        attachNameText.setText(fileName);
                        attachmentNameText.setText(fileName);
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }

        /**
         * Shows the overflow number of the summary item added after the first five attachments.
         */
        public class CountViewHolder extends BaseViewHolder {
            public TextView countText;

            public CountViewHolder(@NonNull View itemView) {
                super(itemView);
                countText = (TextView) itemView.findViewById(R.id.count);
            }

            @Override
            public void clear() {
            }

            @Override
            public void bind(int position) {
                super.bind(position);
                try {
                    if (attachments != null && attachments.size() > 0) {
                        // Example: a size of "3" is shown as 3, a space, then the localized more
                        // text. A null size leaves the view's text unchanged.
                        String countString = attachments.get(position).size;
                        if (countString != null) {
                            countText.setText(countString.concat(" ")
                                    .concat(StringUtils.getStringValue(FSM.instance, R.string.common_action_more_dot)));
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
    }
}
