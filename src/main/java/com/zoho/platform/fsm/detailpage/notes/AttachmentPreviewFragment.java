/*
 * Previews one attachment from its local file path, choosing a PDF view, a down-sampled bitmap, an
 * audio player with a seek bar, or a video view from the file's extension. When the file is not on
 * disk, it asks the view model to fetch it and shows a loading state. The view model's download
 * state then either re-runs the same display routine, which now finds the file, or shows an error
 * layout. Path and ids come from the arguments bundle in onCreate, or directly from setAttachment.
 * Every resume binds listeners and redisplays the file; pause, stop and detach halt playback, and
 * onDestroy releases the player and the decode executor.
 */
package com.zoho.platform.fsm.detailpage.notes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import kotlin.Unit;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.analytics3.ZennonixTracker;
import app.attachments2.AttachmentViewModel;
import app.notes.ApplicationUtil;
import app.ui.binding2.ImageBinding;
import pdfpreview.ext.PdfViewExtensionsKt;
import pdfrequest.ZoomOptions;

import androidx.core.content.res.ResourcesCompat;

public class AttachmentPreviewFragment extends Fragment {
    /**
     * Argument keys written by both factories and setAttachment and read back in onCreate.
     */
    public static final String ARG_ATTACHMENT_PATH = "attachment_path";
    public static final String ARG_ATTACHMENT_ID = "attachment_id";
    public static final String ARG_ATTACHMENT_FILE_ID = "attachment_file_id";
    public static final String ARG_ATTACHMENT_NAME = "attachment_name";
    public static final String ARG_NOTE_ID = "note_id";
    /**
     * attachmentPath must be non-null before showImageFile or onVideoError runs, since both build
     * a File from it; showImageFile catches the resulting exception and shows nothing.
     */
    public String attachmentPath, attachmentId, attachmentFileId, attachmentName, noteId;
    public AttachmentViewModel viewModel;
    public ImageBinding binding;
    /**
     * Image decoding and the bitmap hand-off both run on this single thread, so decodes run one at
     * a time in request order; onDestroy shuts it down.
     */
    public ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Drives the seek bar refresh loop; removeProgressUpdates clears every callback posted here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One player is reused for every audio file; onDestroy releases it and sets it to null, which
     * is why stopPlayback and the refresh loop check for null.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();

    public MediaController mediaController;
    public ZoomListener zoomListener;
    /**
     * While the user drags the seek bar, the refresh loop stops moving the thumb so it does not
     * fight the drag.
     */
    public boolean isSeeking = false;

