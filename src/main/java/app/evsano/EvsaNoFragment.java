/*
 * Lists the pending offline sync queue entries and lets the user start a sync, retry a failed
 * entry, or discard one. onResume registers observers on the global online and sync-queue LiveData
 * and calls reloadQueues. reloadQueues runs loadQueues on a background thread, which stores the
 * queues in the view model and then has buildAdapter build the adapter and post showListView.
 * Adapter removals are posted to the UI thread; they drop the row, edit the view model's separate
 * copy of the list, optionally restart the sync service and show the empty view once no rows
 * remain. Single-queue updates from the global LiveData go through processQueue, which rebinds or
 * removes one row and then resets that LiveData to null.
 */
package app.evsano;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.ZennonixTracker;
import java.util.Collections;
import app.datastore.LocalDataSourceImpl;
import app.notes.ApplicationUtil;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.offline.gartelor.GarteLorSyncHelper;
import app.offline.sync.OfflineModeHelper;
import app.strings.ModulesSingleton;
import app.ui.binding2.EvsaNoBinding;
import app.workorder.list.BaseViewHolder;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;
import com.zoho.platform.fsm.offline.sync.OfflineSyncService;
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity;
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity;
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public class EvsaNoFragment extends Fragment {

    /**
     * Built by buildAdapter and attached in showListView. It stays null until a load finds pending
     * queues, which is why handleQueueNotFound and openQueueEditor check it.
     */
    public EvsaNoAdapter adapter;
    /**
     * Set in onCreateView; every view access in the fragment and adapter goes through it.
     */
    public EvsaNoBinding binding;
    /**
     * Taken from the hosting ScheduleActivity. Its offline queue list is a copy separate from the
     * adapter's rows, and the remove and replace helpers edit it by queueId or recordId.
     */
    public ScheduleViewModel viewModel;

    /**
     * The start-sync button is hidden first, so it only reappears if loadQueues decides to show
     * it. The load runs off the main thread because it reads the local store. This is called on
     * resume, on every network change, and whenever a removal cannot find its row.
     */
    private void reloadQueues() {
        binding.startSync.setVisibility(View.GONE);
        new Thread(this::loadQueues).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EvsaNoBinding.inflate(inflater, container, false);
        // The cast means the fragment only works inside ScheduleActivity; any other host throws
        // ClassCastException here.
        viewModel = ScheduleActivity.createViewModel((ScheduleActivity) requireActivity());

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // The toolbar becomes the action bar with an up arrow, and its navigation click is
            // routed to onNavigateBack below.
            activity.setSupportActionBar(binding.logToolbar);

            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        binding.logToolbar.setNavigationOnClickListener(this::onNavigateBack);
        binding.logList.setLayoutManager(new LinearLayoutManager(requireContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        // The divider drawable is read from the application's resources, not from the fragment's
        // context.
        decoration.setDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.list_divider, null));
        binding.logList.addItemDecoration(decoration);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observers are registered on every resume. observeViewModel removes the old ones first,
        // so repeated resumes do not stack duplicate callbacks.
        observeViewModel();
        reloadQueues();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A failure while setting up insets is logged and swallowed, so the view still appears
        // without edge-to-edge padding.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(EvsaNoFragment.this);
            EdgeToEdgeUtil.applyInsetPadding(binding.displayLayout, binding.viewStatusBarSpacer, null, Collections.singletonList(binding.logToolbar),
                    Collections.singletonList(binding.logList), null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void observeViewModel() {
        // Removing before observing keeps one observer per LiveData. If a LiveData already holds a
        // value, observe delivers it at once, so onNetworkStateChanged can reload again on top of
        // the reload in onResume.
        FSM.requireGlobalViewModel().getOnline().removeObservers(this);
        FSM.requireGlobalViewModel().getSyncQueue().removeObservers(this);
        FSM.requireGlobalViewModel().getOnline().observe(this, this::onNetworkStateChanged);
        // After handling, a non-null sync-queue value is reset to null, so re-observing on the
        // next resume does not replay an update that was already handled.
        FSM.requireGlobalViewModel().getSyncQueue().observe(this, this::onQueueChanged);
        binding.startSync.setOnClickListener(this::onSyncClicked);
    }

    /**
     * The Boolean itself is ignored. Any change reloads the list, because loadQueues decides from
     * the current online value whether to show the start-sync button.
     */
    private void onNetworkStateChanged(Boolean online) {
        try {
            reloadQueues();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onSyncClicked(View view) {
        triggerSync(requireActivity());
    }

    /**
     * Checks run in order: the device must be online (a null online value counts as offline, since
     * only TRUE passes), then no sync service may be running, and only then is the foreground
     * service started with the application context. Returns true only when the start was
     * requested; any exception is logged and reported as false.
     */
    public static boolean triggerSync(FragmentActivity activity) {
        try {
            if (!Boolean.TRUE.equals(FSM.requireGlobalViewModel().getOnline().getValue())) {
                Toast.makeText(activity, R.string.sync_info_message_no_network_error, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (OfflineModeHelper.isOfflineSyncServiceRunning()) {
                Toast.makeText(activity, R.string.sync_progress, Toast.LENGTH_SHORT).show();
                return false;
            }
            ContextCompat.startForegroundService(FSM.instance, new Intent(FSM.instance, OfflineSyncService.class));
            return true;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Static pass-throughs like this one let the inner adapter reach fragment members; the view
     * model may be null before onCreateView has run.
     */
    public static ScheduleViewModel getViewModel(EvsaNoFragment fragment) {
        return fragment.viewModel;
    }

    public static void removeQueueForRecord(EvsaNoFragment fragment, String recordId) {
        fragment.removeQueueByRecordId(recordId);
    }

    public static void requestReload(EvsaNoFragment fragment) {
        fragment.reloadQueues();
    }

    public static void requestEmptyState(EvsaNoFragment fragment) {
        fragment.showEmptyState();
    }

    public static boolean startSyncFromAdapter(FragmentActivity activity) {
        return triggerSync(activity);
    }

    private void onNavigateBack(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Runs on a background thread started by reloadQueues. The cast requires the store to return
     * an ArrayList; anything else throws ClassCastException, which is logged and leaves the screen
     * unchanged.
     */
    public final void loadQueues() {
        try {
            ArrayList<OfflineSyncQueue> offlineQueuesList = (ArrayList<OfflineSyncQueue>) LocalDataSourceImpl.INSTANCE.getPendingSyncQueue();
            if (offlineQueuesList != null && !offlineQueuesList.isEmpty()) {
                viewModel.setOfflineQueue(offlineQueuesList);
                // The button shows when the sync service is idle and either offline mode is unused
                // or the online value is not FALSE. Example: offline mode on with online null
                // shows it; offline mode on with online FALSE hides it.
                if ((!ApplicationUtil.shouldUseOfflineMode() || FSM.requireGlobalViewModel().getOnline().getValue() == null ||
                        !Boolean.FALSE.equals(FSM.requireGlobalViewModel().getOnline().getValue())) && !OfflineModeHelper.isOfflineSyncServiceRunning()) {
                    requireActivity().runOnUiThread(this::showQueueList);
                }
                // The adapter gets its own copy, so filtering and row removals never change the
                // list just stored in the view model.
                ArrayList<OfflineSyncQueue> newQueue = new ArrayList<>(offlineQueuesList);
                buildAdapter(newQueue);
            } else {
                // A null or empty result clears the view model list and switches to the empty
                // view.
                viewModel.setOfflineQueue(new ArrayList<>());
                showEmptyState();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Collects the queues whose parentId id equals recordId, ignoring case; these are the children
     * of that record. A null input gives an empty list. Every entry needs a non-null parentId and
     * id, or this throws NullPointerException, which buildAdapter's catch turns into no adapter
     * being built.
     */
    public final List<OfflineSyncQueue> getQueuesForRecord(String recordId, List<OfflineSyncQueue> offlineQueuesList) {
        List<OfflineSyncQueue> offlineQueues = new ArrayList<>();

        if (offlineQueuesList != null) {
            for (int i = 0; i < offlineQueuesList.size(); i++) {
                if (offlineQueuesList.get(i).parentId.getId().equalsIgnoreCase(recordId)) {
                    offlineQueues.add(offlineQueuesList.get(i));
                }
            }
        }

        return offlineQueues;
    }

    /**
     * Holds the filtered rows from buildAdapter. As an inner class it calls fragment methods such
     * as reloadQueues and showEmptyState directly. Its list and the view model's list are separate
     * objects, so the removal paths must edit each one.
     */
    public class EvsaNoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        public List<OfflineSyncQueue> queues;

        public FragmentActivity activity;

        public EvsaNoAdapter(List<OfflineSyncQueue> queueList, FragmentActivity activity) {
            this.queues = queueList;
            this.activity = activity;
        }

        public static void bindActions(EvsaNoAdapter adapter, OfflineSyncQueue queue, ImageButton refreshSync,
                AppCompatButton retry, TextView errorMessage, RelativeLayout failureLay) {
            adapter.applyActions(queue, refreshSync, retry, errorMessage, failureLay);
        }

        public static void removeItemByIdStatic(EvsaNoAdapter adapter, Long queueId, boolean startSync) {
            adapter.removeItemLaterById(queueId, startSync);
        }

        public static void dispatchSyncActionStatic(EvsaNoAdapter adapter, OfflineSyncQueue queue) {
            adapter.dispatchSyncAction(queue);
        }

        public static void bindSyncStatus(EvsaNoAdapter adapter, OfflineSyncQueue queue, TextView syncStatus,
                RelativeLayout failureLay) {
            adapter.applySyncStatus(queue, syncStatus, failureLay);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Every row uses the same layout; viewType is ignored.
            View itemView = activity.getLayoutInflater().inflate(R.layout.offline_log_item, viewGroup, false);
            return new LogViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // The holder reads its queue from queues by position at bind time.
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return queues.size();
        }

        private void removeItemAtWithSync(int position) {
            removeItemLater(position, true);
        }

        /**
         * Action controls appear only when syncStatus is 4 or the queue is in conflict. Job_Sheets
         * rows get the refresh button, an Edit button that opens the edit screen, and the conflict
         * reason if one is present. Other modules get a Retry button that starts a sync. The early
         * return leaves the retry button untouched, because applySyncStatus hides its containing
         * failure layout for exactly that case.
         */
        public final void applyActions(OfflineSyncQueue queue, ImageButton refreshSync, AppCompatButton retry,
                TextView errorMessage, RelativeLayout failureLay) {
            boolean isGarteLor = queue.module.equalsIgnoreCase("Job_Sheets");
            if (queue.syncStatus != 4 && !queue.isConflict) {
                refreshSync.setVisibility(View.GONE);
                errorMessage.setVisibility(View.GONE);
                return;
            }
            if (isGarteLor) {
                refreshSync.setVisibility(View.VISIBLE);
                retry.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_edit));
                String conflictReason = queue.conflictReason;
                if (conflictReason != null && !conflictReason.isEmpty()) {
                    errorMessage.setText(queue.conflictReason);
                    errorMessage.setVisibility(View.VISIBLE);
                } else {
                    errorMessage.setVisibility(View.GONE);
                }
                refreshSync.setOnClickListener(this::onRefreshClick);
                retry.setOnClickListener(v -> onRetryClick(queue, v));
                return;
            }
            refreshSync.setVisibility(View.GONE);
            errorMessage.setVisibility(View.GONE);
            retry.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_retry));
            retry.setOnClickListener(this::onSkipClick);
        }

        /**
         * Edits only the adapter list, not the view model or the store. An out-of-range position
         * falls back to a full reload instead of throwing. notifyItemRemoved must run on the UI
         * thread, which removeItemLater ensures.
         */
        public final void removeItemAt(int position, boolean startSync) {
            try {
                if (position < 0 || position >= queues.size()) {
                    reloadQueues();
                    return;
                }

                queues.remove(position);
                notifyItemRemoved(position);

                if (startSync) {
                    startSyncFromAdapter(activity);
                }

                if (queues.isEmpty()) {
                    showEmptyState();
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /**
         * Background callers cannot touch the RecyclerView, so the removal is posted to the UI
         * thread.
         */
        public final void removeItemLater(int position, boolean startSync) {
            requireActivity().runOnUiThread(() -> removeItemAt(position, startSync));
        }

        public final void removeItemQuietly(int position) {
            removeItemLater(position, false);
        }

        /**
         * The row is found by queueId at run time, not by a position captured earlier. Example:
         * rows A, B, C; after A goes, B sits at index 0 and is still found. An id that is no
         * longer present gives -1 and triggers a reload. This path also drops the entry from the
         * view model list.
         */
        public final void removeItemById(Long queueId, boolean startSync) {
            try {
                int position = indexOfQueue(queueId);
                if (position < 0 || position >= queues.size()) {
                    reloadQueues();
                    return;
                }

                queues.remove(position);
                notifyItemRemoved(position);
                removeQueueFromStore(queueId);

                if (startSync) {
                    startSyncFromAdapter(activity);
                }

                if (queues.isEmpty()) {
                    showEmptyState();
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        public final void removeItemLaterById(Long queueId, boolean startSync) {
            requireActivity().runOnUiThread(() -> removeItemById(queueId, startSync));
        }

        /**
         * Edits the list held by the view model, not the local database. Only the first entry with
         * a matching queueId is removed; the list is written back even when nothing matched.
         * Objects.equals lets null ids compare without throwing.
         */
        public final void removeQueueFromStore(Long queueId) {
            ArrayList<OfflineSyncQueue> storedQueues = getViewModel(EvsaNoFragment.this).getOfflineQueue();
            if (storedQueues != null) {
                for (int i = 0; i < storedQueues.size(); i++) {
                    if (Objects.equals(storedQueues.get(i).queueId, queueId)) {
                        storedQueues.remove(i);
                        break;
                    }
                }
                getViewModel(EvsaNoFragment.this).setOfflineQueue(storedQueues);
            }
        }

        /**
         * Linear search for the first matching queueId; returns -1 when the id is absent or the
         * list is null or empty.
         */
        public int indexOfQueue(Long queueId) {
            if (queues != null && queues.size() > 0) {
                for (int i = 0; i < queues.size(); i++) {
                    if (Objects.equals(queueId, queues.get(i).queueId)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public final void onRefreshClick(View view) {
            startSyncFromAdapter(activity);
        }

        public final void onRetryClick(OfflineSyncQueue queue, View view) {
            openGarteLorEdit(queue);
        }

        /**
         * Bound to the Retry button of non-Job_Sheets rows; it only restarts the sync service.
         */
        public final void onSkipClick(View view) {
            startSyncFromAdapter(activity);
        }

        /**
         * Opens the schedule detail screen on the Job_Sheets tab in edit mode for this record. If
         * the parent id is null or empty, nothing happens and no message is shown.
         */
        public final void openGarteLorEdit(OfflineSyncQueue queue) {
            try {
                ParentId parentId = queue.parentId;
                if (parentId != null && parentId.getId() != null && !parentId.getId().isEmpty()) {
                    Intent intent = new Intent(activity, ScheduleDetailActivity.class);
                    intent.putExtra("SA_ID", parentId.getId());
                    intent.putExtra("SA_NAME", parentId.getName());
                    intent.putExtra("TAB_NAME", "Job_Sheets");
                    intent.putExtra("RELATED_ID", queue.recordId);
                    intent.putExtra("OPEN_JOB_SHEET_EDIT", true);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /**
         * Job_Sheets entries are re-synced only when online is TRUE (null counts as offline).
         * Other modules are discarded according to actionName, each on a new thread because they
         * write to the local store. An unknown action does nothing, and a null module or action
         * name throws and is logged.
         */
        public final void dispatchSyncAction(OfflineSyncQueue queue) {
            try {
                if (queue.module.equalsIgnoreCase("Job_Sheets")) {
                    if (Boolean.TRUE.equals(FSM.requireGlobalViewModel().getOnline().getValue())) {
                        syncGarteLor(queue);
                    } else {
                        Toast.makeText(activity, R.string.sync_info_message_no_network_error, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                if (queue.actionName.equalsIgnoreCase("DELETE")) {
                    new Thread(() -> deleteQueue(queue)).start();
                } else if (queue.actionName.equalsIgnoreCase("CREATE")) {
                    new Thread(() -> discardCreatedQueue(queue)).start();
                } else if (queue.actionName.equalsIgnoreCase("UPDATE")) {
                    new Thread(() -> discardUpdatedQueue(queue)).start();
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        public final void syncGarteLor(OfflineSyncQueue queue) {
            new Thread(() -> retryGarteLor(queue)).start();
        }

        /**
         * The store record is deleted before the row is removed; the removal then restarts the
         * sync service.
         */
        public final void deleteQueue(OfflineSyncQueue queue) {
            LocalDataSourceImpl.INSTANCE.deleteSyncQueueRecord(queue.queueId);
            removeItemLaterById(queue.queueId, true);
        }

        /**
         * For a created note, the attachments are read before they are deleted; reading afterwards
         * would find none and leave their queues and files behind. Each attachment's file is named
         * id, underscore, fileName, e.g. id a1 with x.pdf gives offlineAttachmentsDir/a1_x.pdf.
         * Attachment queues were hidden under the note by buildAdapter, so for them only the view
         * model list and the store are edited.
         */
        public final void discardCreatedQueue(OfflineSyncQueue queue) {
            try {
                LocalDataSourceImpl.INSTANCE.deleteSyncQueueRecord(queue.queueId);
                if (queue.module.equalsIgnoreCase("Notes")) {
                    LocalDataSourceImpl.INSTANCE.deleteNote(queue.recordId);
                    List<NotesAttachments> attachments = LocalDataSourceImpl.INSTANCE.getNoteAttachments(queue.recordId);
                    LocalDataSourceImpl.INSTANCE.deleteAttachmentsOfNote(queue.recordId);

                    if (attachments != null && attachments.size() > 0) {
                        for (int i = 0; i < attachments.size(); i++) {
                            EvsaNoFragment.removeQueueForRecord(EvsaNoFragment.this, attachments.get(i).id);
                            LocalDataSourceImpl.INSTANCE.deleteSyncQueueByRecord(attachments.get(i).id);
                            String localFileName = attachments.get(i).id + "_" + attachments.get(i).fileName;
                            String absolutePath = FileUtils.offlineAttachmentsDir + "/" + localFileName;
                            FileUtils.deleteFile(new File(absolutePath));
                        }
                    }
                } else if (queue.module.equalsIgnoreCase("Attachments")) {
                    // Here too the attachment is fetched before it is deleted, so its file name is
                    // still known.
                    NotesAttachments attachment = LocalDataSourceImpl.INSTANCE.getNoteAttachmentById(queue.recordId);
                    LocalDataSourceImpl.INSTANCE.deleteNoteAttachment(queue.recordId);
                    if (attachment != null) {
                        String localFileName = attachment.id + "_" + attachment.fileName;
                        String absolutePath = FileUtils.offlineAttachmentsDir + "/" + localFileName;
                        FileUtils.deleteFile(new File(absolutePath));
                    }
                }
                removeItemLaterById(queue.queueId, true);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /**
         * Unlike a discarded creation, this touches no note, attachment or file; only the queue
         * record and its row are removed.
         */
        public final void discardUpdatedQueue(OfflineSyncQueue queue) {
            try {
                LocalDataSourceImpl.INSTANCE.deleteSyncQueueRecord(queue.queueId);
                removeItemLaterById(queue.queueId, true);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /**
         * Prefers the stored record because it may be newer than the bound copy, and falls back to
         * the bound copy if the record is gone. The record is deleted from the store before
         * GarteLorSyncHelper.sync gets it.
         */
        public final void retryGarteLor(OfflineSyncQueue queue) {
            try {
                OfflineSyncQueue queueToRetry = LocalDataSourceImpl.INSTANCE.getSyncQueueRecord(queue.queueId);
                if (queueToRetry == null) {
                    queueToRetry = queue;
                }

                LocalDataSourceImpl.INSTANCE.deleteSyncQueueRecord(queue.queueId);
                GarteLorSyncHelper.sync(queueToRetry);
                // This runs only after GarteLorSyncHelper.sync returns. If sync throws, the catch
                // skips the removal, so the row stays while its store record is already gone.
                removeItemLaterById(queue.queueId, true);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /**
         * Swaps the fresh object into the adapter list and returns its position, or -1 for null or
         * an unknown id. No notify call is made; openQueueEditor rebinds the visible holder
         * itself.
         */
        public int replaceQueue(OfflineSyncQueue queue) {
            if (queue != null) {
                int position = indexOfQueue(queue.queueId);
                if (position != -1) {
                    queues.set(position, queue);
                    return position;
                }
            }
            return -1;
        }

        /**
         * The label shows syncing text for status 2 and synced text for status 3, and is hidden
         * for 0 and 4; any other value leaves the label as the recycled row last had it. The
         * failure layout is hidden when status is 3, or when there is no conflict and status is
         * not 4. Example: status 4 without conflict shows it; status 3 with conflict hides it;
         * status 2 with conflict shows it.
         */
        public final void applySyncStatus(OfflineSyncQueue queue, TextView syncStatus, RelativeLayout failureLay) {
            int status = queue.syncStatus;
            if (status != 0 && status != 4) {
                if (status == 2) {
                    syncStatus.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_syncing));
                    syncStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.dotted_sync, 0, 0, 0);
                    syncStatus.setVisibility(View.VISIBLE);
                } else if (status == 3) {
                    syncStatus.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_synced));
                    syncStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sync_16dp, 0, 0, 0);
                    syncStatus.setVisibility(View.VISIBLE);
                }
            } else {
                syncStatus.setVisibility(View.GONE);
            }
            if (!queue.isConflict && status != 4 || status == 3) {
                failureLay.setVisibility(View.GONE);
                return;
            }
            failureLay.setVisibility(View.VISIBLE);
        }

        /**
         * View holder class for offline log item.
         */
        public class LogViewHolder extends BaseViewHolder {

            public TextView childNameView;
            public TextView dividerView;
            public TextView parentNameView;
            public TextView syncStatusView;
            public TextView logTypeView;
            public RelativeLayout failureLayout;
            public LinearLayout itemLayout;
            public AppCompatButton retryButton;
            public AppCompatButton skipButton;
            public ImageButton refreshSyncButton;
            public TextView errorMessageView;

            /**
             * Each child view is looked up once here, so bind does not search the tree on every
             * rebind.
             */
            public LogViewHolder(@NonNull View itemView) {
                super(itemView);
                childNameView = itemView.findViewById(R.id.child_name);
                dividerView = itemView.findViewById(R.id.divider);
                parentNameView = itemView.findViewById(R.id.parent_name);
                syncStatusView = itemView.findViewById(R.id.sync_status);
                logTypeView = itemView.findViewById(R.id.log_type);
                failureLayout = itemView.findViewById(R.id.failure_lay);
                itemLayout = itemView.findViewById(R.id.item_lay);
                retryButton = itemView.findViewById(R.id.retry);
                skipButton = itemView.findViewById(R.id.skip);
                refreshSyncButton = itemView.findViewById(R.id.refresh_sync);
                errorMessageView = itemView.findViewById(R.id.error_message);
            }

            @Override
            public void clear() {
            }

            /**
             * The action name picks the text resource and colour, and the module picks the noun.
             * An unknown module still gets the colour but keeps the previous label text; an
             * unknown action leaves both unchanged.
             */
            @Override
            public void bind(int position) {
                super.bind(position);
                try {
                    OfflineSyncQueue queue = queues.get(position);

                    if (queue.actionName.equalsIgnoreCase("CREATE")) {
                        if (queue.module.equalsIgnoreCase("Notes")) {
                            logTypeView.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_log_created,
                                    StringUtils.getStringValue(FSM.instance, R.string.common_text_note)));
                        } else if (queue.module.equalsIgnoreCase("Attachments")) {
                            logTypeView.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_log_created,
                                    StringUtils.getStringValue(FSM.instance, R.string.common_text_attachment)));
                        } else if (queue.module.equalsIgnoreCase("Job_Sheets")) {
                            logTypeView.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_log_created,
                                    ModulesSingleton.getModuleName("Job_Sheets", true)));
                        }
                        logTypeView.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.log_created, null));
                    } else if (queue.actionName.equalsIgnoreCase("UPDATE")) {
                        if (queue.module.equalsIgnoreCase("Notes")) {
                            logTypeView.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_log_edited,
                                    StringUtils.getStringValue(FSM.instance, R.string.common_text_note)));
                        } else if (queue.module.equalsIgnoreCase("Attachments")) {
                            logTypeView.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_log_edited,
                                    StringUtils.getStringValue(FSM.instance, R.string.common_text_attachment)));
                        } else if (queue.module.equalsIgnoreCase("Job_Sheets")) {
                            logTypeView.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_log_edited,
                                    ModulesSingleton.getModuleName("Job_Sheets", true)));
                        }
                        logTypeView.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.log_edited, null));
                    } else if (queue.actionName.equalsIgnoreCase("DELETE")) {
                        if (queue.module.equalsIgnoreCase("Notes")) {
                            logTypeView.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_log_deleted,
                                    StringUtils.getStringValue(FSM.instance, R.string.common_text_note)));
                        } else if (queue.module.equalsIgnoreCase("Attachments")) {
                            logTypeView.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_log_deleted,
                                    StringUtils.getStringValue(FSM.instance, R.string.common_text_attachment)));
                        } else if (queue.module.equalsIgnoreCase("Job_Sheets")) {
                            logTypeView.setText(StringUtils.getStringValue(FSM.instance, R.string.settings_offline_text_log_deleted,
                                    ModulesSingleton.getModuleName("Job_Sheets", true)));
                        }
                        logTypeView.setTextColor(ResourcesCompat.getColor(FSM.instance.getResources(), R.color.log_deleted, null));
                    }

                    // Binds first from the list's copy, then re-reads the store on a background
                    // thread and rebinds if this holder still shows the same queue.
                    bindSyncStatus(EvsaNoAdapter.this, queue, syncStatusView, failureLayout);
                    new Thread(() -> refreshQueueState(queue)).start();

                    // The skip button discards the entry, or re-syncs it for Job_Sheets, through
                    // dispatchSyncAction.
                    skipButton.setOnClickListener(v -> onSkipItemClick(queue, v));
                    bindActions(EvsaNoAdapter.this, queue, refreshSyncButton, retryButton, errorMessageView, failureLayout);
                    // Recycled holders would otherwise keep the previous row's click action. It is
                    // set again below only for non-delete Notes rows and for Job_Sheets rows that
                    // have a parent id.
                    itemView.setOnClickListener(null);

                    try {
                        // A null parentId throws inside this inner try. Only the parent name and
                        // click setup are skipped; the rest of bind still runs.
                        ParentId parentObject = queue.parentId;
                        // For Job_Sheets the parent name and divider are set by OfflineGarteLorLog
                        // further down.
                        if (!queue.module.equalsIgnoreCase("Job_Sheets")) {
                            String parentName = parentObject.getName();
                            if (parentName != null && !parentName.isEmpty()) {
                                parentNameView.setText(parentName);
                                parentNameView.setVisibility(View.VISIBLE);
                                dividerView.setVisibility(View.VISIBLE);
                            } else {
                                parentNameView.setVisibility(View.GONE);
                                dividerView.setVisibility(View.GONE);
                            }
                        }

                        if (queue.module.equalsIgnoreCase("Notes") && !queue.actionName.equalsIgnoreCase("DELETE")
                                && !parentObject.getId().isEmpty()) {
                            itemView.setOnClickListener(v -> openNoteParent(parentObject, queue, v));
                        } else if (queue.module.equalsIgnoreCase("Job_Sheets") && !parentObject.getId().isEmpty()) {
                            itemView.setOnClickListener(v -> openGarteLorParent(parentObject, v));
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }

                    // The renderers add views into itemLayout, so a recycled holder must be
                    // emptied first or it would show the previous row's content too.
                    itemLayout.removeAllViews();

                    if (queue.module.equalsIgnoreCase("Notes")) {
                        // The number is the row position plus one, e.g. position 0 gives "Note -
                        // 1", so the numbers shift once rows rebind after a removal.
                        childNameView.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_note).concat(" - ").concat(String.valueOf(position + 1)));
                        NoteLogRenderer.addNoteLog(queue, itemLayout, activity);
                    } else if (queue.module.equalsIgnoreCase("Attachments")) {
                        // Only DELETE attachment rows use the attachment noun; create and update
                        // attachment rows are titled with the note noun.
                        if (queue.actionName.equalsIgnoreCase("DELETE")) {
                            childNameView.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_attachment).concat(" - ").concat(String.valueOf(position + 1)));
                        } else {
                            childNameView.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_note).concat(" - ").concat(String.valueOf(position + 1)));
                        }
                        AttachmentLogRenderer.addAttachmentLog(queue, itemLayout, activity);
                    } else if (queue.module.equalsIgnoreCase("Job_Sheets")) {
                        itemLayout.removeAllViews();
                        OfflineGarteLorLog.loadAndBind(queue, childNameView, itemLayout, parentNameView, dividerView, activity, ModulesSingleton.getModuleName("Job_Sheets", true));
                    }
                } catch (Exception ex) {
                    ZennonixTracker.logThrowable(ex);
                }
            }

            public final void refreshFailureView(OfflineSyncQueue offlineSyncQueue) {
                bindSyncStatus(EvsaNoAdapter.this, offlineSyncQueue, syncStatusView, failureLayout);
            }

            /**
             * Runs on a background thread. If the store no longer has the record, the bound object
             * itself is set to status 3, which shows the synced label and hides the failure
             * layout.
             */
            public final void refreshQueueState(OfflineSyncQueue offlineSyncQueue) {
                try {
                    OfflineSyncQueue queueRecord = LocalDataSourceImpl.INSTANCE.getSyncQueueRecord(offlineSyncQueue.queueId);
                    if (queueRecord != null) {
                        offlineSyncQueue = queueRecord;
                    }
                    // A queue no longer stored has already been synced
                    if (queueRecord == null) {
                        offlineSyncQueue.syncStatus = 3;
                    }
                    OfflineSyncQueue queueToShow = offlineSyncQueue;
                    activity.runOnUiThread(() -> {
                        // The holder may have been recycled for another row while the thread ran,
                        // so the row is refreshed only if it is still in range and still shows the
                        // same queueId.
                        int current = getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION && current < queues.size()
                                && Objects.equals(queues.get(current).queueId, queueToShow.queueId)) {
                            refreshFailureView(queueToShow);
                        }
                    });
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            public final void onSkipItemClick(OfflineSyncQueue queue, View view) {
                dispatchSyncActionStatic(EvsaNoAdapter.this, queue);
            }

            /**
             * The parent module must equal Service_Appointments or Work_Orders exactly; both open
             * the parent's Notes tab focused on this record. Any other or null module does
             * nothing.
             */
            public final void openNoteParent(ParentId parentObject, OfflineSyncQueue queue, View view) {
                try {
                    String parentModule = parentObject.getModule();
                    if (parentModule != null) {
                        Intent detailIntent;
                        if (parentModule.equals("Service_Appointments")) {
                            detailIntent = new Intent(activity, ScheduleDetailActivity.class);
                            detailIntent.putExtra("SA_ID", parentObject.getId());
                            detailIntent.putExtra("SA_NAME", parentObject.getName());
                            detailIntent.putExtra("TAB_NAME", "Notes");
                            detailIntent.putExtra("RELATED_ID", queue.recordId);
                            activity.startActivity(detailIntent);
                        } else if (parentModule.equals("Work_Orders")) {
                            detailIntent = new Intent(activity, WoDetailActivity.class);
                            detailIntent.putExtra("WO_ID", parentObject.getId());
                            detailIntent.putExtra("WO_NAME", parentObject.getName());
                            detailIntent.putExtra("TAB_NAME", "Notes");
                            detailIntent.putExtra("RELATED_ID", queue.recordId);
                            activity.startActivity(detailIntent);
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            public final void openGarteLorParent(ParentId parent, View view) {
                try {
                    // When the parent has no name, the text OfflineGarteLorLog put into
                    // parentNameView is used instead.
                    String parentName = parent.getName();
                    if (parentName == null || parentName.isEmpty()) {
                        parentName = parentNameView.getText().toString();
                    }

                    Intent intent = new Intent(activity, ScheduleDetailActivity.class);
                    intent.putExtra("SA_ID", parent.getId());
                    intent.putExtra("SA_NAME", parentName);
                    intent.putExtra("TAB_NAME", "Job_Sheets");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
    }

    /**
     * Runs on the background thread started by loadQueues. When a Notes CREATE queue is met, every
     * queue whose parent is that note goes into skippedQueues, because discarding the note also
     * removes them. Skips only apply to entries that come after the note. Example: [note N1,
     * attachment of N1] lists only the note, while [attachment of N1, note N1] lists both.
     */
    public final void buildAdapter(List<OfflineSyncQueue> inputQueues) {
        try {
            List<OfflineSyncQueue> filteredQueues = new ArrayList<>();
            List<OfflineSyncQueue> skippedQueues = new ArrayList<>();

            for (int i = 0; i < inputQueues.size(); i++) {
                OfflineSyncQueue queue = inputQueues.get(i);
                if (!containsQueue(skippedQueues, queue)) {
                    // Queues belonging to a newly created note are not listed separately
                    if (queue.module.equals("Notes") && queue.actionName.equals("CREATE")) {
                        List<OfflineSyncQueue> relatedQueues = getQueuesForRecord(queue.recordId, inputQueues);
                        if (relatedQueues.size() > 0) {
                            skippedQueues.addAll(relatedQueues);
                        }
                    }
                    filteredQueues.add(queue);
                }
            }

            // The adapter is built off the main thread but attached only in showListView on the UI
            // thread.
            adapter = new EvsaNoAdapter(filteredQueues, requireActivity());
            requireActivity().runOnUiThread(this::showListView);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Matches by queueId with equals, so an entry with a null queueId makes this throw.
     */
    public final boolean containsQueue(List<OfflineSyncQueue> queues, OfflineSyncQueue queue) {
        if (queues != null && queues.size() > 0) {
            for (int i = 0; i < queues.size(); i++) {
                if (queues.get(i).queueId.equals(queue.queueId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void showListView() {
        // A new adapter replaces the old one on every load, so all rows bind again from scratch.
        binding.logList.setAdapter(adapter);
        binding.noLog.setVisibility(View.GONE);
        binding.logList.setVisibility(View.VISIBLE);
        binding.loading.setVisibility(View.GONE);
    }

    public final void showQueueList() {
        // This only reveals the start-sync button; showListView shows the list separately.
        binding.startSync.setVisibility(View.VISIBLE);
    }

    public final void onQueueChanged(OfflineSyncQueue queue) {
        // Null is ignored because handleQueueNotFound and openQueueEditor set the LiveData to null
        // after each update; without this check the reset would start another round.
        if (queue != null) {
            try {
                new Thread(() -> processQueue(queue)).start();
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Runs on a background thread. If the update is not status 3 and the store still holds the
     * record, the view model list and the visible row are refreshed. Otherwise the row is removed
     * without starting a sync.
     */
    public final void processQueue(OfflineSyncQueue queue) {
        try {
            OfflineSyncQueue queueRecord = LocalDataSourceImpl.INSTANCE.getSyncQueueRecord(queue.queueId);
            if (queue.syncStatus != 3 && queueRecord != null) {
                saveQueueAsync(queue);
                requireActivity().runOnUiThread(() -> openQueueEditor(queue));
            } else {
                requireActivity().runOnUiThread(() -> handleQueueNotFound(queue));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showEmptyState() {
        // Posted because callers include background threads such as loadQueues.
        requireActivity().runOnUiThread(this::showEmptyView);
    }

    public final void saveQueueAsync(OfflineSyncQueue queue) {
        // replaceQueueInStore then posts once more for the view model update, so that update runs
        // in a later turn of the main loop.
        requireActivity().runOnUiThread(() -> replaceQueueInStore(queue));
    }

    public final void handleQueueNotFound(OfflineSyncQueue queue) {
        if (adapter != null) {
            // Removes the row without restarting the sync service. With no adapter yet, a full
            // reload brings the screen up to date instead.
            EvsaNoAdapter.removeItemByIdStatic(adapter, queue.queueId, false);
        } else {
            reloadQueues();
        }
        // setValue must run on the main thread, which holds here because processQueue posts this
        // method with runOnUiThread.
        FSM.requireGlobalViewModel().getSyncQueue().setValue(null);
    }

    public final void openQueueEditor(OfflineSyncQueue queue) {
        if (adapter != null) {
            int position = adapter.replaceQueue(queue);
            // Only a visible row has a holder; an offscreen row picks up the new object from the
            // list the next time it binds.
            EvsaNoAdapter.LogViewHolder viewHolder = (EvsaNoAdapter.LogViewHolder) binding.logList.findViewHolderForAdapterPosition(position);
            if (viewHolder != null) {
                EvsaNoAdapter.bindSyncStatus(adapter, queue, viewHolder.syncStatusView, viewHolder.failureLayout);
                EvsaNoAdapter.bindActions(adapter, queue, viewHolder.refreshSyncButton, viewHolder.retryButton, viewHolder.errorMessageView, viewHolder.failureLayout);
            }
        }
        FSM.requireGlobalViewModel().getSyncQueue().setValue(null);
    }

    /**
     * The start-sync button is hidden as well, since there is nothing left to sync.
     */
    public final void showEmptyView() {
        binding.noLog.setVisibility(View.VISIBLE);
        binding.logList.setVisibility(View.GONE);
        binding.loading.setVisibility(View.GONE);
        binding.startSync.setVisibility(View.GONE);
    }

    public final void updateQueueListInUi(ArrayList<OfflineSyncQueue> queues) {
        viewModel.setOfflineQueue(queues);
    }

    /**
     * Puts the new queue back at the same index, so list order is kept. Runs on the UI thread,
     * posted there by saveQueueAsync.
     */
    public final void replaceQueueInStore(OfflineSyncQueue queue) {
        try {
            ArrayList<OfflineSyncQueue> storedQueues = getViewModel(EvsaNoFragment.this).getOfflineQueue();
            if (storedQueues != null) {
                for (int i = 0; i < storedQueues.size(); i++) {
                    // Entries are compared with equals on queueId, so a stored entry with a null
                    // id throws and is logged below.
                    if (storedQueues.get(i).queueId.equals(queue.queueId)) {
                        storedQueues.remove(i);
                        storedQueues.add(i, queue);
                        break;
                    }
                }
            }
            // The list is handed back even when no entry matched, in which case it is unchanged.
            requireActivity().runOnUiThread(() -> updateQueueListInUi(storedQueues));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Removes only the first entry with this recordId. discardCreatedQueue calls it once per
     * attachment from its background thread, and the view model update is posted to the UI thread.
     */
    public final void removeQueueByRecordId(String recordId) {
        try {
            ArrayList<OfflineSyncQueue> storedQueues = getViewModel(EvsaNoFragment.this).getOfflineQueue();
            if (storedQueues != null) {
                for (int i = 0; i < storedQueues.size(); i++) {
                    if (storedQueues.get(i).recordId.equals(recordId)) {
                        storedQueues.remove(i);
                        break;
                    }
                }
                requireActivity().runOnUiThread(() -> updateQueueListAfterRemoval(storedQueues));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void updateQueueListAfterRemoval(ArrayList<OfflineSyncQueue> queues) {
        viewModel.setOfflineQueue(queues);
    }

    /**
     * Same as removeQueueByRecordId, but matches by queueId, and only the first match is removed.
     */
    public final void removeQueueById(Long queueId) {
        try {
            ArrayList<OfflineSyncQueue> storedQueues = getViewModel(EvsaNoFragment.this).getOfflineQueue();
            if (storedQueues != null) {
                for (int i = 0; i < storedQueues.size(); i++) {
                    if (storedQueues.get(i).queueId.equals(queueId)) {
                        storedQueues.remove(i);
                        break;
                    }
                }
                requireActivity().runOnUiThread(() -> updateQueueList(storedQueues));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void updateQueueList(ArrayList<OfflineSyncQueue> queues) {
        viewModel.setOfflineQueue(queues);
    }

}
