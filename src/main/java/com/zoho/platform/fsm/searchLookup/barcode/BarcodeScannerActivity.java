/*
 * Scans a barcode with the camera and returns its text to the calling screen. Each resume checks
 * camera permission, asking through a custom dialog and then a runtime request when it is missing.
 * Once permission is granted, startScanning attaches a detection listener and moves the view model
 * to DETECTING. The view model's scan state drives onScanStateChanged, which updates the prompt
 * chip and starts or stops the camera. Detected barcodes appear in the result panel, and saving
 * finishes the activity with RESULT_OK and extras chosen by the isSearch flag. The camera-active
 * flag in the view model stops the camera from being started or stopped twice.
 */
package com.zoho.platform.fsm.searchLookup.barcode;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;
import app.notes.AppConstants;
import app.notes.EdgeToEdgeUtil;
import app.ui.binding2.BarcodeScannerBinding;
import barcode.scan.BarcodeProcessor;
import barcode.BarcodeResult;

public class BarcodeScannerActivity extends AppCompatActivity {

  public CameraSourcePreview cameraPreview;
  public BarcodeProcessor barcodeProcessor;
  public TextView promptChip;
  public AnimatorSet promptAnimator = null;
  public RelativeLayout resultLayout;
  public ImageView saveResultButton;
  public TextView qrValueText;
  public ScannerViewModel scannerViewModel;
  public String scannedBarcode;
  public String scanField;
  public ProgressBar loadingBar;
  /**
   * Last state this activity handled. It stays null until startScanning sets NOT_STARTED, and
   * onPause resets it to NOT_STARTED so the next state after a resume is handled again.
   */
  public ScannerViewModel.ScanState scanState = null;
  public GraphicOverlay graphicOverlay;
  /**
   * Read from the isSearch extra, defaulting to true; returnResult uses it to choose which extras
   * to send back.
   */
  public Boolean isSearch = Boolean.TRUE;
  public ImageView torchIcon;
  /**
   * Tracks the torch locally so each tap on the icon switches it between on and off.
   */
  public boolean torchOn = false;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    BarcodeScannerBinding binding = BarcodeScannerBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

    isSearch = getIntent().getBooleanExtra("isSearch", true);

    Toolbar toolbar = findViewById(R.id.barcode_toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

    cameraPreview = findViewById(R.id.camera_preview);
    graphicOverlay = findViewById(R.id.camera_preview_graphic_overlay);
    // The processor draws onto the overlay, so the overlay must be found first.
    barcodeProcessor = new BarcodeProcessor(graphicOverlay);
    promptChip = findViewById(R.id.bottom_prompt_chip);
    resultLayout = findViewById(R.id.result_lay);
    saveResultButton = findViewById(R.id.save_result);
    qrValueText = findViewById(R.id.qr_value);
    loadingBar = findViewById(R.id.loading);
    torchIcon = findViewById(R.id.torch_icon);

    promptAnimator =
            (AnimatorSet)
                    AnimatorInflater.loadAnimator(this, R.animator.bottom_prompt_chip_enter);
    promptAnimator.setTarget(promptChip);
    // The result panel stays hidden until a barcode is detected.
    resultLayout.setVisibility(View.GONE);
    // Called after the views are found because it sets click listeners on graphicOverlay and
    // torchIcon.
    setupViewModel();
    try {
      EdgeToEdgeUtil.enableEdgeToEdge(BarcodeScannerActivity.this);
      // Insets are padded onto the toolbar and the result panel; a failure here is only logged and
      // the scanner still works.
      EdgeToEdgeUtil.applyInsetPadding(
              binding.displayLayout,
              binding.viewStatusBarSpacer,
              null,
              java.util.Collections.singletonList(binding.barcodeToolbar),
              java.util.Collections.singletonList(binding.resultLay),
              null);
    } catch (Exception e) {
      ZennonixTracker.logException(e);
    }
  }

  private void onNavigationClick(View view) {
    onBackPressed();
  }