    /**
     * Without a file id, a missing file is fetched through the note id branch of showImageFile.
     */
    public static AttachmentPreviewFragment newInstance(String path, String id, String name, String noteId) {
        AttachmentPreviewFragment fragment = new AttachmentPreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ATTACHMENT_PATH, path);
        args.putString(ARG_ATTACHMENT_ID, id);
        args.putString(ARG_ATTACHMENT_NAME, name);
        args.putString(ARG_NOTE_ID, noteId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A file id makes a missing file download by file id, which showImageFile tries before the
     * note id.
     */
    public static AttachmentPreviewFragment newInstanceWithFileId(String path, String id, String name, String fileId, String module) {
        AttachmentPreviewFragment fragment = new AttachmentPreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ATTACHMENT_PATH, path);
        args.putString(ARG_ATTACHMENT_ID, id);
        args.putString(ARG_ATTACHMENT_NAME, name);
        args.putString(ARG_ATTACHMENT_FILE_ID, fileId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the download state outlives configuration changes.
        viewModel = new ViewModelProvider(this).get(AttachmentViewModel.class);
        // With no arguments, all fields stay null until setAttachment fills them.
        if (getArguments() != null) {
            attachmentPath = getArguments().getString(ARG_ATTACHMENT_PATH);
            attachmentId = getArguments().getString(ARG_ATTACHMENT_ID);
            attachmentFileId = getArguments().getString(ARG_ATTACHMENT_FILE_ID);
            attachmentName = getArguments().getString(ARG_ATTACHMENT_NAME);
            noteId = getArguments().getString(ARG_NOTE_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ImageBinding.inflate(inflater, container, false);
        // Zoom is configured on the PDF view once per view creation, before onResume loads any
        // document.
        initImageView();
        return binding.getRoot();
    }


    /**
     * Runs from onResume, after onCreateView has set binding, and wires every view and player
     * callback the preview needs.
     */
    private void bindListeners() {
        binding.videoView.setOnErrorListener(this::onVideoError);
        // True means the file is now on disk, so showImageFile runs again and takes the display
        // branch; false shows the error layout.
        viewModel.getDownloadState().observe(getViewLifecycleOwner(), available -> {
            if (available != null) {
                if (available) {
                    showImageFile();
                } else {
                    binding.errorLay.setVisibility(View.VISIBLE);
                    binding.pdfView.setVisibility(View.GONE);
                    binding.videoView.setVisibility(View.GONE);
                    binding.audioSeekbar.setVisibility(View.GONE);
                    binding.image.setVisibility(View.GONE);
                    binding.notSupportedLay.setVisibility(View.GONE);
                }
                binding.loading.setVisibility(View.GONE);
                // Setting null consumes the result: the null check above skips it, so a new
                // observer registered on the next resume does not replay an old outcome.
                viewModel.getDownloadState().setValue(null);
            }
        });
        mediaPlayer.setOnPreparedListener(this::onAudioPrepared);
        binding.audioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags seek the player; setProgress calls from the refresh loop report
                // fromUser as false, so they do not seek back.
                if (fromUser) {
                    try {
                        mediaPlayer.seekTo(progress);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
            }
        });
        binding.playPauseButton.setOnClickListener(this::onPlayPauseClicked);
        // Image zoom is reported through the same ZoomListener as PDF zoom.
        binding.image.setOnTouchImageViewListener(() -> notifyZoomListener());
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no dialog of its own. If the
     * file no longer exists, it is shown again through the download path; otherwise the error is shown.
     */
    public final boolean onVideoError(MediaPlayer mp, int what, int extra) {
        if ((new File(attachmentPath)).exists()) {
            showUnsupportedError();
        } else {
            showImageFile();
        }
        return true;
    }

    /**
     * Hides the viewers and shows the unsupported-file icon with a localized message.
     */
    private void showUnsupportedError() {
        binding.loading.setVisibility(View.GONE);
        binding.errorLay.setVisibility(View.VISIBLE);
        binding.errorIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.file_unsupported_img, null));
        binding.errorMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.note_info_attachment_preview_error));
        binding.pdfView.setVisibility(View.GONE);
        binding.videoView.setVisibility(View.GONE);
        binding.image.setVisibility(View.GONE);
        binding.notSupportedLay.setVisibility(View.GONE);
    }

    /**
     * The seek bar max is the duration in milliseconds, so progress values are positions that
     * seekTo accepts. For example, 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, shown as
     * "2:05".
     */
    public final void onAudioPrepared(MediaPlayer mediaPlayer) {
        try {
            int duration = this.mediaPlayer.getDuration();
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minutes);
            binding.lengthTextView.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
            binding.audioSeekbar.setMax(duration);
            // The timer stays blank until the refresh loop writes the remaining time.
            binding.timerTextView.setText("");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Only the icon is reset here; the refresh loop ends by itself because isPlaying turns false.
     */
    public final void onAudioCompleted(MediaPlayer mediaPlayer) {
        binding.playPauseButton.setImageResource(R.drawable.audio_play_icon);
    }

    /**
     * When starting, updates are scheduled before start; the first tick waits 1000 ms, by which
     * time the player reports playing.
     */
    private void onPlayPauseClicked(View view) {
        try {
            if (mediaPlayer.isPlaying()) {
                pauseAudio();
                removeProgressUpdates();
            } else {
                startProgressUpdates();
                playAudio();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void playAudio() {
        mediaPlayer.start();
        binding.playPauseButton.setImageResource(R.drawable.audio_pause_icon);
    }

    private void pauseAudio() {
        mediaPlayer.pause();
        binding.playPauseButton.setImageResource(R.drawable.audio_play_icon);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listeners are bound before showImageFile, so the download observer exists before any
        // download request is posted.
        bindListeners();
        showImageFile();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStop both call stopPlayback; repeat calls are harmless because the player
        // is stopped only while playing.
        stopPlayback();
    }


    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }

    /**
     * Shown while the view model fetches a missing file.
     */
    private void showLoadingState() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.pdfView.setVisibility(View.GONE);
        binding.videoView.setVisibility(View.GONE);
        binding.audioPlayerLay.setVisibility(View.GONE);
        binding.image.setVisibility(View.GONE);
        binding.notSupportedLay.setVisibility(View.GONE);
    }

    /**
     * Reports the image view's current zoom factor.
     */
    private void notifyZoomListener() {
        if (zoomListener != null) {
            zoomListener.onZoomChanged(binding.image.getCurrentZoom());
        }
    }

    public void setZoomListener(ZoomListener listener) {
        this.zoomListener = listener;
    }

    /**
     * Replaces the attachment on an existing fragment. The bundle is rewritten so recreation
     * restores the same file, and the fields are set directly because onCreate does not run again.
     * Clearing the file id sends a missing file down the note id path. Nothing is redisplayed
     * until showImageFile runs, for example on the next resume. setArguments throws if the
     * fragment state is already saved, and the catch only logs that.
     */
    public void setAttachment(String path, String id, String name, String noteId) {
        try {
            Bundle args = new Bundle();
            args.putString(ARG_ATTACHMENT_PATH, path);
            args.putString(ARG_ATTACHMENT_ID, id);
            args.putString(ARG_ATTACHMENT_NAME, name);
            args.putString(ARG_NOTE_ID, noteId);
            this.setArguments(args);
            this.attachmentPath = path;
            this.attachmentId = id;
            this.attachmentName = name;
            this.noteId = noteId;
            this.attachmentFileId = null;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Registers configureZoomOptions as the PDF view's zoom builder callback.
     */
    public final void initImageView() {
        PdfViewExtensionsKt.configureView(binding.pdfView, this::configureZoomOptions);
    }

    /**
     * The Unit return type lets this method reference be passed as a Kotlin function; null is
     * returned in place of Unit.INSTANCE. Zoom is capped at 4x.
     */
    public final Unit configureZoomOptions(ZoomOptions.Builder zoomOptionsBuilder) {
        zoomOptionsBuilder.setZoomEnabled(true);
        zoomOptionsBuilder.setMaxZoom(4f);
        zoomOptionsBuilder.setOnZoomChangedListener((zoom, focus) -> onZoomChangedFromView(zoom, focus));
        return null;
    }


    /**
     * The focus value is ignored; only the zoom factor reaches the listener.
     */
    public final void onZoomChangedFromView(float zoom, float focus) {
        if (zoomListener != null) {
            zoomListener.onZoomChanged(zoom);
        }
    }

    public final void showImageFile() {
        try {
            File downloadedfile = new File(attachmentPath);
            // The extension is the text after the last dot: "/files/report.final.pdf" gives "pdf".
            // A path with no dot yields the whole path, which falls to the not-supported branch.
            String[] temp = attachmentPath.split("\\.");
            String fileExt = temp[temp.length - 1];
            if (downloadedfile.exists()) {
                // Uses the File overload, which loads the PDF into pdfView.
                if (MediaTypeChecker.isPdf(fileExt)) {
                    showImageFile(downloadedfile);
                } else if (MediaTypeChecker.isImage(fileExt)) {
                    // Decoding runs off the main thread and postBitmapToUi moves the result back;
                    // a failed decode yields null and leaves the current view unchanged.
                    CompletableFuture.supplyAsync(() -> {
                                try {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // Halves each dimension, so a 4000×3000 photo decodes to
                                    // 2000×1500, a quarter of the pixels.
                                    options.inSampleSize = 2;
                                    return BitmapFactory.decodeFile(downloadedfile.getAbsolutePath(), options);
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    return null;
                                }
                            }, backgroundExecutor)
                            .thenAcceptAsync(this::postBitmapToUi, backgroundExecutor);
                } else if (MediaTypeChecker.isAudio(fileExt)) {
                    try {
                        // reset returns the reused player to its idle state, where setDataSource
                        // is allowed.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(downloadedfile.getPath());
                        mediaPlayer.setOnCompletionListener(this::onAudioCompleted);
                        // prepare is synchronous and blocks this thread until the file is ready;
                        // any failure shows the unsupported error.
                        mediaPlayer.prepare();
                        showAudioPlayer();
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        showUnsupportedError();

                    }
                } else if (MediaTypeChecker.isVideo(fileExt)) {
                    try {
                        Uri uri = Uri.parse(attachmentPath);
                        binding.videoView.setVideoURI(uri);
                        // A new controller is made for each display; onVideoPrepared anchors it
                        // again once the video is prepared. Playback errors go to onVideoError.
                        mediaController = new MediaController(requireContext());
                        mediaController.setAnchorView(binding.videoView);
                        binding.videoView.setMediaController(mediaController);
                        binding.videoView.setOnPreparedListener(this::onVideoPrepared);
                        binding.videoView.start();
                        showVideoPlayer();
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        showUnsupportedError();
                    }
                } else {
                    binding.image.setVisibility(View.GONE);
                    binding.pdfView.setVisibility(View.GONE);
                    binding.videoView.setVisibility(View.GONE);
                    binding.notSupportedLay.setVisibility(View.VISIBLE);
                    // The localized format string receives the extension that could not be
                    // previewed.
                    binding.fileNameSupport.setText(String.format(StringUtils.getStringValue(FSM.instance, R.string.note_info_file_preview_not_supported), fileExt));
                    hideLoadingAndError();
                }
            } else {
                // A missing file is fetched only while ApplicationUtil reports the user active;
                // otherwise the offline icon and the data-not-synced message are shown.
                if (!ApplicationUtil.isUserInactive()) {
                    // The file id takes precedence over the note id; with neither, the current
                    // view is left unchanged.
                    if (attachmentFileId != null && !attachmentFileId.isEmpty()) {
                        showLoadingState();
                        Runnable runnable = this::requestFileDownload;
                        // Posted instead of called, so the request runs after this pass returns
                        // and the loading state is already applied.
                        new Handler(Looper.getMainLooper()).post(runnable);
                    } else if (noteId != null && !noteId.isEmpty()) {
                        showLoadingState();
                        Runnable runnable = this::requestAttachmentByNoteId;
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                } else {
                    binding.loading.setVisibility(View.GONE);
                    binding.errorLay.setVisibility(View.VISIBLE);
                    binding.errorIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.full_page_offline_icon, null));
                    binding.errorMsg.setText(ApplicationUtil.getDataNotSyncedMessage());
                    binding.pdfView.setVisibility(View.GONE);
                    binding.videoView.setVisibility(View.GONE);
                    binding.image.setVisibility(View.GONE);
                    binding.notSupportedLay.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    public final void requestFileDownload() {
        viewModel.downloadAttachment(attachmentId, attachmentName, attachmentFileId);
    }

    public final void requestAttachmentByNoteId() {
        // noteId and attachmentId must be decimal long strings; Long.parseLong throws
        // NumberFormatException for any other value, including null.
        viewModel.loadNoteAttachment(Long.parseLong(noteId), Long.parseLong(attachmentId), attachmentName);
    }

    /**
     * Shows a PDF despite the name: it loads the document into pdfView and hides the other
     * viewers.
     */
    public final void showImageFile(File downloadedFile) {
        try {
            // The options callback leaves every load option at its default.
            PdfViewExtensionsKt.loadDocument(binding.pdfView, downloadedFile, options -> null);
            binding.image.setVisibility(View.GONE);
            binding.videoView.setVisibility(View.GONE);
            binding.audioPlayerLay.setVisibility(View.GONE);
            binding.pdfView.setVisibility(View.VISIBLE);
            binding.notSupportedLay.setVisibility(View.GONE);
            hideLoadingAndError();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Must run on the UI thread; postBitmapToUi and decodeAndShowImage switch to it before
     * calling.
     */
    public final void showImage(Bitmap bitmap) {
        try {
            binding.image.setImageBitmap(bitmap);
            binding.image.setVisibility(View.VISIBLE);
            binding.pdfView.setVisibility(View.GONE);
            binding.videoView.setVisibility(View.GONE);
            binding.audioPlayerLay.setVisibility(View.GONE);
            binding.notSupportedLay.setVisibility(View.GONE);
            hideLoadingAndError();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Decodes the file at half resolution and shows it on the UI thread.
     */
    public final void decodeAndShowImage(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            requireActivity().runOnUiThread(() -> showImage(bitmap));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showAudioPlayer() {
        binding.image.setVisibility(View.GONE);
        binding.pdfView.setVisibility(View.GONE);
        binding.videoView.setVisibility(View.GONE);
        binding.audioPlayerLay.setVisibility(View.VISIBLE);
        binding.notSupportedLay.setVisibility(View.GONE);
        hideLoadingAndError();
    }

    public final void showVideoPlayer() {
        binding.image.setVisibility(View.GONE);
        binding.pdfView.setVisibility(View.GONE);
        binding.videoView.setVisibility(View.VISIBLE);
        binding.audioPlayerLay.setVisibility(View.GONE);
        binding.notSupportedLay.setVisibility(View.GONE);
        hideLoadingAndError();
    }

    /**
     * Called by every successful display to clear the spinner and any earlier error.
     */
    private void hideLoadingAndError() {
        binding.loading.setVisibility(View.GONE);
        binding.errorLay.setVisibility(View.GONE);
    }

    /**
     * Receives the zoom factor from both the PDF view and the image view.
     */
    public interface ZoomListener {
        void onZoomChanged(float zoom);
    }

    /**
     * Anchors the controller to the video view again once the video is prepared.
     */
    public final void onVideoPrepared(MediaPlayer mp) {
        mediaController.setAnchorView(binding.videoView);
    }

    /**
     * Shows the bitmap on the UI thread if one was decoded.
     */
    public final void postBitmapToUi(Bitmap bitmap) {
        requireActivity().runOnUiThread(() -> {
            if (bitmap != null) {
                showImage(bitmap);
            }
        });
    }

    /**
     * Only a playing player is stopped and reset, and only then is the refresh loop cleared, since
     * pausing had already cleared it. The seek bar, timer, play icon and video view are reset on
     * every call.
     */
    public void stopPlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                removeProgressUpdates();
            }
            binding.audioSeekbar.setProgress(0);
            binding.timerTextView.setText("");
            binding.playPauseButton.setImageResource(R.drawable.audio_play_icon);
            binding.videoView.stopPlayback();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void hideMediaController() {
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown rejects new decode tasks but lets a queued one finish.
        backgroundExecutor.shutdown();
        if (mediaPlayer != null) {
            // Frees the player's native resources; nulling it lets stopPlayback and the refresh
            // loop detect that it is gone.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The first tick comes after 1000 ms and each later one after 200 ms. The loop stops
     * rescheduling once the player is null or not playing. While seeking it skips the UI writes
     * but keeps rescheduling.
     */
    public final void startProgressUpdates() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        int currentPosition = mediaPlayer.getCurrentPosition();

                        if (!isSeeking) {
                            binding.audioSeekbar.setProgress(currentPosition);
                            binding.timerTextView.setText(formatRemainingTime(mediaPlayer.getDuration(), currentPosition));
                        }
                        mainHandler.postDelayed(this, 200);
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }

            }
        }, 1000);
    }

    /**
     * Formats the remaining time: duration 125000 and position 30500 leave 94500 ms, which is 94
     * s, shown as "-01:34".
     */
    public final String formatRemainingTime(int duration, int currentPosition) {
        long remainingMillis = duration - currentPosition;
        long minutes = TimeUnit.MILLISECONDS.toSeconds(remainingMillis) / 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis) % 60;
        return String.format(Locale.getDefault(), "-%02d:%02d", minutes, seconds);
    }

    public final void removeProgressUpdates() {
        // A null token removes every pending callback on mainHandler, which ends the refresh loop.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
