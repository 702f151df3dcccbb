/*
 * Runs a CameraX screen for photos or videos, keeps them in an activity-scoped ScreenViewModel map
 * from absolute file path to display name, and lets the user preview, rename and remove them.
 * onCreateView either restores the preview strip or requests the camera provider, whose future
 * leads to configureCameraSelectors and bindCamera. A capture tap starts a worker thread that
 * saves a photo or starts a recording whose events end in finishRecording. Done renames changed
 * files and posts them to a parent callback, a NoteViewModel or an AttachmentsViewModel. The map,
 * selected path and refreshing flag outlive the view and steer its rebuild.
 */
package app.attachments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;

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
import app.notes.DataFormatter;
import app.notes.BatteryUtils;
import app.notes.GalleryUtils;

import app.company.detail.CompanyDetailViewModel;

import app.attachments2.NoteViewModel;
import app.attachments2.VideoCompressionTracker;

import app.workorder.model.WorkOrderDetailViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.camera.core.resolutionselector.ResolutionSelector;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.ui.spinner.BadgeDrawable;
import app.ui.spinner.Debouncer;

import app.garrotor.ContactsViewModel;
import app.garrotor.GarroTorViewModel;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;

import app.employees.UserDetailViewModel;

import estimate.detail.EstimateDetailViewModel;

import app.products.ProductDetailViewModel;

import asset.AssetDetailViewModel;
import asset.ListUtils;

import request.detail.fragment.RequestDetailViewModel;

import app.ui.binding2.FragmentCameraBinding;
import app.ui.binding2.ImageAddMoreItemBinding;
import app.ui.binding2.ImagePreviewItemBinding;

import app.analytics3.ZennonixTracker;

import app.storage3.BitmapCompressor;

import app.attachments3.AttachmentsListFragment;
import app.attachments3.AttachmentsViewModel;

import androidx.camera.video.OutputOptions;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.video.Recording;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.FileOutputOptions;

/**
 * State is kept in public fields that main-thread callbacks, CameraX executors and short-lived
 * worker threads all read, so each field is described where its writers and readers are not
 * obvious.
 */
public class AttachmentFragment extends Fragment {
    /**
     * Fetched from the activity's ViewModelProvider, so its page cache (path to display name),
     * title (the selected path) and refreshing flag survive this fragment's view being destroyed
     * and rebuilt.
     */
    public ScreenViewModel attachmentStore;
    public FragmentCameraBinding binding;
    /**
     * The Recorder built by buildVideoCapture on each video bind; toggleVideoRecording prepares
     * recordings on it, so it stays null until a video use case has been bound.
     */
    public Recorder cameraController;

    public VideoCapture<Recorder> videoCapture;
    public ImageCapture imageCapture;
    /**
     * Assigned only when the bound camera reports a flash unit; toggleFlash and toggleTorch do
     * nothing while it is null.
     */
    public CameraControl camera;
    public androidx.camera.lifecycle.ProcessCameraProvider cameraProvider;
    public CameraSelector cameraSelector;

    /**
     * Module view models: setupModule fetches just the one matching the "module" argument, and
     * clearModuleFlags resets flags on that same one, so the branches in both methods must stay in
     * step.
     */
    public RalriLorViewModel appointmentsViewModel;
    public WorkOrderDetailViewModel workOrdersViewModel;
    public EstimateDetailViewModel estimatesViewModel;
    public ProductDetailViewModel productsViewModel;
    public CompanyDetailViewModel accountsViewModel;
    public GarroTorViewModel tasksViewModel;
    public UserDetailViewModel serviceResourcesViewModel;
    public AssetDetailViewModel assetsViewModel;
    public ContactsViewModel contactsViewModel;
    public RequestDetailViewModel requestsViewModel;
    /**
     * Set by initTabViewModel only in attach mode on a matching list or overview screen;
     * submitAttachments uses it as the last delivery choice.
     */
    public AttachmentsViewModel reportViewModel;

    /**
     * Its presence switches the attachment limit to counting existing note attachments and makes
     * submitAttachments deliver through compressForTab.
     */
    public NoteViewModel attachmentViewModel;

    public OrientationEventListener orientationListener;
    /**
     * Non-null between the start of a recording and a stop; every stop path checks it together
     * with recording before calling stop().
     */
    public Recording activeRecording;

    /**
     * bindCamera binds the image use case when isPhoto is set and the video use case otherwise.
     */
    public boolean isPhoto = false;
    public boolean isVideo = false;

    public boolean isReport = false;
    public boolean isAttach = false;
    /**
     * -1 when absent; a positive value caps the page cache size in canAddAttachment and takes
     * precedence over any view-model limit.
     */
    public int maxSelection = -1;
    /**
     * Defaults to true; read only for photos, where it queues BitmapCompressor.compressImage after
     * each save.
     */
    public boolean compress = true;

    /**
     * Set by the Start and Resume record events and cleared by Pause, finishRecording and
     * pauseCapture; used with activeRecording to decide whether a stop is needed.
     */
    public boolean recording = false;
    /**
     * Once stopCapture sets it, every later Finalize event deletes the recorded file instead of
     * adding it; nothing in this class sets it back to false.
     */
    public boolean stopRequested = false;
    /**
     * Taken from attachmentStore in onCreateView; it tracks pending video compressions, and
     * onCompressClick and hasPendingWork read allVideosDone from it.
     */
    public VideoCompressionTracker compressor;

    /**
     * Last Surface rotation derived from the orientation sensor; buildImageCapture applies it so a
     * rebuilt ImageCapture keeps the current orientation.
     */
    public int rotation = Surface.ROTATION_0;

    /**
     * An empty public constructor lets the framework recreate the fragment; all inputs arrive
     * through the arguments bundle.
     */
    public AttachmentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // readArguments must run before setupModule, because initTabViewModel reads isReport
            // and isAttach to pick the delivery view model.
            readArguments();
            setupModule();

