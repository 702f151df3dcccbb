/*
 * Records microphone audio to a file, plays it back, and hands the finished files either to a
 * hosting AudioNoteHost or to an activity-scoped ViewModel of the calling module. onCreate reads
 * the isAttach and audioExtension arguments; onCreateView then picks the module's ViewModel from
 * the "module" argument and decides, from the module's current tab, whether saved files go to the
 * note flow (NoteViewModel) or the attachment flow (AttachmentsViewModel). The recording and
 * playback buttons drive MediaRecorder and MediaPlayer, while mainHandler ticks every 200 ms to
 * refresh the timer text. Saving copies the entries of the shared ScreenViewModel page cache, a
 * map from absolute path to file name, on a worker thread, then delivers the result on the UI
 * thread and navigates back. mainHandler carries both the recording timer and the playback
 * progress, so every removeCallbacksAndMessages(null) on it cancels both loops at once.
 */
package app.attachments;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker;
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel;

import app.appointment.overview.RalriLorOverviewFragment;

import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;

import app.company.detail.CompanyDetailViewModel;

import app.attachments2.NoteViewModel;

import app.workorder.model.WorkOrderDetailViewModel;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.garrotor.ContactsViewModel;
import app.garrotor.GarroTorViewModel;
import java.util.Collections;
import app.employees.UserDetailViewModel;

import estimate.detail.EstimateDetailViewModel;

import app.products.ProductDetailViewModel;

import request.detail.fragment.RequestDetailViewModel;

import app.ui.binding2.FragmentAudioRecordingBinding;

import app.analytics3.ZennonixTracker;

import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;

import asset.AssetDetailViewModel;

/*
 * Fragment for recording, playing, and saving audio notes.
 */
public class AudioNoteFragment extends Fragment {

    // Interface for communication with the hosting fragment or activity
    public interface AudioNoteHost {
        /**
         * Receives the path-to-name map produced by copyImagesToDirectory, on the UI thread, after
         * the shared cache has already been cleared.
         */
        void onAudioSaved(LinkedHashMap<String, String> pageCache);
        /**
         * Called from toolbar navigation only after clearRecordings has deleted every file listed
         * in the shared page cache.
         */
        void onBackPressed();
    }

    /**
     * Assigned in onCreateView; every UI method dereferences it, so those methods must not run
     * before the view is inflated.
     */
    public FragmentAudioRecordingBinding binding;

    // Media components
    public MediaRecorder mediaRecorder;
    /**
     * Null until preparePlayer runs; togglePlayback creates it lazily and reuses it until
     * releasePlayer or onDestroy sets it back to null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The current recording; replaced on each new take, nulled after a successful save or
     * deleteRecording, and rebuilt from its saved name after recreation.
     */
    public File audioFile;

    // Handlers for UI updates
    public final Handler mainHandler = new Handler();
    /**
     * Kept apart from mainHandler, so the wholesale clears of the timer and playback callbacks
     * never cancel a pending status hide.
     */
    public final Handler statusHandler = new Handler();
    /**
     * Posted 3000 ms after each showStatus; it is removed before every repost, so only the latest
     * message's timer hides the status view.
     */
    public final Runnable hideStatusRunnable = () -> binding.recordStatus.setVisibility(View.GONE);

    // Recording state variables
    public boolean isRecording = false;
    /**
     * Set to the start time minus pausedDuration, so that together with pausedDuration the elapsed
     * formula in updateRecordingTimer counts only unpaused time.
     */
    public long recordStartTime = 0;
    /**
     * Total milliseconds spent paused during the current take; stopRecording resets it to 0 so the
     * next take starts its count from zero.
     */
    public long pausedDuration = 0;
    /**
     * Time at which the current pause began; the resume branch adds now minus this value to
     * pausedDuration.
     */
    public long pauseStartTime = 0;
    /**
     * True only between a pause and the following resume; isRecording stays true the whole time,
     * so playback stays blocked while paused.
     */
    public boolean isPaused = false;
    /**
     * Must be read in onCreate, before onCreateView calls initModule, because initViewModelForTab
     * uses it to choose between the note and attachment flows.
     */
    public boolean isAttach = false;
    /**
     * Passed to MediaTypeChecker.createMediaFile to name each new recording; it is stored
     * lowercased.
     */
    public String audioExtension = "wav"; // Default extension