  public final void setupViewModel() {
    try {
      scannerViewModel = new ViewModelProvider(this).get(ScannerViewModel.class);
      // Both observers are tied to this activity's lifecycle, so view model updates reach the UI
      // only while it is active.
      scannerViewModel.getScanState().observe(this, state -> onScanStateChanged(state));

      scannerViewModel.getDetectedBarcode().observe(this, result -> onBarcodeDetected(result));

      // Tapping the preview overlay puts the scanner back into detecting mode.
      graphicOverlay.setOnClickListener(v -> onRescanClick(v));
      torchIcon.setOnClickListener(v -> onTorchClick(v));

    }catch (Exception e){
      ZennonixTracker.logException(e);
    }
  }

  public final void onScanStateChanged(ScannerViewModel.ScanState state) {
    try {
      // State changes are ignored until scanning has been started
      if (state == null || scanState == null || scanState.equals(state)) return;
      scanState = state;

      // Read before the branches change visibility, so the enter animation plays only when the
      // chip goes from GONE to VISIBLE.
      boolean shouldAnimate = promptChip.getVisibility() == View.GONE;

      if (state.equals(ScannerViewModel.ScanState.DETECTING)) {
        promptChip.setVisibility(View.VISIBLE);
        promptChip.setText(
                StringUtils.getStringValue(
                        FSM.instance, R.string.common_info_prompt_point_at_a_barcode));
        resultLayout.setVisibility(View.GONE);
        // Detecting and confirming both need a live camera; startCamera does nothing if the camera
        // is already marked active.
        startCamera();

      } else if (state.equals(ScannerViewModel.ScanState.CONFIRMING)) {
        promptChip.setVisibility(View.VISIBLE);
        promptChip.setText(
                StringUtils.getStringValue(
                        FSM.instance, R.string.common_text_move_camera_to_closer));
        resultLayout.setVisibility(View.GONE);
        startCamera();

      } else if (state.equals(ScannerViewModel.ScanState.SEARCHING)) {
        promptChip.setVisibility(View.VISIBLE);
        promptChip.setText(
                StringUtils.getStringValue(FSM.instance, R.string.common_info_searching));
        resultLayout.setVisibility(View.GONE);
        // The camera is stopped while a search runs so no further barcodes are detected.
        stopCamera();

      } else if (state.equals(ScannerViewModel.ScanState.DETECTED)
              || state.equals(ScannerViewModel.ScanState.SEARCHED)) {
        promptChip.setVisibility(View.VISIBLE);
        promptChip.setText(
                StringUtils.getStringValue(FSM.instance, R.string.common_info_searching));
        stopCamera();
      } else {
        // Any other state, such as NOT_STARTED, hides the prompt chip.
        promptChip.setVisibility(View.GONE);
      }

      if (shouldAnimate && promptChip.getVisibility() == View.VISIBLE) {
        // A running animation is left alone rather than restarted.
        if (promptAnimator.isRunning()) {
          return;
        }
        promptAnimator.start();
      }
    }catch (Exception e){
      ZennonixTracker.logException(e);
    }
  }

  public final void onBarcodeDetected(BarcodeResult result) {
    // Null values from the view model are ignored, so the result panel keeps what it last showed.
    if (result != null) {
      showResult(result);
    }
  }

  public final void onRescanClick(View view) {
    resetDetection();
  }

  public final void onTorchClick(View view) {
    try {
      // Each tap flips the flag and sends the matching flash mode to the processor.
      if (torchOn) {
        torchOn = false;
        barcodeProcessor.setFlashMode("off");
      } else {
        torchOn = true;
        barcodeProcessor.setFlashMode("torch");
      }
    }catch (Exception e){
      ZennonixTracker.logException(e);
    }
  }