            // Raw sensor degrees go to onDeviceOrientationChanged; the listener is disabled in
            // onDestroyView.
            orientationListener = new OrientationEventListener(requireContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    onDeviceOrientationChanged(orientation);
                }
            };

            // On devices whose sensor cannot report orientation the listener is left disabled, so
            // rotation stays at ROTATION_0.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // binding is created before anything else here because every later step and the
            // returned root view read it.
            binding = FragmentCameraBinding.inflate(inflater, container, false);

            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity != null) {
                // The toolbar becomes the support action bar with an up arrow; its navigation
                // click is routed to onBackPressed in setupListeners.
                activity.setSupportActionBar(binding.attachToolbar);
                androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();

                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }

            // compressor has to be set here, before onViewCreated runs setupListeners and observes
            // its compression result.
            compressor = attachmentStore.getCachedBatches();

            // refreshPreviewStrip sets the refreshing flag, so a rebuilt view returns to the
            // preview strip instead of reopening the camera.
            if (attachmentStore.isRefreshing()) {
                showPreviewState();
                refreshPreviewStrip();
            } else {
                startCameraSetup();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return binding.getRoot();
    }

    /**
     * Camera binding happens later, when the provider future completes on the main executor; this
     * method also wires the capture and attach buttons and can run again from onAddMoreClick.
     */
    public final void startCameraSetup() {
        try {
            requestCameraProvider();

            // A fresh Debouncer per setup wraps the capture tap so rapid repeated taps do not
            // start several captures.
            Debouncer recordClickDebounce = new Debouncer();
            binding.captureButton.setOnClickListener(view -> onRecordMenuClick(recordClickDebounce, view));
            binding.attachPhotos.setOnClickListener(view -> onCompressClick(view));

            LinkedHashMap<String, String> imagesMap = attachmentStore.getPageCache();
            boolean noImage = imagesMap == null || imagesMap.isEmpty();

            // With no captured items the badge is left as it is; updateCountBadge is what hides
            // the attach button on an empty map.
            if (!noImage) {
                updateCountBadge();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inset setup and listener wiring sit in separate try blocks, so a failure applying insets
        // still leaves every button working.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(
                    binding.displayLayout,
                    binding.viewStatusBarSpacer,
                    null,
                    ListUtils.listOf(
                            binding.attachToolbar,
                            binding.topLay,
                            binding.bottomView
                    ),
                    ListUtils.listOf(
                            binding.previewBottomLay,
                            binding.topLay,
                            binding.attachmentContainer
                    ),
                    null
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        try {
            setupListeners();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void setupListeners() {
        // The toolbar arrow, the cancel button and the close-camera button all end in
        // onBackPressed.
        binding.attachToolbar.setNavigationOnClickListener(this::onToolbarBack);
        binding.cancel.setOnClickListener(this::onCloseClick);
        binding.closeCamera.setOnClickListener(this::onCancelClick);
        binding.saveAttach.setOnClickListener(this::onDoneClick);
        binding.playVideo.setOnClickListener(this::onPlayVideoClick);
        binding.stopVideo.setOnClickListener(this::onStopRecordClick);
        binding.torchButton.setOnClickListener(this::onTorchClick);
        binding.flashButton.setOnClickListener(this::onFlashClick);
        binding.fileField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Renames the selected attachment: the typed text plus the mode's extension
                // becomes the map value for the selected path. For example, selecting
                // "/x/IMG_1.jpg" and typing "site" stores "site.jpg" under that key.
                try {
                    LinkedHashMap<String, String> pageCache = attachmentStore.getPageCache();
                    String originalName = attachmentStore.getTitle();
                    binding.fileNameLay.setError(null);

                    // Returns without storing while nothing is selected or the selected path is no
                    // longer in the map, such as after a removal.
                    if (pageCache == null || originalName.isEmpty() || !pageCache.containsKey(originalName)) {
                        return;
                    }

                    String typedText = s.toString();
                    if (typedText.isEmpty()) {
                        binding.fileNameLay.setError(StringUtils.getStringValue(FSM.instance, R.string.note_info_empty_file_name));
                        return;
                    }

                    // The extension is chosen by mode, not by the file; with neither flag set the
                    // name is stored bare.
                    if (isPhoto) {
                        typedText = typedText.concat(".jpg");
                    } else if (isVideo) {
                        typedText = typedText.concat(".mp4");
                    }

                    // The duplicate check runs before the name is stored. A clashing name is only
                    // flagged with an error, so the previous display name stays in the cache.
                    if (MediaTypeChecker.isNameTaken(pageCache, typedText, originalName)) {
                        binding.fileNameLay.setError(StringUtils.getStringValue(FSM.instance, R.string.settings_storage_info_message_exists_file_error));
                        return;
                    }

                    // put on an existing key keeps the LinkedHashMap order, so the thumbnail order
                    // is unchanged after a rename.
                    pageCache.put(originalName, typedText);
                    attachmentStore.setCacheOrReset(pageCache);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        });

        // Observing with the view lifecycle owner drops this observer when the view is destroyed.
        compressor.getCompressionResult().observe(getViewLifecycleOwner(), this::onCompressionDone);
    }

    /**
     * Clears the refreshing flag so the next opening starts at the camera. With a callback host,
     * the host is told first and then every file still in the cache is deleted; otherwise the
     * activity's back dispatcher handles it.
     */
    private void onBackPressed() {
        try {
            attachmentStore.setRefreshing(false);
            AttachmentCallback callback = getCallback();
            if (callback != null) {
                callback.onBackPressed();
                clearPendingAttachments();
                return;
            }
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onToolbarBack(View view) {
        onBackPressed();
    }
    private void onCloseClick(View view) {
        onBackPressed();
    }
    private void onCancelClick(View view) {
        onBackPressed();


    }

    private void onDoneClick(View view) {
        submitAttachments();
    }

    public final void onTorchClick(View view) {
        toggleTorch();
    }

    private void onFlashClick(View view) {
        toggleFlash();
    }

    public final void onRecordMenuClick(Debouncer recordClickDebounce, View view) {
        // The Debouncer decides whether this tap reaches requestCapture.
        recordClickDebounce.debounce(this::requestCapture);
    }

    public final void onCompressClick(View view) {
        // While any video is still compressing the screen stays on the camera, shows a toast and
        // raises the compressing flag; onCompressionDone lowers it later.
        if (!compressor.allVideosDone()) {
            String msg = StringUtils.getStringValue(FSM.instance, R.string.note_info_files_compressing);
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
            compressor.setCompressing(true);
            return;
        }

        // Unbinding releases the camera while the preview strip is shown; onAddMoreClick binds it
        // again through startCameraSetup.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }

        showPreviewState();
        refreshPreviewStrip();
    }

    public final void onAddMoreClick(View view) {
        // The loading view covers the switch back; bindCamera makes the camera layout visible once
        // the provider is ready.
        binding.pageLoading.setVisibility(View.VISIBLE);
        binding.previewLay.setVisibility(View.GONE);
        attachmentStore.setRefreshing(false);
        startCameraSetup();
    }

    private void onPlayVideoClick(View view) {
        try {
            binding.videoView.start();
            // mediaController is created in showVideoFile, so it is null until a video has been
            // shown.
            if (mediaController != null) {
                mediaController.show(binding.videoView.getDuration());
            }
            binding.playVideo.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void onStopRecordClick(View view) {
        // Stopping produces a Finalize event later, and onVideoRecordEvent saves or discards the
        // file then.
        if (recording && activeRecording != null) {
            activeRecording.stop();
            activeRecording = null;
            binding.attachPhotos.setClickable(true);
        }
    }

    /**
     * Replaced with a new instance for every video shown in the preview.
     */
    public MediaController mediaController;

    /**
     * Storing the path as title marks it selected; bindThumbnailState then shows it and resets the
     * other thumbnails.
     */
    public final void onThumbnailClick(String imagePath, ImagePreviewItemBinding itemBinding, View view) {
        attachmentStore.setTitle(imagePath);
        bindThumbnailState(imagePath, itemBinding.previewImg);
    }
    public final void onRemoveClick(String imagePath, View view) {
        removeAttachment(imagePath);
    }

    /**
     * The listener runs after the future completes, so get() returns at once on the main executor.
     */
    public final void onCameraProviderReady(com.google.common.util.concurrent.ListenableFuture future) {
        try {
            cameraProvider = (androidx.camera.lifecycle.ProcessCameraProvider) future.get();
            configureCameraSelectors(cameraProvider);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Selectors are compared by reference to the shared DEFAULT constants: with back selected a
     * tap binds front, and with any other value it binds back.
     */
    public final void onCameraSwitchClick(CameraSelector backCamera, CameraSelector frontCamera, androidx.camera.lifecycle.ProcessCameraProvider cameraProvider, View view) {
        cameraSelector = (cameraSelector == backCamera) ? frontCamera : backCamera;
        bindCamera(cameraProvider, cameraSelector);
    }

    /**
     * Posting null afterwards keeps a re-attached observer from getting the stale true and
     * repeating the success toast.
     */
    private void onCompressionDone(Boolean completed) {
        try {
            if (completed != null && completed) {
                String msg = StringUtils.getStringValue(FSM.instance, R.string.note_info_files_compressed_successfully);
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                compressor.setCompressing(false);
                compressor.getCompressionResult().postValue(null);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void onDeviceOrientationChanged(int orientation) {
        try {
            int newRotation = MediaTypeChecker.getRotationFromOrientation(orientation);

            // Keep the screen orientation fixed while a recording is running
            if (recording && activeRecording != null) {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            } else {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }

            // Only the image use case follows the sensor; comparing first skips redundant updates
            // for small angle changes that map to the same rotation.
            if (imageCapture != null && newRotation != rotation) {
                rotation = newRotation;
                imageCapture.setTargetRotation(newRotation);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Shows the camera layout and binds a new Preview plus either an image or a video use case to
     * this fragment's lifecycle.
     */
    public final void bindCamera(androidx.camera.lifecycle.ProcessCameraProvider cameraProvider, CameraSelector cameraSelector) {
        try {
            binding.cameraLay.setVisibility(View.VISIBLE);
            binding.attachLay.setVisibility(View.GONE);

            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(binding.cameraPreview.getSurfaceProvider());

            // Unbinding first lets a camera switch or a rebind after the preview strip start from
            // no bound use cases.
            cameraProvider.unbindAll();

            Camera cameraHandle;
            if (isPhoto) {
                cameraHandle = cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        preview,
                        buildImageCapture()
                );
            } else {
                cameraHandle = cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        preview,
                        buildVideoCapture()
                );
            }

            // The torch appears for both modes when a flash unit exists, the flash button only in
            // photo mode.
            if (cameraHandle.getCameraInfo().hasFlashUnit()) {
                camera = cameraHandle.getCameraControl();
                binding.torchButton.setVisibility(View.VISIBLE);
                binding.flashButton.setVisibility(isPhoto ? View.VISIBLE : View.INVISIBLE);
            } else {
                binding.torchButton.setVisibility(View.INVISIBLE);
                binding.flashButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Targets 1920x1080 with the resolution strategy's fallback rule, and carries over the current
     * flashMode and rotation. If building throws, the previous imageCapture value is returned.
     */
    public final ImageCapture buildImageCapture() {
        try {
            ImageCapture.Builder builder = new ImageCapture.Builder();
            builder.setCaptureMode(1);
            Size targetSize = new Size(1920, 1080);
            ResolutionSelector cameraConfig = new ResolutionSelector.Builder()
                    .setResolutionStrategy(new androidx.camera.core.resolutionselector.ResolutionStrategy(targetSize, 3))
                    .build();
            builder.setResolutionSelector(cameraConfig);

            builder.setFlashMode(flashMode);
            imageCapture = builder.build();
            imageCapture.setTargetRotation(rotation);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return imageCapture;
    }

    public final VideoCapture<Recorder> buildVideoCapture() {
        try {
            // SD quality is preferred; the fallback strategy picks the nearest available quality
            // when the device lacks SD.
            Quality cameraInfo = Quality.SD;
            QualitySelector qualitySelector = QualitySelector.from(
                    cameraInfo,
                    FallbackStrategy.higherQualityOrLowerThan(cameraInfo)
            );

            // A new Recorder per bind replaces cameraController, so recordings always use the
            // recorder of the latest bind.
            cameraController = new Recorder.Builder()
                    .setQualitySelector(qualitySelector)
                    .build();

            videoCapture = VideoCapture.withOutput(cameraController);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return videoCapture;
    }

    /**
     * Alternates flashMode between 1 and 2 on the current imageCapture: from 1 it switches to 2
     * with the flash_off icon, from any other value to 1 with flash_on. With the default 2, the
     * first tap sets 1.
     */
    public final void toggleFlash() {
        if (camera != null) {
            if (flashMode == 1) {
                imageCapture.setFlashMode(2);
                flashMode = 2;
                binding.flashButton.setImageDrawable(
                        androidx.core.content.res.ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.flash_off, null));
            } else {
                imageCapture.setFlashMode(1);
                flashMode = 1;
                binding.flashButton.setImageDrawable(
                        androidx.core.content.res.ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.flash_on, null));
            }
        }
    }

    /**
     * torchState mirrors the last enableTorch call; from the default 0 the first tap turns the
     * torch on.
     */
    private void toggleTorch() {
        if (camera != null) {
            if (torchState == 1) {
                camera.enableTorch(false);
                torchState = 0;
                binding.torchButton.setImageDrawable(
                        androidx.core.content.res.ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.torch_off, null));
            } else {
                camera.enableTorch(true);
                torchState = 1;
                binding.torchButton.setImageDrawable(
                        androidx.core.content.res.ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.torch_icon, null));
            }
        }
    }

    /**
     * Neither value is reset on a camera switch, so the chosen flash mode is reapplied by
     * buildImageCapture on each rebind.
     */
    public int torchState = 0;
    public int flashMode = 2;

    public final void requestCameraProvider() {
        com.google.common.util.concurrent.ListenableFuture cameraProviderFuture = androidx.camera.lifecycle.ProcessCameraProvider.getInstance(requireContext());
        // onCameraProviderReady runs on the main thread, where view and camera calls are made.
        cameraProviderFuture.addListener(() -> onCameraProviderReady(cameraProviderFuture), androidx.core.content.ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * Sets the refreshing flag so a rebuilt view returns here. An empty map falls back to the
     * camera layout; otherwise the first inserted entry becomes the selection if none is set, and
     * the thumbnail strip is rebuilt.
     */
    public final void refreshPreviewStrip() {
        try {
            stopPlayback();
            attachmentStore.setRefreshing(true);

            LinkedHashMap<String, String> imagesMap = attachmentStore.getPageCache();
            boolean noImage = imagesMap == null || imagesMap.isEmpty();

            if (noImage) {
                binding.pageLoading.setVisibility(View.GONE);
                binding.previewLay.setVisibility(View.GONE);
                binding.cameraLay.setVisibility(View.VISIBLE);
            } else {
                String firstKey = imagesMap.entrySet().iterator().next().getKey();
                if (attachmentStore.getTitle().isEmpty()) {
                    attachmentStore.setTitle(firstKey);
                }

                // Clearing first keeps repeated refreshes from duplicating thumbnails.
                binding.attachmentFlex.removeAllViews();

                for (Map.Entry<String, String> entry : imagesMap.entrySet()) {
                    addThumbnail(entry);
                }

                // The add-more tile appears only below the limit; with maxSelection 3 and three
                // captured files it is left out.
                if (canAddAttachment()) {
                    ImageAddMoreItemBinding addMore = ImageAddMoreItemBinding.inflate(getLayoutInflater());
                    addMore.getRoot().setOnClickListener(this::onAddMoreClick);
                    binding.attachmentFlex.addView(addMore.getRoot());
                }

                binding.attachmentFlex.setVisibility(View.VISIBLE);
                binding.previewLay.setVisibility(View.VISIBLE);
                binding.pageLoading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The path is stored as the image tag so updatePreviewSelection can tell thumbnails apart.
     * Photos are decoded and orientation-fixed at full size; videos get a generic icon.
     */
    public final void addThumbnail(Map.Entry<String, String> entry) {
        try {
            String imagePath = entry.getKey();
            ImagePreviewItemBinding thumbBinding = ImagePreviewItemBinding.inflate(getLayoutInflater());
            ImageView thumbnailImg = thumbBinding.previewImg;
            thumbnailImg.setTag(imagePath);
            if (isPhoto) {
                Bitmap original = BitmapFactory.decodeFile(imagePath);
                Bitmap rotated = MediaTypeChecker.fixOrientation(original, requireContext());
                thumbnailImg.setImageBitmap(rotated);
            } else {
                thumbnailImg.setImageDrawable(
                        androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.video_extension_img, null));
            }

            bindThumbnailState(imagePath, thumbnailImg);

            thumbBinding.removeAttach.setOnClickListener(view -> onRemoveClick(imagePath, view));
            thumbnailImg.setOnClickListener(view -> onThumbnailClick(imagePath, thumbBinding, view));

            binding.attachmentFlex.addView(thumbBinding.getRoot());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * For the selected path, this shows its preview, marks it, resets the others and fills the
     * name field; any other thumbnail just gets the plain background.
     */
    public final void bindThumbnailState(String imagePath, ImageView thumbnailImg) {
        try {
            String selectedPath = attachmentStore.getTitle();
            if (selectedPath.equals(imagePath)) {
                if (isPhoto) {
                    Bitmap bitmap = MediaTypeChecker.fixOrientation(BitmapFactory.decodeFile(imagePath), requireContext());
                    runOnUi(() -> showPhotoPreview(bitmap));
                } else if (isVideo) {
                    runOnUi(() -> showVideoPreview(imagePath));
                }

                String selectedFileName = new File(imagePath).getName();
                thumbnailImg.setBackground(
                        androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.preview_item_selected_bg, null));

                // Posting defers the scan until the current main-thread work ends, so during
                // refreshPreviewStrip every thumbnail has been added before the others are reset.
                new Handler(Looper.getMainLooper()).post(() -> updatePreviewSelection(imagePath));
                requireActivity().runOnUiThread(() -> showAttachmentName(imagePath, selectedFileName));
            } else {
                runOnUi(() -> clearPreviewHighlight(thumbnailImg));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showPhotoPreview(Bitmap image) {
        setPreviewBitmap(image);
    }

    public final void showVideoPreview(String imagePath) {
        showVideoFile(imagePath);
    }

    /**
     * Stops any current playback, loads the file into the VideoView with a new MediaController,
     * and shows the play button; playback starts only on that tap.
     */
    public final void showVideoFile(String imagePath) {
        try {
            stopPlayback();

            Uri videoUri = Uri.parse(imagePath);
            binding.videoView.setVideoURI(videoUri);

            mediaController = new MediaController(requireContext());
            binding.videoView.setMediaController(mediaController);
            binding.videoView.setOnPreparedListener(this::attachMediaController);

            binding.capturedPreview.setVisibility(View.GONE);
            binding.videoView.setVisibility(View.VISIBLE);
            binding.playVideo.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on the worker thread from requestCapture. The limit is checked first; for example, with
     * maxSelection 2 and two captured files, the button is restored and the limit toast shown
     * instead.
     */
    public final void startCapture() {
        try {
            if (!canAddAttachment()) {
                resetCapture();
                requireActivity().runOnUiThread(this::showLimitError);
                return;
            }

            if (isPhoto && imageCapture != null) {
                captureImage();
                return;
            }

            if (isVideo && videoCapture != null) {
                // Recording setup touches views, so it is moved to the UI thread.
                requireActivity().runOnUiThread(this::toggleVideoRecording);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            resetCapture();
        }
    }

    /**
     * Restores the capture button and re-enables the attach button after a capture ends or is
     * refused.
     */
    public final void resetCapture() {
        try {
            requireActivity().runOnUiThread(this::showCaptureButton);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The count shown comes from maxAttachmentCount.
     */
    public final void showLimitError() {
        Toast.makeText(
                getContext(),
                StringUtils.getStringValue(
                        FSM.instance,
                        R.string.note_info_attachments_limit_error,
                        Integer.valueOf(maxAttachmentCount())
                ),
                Toast.LENGTH_LONG
        ).show();
    }

    public final void requestCapture() {
        // When BatteryUtils.isBatteryLow(5) reports low, nothing is captured and a toast explains
        // why.
        if (BatteryUtils.isBatteryLow(5)) {
            String msg = StringUtils.getStringValue(FSM.instance, R.string.note_info_battery_low_video_start);
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // Controls are hidden on the main thread before the worker thread starts, so a second tap
        // cannot reach the button.
        hideCaptureControls();
        new Thread(this::startCapture).start();
    }

    public final void hideCaptureControls() {
        try {
            binding.captureButton.setVisibility(View.GONE);
            // The spinner is shown only for photos; a video shows the timer and stop button once
            // recording starts.
            binding.captureLoading.setVisibility(isPhoto ? View.VISIBLE : View.GONE);
            binding.attachPhotos.setClickable(false);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void clearPreviewHighlight(ImageView imageView) {
        imageView.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.preview_item_bg, null));
    }

    /**
     * A positive maxSelection counts only pending captures, e.g. 2 of 3 allows another. Otherwise,
     * without a note view model there is no limit, and with one, pending plus existing attachments
     * must stay below maxAttachmentCount.
     */
    public final boolean canAddAttachment() {
        if (maxSelection > 0) {
            int currentCount = attachmentStore.getPageCache() != null ? attachmentStore.getPageCache().size() : 0;
            return currentCount < maxSelection;
        }

        return attachmentViewModel == null || countAttachments() < maxAttachmentCount();
    }

    /**
     * Without a note view model this returns maxSelection; otherwise the limit depends on whether
     * a note is selected.
     */
    public final int maxAttachmentCount() {
        if (attachmentViewModel == null) {
            return maxSelection;
        }

        return attachmentViewModel.getSelectedNote() != null ?
                MediaTypeChecker.getMaxCountForRecord() : MediaTypeChecker.getDefaultMaxCount();
    }

    /**
     * Adds the pending captures in the page cache to the note view model's existing attachments.
     */
    private int countAttachments() {
        int count = 0;

        if (attachmentStore.getPageCache() != null) {
            count = attachmentStore.getPageCache().size();
        }

        if (attachmentViewModel != null && attachmentViewModel.getAttachments() != null) {
            count += attachmentViewModel.getAttachments().length();
        }

        return count;
    }

    public final void captureImage(){
        try {
            File file = MediaTypeChecker.createImageFile();
            // A null file means no output could be prepared, so the button is restored without
            // capturing.
            if(file != null) {
                final File imageFile = file;
                ImageCapture.OutputFileOptions fileOutputOptions = new ImageCapture.OutputFileOptions.Builder(imageFile).build();
                // On success the photo is stored as path to file name and the count badge is
                // refreshed. On failure the error is logged and shown, the file is deleted and
                // not added, and the capture button is restored.
                imageCapture.takePicture(fileOutputOptions, androidx.core.content.ContextCompat.getMainExecutor(requireContext()), new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        try {
                            LinkedHashMap<String, String> imagesMap = attachmentStore.getPageCache();
                            if (imagesMap == null) {
                                imagesMap = new LinkedHashMap<>();
                            }
                            String photoPath = imageFile.getAbsolutePath();
                            String fileName = imageFile.getName();
                            // The display name starts equal to the file name; the compress methods
                            // rename the file only when the user changed it.
                            imagesMap.put(photoPath, fileName);
                            attachmentStore.setCacheOrReset(imagesMap);
                            MediaTypeChecker.scanMediaFile(photoPath);

                            // The compression task is posted to the main looper and runs after
                            // this callback returns.
                            if (isCompressEnabled(AttachmentFragment.this)) {
                                Runnable compressTask = () -> BitmapCompressor.compressImage(photoPath);
                                new Handler(Looper.getMainLooper()).post(compressTask);
                            }

                            resetCaptureAfterSave(AttachmentFragment.this);
                            refreshAttachmentCount(AttachmentFragment.this);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        ZennonixTracker.logThrowable(exception);
                        FileUtils.deleteFile(imageFile);
                        resetCaptureAfterSave(AttachmentFragment.this);
                        Toast.makeText(FSM.instance, R.string.common_info_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                resetCapture();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            resetCapture();
        }
    }

    /**
     * Static accessors let the anonymous capture callback reach fragment state through the outer
     * instance.
     */
    public static ScreenViewModel getAttachmentStore(AttachmentFragment fragment) {
        return fragment.attachmentStore;
    }

    public static boolean isCompressEnabled(AttachmentFragment fragment) {
        return  fragment.compress;
    }

    public static boolean isPhotoMode(AttachmentFragment fragment) {
        return fragment.isPhoto;
    }

    public static boolean isVideoMode(AttachmentFragment fragment) {
        return fragment.isVideo;
    }

    public static FragmentCameraBinding getBinding(AttachmentFragment fragment) {
        return fragment.binding;
    }

    public static void resetCaptureAfterSave(AttachmentFragment fragment) {
        fragment.resetCapture();
    }

    public static void refreshAttachmentCount(AttachmentFragment fragment) {
        fragment.updateCountBadge();
    }

    /**
     * Reuses the badge layer if it already is a BadgeDrawable, else creates one, and writes the
     * formatted count. The attach button is hidden at zero items.
     */
    public final void updateCountBadge() {
        try {
            int count = 0;
            if (attachmentStore.getPageCache() != null) {
                count = attachmentStore.getPageCache().size();
            }
            LayerDrawable layers = (LayerDrawable) binding.attachPhotos.getDrawable();
            Drawable badgeDrawable = layers.findDrawableByLayerId(R.id.ic_tick_count);
            BadgeDrawable badge;
            if (badgeDrawable instanceof BadgeDrawable) {
                badge = (BadgeDrawable) badgeDrawable;
            } else {
                badge = new BadgeDrawable(requireContext(), FSM.instance.getResources().getDimensionPixelSize(R.dimen.chip_gap), 0.0, 0.0);
            }

            String valueFormat = DataFormatter.formatInteger(count);
            badge.setCount(valueFormat);
            // mutate() gives this LayerDrawable its own state, so replacing the layer does not
            // change other users of the same resource.
            layers.mutate();

            layers.setDrawableByLayerId(R.id.ic_tick_count, badge);
            if (count > 0) {
                binding.attachPhotos.setVisibility(View.VISIBLE);
            } else {
                binding.attachPhotos.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Stops a running recording if there is one; otherwise creates a video file and starts a new
     * recording with audio.
     */
    public void toggleVideoRecording() {
        try {

            if(recording && activeRecording != null) {
                activeRecording.stop();
                activeRecording = null;
                binding.attachPhotos.setClickable(true);
                return;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        try {

            File videoFile = MediaTypeChecker.createVideoFile();
            if(videoFile != null) {
                binding.attachPhotos.setClickable(false);
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, videoFile.getName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                FileOutputOptions mediaStoreOutput = new FileOutputOptions.Builder(videoFile).build();

                boolean audioEnabled = androidx.core.content.PermissionChecker.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                boolean cameraEnabled = androidx.core.content.PermissionChecker.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                // Both RECORD_AUDIO and CAMERA must already be granted; if either is missing the
                // button is restored without asking.
                if (audioEnabled && cameraEnabled) {
                    try {
                        Executor executor = androidx.core.content.ContextCompat.getMainExecutor(requireActivity());
                        // Events arrive on the main executor and carry the target file, so
                        // onVideoRecordEvent knows which file to keep or delete.
                        activeRecording = cameraController.prepareRecording(requireContext(), mediaStoreOutput)
                                .withAudioEnabled()
                                .start(executor, videoRecordEvent -> onVideoRecordEvent(videoFile, videoRecordEvent));
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        resetCapture();
                    }
                } else {
                    resetCapture();
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            resetCapture();
        }
    }

    /**
     * Start switches the controls to recording mode, Pause and Resume toggle the recording flag,
     * and Finalize is handed off and ends handling. Other events while recording check the battery
     * and update the timer.
     */
    public final void onVideoRecordEvent(File videoFile, VideoRecordEvent videoRecordEvent) {
        try {
            if (videoRecordEvent instanceof VideoRecordEvent.Start) {
                recording = true;
                binding.captureButton.setVisibility(View.GONE);
                binding.attachPhotos.setVisibility(View.INVISIBLE);
                binding.cameraToggle.setVisibility(View.INVISIBLE);
                binding.stopVideo.setVisibility(View.VISIBLE);
                compressor.setCompressing(false);
            } else if (videoRecordEvent instanceof VideoRecordEvent.Pause) {
                recording = false;
            } else if (videoRecordEvent instanceof VideoRecordEvent.Resume) {
                recording = true;
            }

            if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {
                if (stopRequested) {
                    FileUtils.deleteFile(videoFile);
                } else {
                    finishRecording((VideoRecordEvent.Finalize) videoRecordEvent, videoFile);
                }
                return;
            }

            if (recording) {
                // A low battery stops the recording; the later Finalize saves the partial file
                // because stopRequested is still false.
                if (BatteryUtils.isBatteryLow(5)) {
                    if (recording && activeRecording != null) {
                        activeRecording.stop();
                        activeRecording = null;
                        binding.attachPhotos.setClickable(true);
                    }

                    String msg = StringUtils.getStringValue(FSM.instance, R.string.note_info_battery_low_video_stopped);
                    Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                }
                updateRecordTimer(videoRecordEvent);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            resetCapture();
        }
    }

    /**
     * Formats the recorded duration as minutes:seconds with two-digit padding: 125 s gives
     * "02:05", 754 s gives "12:34", and minutes past 99 just grow, e.g. "100:00".
     */
    public final void updateRecordTimer(VideoRecordEvent videoRecordEvent) {
        try {
            int totalSeconds = (int) TimeUnit.NANOSECONDS.toSeconds(videoRecordEvent.getRecordingStats().getRecordedDurationNanos());
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            String prefix = minutes + ":";

            if (minutes < 10) {
                prefix = "0" + prefix;
            }

            String elapsedTime;
            if (seconds < 10) {
                elapsedTime = prefix + "0" + seconds;
            } else {
                elapsedTime = prefix + seconds;
            }

            binding.videoTimer.setText(elapsedTime);
            binding.videoTimer.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.timer_progress));
            binding.videoTimer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Restores the capture controls, then either adds the video to the map and starts its
     * compression, or handles the error. The recording flag is cleared in both cases.
     */
    public final void finishRecording(VideoRecordEvent.Finalize recordEvent, File videoFile) {
        try {
            binding.videoTimer.setVisibility(View.GONE);
            binding.captureButton.setVisibility(View.VISIBLE);
            binding.attachPhotos.setVisibility(View.VISIBLE);
            binding.stopVideo.setVisibility(View.GONE);
            binding.cameraToggle.setVisibility(View.VISIBLE);
            binding.videoTimer.setVisibility(View.GONE);
            binding.attachPhotos.setClickable(true);

            LinkedHashMap<String, String> imagesMap = attachmentStore.getPageCache();

            if (!recordEvent.hasError()) {
                // An output equal to Uri.EMPTY is not added, though the controls are still
                // restored.
                if (!(recordEvent.getOutputResults().getOutputUri() == Uri.EMPTY)) {
                    String videoPath = videoFile.getAbsolutePath();
                    if (imagesMap == null) {
                        imagesMap = new LinkedHashMap<>();
                    }
                    String videoName = videoFile.getName();
                    imagesMap.put(videoPath, videoName);
                    attachmentStore.setCacheOrReset(imagesMap);
                    updateCountBadge();

                    // The path is marked pending before compression starts, so allVideosDone
                    // reports false until compression finishes.
                    compressor.markPending(videoFile.getAbsolutePath());
                    compressor.compress(videoFile);
                }
                recording = false;
            } else {
                recording = false;
                OutputOptions outputOptions = recordEvent.getOutputOptions();
                // For the listed error codes the output file is deleted, and a toast is shown for
                // each of them except 8; other error codes keep the file and show nothing.
                if (recordEvent.getError() == 3 || recordEvent.getError() == 8 || recordEvent.getError() == 6 || recordEvent.getError() == 7 || recordEvent.getError() == 1) {
                    if (outputOptions instanceof FileOutputOptions) {
                        FileUtils.deleteFile(((FileOutputOptions) outputOptions).getFile());
                    }
                    if (recordEvent.getError() != 8) {
                        Toast.makeText(requireContext(), R.string.common_info_error_occurred, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // With nothing captured, the attach button made visible above is hidden again.
            if (imagesMap == null || imagesMap.isEmpty()) {
                binding.attachPhotos.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void configureCameraSelectors(androidx.camera.lifecycle.ProcessCameraProvider cameraProvider) {
        try {
            // Lens facing: 1 = back, 0 = front
            CameraSelector backCamera = CameraSelector.DEFAULT_BACK_CAMERA;
            CameraSelector frontCamera = CameraSelector.DEFAULT_FRONT_CAMERA;
            boolean hasMultipleCameras = MediaTypeChecker.hasMultipleCameras(requireContext());

            if (hasMultipleCameras) {
                // An existing selection is kept, so after add-more the camera chosen earlier, such
                // as front, is bound again.
                if (cameraSelector == null) {
                    cameraSelector = backCamera;
                }

                binding.cameraToggle.setVisibility(View.VISIBLE);
                binding.cameraToggle.setOnClickListener(view -> onCameraSwitchClick(
                        backCamera,
                        frontCamera,
                        cameraProvider,
                        view
                ));
            } else {
                binding.cameraToggle.setVisibility(View.INVISIBLE);
                // With one camera, back is used if present, otherwise front, and the switch button
                // is hidden.
                cameraSelector = MediaTypeChecker.hasBackCamera(requireContext()) ? backCamera : frontCamera;
            }
            bindCamera(cameraProvider, cameraSelector);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
    
    /**
     * Uses getActivity instead of requireActivity, so work for a detached fragment is skipped.
     */
    private void runOnUi(Runnable work) {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(work);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Resets the background of every thumbnail whose tag differs from the selected path; children
     * without a preview_img view, or without a tag, are skipped.
     */
    public final void updatePreviewSelection(String imagePath) {
        int childCount = binding.attachmentFlex.getChildCount();
        for (int index = 0; index < childCount; index++) {
            try {
                View child = binding.attachmentFlex.getChildAt(index);
                ImageView imageView = child.findViewById(R.id.preview_img);

                if (imageView != null && imageView.getTag() != null && !imageView.getTag().equals(imagePath)) {
                    requireActivity().runOnUiThread(() -> highlightPreview(imageView));
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }


    /**
     * Sets the plain, unselected background, the same as clearPreviewHighlight.
     */
    public final void highlightPreview(ImageView imageView) {
        imageView.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.preview_item_bg, null));
    }

    /**
     * Shows the map's display name, or the file name when the map has none, cut at the first dot:
     * "IMG_1.jpg" shows "IMG_1". Setting the text also fires the name watcher.
     */
    public final void showAttachmentName(String imagePath, String fileName) {
        Map<String, String> filesMap = attachmentStore.getPageCache();
        String displayName = filesMap != null ? filesMap.get(imagePath) : null;
        if (displayName == null) {
            displayName = fileName;
        }

        binding.fileField.setText(displayName.split("\\.")[0]);
    }

    public final void attachMediaController(MediaPlayer mp) {
        try {
            // The controller is anchored only after the player is prepared.
            mediaController.setAnchorView(binding.videoView);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void setPreviewBitmap(Bitmap bitmap) {
        try {
            // A null bitmap keeps the previous image but still switches the preview to the image
            // view.
            if (bitmap != null) {
                Bitmap orientedBitmap = bitmap;
                binding.capturedPreview.setImageBitmap(orientedBitmap);
            }
            binding.capturedPreview.setVisibility(View.VISIBLE);
            binding.videoView.setVisibility(View.GONE);
            binding.playVideo.setVisibility(View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void stopPlayback() {
        // The VideoView is used only in video mode.
        if (isVideo) {
            binding.videoView.stopPlayback();
        }
    }

    /**
     * Implemented by the host; a parent fragment takes precedence over the activity in
     * getCallback.
     */
    public interface AttachmentCallback {
        void onAttachmentsSelected(LinkedHashMap<String, String> attachments);

        void onBackPressed();
    }

    public AttachmentCallback getCallback() {
        try {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof AttachmentCallback) {
                return (AttachmentCallback) parentFragment;
            }

            if (getActivity() instanceof AttachmentCallback) {
                return (AttachmentCallback) getActivity();
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /** True while captured files wait to be saved. */
    public final boolean hasUnsavedChanges() {
        LinkedHashMap<String, String> captured = attachmentStore == null ? null : attachmentStore.getPageCache();
        return captured != null && !captured.isEmpty();
    }

    /**
     * Alias of hasUnsavedChanges.
     */
    public final boolean hasChanges() {
        return hasUnsavedChanges();
    }

    /** Stops a running recording and releases the camera, so nothing is captured meanwhile. */
    public final void pauseCapture() {
        if (activeRecording != null) {
            activeRecording.stop();
            activeRecording = null;
        }
        recording = false;
        if (cameraProvider != null) cameraProvider.unbindAll();
    }

    public final void clearTempFiles() {
        // Alias of clearPendingAttachments.
        clearPendingAttachments();
    }

    /** Leaving without saving: capture stops and the captured files are dropped. */
    public final void discardChanges() {
        pauseCapture();
        clearPendingAttachments();
    }

    public final void cleanup() {
        // Only stops capture; captured files stay in the map and on disk.
        pauseCapture();
    }

    public final void cleanUp() {
        cleanup();
    }

    /**
     * The last remaining item cannot be removed; a null or one-item map only shows a toast.
     * Otherwise the file is deleted, the entry dropped, and the selection cleared so
     * refreshPreviewStrip selects the first remaining item.
     */
    public final void removeAttachment(String imagePath) {
        try {
            LinkedHashMap<String, String> imagesMap = attachmentStore.getPageCache();

            if (imagesMap == null || imagesMap.size() == 1) {
                Toast.makeText(requireContext(), R.string.note_info_remove_attach_limit, Toast.LENGTH_LONG).show();
                return;
            }

            FileUtils.deleteFile(new File(imagePath));
            imagesMap.remove(imagePath);
            attachmentStore.setCacheOrReset(imagesMap);
            updateCountBadge();
            attachmentStore.setTitle("");
            refreshPreviewStrip();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void submitAttachments() {
        try {
            LinkedHashMap<String, String> attachmentsMap = attachmentStore.getPageCache();

            AttachmentCallback callback = getCallback();

            // Each existing file is saved to the gallery under its current file name before any
            // rename by the compress methods.
            if (attachmentsMap != null) {
                if (isPhoto) {
                    for (Map.Entry<String, String> entry : attachmentsMap.entrySet()) {
                        String path = entry.getKey();
                        File imageFile = new File(path);
                        if (imageFile.exists()) {
                            GalleryUtils.savePhotoToGalleryAsync(this, requireContext(), imageFile, imageFile.getName());
                        }
                    }
                } else {
                    for (Map.Entry<String, String> entry : attachmentsMap.entrySet()) {
                        String path = entry.getKey();
                        File videoFile = new File(path);
                        if (videoFile.exists()) {
                            GalleryUtils.saveVideoToGalleryAsync(this, requireContext(), videoFile, videoFile.getName());
                        }
                    }
                }
            }

            // Delivery precedence: a host callback, then the note view model, then the attachments
            // view model; with none of them nothing is delivered.
            if (callback != null) {
                startCompressForCallback(attachmentsMap, callback);
            } else if (attachmentViewModel != null) {
                startCompressForAttach(attachmentsMap);
            } else if (reportViewModel != null) {
                startCompressForReport(attachmentsMap);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void startCompressForCallback(LinkedHashMap<String, String> imagesPathList, AttachmentCallback callBack) {
        try {
            binding.pageLoading.setVisibility(View.VISIBLE);
            binding.previewLay.setVisibility(View.GONE);

            Thread thread = new Thread(() -> compressAndDeliver(imagesPathList, callBack));
            thread.start();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Runs on a worker thread. Existing files whose display name differs, ignoring case, are
     * copied to FileUtils.imagesDir under that name and the original deleted; missing files are
     * dropped. For example, "/x/IMG_1.jpg" named "site.jpg" becomes imagesDir/site.jpg.
     */
    public final void compressAndDeliver(LinkedHashMap<String, String> imagesPathList, AttachmentCallback callBack) {
        try {

            LinkedHashMap<String, String> updatedPathList = new LinkedHashMap<>();

            if (imagesPathList != null) {
                for (Map.Entry<String, String> entry : imagesPathList.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    File imageFile = new File(key);

                    if (imageFile.exists()) {
                        // Check if file size exceeds 150 MB
                        double fileSizeMB = imageFile.length() / 1024.0 / 1024.0; // File size in MB

                            if (fileSizeMB > 150) {
                                // File size exceeds 150 MB, show a Toast message on the main thread
                                String errorMessage = StringUtils.getStringValue(FSM.instance, R.string.note_info_attachment_size_exceed_error, imageFile.getName(), 150);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    Toast.makeText(FSM.instance, errorMessage, Toast.LENGTH_SHORT).show();
                                    binding.pageLoading.setVisibility(View.GONE);
                                    binding.previewLay.setVisibility(View.VISIBLE);
                                });
                                // One oversized file aborts the whole delivery; files renamed
                                // earlier in the loop keep their new names.
                                return;
                            }
                    }

                    if (imageFile.exists() && !value.equalsIgnoreCase(imageFile.getName())) {
                        File finalizedFile = new File(FileUtils.imagesDir, value);
                        MediaTypeChecker.copyFile(imageFile, finalizedFile);
                        FileUtils.deleteFile(imageFile);
                        key = finalizedFile.getAbsolutePath();
                        value = finalizedFile.getName();
                        updatedPathList.put(key, value);
                    } else if (imageFile.exists()) {
                        key = imageFile.getAbsolutePath();
                        value = imageFile.getName();
                        updatedPathList.put(key, value);
                    }
                }
            }

            // With no surviving files nothing is posted.
            if (!updatedPathList.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> deliverAttachments(callBack, updatedPathList));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * The cache is cleared before onBackPressed, whose callback branch deletes every file still
     * listed in the cache.
     */
    public final void deliverAttachments(AttachmentCallback callBack, LinkedHashMap<String, String> updatedPathList) {
        attachmentStore.updateCache(null);
        callBack.onAttachmentsSelected(updatedPathList);
        onBackPressed();
    }

    public final void startCompressForReport(LinkedHashMap<String, String> imagesPathList) {
        try {
            binding.pageLoading.setVisibility(View.VISIBLE);
            binding.previewLay.setVisibility(View.GONE);
            Thread thread = new Thread(() -> compressForReport(imagesPathList));
            thread.start();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same size check and renaming as compressAndDeliver; the result goes to the attachments view
     * model.
     */
    public final void compressForReport(LinkedHashMap<String, String> imagesPathList) {
        try {

            LinkedHashMap<String, String> updatedPathList = new LinkedHashMap<>();

            if (imagesPathList != null) {
                for (Map.Entry<String, String> entry : imagesPathList.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    File imageFile = new File(key);

                    if (imageFile.exists()) {
                        // Check if file size exceeds 150 MB
                        double fileSizeMB = imageFile.length() / 1024.0 / 1024.0; // File size in MB


                            if (fileSizeMB > 150) {
                                // File size exceeds 150 MB, show a Toast message on the main thread
                                String errorMessage = StringUtils.getStringValue(FSM.instance, R.string.note_info_attachment_size_exceed_error, imageFile.getName(), 150);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    Toast.makeText(FSM.instance, errorMessage, Toast.LENGTH_SHORT).show();
                                    binding.pageLoading.setVisibility(View.GONE);
                                    binding.previewLay.setVisibility(View.VISIBLE);
                                });
                                return;
                            }
                    }

                    if (imageFile.exists() && !value.equalsIgnoreCase(imageFile.getName())) {
                        File finalizedFile = new File(FileUtils.imagesDir, value);
                        MediaTypeChecker.copyFile(imageFile, finalizedFile);
                        FileUtils.deleteFile(imageFile);
                        key = finalizedFile.getAbsolutePath();
                        value = finalizedFile.getName();
                        updatedPathList.put(key, value);
                    } else if (imageFile.exists()) {
                        key = imageFile.getAbsolutePath();
                        value = imageFile.getName();
                        updatedPathList.put(key, value);
                    }
                }
            }

            if (!updatedPathList.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> deliverToReport(updatedPathList));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Clearing the cache before leaving keeps the delivered files out of the cache; postValue
     * hands the map to observers.
     */
    public final void deliverToReport(LinkedHashMap<String, String> updatedPathList) {
        attachmentStore.updateCache(null);
        reportViewModel.getFilterOptions().postValue(updatedPathList);
        onBackPressed();
    }

    public final void startCompressForAttach(LinkedHashMap<String, String> imagesPathList) {
        try {
            // When existing plus pending attachments exceed the limit, this does nothing and shows
            // no message.
            boolean eligibleToSave =
                    MediaTypeChecker.isWithinAttachmentLimit(
                            attachmentViewModel.getAttachments(),
                            attachmentStore.getPageCache()
                    );
            if (eligibleToSave) {
                binding.pageLoading.setVisibility(View.VISIBLE);
                binding.previewLay.setVisibility(View.GONE);
                Thread thread = new Thread(() -> compressForTab(imagesPathList));
                thread.start();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Renames like compressAndDeliver but without the size check, and posts the result even when
     * it is empty.
     */
    public final void compressForTab(LinkedHashMap<String, String> imagesPathList) {
        try {

            LinkedHashMap<String, String> updatedPathList = new LinkedHashMap<>();

            if (imagesPathList != null) {
                for (Map.Entry<String, String> entry : imagesPathList.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    File imageFile = new File(key);

                    if (imageFile.exists() && !value.equalsIgnoreCase(imageFile.getName())) {
                        File finalizedFile = new File(FileUtils.imagesDir, value);
                        MediaTypeChecker.copyFile(imageFile, finalizedFile);
                        FileUtils.deleteFile(imageFile);
                        key = finalizedFile.getAbsolutePath();
                        value = finalizedFile.getName();
                        updatedPathList.put(key, value);
                    } else if (imageFile.exists()) {
                        key = imageFile.getAbsolutePath();
                        value = imageFile.getName();
                        updatedPathList.put(key, value);
                    }
                }
            }

            new Handler(Looper.getMainLooper()).post(() -> deliverToTab(updatedPathList));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The cache is cleared before leaving, and the map reaches observers through postValue.
     */
    public final void deliverToTab(LinkedHashMap<String, String> updatedPathList) {
        attachmentStore.updateCache(null);
        attachmentViewModel.getAttachmentNames().postValue(updatedPathList);
        onBackPressed();
    }

    /**
     * Runs from onResume and resets flags on the module's view model, picked by the module name
     * stored in setupModule. Crews, Equipments, Tasks and Reminders share tasksViewModel;
     * Service_Resources and unknown names change nothing.
     */
    private void clearModuleFlags() {
        try {
            String module = attachmentStore.getErrorMessage();
            if (module != null) {
                if (module.equalsIgnoreCase("Contacts")) {
                    if (attachmentViewModel != null) {
                        contactsViewModel.getParentLoading().setValue(false);
                    } else {
                        contactsViewModel.getLoading().setValue(false);
                    }
                } else if (module.equalsIgnoreCase("Accounts")) {
                    accountsViewModel.getNotesVisible().setValue(false);
                    if (attachmentViewModel != null) {
                        accountsViewModel.getNotesVisible().setValue(false);
                    } else {
                        accountsViewModel.getAttachmentsVisible().setValue(false);
                    }
                } else if (module.equalsIgnoreCase("Work_Orders")) {
                    {
                        workOrdersViewModel.getNotesTabVisible().setValue(false);
                        if (attachmentViewModel != null) {
                            workOrdersViewModel.getNotesTabVisible().setValue(false);
                        } else {
                            workOrdersViewModel.getAttachmentsTabVisible().setValue(false);
                        }
                    }
                } else if (module.equalsIgnoreCase("Service_Appointments")) {
                    appointmentsViewModel.getReady().setValue(false);
                    if (attachmentViewModel != null) {
                        appointmentsViewModel.getReady().setValue(false);
                    } else {
                        appointmentsViewModel.getReadOnly().setValue(false);
                    }
                } else if (module.equalsIgnoreCase("Assets")) {
                    assetsViewModel.getNotesVisible().setValue(false);
                    if (attachmentViewModel != null) {
                        assetsViewModel.getNotesVisible().setValue(false);
                    } else {
                        assetsViewModel.getAttachmentsVisible().setValue(false);
                    }
                } else if (module.equalsIgnoreCase("Products")) {
                    productsViewModel.getNotesVisible().setValue(false);
                    if (attachmentViewModel != null) {
                        productsViewModel.getNotesVisible().setValue(false);
                    } else {
                        productsViewModel.getAttachmentsVisible().setValue(false);
                    }
                } else if (module.equalsIgnoreCase("Requests")) {
                    requestsViewModel.getNotesVisible().setValue(false);
                    if (attachmentViewModel != null) {
                        requestsViewModel.getNotesVisible().setValue(false);
                    } else {
                        requestsViewModel.getAttachmentsVisible().setValue(false);
                    }
                } else if (module.equalsIgnoreCase("Estimates")) {
                    estimatesViewModel.getLoadingStatus().setValue(false);
                    if (attachmentViewModel != null) {
                        estimatesViewModel.getLoadingStatus().setValue(false);
                    } else {
                        estimatesViewModel.getAttachmentTabResult().setValue(false);
                    }
                } else if (module.equalsIgnoreCase("Crews") || module.equalsIgnoreCase("Equipments")) {
                    tasksViewModel.getTerritorySelected().setValue(false);
                    if (attachmentViewModel != null) {
                        tasksViewModel.getTerritorySelected().setValue(false);
                    } else {
                        tasksViewModel.getAttachmentsSelected().setValue(false);
                    }
                } else if (module.equalsIgnoreCase("Tasks")) {
                    tasksViewModel.getTerritorySelected().setValue(false);
                    if (attachmentViewModel != null) {
                        tasksViewModel.getTerritorySelected().setValue(false);
                    } else {
                        tasksViewModel.getAttachmentsSelected().setValue(false);
                    }
                } else if (module.equalsIgnoreCase("Reminders")) {
                    tasksViewModel.getTerritorySelected().setValue(false);
                    if (attachmentViewModel != null) {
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

    private void setupModule() {
        try {

            // The module name is kept in the view model's error-message slot, which
            // clearModuleFlags reads back; it is stored even when null.
            attachmentStore = new ViewModelProvider(requireActivity()).get(ScreenViewModel.class);
            String module = requireArguments().getString("module");
            attachmentStore.setErrorMessage(module);
            if (module == null) {
                return;
            }
            if (module.equalsIgnoreCase("Contacts")) {
                contactsViewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
                initTabViewModel(contactsViewModel.getCurrentFragment());
            } else if (module.equalsIgnoreCase("Accounts")) {
                accountsViewModel = new ViewModelProvider(requireActivity()).get(CompanyDetailViewModel.class);
                initTabViewModel(accountsViewModel.getCurrentFragment());
            } else if (module.equalsIgnoreCase("Work_Orders")) {
                workOrdersViewModel = new ViewModelProvider(requireActivity()).get(WorkOrderDetailViewModel.class);
                initTabViewModel(workOrdersViewModel.getCurrentFragment());
            } else if (module.equalsIgnoreCase("Service_Appointments")) {
                appointmentsViewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
                initTabViewModel(appointmentsViewModel.getCurrentFragment());
            } else if (module.equalsIgnoreCase("Assets")) {
                assetsViewModel = new ViewModelProvider(requireActivity()).get(AssetDetailViewModel.class);
                initTabViewModel(assetsViewModel.getCurrentFragment());
            } else if (module.equalsIgnoreCase("Products")) {
                productsViewModel = new ViewModelProvider(requireActivity()).get(ProductDetailViewModel.class);
                initTabViewModel(productsViewModel.getCurrentFragment());
            } else if (module.equalsIgnoreCase("Requests")) {
                requestsViewModel = new ViewModelProvider(requireActivity()).get(RequestDetailViewModel.class);
                initTabViewModel(requestsViewModel.getCurrentFragment());
            } else if (module.equalsIgnoreCase("Estimates")) {
                estimatesViewModel = new ViewModelProvider(requireActivity()).get(EstimateDetailViewModel.class);
                initTabViewModel(estimatesViewModel.getCurrentFragment());
            } else if (module.equalsIgnoreCase("Crews") || module.equalsIgnoreCase("Equipments") || module.equalsIgnoreCase("Tasks") || module.equalsIgnoreCase("Reminders")) {
                tasksViewModel = new ViewModelProvider(requireActivity()).get(GarroTorViewModel.class);
                initTabViewModel(tasksViewModel.getCurrentFragment());
            } else if (module.equalsIgnoreCase("Service_Resources")) {
                serviceResourcesViewModel = new ViewModelProvider(requireActivity()).get(UserDetailViewModel.class);
                initTabViewModel(serviceResourcesViewModel.getCurrentFragment());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * isReport wins and always gives a NoteViewModel. Otherwise the current fragment of the detail
     * screen decides: notes or overview gives NoteViewModel when not attaching, and attachments
     * list or overview gives AttachmentsViewModel when attaching.
     */
    private void initTabViewModel(Fragment fragment) {
        if (isReport) {
            attachmentViewModel = new ViewModelProvider(requireActivity()).get(NoteViewModel.class);
        } else if (!isAttach && (fragment instanceof NotesListFragment || fragment instanceof RalriLorOverviewFragment)) {
            attachmentViewModel = new ViewModelProvider(requireActivity()).get(NoteViewModel.class);
        } else if (isAttach && (fragment instanceof AttachmentsListFragment || fragment instanceof RalriLorOverviewFragment)) {
            reportViewModel = new ViewModelProvider(requireActivity()).get(AttachmentsViewModel.class);
        }
    }

    public final void readArguments() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Missing keys give false, maxSelection -1 and compress true.
                isPhoto = bundle.getBoolean("isPhoto");
                isVideo = bundle.getBoolean("isVideo");
                isReport = bundle.getBoolean("isReport");
                isAttach = bundle.getBoolean("isAttach");
                maxSelection = bundle.getInt("maxSelection", -1);
                compress = bundle.getBoolean("compress", true);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void showCaptureButton() {
        binding.captureButton.setVisibility(View.VISIBLE);
        binding.captureLoading.setVisibility(View.GONE);
        binding.attachPhotos.setClickable(true);
    }

    /**
     * The loading view stays until refreshPreviewStrip reveals the preview layout.
     */
    public final void showPreviewState() {
        try {
            binding.attachLay.setVisibility(View.VISIBLE);
            binding.cameraLay.setVisibility(View.GONE);
            binding.previewLay.setVisibility(View.GONE);
            binding.pageLoading.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Setting stopRequested before stopping makes the coming Finalize event delete the file;
     * activeRecording is not cleared here.
     */
    public void stopCapture() {
        try {
            stopRequested = true;
            compressor.stopCompressing();
            if (recording && activeRecording != null) {
                activeRecording.stop();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A visible capture spinner means a photo capture is still in flight.
     */
    public boolean hasPendingWork() {
        return recording || (attachmentStore.getPageCache() != null && !attachmentStore.getPageCache().isEmpty())
                || !compressor.allVideosDone()
                || binding.captureLoading.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (getActivity() != null) {
                // Removes any lock set while recording.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }
            // Stopping here, with stopRequested false, lets Finalize save the partial video.
            pauseRecordingOnPause();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void pauseRecordingOnPause() {
        try {
            if (recording && activeRecording != null) {
                activeRecording.stop();
                activeRecording = null;
                binding.attachPhotos.setClickable(true);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on the main thread, which the setValue calls in clearModuleFlags require.
        clearModuleFlags();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Compression, playback and the camera binding are released with the view, and the
            // orientation listener is disabled.
            compressor.stopCompressing();
            stopPlayback();
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
            }
            if (orientationListener != null) {
                orientationListener.disable();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopPlayback();
    }

    /**
     * Resets the selection and the refreshing flag, deletes the files listed in the cache and
     * clears it.
     */
    public void clearPendingAttachments() {
        try {
            if (attachmentStore != null) {
                attachmentStore.setTitle("");
                attachmentStore.setRefreshing(false);
                MediaTypeChecker.deleteFiles(attachmentStore.getPageCache());
                attachmentStore.updateCache(null);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing extra is saved; the captured state lives in the activity-scoped view model.
        super.onSaveInstanceState(outState);
    }
}