    // ViewModels for each supported module
    public ScreenViewModel attachmentStore;
    /**
     * Only the ViewModel matching the "module" argument is fetched in initModule; the rest stay
     * null for the fragment's lifetime.
     */
    public CompanyDetailViewModel accountsViewModel;
    public RequestDetailViewModel requestsViewModel;
    /**
     * Set only in the attachment flow; onNoteSaved posts the saved map to its getFilterOptions
     * when there is no host.
     */
    public AttachmentsViewModel serviceNoteViewModel;
    public ProductDetailViewModel productsViewModel;
    public WorkOrderDetailViewModel workOrderViewModel;
    public AssetDetailViewModel assetsViewModel;
    /**
     * Set in the report flow and in the note flow; when non-null it routes saveRecording to
     * saveReportRecording and selects the notes flag in resetLoadingFlags.
     */
    public NoteViewModel reportViewModel;
    public RalriLorViewModel ralriLorViewModel;
    public EstimateDetailViewModel estimatesViewModel;
    public GarroTorViewModel tasksViewModel;
    public ContactsViewModel contactsViewModel;
    public UserDetailViewModel resourcesViewModel;

    // Reset various ViewModel flags when resuming fragment
    private void resetLoadingFlags() {
        try{
          // A null module name, when the argument was absent, leaves every flag untouched.
          String moduleName = attachmentStore.getErrorMessage();
          if (moduleName != null) {
            if (moduleName.equalsIgnoreCase("Accounts")) {
                accountsViewModel.getNotesVisible().setValue(false);
                if (reportViewModel != null) {
                    accountsViewModel.getNotesVisible().setValue(false);
                } else {
                    accountsViewModel.getAttachmentsVisible().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Contacts")) {
                contactsViewModel.getNotesVisible().setValue(false);
                if (reportViewModel != null) {
                    contactsViewModel.getNotesVisible().setValue(false);
                } else {
                    contactsViewModel.getAttachmentsVisible().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Work_Orders")) {
                workOrderViewModel.getNotesTabVisible().setValue(false);
                if (reportViewModel != null) {
                    workOrderViewModel.getNotesTabVisible().setValue(false);
                } else {
                    workOrderViewModel.getAttachmentsTabVisible().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Service_Appointments")) {
                ralriLorViewModel.getReady().setValue(false);
                if (reportViewModel != null) {
                    ralriLorViewModel.getReady().setValue(false);
                } else {
                    ralriLorViewModel.getReadOnly().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Assets")) {
                assetsViewModel.getNotesVisible().setValue(false);
                if (reportViewModel != null) {
                    assetsViewModel.getNotesVisible().setValue(false);
                } else {
                    assetsViewModel.getAttachmentsVisible().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Products")) {
                productsViewModel.getNotesVisible().setValue(false);
                if (reportViewModel != null) {
                    productsViewModel.getNotesVisible().setValue(false);
                } else {
                    productsViewModel.getAttachmentsVisible().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Requests")) {
                requestsViewModel.getNotesVisible().setValue(false);
                if (reportViewModel != null) {
                    requestsViewModel.getNotesVisible().setValue(false);
                } else {
                    requestsViewModel.getAttachmentsVisible().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Estimates")) {
                estimatesViewModel.getLoadingStatus().setValue(false);
                if (reportViewModel != null) {
                    estimatesViewModel.getLoadingStatus().setValue(false);
                } else {
                    estimatesViewModel.getAttachmentTabResult().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Crews") || moduleName.equalsIgnoreCase("Equipments")) {
                tasksViewModel.getTerritorySelected().setValue(false);
                if (reportViewModel != null) {
                    tasksViewModel.getTerritorySelected().setValue(false);
                } else {
                    tasksViewModel.getAttachmentsSelected().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Tasks")) {
                tasksViewModel.getTerritorySelected().setValue(false);
                if (reportViewModel != null) {
                    tasksViewModel.getTerritorySelected().setValue(false);
                } else {
                    tasksViewModel.getAttachmentsSelected().setValue(false);
                }
            } else if (moduleName.equalsIgnoreCase("Reminders")) {
                tasksViewModel.getTerritorySelected().setValue(false);
                if (reportViewModel != null) {
                    tasksViewModel.getTerritorySelected().setValue(false);
                } else {
                    tasksViewModel.getAttachmentsSelected().setValue(false);
                }
            }
         }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* -------------------- Overrides -------------------- */

    // Fragment creation
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read here because onCreate runs before onCreateView, where initModule
        // depends on isAttach.
        super.onCreate(savedInstanceState);

        // Retrieve arguments from fragment
        isAttach = requireArguments().getBoolean("isAttach", false);
        // requireArguments throws if the fragment was created without an arguments bundle; a
        // missing key falls back to "wav".
        String extension = requireArguments().getString("audioExtension", "wav");
        // Lowercased with the default locale, so an argument of "WAV" becomes "wav".
        if (extension != null) audioExtension = extension.toLowerCase(Locale.getDefault());
    }

    // Inflate layout and initialize UI
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root view itself.
        binding = FragmentAudioRecordingBinding.inflate(inflater, container, false);
        // initModule must come first so attachmentStore exists before anything reads the page
        // cache.
        initModule();
        setupToolbar();
        // Must run before onViewCreated, whose showExistingRecording reads the restored audioFile.
        restoreAudioFile(savedInstanceState);
        return binding.getRoot();
    }

    // After view is created, configure UI and listeners
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inset failures are logged and do not stop the rest of the screen setup.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    Collections.singletonList(binding.actionsLay),
                    Collections.singletonList(binding.audioToolbar),
                    null,
                    null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Restores the "recorded, ready to retake or save" state after recreation before the
        // listeners are attached.
        showExistingRecording();
        bindClickListeners();
    }

    // Save instance state
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Besides saving the file name, an active recording is paused and playback is paused, so
        // nothing keeps capturing or playing while the state is being saved.
        super.onSaveInstanceState(outState);
        // Only the file name is stored; restoreAudioFile rebuilds the File under
        // FileUtils.imagesDir from it.
        outState.putString("audioFilePath", audioFile != null ? audioFile.getName() : null);

        // Pause recording if active
        if (isRecording && !isPaused) toggleRecordingPause();

        // Pause playback if active
        if (mediaPlayer != null && mediaPlayer.isPlaying()) pausePlayback();
    }

    // Clean up resources on destroy
    @Override
    public void onDestroy() {
        // releaseRecorder also clears mainHandler, stopping any timer or progress ticks before the
        // player is released.
        releaseRecorder();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    // Fragment lifecycle
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, using the module name stored by initModule in onCreateView.
        resetLoadingFlags();
        // Orientation is locked to portrait while the fragment is resumed; onPause hands it back
        // to the sensor.
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
      // Restores sensor-driven rotation when the fragment leaves the foreground.
      if (getActivity() != null)
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /* -------------------- Public Methods -------------------- */

    // Check if an audio file exists
    public boolean hasAudioFile() {
        // Requires both a non-null field and an existing file on disk; deleteRecording makes this
        // false by nulling the field.
        return audioFile != null && audioFile.exists();
    }

    // Stop recording if active
    public void stopRecordingIfActive() {
        try {
            // Only stops when the recording flag is set; any failure is logged rather than thrown
            // to the caller.
            if (isRecording) stopRecording();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * True from a successful start until stopRecording, including while paused.
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Returns the same flag as isRecording().
     */
    public boolean isRecordingPending() {
        return isRecording;
    }

    /** True while a recorded file waits to be saved. */
    public boolean hasUnsavedChanges() {
        // Reports only whether audioFile exists on disk.
        return hasAudioFile();
    }

    public boolean hasChanges() {
        // Same test as hasUnsavedChanges().
        return hasAudioFile();
    }

    public void stopPlayback() {
        // Releasing the player also clears mainHandler; the icon is then reset to the play image.
        releasePlayer();
        resetPlaybackUi();
    }

    /** Deletes the recorded file. */
    public void deleteRecording() {
        // The field is nulled whether or not the delete succeeds, so hasAudioFile turns false in
        // both cases.
        if (audioFile != null) {
            audioFile.delete();
            audioFile = null;
        }
    }

    /** Leaving without saving: recording and playback stop and the recorded file is dropped. */
    public void discardChanges() {
        // The recorder is stopped before the file is deleted, and the player is released so
        // neither component still holds the file.
        stopRecordingIfActive();
        releasePlayer();
        deleteRecording();
    }

    public void cleanup() {
        // Frees both media components without touching the recorded file or the page cache.
        releaseRecorder();
        releasePlayer();
    }

    public void cleanUp() {
        // Delegates to cleanup().
        cleanup();
    }

    /* -------------------- Init -------------------- */
    public final void initModule() {
      try {
          // Fetched from the activity's ViewModelStore, so this fragment shares the same instance
          // with the screens that opened it.
          attachmentStore = new ViewModelProvider(requireActivity()).get(ScreenViewModel.class);

          // Stored in attachmentStore so resetLoadingFlags can read it back later. A null or
          // unknown name fetches no module ViewModel and never calls initViewModelForTab, so
          // saveRecording can then act only through a host.
          String moduleName = requireArguments().getString("module");
          attachmentStore.setErrorMessage(moduleName);
          if (moduleName != null) {
              if (moduleName.equalsIgnoreCase("Accounts")) {
                  accountsViewModel = new ViewModelProvider(requireActivity()).get(CompanyDetailViewModel.class);
                  // The module's current tab fragment decides, in initViewModelForTab, which flow
                  // receives the saved files.
                  initViewModelForTab(accountsViewModel.getCurrentFragment());
              } else if (moduleName.equalsIgnoreCase("Contacts")) {
                  contactsViewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
                  initViewModelForTab(contactsViewModel.getCurrentFragment());
              } else if (moduleName.equalsIgnoreCase("Work_Orders")) {
                  workOrderViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderDetailViewModel.class);
                  initViewModelForTab(workOrderViewModel.getCurrentFragment());
              } else if (moduleName.equalsIgnoreCase("Service_Appointments")) {
                  ralriLorViewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
                  initViewModelForTab(ralriLorViewModel.getCurrentFragment());
              } else if (moduleName.equalsIgnoreCase("Assets")) {
                  assetsViewModel = new ViewModelProvider(requireActivity()).get(AssetDetailViewModel.class);
                  initViewModelForTab(assetsViewModel.getCurrentFragment());
              } else if (moduleName.equalsIgnoreCase("Products")) {
                  productsViewModel = new ViewModelProvider(requireActivity()).get(ProductDetailViewModel.class);
                  initViewModelForTab(productsViewModel.getCurrentFragment());
              } else if (moduleName.equalsIgnoreCase("Requests")) {
                  requestsViewModel = new ViewModelProvider(requireActivity()).get(RequestDetailViewModel.class);
                  initViewModelForTab(requestsViewModel.getCurrentFragment());
              } else if (moduleName.equalsIgnoreCase("Estimates")) {
                  estimatesViewModel = new ViewModelProvider(requireActivity()).get(EstimateDetailViewModel.class);
                  initViewModelForTab(estimatesViewModel.getCurrentFragment());
              } else if (moduleName.equalsIgnoreCase("Crews") || moduleName.equalsIgnoreCase("Equipments")
                      || moduleName.equalsIgnoreCase("Tasks") || moduleName.equalsIgnoreCase("Reminders")) {
                  // Crews, Equipments, Tasks and Reminders all share GarroTorViewModel.
                  tasksViewModel = new ViewModelProvider(requireActivity()).get(GarroTorViewModel.class);
                  initViewModelForTab(tasksViewModel.getCurrentFragment());
              } else if (moduleName.equalsIgnoreCase("Service_Resources")) {
                  resourcesViewModel = new ViewModelProvider(requireActivity()).get(UserDetailViewModel.class);
                  initViewModelForTab(resourcesViewModel.getCurrentFragment());
              }
          }
      } catch (Exception e) {
          ZennonixTracker.logThrowable(e);
      }
    }

    // Pick the ViewModel that receives the saved files for the selected tab
    public final void initViewModelForTab(Fragment selectedTabInstance) {
        // The isReport argument overrides the tab check. Otherwise, for example, isAttach false on
        // a NotesListFragment tab selects NoteViewModel, while isAttach true on that same tab
        // selects neither. A RalriLorOverviewFragment tab qualifies for both flows, so isAttach
        // alone decides there.
        if (requireArguments().getBoolean("isReport", false)) {
            // Report flow
            reportViewModel = new ViewModelProvider(requireActivity()).get(NoteViewModel.class);
        } else if (!isAttach && (selectedTabInstance instanceof NotesListFragment || selectedTabInstance instanceof RalriLorOverviewFragment)) {
            // Regular note flow
            reportViewModel = new ViewModelProvider(requireActivity()).get(NoteViewModel.class);
        } else if (isAttach && (selectedTabInstance instanceof AttachmentsListFragment || selectedTabInstance instanceof RalriLorOverviewFragment)) {
            // Attachment flow
            serviceNoteViewModel = new ViewModelProvider(requireActivity()).get(AttachmentsViewModel.class);
        }
    }

    // Setup toolbar navigation
    private void setupToolbar() {
        // The cast throws if the host activity is not an AppCompatActivity; it is not caught here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(binding.audioToolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            // Shows the up arrow; its clicks go to onNavigateClick through the listener set in
            // bindClickListeners.
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /* -------------------- Recording Controls -------------------- */
    // Prepare recorder instance
    public final void prepareRecorder() {
        // Any earlier recorder is released first, which also clears mainHandler callbacks.
        releaseRecorder();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the format before the
        // encoder; the output file is set later, in startRecording, just before prepare.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    // Start recording process
    public final void startRecording() {
        try {
            // Each take gets a fresh recorder, and the player is released so it no longer holds
            // the previous file.
            prepareRecorder();
            releasePlayer();
            // When no take is in progress, the previous file's cache entry and the file itself are
            // removed, so a retake replaces the old recording instead of adding a second one.
            boolean isNewRecording = (isRecording == false);
            if (isNewRecording) {
                LinkedHashMap<String, String> pageCache = attachmentStore.getPageCache();
                if (pageCache != null) {
                    // When there is no previous file this removes a null key, which leaves a
                    // LinkedHashMap unchanged.
                    pageCache.remove(audioFile != null ? audioFile.getAbsolutePath() : null);
                }
                if (audioFile != null) {
                    FileUtils.deleteFile(audioFile);
                }
            }
            // If the file cannot be created, the method returns with the UI unchanged and
            // isRecording still false.
            audioFile = MediaTypeChecker.createMediaFile(audioExtension);
            if (audioFile == null) return;
            // The path is registered in the shared cache before capture begins, so save and
            // clearRecordings both see this file.
            addFileToStore();
            binding.saveAudio.setVisibility(View.GONE);
            binding.stopAudio.setVisibility(View.VISIBLE);
            binding.pauseAudio.setImageResource(R.drawable.audio_record_pause_icon);
            binding.pauseAudio.setVisibility(View.VISIBLE);
            binding.startAudio.setVisibility(View.GONE);
            binding.audioMic.setImageResource(R.drawable.audio_mic_icon);
            binding.audioMic.setColorFilter(getResources().getColor(R.color.colorPrimary));
            String outputPath = audioFile.getAbsolutePath();
            // Must be set before prepare, or MediaRecorder rejects the prepare call.
            mediaRecorder.setOutputFile(outputPath);
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                // Example: a start at 10000 ms with pausedDuration 0 stores 10000; after a 3000 ms
                // pause, the timer at 20000 ms shows 20000 − 10000 − 3000 = 7000 ms, which is 7 s.
                recordStartTime = System.currentTimeMillis() - pausedDuration;
                isRecording = true;
                showStatus(StringUtils.getStringValue(FSM.instance, R.string.note_info_audio_recording));
                // Scheduled after prepareRecorder and releasePlayer have already cleared
                // mainHandler, so this first tick survives.
                scheduleTimerUpdate();
            } catch (Exception e) {
                // On a prepare or start failure an error toast is shown, while the buttons have
                // already switched to the recording layout and isRecording stays false.
                ZennonixTracker.logThrowable(e);
                Toast.makeText(
                        requireContext(),
                        StringUtils.getStringValue(requireContext(), R.string.common_info_error_occurred),
                        Toast.LENGTH_SHORT
                ).show();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Pause or resume recording depending on current state
    public final void toggleRecordingPause() {
        // A null recorder throws here and the exception is logged; the pause state does not
        // change.
        try {
            if (isPaused) {
                mediaRecorder.resume();
                isPaused = false;
                // Example: a pause at 15000 ms and a resume at 18000 ms add 3000 to
                // pausedDuration.
                pausedDuration += System.currentTimeMillis() - pauseStartTime;
                binding.saveAudio.setVisibility(View.GONE);
                binding.pauseAudio.setImageResource(R.drawable.audio_record_pause_icon);
                binding.audioMic.setImageResource(R.drawable.audio_mic_icon);
                binding.audioMic.setColorFilter(getResources().getColor(R.color.colorPrimary));
                showStatus(StringUtils.getStringValue(FSM.instance, R.string.note_info_audio_recording));
                scheduleTimerUpdate();
            } else {
                // The timestamp is taken just before pausing so the full pause length is counted
                // on resume.
                pauseStartTime = System.currentTimeMillis();
                mediaRecorder.pause();
                isPaused = true;
                // Save is offered while paused; onSaveClick then stops the take before saving it.
                binding.saveAudio.setVisibility(View.VISIBLE);
                binding.audioMic.setImageResource(R.drawable.audio_mic_icon);
                binding.audioMic.setColorFilter(Color.parseColor("#d4e5fa"));
                binding.pauseAudio.setImageResource(R.drawable.audio_resume_icon);
                // Stops the timer ticks; the resume branch starts them again with
                // scheduleTimerUpdate.
                mainHandler.removeCallbacksAndMessages(null);
                showStatus(StringUtils.getStringValue(FSM.instance, R.string.note_info_audio_paused));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Release recorder resources
    public final void releaseRecorder() {
        // Also called before each new take and from onDestroy; clearing mainHandler here cancels
        // playback progress ticks too.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    // Stop recording process
    public final void stopRecording() {
        try {
            // Nothing to stop when no take has started.
            if (mediaRecorder == null) return;
            // MediaRecorder.stop throws when no valid audio was captured; the catch then leaves
            // the flags and buttons as they were.
            mediaRecorder.stop();
            releaseRecorder();
            binding.audioMic.setImageResource(R.drawable.video_play_icon);
            binding.audioMic.setColorFilter(null);
            binding.stopAudio.setVisibility(View.GONE);
            binding.pauseAudio.setVisibility(View.GONE);
            binding.startAudio.setVisibility(View.VISIBLE);
            isRecording = false;
            isPaused = false;
            // Reset because the next take's recordStartTime subtracts this value.
            pausedDuration = 0L;
            binding.audioTimer.setTextColor(getResources().getColor(R.color.secondary_text_color)); // Reset
            binding.startAudio.setImageResource(R.drawable.audio_retake_icon);
            binding.saveAudio.setVisibility(View.VISIBLE);
            // Set directly, without showStatus, so no new hide is scheduled; a hide already
            // pending from an earlier showStatus still runs.
            String stopMsg = StringUtils.getStringValue(FSM.instance, R.string.note_info_audio_rerecord);
            binding.recordStatus.setText(stopMsg);
            binding.recordStatus.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Update timer UI while recording
    public final void updateRecordingTimer() {
        // Reschedules itself on every call, so the loop runs until mainHandler is cleared by a
        // pause, a stop, or a release of either media component.
        try {
            if (isRecording) {
                long elapsed = System.currentTimeMillis() - recordStartTime - pausedDuration;
                // Integer division truncates, so 7999 ms shows as 7 seconds.
                updateTimerText((int) (elapsed / 1000));
            }
            scheduleTimerUpdate();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Schedule periodic timer updates
    public final void scheduleTimerUpdate() {
        try {
            // A 200 ms period keeps the displayed second at most about a fifth of a second behind.
            mainHandler.postDelayed(this::updateRecordingTimer, 200);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* -------------------- Playback Controls -------------------- */

    // Prepare media player
    public final void preparePlayer() {
        // Callers check that audioFile exists first; prepare runs synchronously on the calling
        // thread.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
            mediaPlayer.prepare();
            setPlayerListeners();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Start playing audio
    public final void startPlayback() {
        try {
            mediaPlayer.start();
            binding.audioMic.setImageResource(R.drawable.audio_pause_icon);
            // A delay of 0 posts the first progress tick immediately, with later ticks every 200
            // ms.
            mainHandler.postDelayed(this::updatePlaybackProgress, 0);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Pause audio playback
    public final void pausePlayback() {
        try {
            // The guard lets this run safely when playback has already finished; the icon and tick
            // cancellation happen either way.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            binding.audioMic.setImageResource(R.drawable.audio_resume_icon);
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Set completion and error listeners for player
    public final void setPlayerListeners() {
        try {
            // Both listeners end in resetPlaybackUi, so the play icon returns after an error or
            // when the end is reached.
            mediaPlayer.setOnErrorListener(this::onPlaybackError);
            mediaPlayer.setOnCompletionListener(this::onPlaybackComplete);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Update playback timer
    public final void updatePlaybackProgress() {
        try {
            // The loop ends by itself once playback stops, resetting the icon in the else branch.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // getCurrentPosition is in milliseconds; dividing by 1000 gives whole seconds for
                // the timer.
                updateTimerText(mediaPlayer.getCurrentPosition() / 1000);
                mainHandler.postDelayed(this::updatePlaybackProgress, 200);
            } else {
                resetPlaybackUi();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Release player resources
    public final void releasePlayer() {
        // Also called at the start of each take; it clears mainHandler, which is why
        // startRecording schedules its timer only afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    // Reset playback UI
    public final void resetPlaybackUi() {
        try {
            // The play icon signals that tapping audioMic will start playback again.
            binding.audioMic.setImageResource(R.drawable.video_play_icon);
            binding.audioMic.setColorFilter(null);
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Handle playback error
    public final boolean onPlaybackError(MediaPlayer mediaPlayer, int what, int extra) {
        // Resets the icon and shows an error toast.
        resetPlaybackUi();
        Toast.makeText(
                requireContext(),
                StringUtils.getStringValue(requireContext(), R.string.common_info_error_occurred),
                Toast.LENGTH_SHORT
        ).show();
        // Returning false makes MediaPlayer also call the completion listener, which runs
        // onPlaybackComplete afterwards.
        return false;
    }

    // Handle playback completion
    public final void onPlaybackComplete(MediaPlayer mediaPlayer) {
        try {
            resetPlaybackUi();
            // Shows the total length, read from the field rather than the listener parameter; for
            // example, a 65400 ms duration gives 65, which shows as "00:01:05".
            updateTimerText(this.mediaPlayer.getDuration() / 1000);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* -------------------- UI Helpers -------------------- */

    // Display existing recording if available
    private void showExistingRecording() {
        // Only a file restored in onCreateView that still exists on disk brings back the retake
        // and save state.
        if (audioFile == null || !audioFile.exists()) return;
        binding.startAudio.setImageResource(R.drawable.audio_retake_icon);
        binding.startAudio.setVisibility(View.VISIBLE);
        binding.stopAudio.setVisibility(View.GONE);
        binding.pauseAudio.setVisibility(View.GONE);
        binding.saveAudio.setVisibility(View.VISIBLE);
        binding.audioMic.setImageResource(R.drawable.video_play_icon);
        binding.audioMic.setColorFilter(null);
        // The player is prepared here only to read the duration for the timer; togglePlayback then
        // reuses it.
        preparePlayer();
        updateTimerText(mediaPlayer.getDuration() / 1000);
        binding.recordStatus.setVisibility(View.VISIBLE);
        binding.recordStatus.setText(StringUtils.getStringValue(FSM.instance, R.string.note_info_audio_rerecord));
    }

    // Display a temporary status message
    public final void showStatus(String message) {
        // Cancels any pending hide so that an earlier message's timer cannot hide this new one too
        // soon.
        statusHandler.removeCallbacks(hideStatusRunnable);
        binding.recordStatus.setText(message);
        binding.recordStatus.setVisibility(View.VISIBLE);
        statusHandler.postDelayed(hideStatusRunnable, 3000);
    }

    // Update timer text with formatted time
    @androidx.annotation.MainThread
    public final void updateTimerText(int seconds) {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05";
        // the colour is switched to primary on each update.
        try {
            int hrs = seconds / 3600;
            int mins = (seconds % 3600) / 60;
            int secs = seconds % 60;
            binding.audioTimer.setText(
                    String.format(Locale.getDefault(), "%02d:%02d:%02d", hrs, mins, secs)
            );
            binding.audioTimer.setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* -------------------- UI Bindings -------------------- */

    // Attach click listeners to buttons
    private void bindClickListeners() {
        // audioMic serves as the play and pause button, handled by togglePlayback.
        binding.audioToolbar.setNavigationOnClickListener(this::onNavigateClick);
        binding.startAudio.setOnClickListener(this::onRecordClick);
        binding.stopAudio.setOnClickListener(this::onStopClick);
        binding.pauseAudio.setOnClickListener(this::onPauseResumeClick);
        binding.saveAudio.setOnClickListener(this::onSaveClick);
        binding.audioMic.setOnClickListener(this::onPlayClick);
    }

    // Handle navigation click
    private void onNavigateClick(View v) {
        // With a host, every file in the shared cache is deleted before going back; without one,
        // only the activity's back handling runs and the files stay.
        AudioNoteHost host = getAudioNoteHost();
        if (host != null) {
            clearRecordings();
            host.onBackPressed();
        } else {
            requireActivity().onBackPressed();
        }
    }

    // Handle record button click
    private void onRecordClick(View v) {
        startRecording();
    }

    // Handle stop button click
    public final void onStopClick(View v) {
        stopRecording();
    }

    // Handle pause/resume button click
    private void onPauseResumeClick(View v) {
        toggleRecordingPause();
    }

    // Handle save button click
    private void onSaveClick(View v) {
        // The take is stopped first so the file is finalized before it is copied.
        stopRecordingIfActive();
        saveRecording();
    }

    // Handle play/pause button click
    private void onPlayClick(View v) {
        togglePlayback();
    }

    // Toggle playback state
    public final void togglePlayback() {
        // Ignored while a take is in progress, including while paused, because isRecording stays
        // true then.
        if (audioFile == null || !audioFile.exists() || isRecording) return;
        // The player is created on the first tap and reused after that until it is released.
        if (mediaPlayer == null) preparePlayer();
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    // Save recording and return to host
    public final void saveRecording() {
        try {
            // Priority order: a host, then the report or note ViewModel, then the attachment
            // ViewModel; if none applies, nothing happens.
            LinkedHashMap<String, String> pageCache = attachmentStore.getPageCache();
            if (getAudioNoteHost() != null) {
                // With a host, the note save path is used regardless of the flow chosen in
                // initViewModelForTab.
                saveImagesInBackground(pageCache);
            } else if (reportViewModel != null) {
                saveReportRecording(pageCache);
            } else if (serviceNoteViewModel != null) {
                saveImagesInBackground(pageCache);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Save in background thread
    public final void saveImagesInBackground(LinkedHashMap<String, String> pageCache) {
        try {
            // File copying runs off the main thread; the result returns to the UI thread through
            // runOnUiThread.
            new Thread(() -> prepareAndSave(pageCache)).start();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Save report-related recordings
    public final void saveReportRecording(LinkedHashMap<String, String> pageCache) {
        try {
            // When the limit check fails, nothing is saved and no message is shown.
            if (MediaTypeChecker.isWithinAttachmentLimit(reportViewModel.getAttachments(), attachmentStore.getPageCache())) {
                new Thread(() -> prepareAndSendReport(pageCache)).start();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /* -------------------- File Handling -------------------- */

    // Add recorded file to cache store
    public final void addFileToStore() {
        // Creates the map on first use; the key is the absolute path and the value the file name,
        // so an audio entry starts with a matching name.
        LinkedHashMap<String, String> pageCache = attachmentStore.getPageCache();
        if (pageCache == null) pageCache = new LinkedHashMap<>();
        pageCache.put(audioFile.getAbsolutePath(), audioFile.getName());
        attachmentStore.setCacheOrReset(pageCache);
    }

    // Move files whose stored name differs into the images directory
    public final LinkedHashMap<String, String> copyImagesToDirectory(LinkedHashMap<String, String> pageCache) {
        // Entries whose stored name differs, ignoring case, from the file's actual name are copied
        // into FileUtils.imagesDir under the stored name and the source is deleted; matching
        // entries stay where they are; entries with missing files are dropped. Example:
        // "/tmp/a1.wav" mapped to "Note.wav" becomes imagesDir/Note.wav. On any exception the
        // input map is returned as it was given.
        try {
            LinkedHashMap<String, String> updatedMap = new LinkedHashMap<>();
            if (pageCache != null) {
                for (Map.Entry<String, String> entry : pageCache.entrySet()) {
                    String tempPath = entry.getKey();
                    String fileName = entry.getValue();
                    File tempFile = new File(tempPath);
                    if (tempFile.exists() && !fileName.equalsIgnoreCase(tempFile.getName())) {
                        File targetFile = new File(FileUtils.imagesDir, fileName);
                        MediaTypeChecker.copyFile(tempFile, targetFile);
                        FileUtils.deleteFile(tempFile);
                        updatedMap.put(targetFile.getAbsolutePath(), targetFile.getName());
                    } else if (tempFile.exists()) {
                        updatedMap.put(tempFile.getAbsolutePath(), tempFile.getName());
                    }
                }
            }
            // Insertion order is kept because both maps are LinkedHashMaps.
            return updatedMap;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return pageCache;
        }
    }

    // Save files to permanent directory
    public final void prepareAndSave(LinkedHashMap<String, String> pageCache) {
        try {
            LinkedHashMap<String, String> updatedMap = copyImagesToDirectory(pageCache);
            // Runs on the worker thread; requireActivity throws if the fragment is already
            // detached, and the exception is logged.
            requireActivity().runOnUiThread(() -> onNoteSaved(updatedMap));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Save files for report flow
    public final void prepareAndSendReport(LinkedHashMap<String, String> pageCache) {
        try {
            LinkedHashMap<String, String> updatedMap = copyImagesToDirectory(pageCache);
            // Same hand-off as prepareAndSave, but completion goes to onReportSaved.
            requireActivity().runOnUiThread(() -> onReportSaved(updatedMap));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Handle save completion for notes
    public final void onNoteSaved(LinkedHashMap<String, String> updatedMap) {
        // The shared cache is cleared before delivery so that a later clearRecordings does not
        // delete the files just saved.
        attachmentStore.updateCache(null); // Clear cache
        AudioNoteHost host = getAudioNoteHost();
        if (host != null) {
            host.onAudioSaved(updatedMap);
        } else {
            // Reached only when serviceNoteViewModel was set, because saveRecording uses this path
            // without a host only in that case.
            serviceNoteViewModel.getFilterOptions().postValue(updatedMap);
            releaseRecorder();
            // Nulling the field makes hasAudioFile false, so the fragment no longer reports
            // unsaved changes; the file itself stays on disk.
            audioFile = null;
            requireActivity().onBackPressed();
        }
    }

    // Handle save completion for reports
    public final void onReportSaved(LinkedHashMap<String, String> updatedMap) {
        attachmentStore.updateCache(null); // Clear cache
        // Delivers the map to the report ViewModel.
        reportViewModel.getAttachmentNames().postValue(updatedMap);
        releaseRecorder();
        audioFile = null;
        requireActivity().onBackPressed();
    }

    // Get the parent fragment or activity if it implements AudioNoteHost
    public AudioNoteHost getAudioNoteHost() {
        try {
            // A parent fragment that implements AudioNoteHost takes precedence over the activity.
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof AudioNoteHost) {
                return (AudioNoteHost) parentFragment;
            } else if (getActivity() instanceof AudioNoteHost) {
                return (AudioNoteHost) getActivity();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    // Clear recorded audio from cache
    public void clearRecordings() {
        try {
            // Deletes every file listed in the shared cache, not only this fragment's recording,
            // then empties the cache.
            LinkedHashMap<String, String> pageCache = attachmentStore.getPageCache();
            MediaTypeChecker.deleteFiles(pageCache);
            attachmentStore.updateCache(null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // Restore audio file path after rotation
    public final void restoreAudioFile(Bundle savedInstanceState) {
        // Only the name comes back; whether the file still exists is checked later by
        // showExistingRecording.
        if (savedInstanceState != null) {
            try {
                String path = savedInstanceState.getString("audioFilePath");
                if (path != null) {
                    audioFile = new File(FileUtils.imagesDir, path);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }
}
