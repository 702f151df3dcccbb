/*
 * Runs a camera screen that shows a live preview, saves one photo as a PNG file and then returns
 * to the previous screen. onCreate reads the arguments and starts an orientation listener, and
 * onCreateView inflates the binding and asks for the camera provider without waiting for it. When
 * the provider is ready on the main thread, setupCameraSelector picks a camera and bindUseCases
 * attaches a preview and a new ImageCapture. Each new ImageCapture takes the current flashMode and
 * rotation. After a save, the file name and id are put into fieldJson and posted to the
 * activity-scoped LookupViewModel.
 */
package app.camera;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import app.analytics3.ZennonixTracker;
import androidx.camera.core.Camera;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.CameraControl;
import androidx.camera.core.ImageCapture;
import app.lookup3.LookupViewModel;
import app.notes.FileUtils;
import app.notes.GalleryUtils;
import app.ui.binding2.TakePhotoBinding;

import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.core.content.ContextCompat;

import androidx.camera.lifecycle.ProcessCameraProvider;

import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class CameraFragment extends Fragment {
    public TakePhotoBinding binding;
    public ProcessCameraProvider cameraProvider;
    public ImageCapture imageCapture;
    public CameraControl cameraControl;
    /**
     * Static, so it is shared by all instances and outlives the fragment. After each successful
     * save it holds the file name without the ".png" extension.
     */
    public static String lastFileId = "";
    public String module;
    /**
     * Holds the value returned by MediaTypeChecker.toSurfaceRotation. Each ImageCapture built in
     * createImageCapture starts with it.
     */
    public int rotation = 0;
    // 0 = torch off, 1 = torch on
    public int torchState = 0;
    // 1 = flash on, 2 = flash off
    public int flashMode = 2;
    /**
     * Null until the first setupCameraSelector call, then reused on later calls, so a camera
     * chosen with the toggle is kept.
     */
    public CameraSelector cameraSelector;
    /**
     * Set only when the arguments contain "field_json". While it is null, a capture still saves
     * the file but posts nothing to the view model.
     */
    public JSONObject fieldJson;

    private void setupCaptureButton() {
        try {
            // startCamera returns before the camera is bound, so the capture button can be tapped
            // while imageCapture is still null. capturePhotoIfReady ignores those taps.
            startCamera();
            binding.captureButton.setOnClickListener(v -> capturePhotoIfReady());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void startCamera() {
        ListenableFuture cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        // The listener runs on the main executor, so view changes and bindToLifecycle happen on
        // the main thread.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                setupCameraSelector(cameraProvider);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    private void setupCameraSelector(ProcessCameraProvider cameraProvider) {
        try {
            CameraSelector frontCamera = CameraSelector.DEFAULT_FRONT_CAMERA;
            CameraSelector backCamera = CameraSelector.DEFAULT_BACK_CAMERA;
            if (MediaTypeChecker.hasMultipleCameras(requireContext())) {
                cameraSelector = (cameraSelector == null) ? backCamera : cameraSelector;
                binding.cameraToggle.setVisibility(View.VISIBLE);
                binding.cameraToggle.setOnClickListener(view -> {
                    // This compares by reference against the shared default selectors.
                    cameraSelector = (cameraSelector == backCamera) ? frontCamera : backCamera;
                    // Rebinding builds a new ImageCapture, which replaces the imageCapture field
                    // and keeps the current flash mode and rotation.
                    bindUseCases(cameraProvider, cameraSelector);
                });
            } else {
                binding.cameraToggle.setVisibility(View.INVISIBLE);
                // With a single camera the toggle stays hidden, and the back camera is used if the
                // device has one, otherwise the front camera.
                cameraSelector = MediaTypeChecker.hasBackCamera(requireContext()) ? backCamera : frontCamera;
            }
            bindUseCases(cameraProvider, cameraSelector);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void capturePhotoIfReady() {
        try {
            if (imageCapture != null) {
                takePhoto();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void takePhoto() {
        try {
            // Swapping the button for the loading view stops a second capture from starting. The
            // button comes back on a save error or when the file cannot be created, while a
            // successful save leaves the screen instead.
            binding.captureButton.setVisibility(View.GONE);
            binding.captureLoading.setVisibility(View.VISIBLE);
            String imageDir = FileUtils.recordImagesDir;
            FileUtils.ensureDirectory(imageDir);

            final String fileName;
            // For example, module "Job" at 123456 ms gives "Job_123456" and the file
            // "Job_123456.png". Without a module a random UUID is used.
            if(module!=null){
                fileName = module + '_' + System.currentTimeMillis();
            }
            else{
               fileName = UUID.randomUUID().toString();
            }

            File file = new File(imageDir,fileName+ ".png");
            // createNewFile returns false when a file with that name already exists. In that case
            // no photo is taken and the button is shown again.
            if (file.createNewFile()) {
                ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
                imageCapture.takePicture(
                        outputOptions,
                        ContextCompat.getMainExecutor(requireContext()),
                        new ImageCapture.OnImageSavedCallback() {
                            @Override
                            public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                                try {
                                    MediaTypeChecker.scanFile(file.getAbsolutePath());
                                    GalleryUtils.savePhotoToGalleryAsync(requireActivity(), requireContext(), file, file.getName());
                                    // File_Name below includes ".png", while File_Id and
                                    // lastFileId do not.
                                    lastFileId = fileName;
                                    if(getFieldJson(CameraFragment.this) != null){
                                        getFieldJson(CameraFragment.this).put("File_Name", file.getName());
                                        getFieldJson(CameraFragment.this).put("File_Id", fileName);
                                        // setValue needs the main thread, which holds because this
                                        // callback runs on the main executor.
                                        getViewModel().getNoteResult().setValue(getFieldJson(CameraFragment.this));
                                    }
                                    // Leaves the camera screen after every successful save, even
                                    // when there is no fieldJson.
                                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }

                            @Override
                            public void onError(@NonNull ImageCaptureException exception) {
                                // Shows the button again so the user can retry. The file created
                                // before the capture is not removed here.
                                getBinding(CameraFragment.this).captureButton.setVisibility(View.VISIBLE);
                                getBinding(CameraFragment.this).captureLoading.setVisibility(View.GONE);
                            }
                        }
                );
            } else {
                binding.captureButton.setVisibility(View.VISIBLE);
                binding.captureLoading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Stores the new instance in imageCapture so that takePhoto and toggleFlash act on the bound
     * one. If building fails, the previous value is returned.
     */
    private ImageCapture createImageCapture() {
        try {
            ImageCapture.Builder builder = new ImageCapture.Builder();
            builder.setCaptureMode(1);
            ResolutionSelector resolutionConfig = new ResolutionSelector.Builder().setResolutionStrategy(new ResolutionStrategy(new Size(1920, 1080), 3)).build();
            builder.setResolutionSelector(resolutionConfig);
            // Passing flashMode here keeps the user's flash choice across camera switches.
            builder.setFlashMode(flashMode);
            imageCapture = builder.build();
            imageCapture.setTargetRotation(rotation);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return imageCapture;
    }

    private void bindUseCases(ProcessCameraProvider cameraProvider, CameraSelector cameraSelector) {
        try {
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(binding.cameraPreview.getSurfaceProvider());
            // Unbinding first leaves only the new preview and ImageCapture attached to the
            // lifecycle, which is what lets a camera switch replace the old set.
            cameraProvider.unbindAll();
            Camera boundCamera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    createImageCapture()
            );
            // The torch and flash toggles do nothing while cameraControl is null, and
            // cameraControl is assigned only for a camera that reports a flash unit.
            if(boundCamera.getCameraInfo().hasFlashUnit()) {
                cameraControl = boundCamera.getCameraControl();
                binding.torchButton.setVisibility(View.VISIBLE);
                binding.flashButton.setVisibility(View.VISIBLE);
            }else {
                binding.torchButton.setVisibility(View.INVISIBLE);
                binding.flashButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void setupButtons() {
        binding.closeCamera.setOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        binding.torchButton.setOnClickListener(view -> toggleTorch());
        binding.flashButton.setOnClickListener(view -> toggleFlash());
    }

    private void toggleFlash() {
        if (cameraControl == null) return;

        // Toggles between 1 and 2; any other stored value moves to 1.
        int nextMode = (flashMode == 1) ? 2 : 1;

        // Applies the mode to the bound ImageCapture at once, and storing it means the next
        // ImageCapture gets the same mode.
        imageCapture.setFlashMode(nextMode);
        flashMode = nextMode;
        binding.flashButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(),
                (flashMode == 1) ? R.drawable.flash_on : R.drawable.flash_off, null));
    }

    private void toggleTorch() {
        if(cameraControl != null){
            // The torch state is tracked here rather than read back from the camera, and the icon
            // follows that field.
            if(torchState == 1){
                cameraControl.enableTorch(false);
                torchState = 0;

                binding.torchButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.torch_off, null));
            }
            else{
                cameraControl.enableTorch(true);
                torchState = 1;

                binding.torchButton.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.torch_icon, null));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The view model is scoped to the activity so the screen that opened the camera can
            // observe the note result. It is kept in a static field for the capture callback.
            viewModel = new ViewModelProvider(requireActivity()).get(LookupViewModel.class);
            Bundle bundle = getArguments();
            // A module value is read only together with field_json. Without field_json the file
            // name falls back to a UUID.
            if (bundle != null && bundle.getString("field_json") != null) {
                fieldJson = new JSONObject(bundle.getString("field_json", "{}"));
                module = bundle.getString("module");
            }

            orientationListener = new OrientationEventListener(requireContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    CameraFragment.this.onOrientationChanged2(orientation);
                }
            };
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before setupCaptureButton, because the delayed camera setup and
        // the click listeners use it.
        binding = TakePhotoBinding.inflate(inflater, container, false);
        setupCaptureButton();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (cameraProvider != null) {
                // Releases the camera and stops orientation callbacks once the view is gone.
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            setupButtons();
            // Enables the listener again when a new view is created after onDestroyView disabled
            // it.
            if (orientationListener != null && orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void onOrientationChanged2(int i) {
        try{
            int newRotation = MediaTypeChecker.toSurfaceRotation(i);
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            // Changes are not recorded before the first bind. The first ImageCapture therefore
            // uses the rotation held at that time, 0 at start.
            if (imageCapture != null && newRotation != rotation) {
                rotation = newRotation;
                imageCapture.setTargetRotation(newRotation);
            }
        }catch (Exception exception){
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Static and shared by all instances, and set again in each onCreate.
     */
    public static LookupViewModel viewModel;

    public static LookupViewModel getViewModel(){
        return viewModel;
    }

    public OrientationEventListener orientationListener;

    /**
     * Static accessors that the anonymous capture callback uses to reach instance state.
     */
    public static TakePhotoBinding getBinding(CameraFragment cameraFragment) {
        return cameraFragment.binding;
    }

    public static JSONObject getFieldJson(CameraFragment cameraFragment) {
        return cameraFragment.fieldJson;
    }
}