  public final void startCamera() {
    try {
      if (barcodeProcessor != null) {
        if (scannerViewModel != null) {
          boolean scanActive = scannerViewModel.isCameraActive();
          if (!scanActive) {
            try {
              // The camera is marked active before starting, so later state changes that reach
              // startCamera do not start it a second time.
              scannerViewModel.markCameraActive();
              cameraPreview.start(barcodeProcessor);
              // The torch toggle is only offered when the camera supports flash modes
              if (barcodeProcessor.camera != null
                      && barcodeProcessor.camera.getParameters().getSupportedFlashModes() != null) {
                torchIcon.setVisibility(View.VISIBLE);
              }
            } catch (Exception e) {
              // On a failed start, the error is logged, the prompt is hidden, a toast is shown and
              // the processor is released and cleared. After that, startCamera does nothing
              // because it checks the processor for null.
              ZennonixTracker.logException(e);
              promptChip.setVisibility(View.GONE);
              Toast.makeText(this, StringUtils.getStringValue(FSM.instance, R.string.common_info_error_occurred), Toast.LENGTH_SHORT).show();
              barcodeProcessor.release();
              barcodeProcessor = null;
            }
          }
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logException(e);
    }
  }

  public final void stopCamera() {
    try {
      if (scannerViewModel != null) {
        boolean scanCurrentlyActive = scannerViewModel.isCameraActive();
        // The camera is stopped only when the view model says it is running, which keeps repeated
        // stop calls harmless.
        if (scanCurrentlyActive) {
          scannerViewModel.markCameraInactive();

          cameraPreview.stop();
        }
      }
    } catch (Exception e) {
      ZennonixTracker.logException(e);
    }
  }

  public final void resetDetection() {
    try {
      // Setting DETECTING reaches onScanStateChanged through the observer, which shows the prompt
      // and restarts the camera.
      scannerViewModel.setScanState(ScannerViewModel.ScanState.DETECTING);
      resultLayout.setVisibility(View.GONE);
    }catch (Exception e){
      ZennonixTracker.logException(e);
    }
  }

  private void checkCameraPermission() {
    try {
      // When permission is already granted, scanning starts right away without any dialog.
      if (hasCameraPermission(BarcodeScannerActivity.this)) {
        startScanning();
      } else {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BarcodeScannerActivity.this);
        View alertMess =
                BarcodeScannerActivity.this.getLayoutInflater().inflate(R.layout.sa_start_alert, null);
        ImageView alertImg = alertMess.findViewById(R.id.alert_img);
        TextView apName = alertMess.findViewById(R.id.ap_name);
        TextView summary = alertMess.findViewById(R.id.summary);
        TextView noBtn = alertMess.findViewById(R.id.cancel);
        AppCompatButton yesBtn = alertMess.findViewById(R.id.start);
        alertImg.setImageDrawable(
                ResourcesCompat.getDrawable(
                        FSM.instance.getResources(), R.drawable.permission_access_icon, null));
        apName.setText(
                StringUtils.getStringValue(
                        FSM.instance, R.string.common_text_give_access));
        yesBtn.setText(
                StringUtils.getStringValue(FSM.instance, R.string.common_action_yes));
        noBtn.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_no));
        // The summary may run to 10 lines, so the full permission explanation fits.
        summary.setMaxLines(10);
        summary.setText(
                StringUtils.getStringValue(
                        FSM.instance,
                        R.string.access_info_camera_barcode_permission,
                        "Acme Service",
                        "Acme Service"));

        alertDialog.setView(alertMess);
        AlertDialog alert = alertDialog.create();
        // Both listeners hold the dialog so they can dismiss it before acting.
        noBtn.setOnClickListener(v -> onCameraPermissionDenied(alert, v));
        yesBtn.setOnClickListener(v -> onPermissionRequestClick(alert, v));

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // The transparent drawable with a 50-pixel inset gives the custom layout a margin on every
        // side.
        InsetDrawable inset = new InsetDrawable(back, 50);
        alert.getWindow().setBackgroundDrawable(inset);
        // Touching outside does not close the dialog, so the user has to choose yes or no.
        alert.setCanceledOnTouchOutside(false);

        alert.show();
      }

    }catch (Exception e){
      ZennonixTracker.logException(e);
    }
  }


  public final boolean hasCameraPermission(final Context context) {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED;
  }

  private void startScanning() {
    try {
      resultLayout.setVisibility(View.GONE);
      cameraPreview.setVisibility(View.VISIBLE);
      loadingBar.setVisibility(View.GONE);
      // Stopping first and then clearing the flag means the next DETECTING state always finds the
      // camera inactive and starts it.
      stopCamera();
      scannerViewModel.markCameraInactive();
      // Example: with scanState NOT_STARTED, the DETECTING state set below is neither null nor
      // equal, so onScanStateChanged handles it.
      scanState = ScannerViewModel.ScanState.NOT_STARTED;
      // The listener receives the overlay and the view model, which is how detections come back
      // into scan state and detected barcodes.
      barcodeProcessor.setDetectionListener(new BarcodeDetectionListener(graphicOverlay, scannerViewModel));
      scannerViewModel.setScanState(ScannerViewModel.ScanState.DETECTING);
    }catch (Exception e){
      ZennonixTracker.logException(e);
    }
  }

  public final void showResult(BarcodeResult scannedData) {
    if (scannedData != null) {
      try {
        resultLayout.setVisibility(View.VISIBLE);
        promptChip.setVisibility(View.GONE);
        qrValueText.setText(scannedData.getText());
        // Keeps the text so returnResult can send it back when the user saves.
        setBarcode(scannedData.getText());

        // The save listener is set again for each result shown.
        saveResultButton.setOnClickListener(v -> onSaveResultClick(v));
      }catch (Exception e){
        ZennonixTracker.logException(e);
      }

    }
  }

  public final void onSaveResultClick(View view) {
    returnResult();
  }


  public String getBarcode() {
    return scannedBarcode;
  }

  public void setBarcode(String barcode) {
    this.scannedBarcode = barcode;
  }

  public String getScanField() {
    return scanField;
  }

  public void setScanField(String scanField) {
    this.scanField = scanField;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // The processor is released when the activity is destroyed; any error is logged.
      barcodeProcessor.release();
      barcodeProcessor = null;
    }catch (Exception e){
      ZennonixTracker.logException(e);
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      // Resetting here, together with stopCamera, makes the state set after resume start the
      // camera again.
      scanState = ScannerViewModel.ScanState.NOT_STARTED;
      stopCamera();
    }catch (Exception e){
      ZennonixTracker.logException(e);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Permission is checked on every resume, so it is picked up again after the user returns from
    // another screen.
    checkCameraPermission();
  }

  public final void onCameraPermissionDenied(AlertDialog dialog, View l) {
    dialog.dismiss();
    Toast.makeText(BarcodeScannerActivity.this, R.string.access_info_no_camera_permission,  Toast.LENGTH_SHORT).show();
    // Declining the dialog closes the scanner after a short toast.
    onBackPressed();
  }

  public final void onPermissionRequestClick(AlertDialog dialog, View l) {
    dialog.dismiss();
    // The request code 132 is the one onRequestPermissionsResult matches.
    ActivityCompat.requestPermissions(
            BarcodeScannerActivity.this,
            new String[] {Manifest.permission.CAMERA},
            132);
  }


  @Override
  public void onRequestPermissionsResult(
          int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 132) {
      // An empty grantResults array, which Android returns when the request is interrupted, falls
      // through to the last branch.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        startScanning();
      } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
        Toast.makeText(
                BarcodeScannerActivity.this,
                StringUtils.getStringValue(
                        FSM.instance, R.string.access_info_no_camera_permission),
                Toast.LENGTH_LONG)
                .show();
        onBackPressed();
      } else {
        Toast.makeText(
                BarcodeScannerActivity.this,
                StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found),
                Toast.LENGTH_LONG)
                .show();
        onBackPressed();
      }
    }
  }

  public final void returnResult() {
    try {
      // Search callers get only the barcode, the result code and the scanField passed in.
      if (isSearch) {
        Intent returnIntentSearch = new Intent();
        returnIntentSearch.putExtra("result", getBarcode());
        returnIntentSearch.putExtra("result code", AppConstants.resultCodeBarcodeScanned);
        returnIntentSearch.putExtra(
                "scanField", getIntent().getStringExtra("scanField"));

        setResult(Activity.RESULT_OK, returnIntentSearch);
        finish();

      }else {
        // Other callers also get back the fieldJson extra under the key data, plus record,
        // showCreate and module, copied unchanged from the launching intent.
        Intent returnIntentClose = new Intent();
        returnIntentClose.putExtra("result", getBarcode());
        returnIntentClose.putExtra("data", getIntent().getStringExtra("fieldJson"));
        returnIntentClose.putExtra("record", getIntent().getStringExtra("record"));
        returnIntentClose.putExtra("showCreate", getIntent().getBooleanExtra("showCreate", false));
        returnIntentClose.putExtra("module", getIntent().getStringExtra("module"));
        returnIntentClose.putExtra(
                "scanField", getIntent().getStringExtra("scanField"));
        returnIntentClose.putExtra("result code", AppConstants.resultCodeBarcodeScanned);

        setResult(Activity.RESULT_OK, returnIntentClose);
        finish();
      }
    }catch (Exception e){
      ZennonixTracker.logException(e);
    }

  }

}
