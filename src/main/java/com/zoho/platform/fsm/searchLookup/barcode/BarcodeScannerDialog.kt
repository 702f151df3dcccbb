/*
 * Shows a full-screen camera dialog that detects a barcode, displays the decoded text and passes
 * it to a callback once the user taps save. The companion object keeps at most one showing dialog
 * through a weak reference and runs the camera permission request before creating one. Inside the
 * dialog, onCreate builds the view model and BarcodeProcessor, then startScanning sets DETECTING.
 * The view model's scanState and detectedBarcode LiveData drive updateState and showResult, which
 * start or stop the preview. The resultDelivered flag keeps the dismiss callback to at most one
 * call and skips it once a result is submitted; every dismissal releases the observers, the camera
 * and the static reference.
 */
package com.zoho.platform.fsm.searchLookup.barcode

import android.Manifest
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.analytics3.ZennonixTracker
import app.imageupload.ActivityHelper
import app.notes.EdgeToEdgeUtil
import app.permissions.PermissionUtils
import app.ui.binding2.BarcodeScannerBinding
import barcode.scan.BarcodeProcessor
import barcode.scan.BarcodeValueCallback
import barcode.BarcodeResult
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import java.lang.ref.WeakReference

/**
 * The activity serves permission checks, insets, the animator and the view model's application.
 * scanCallback receives the confirmed text, and onDismissCallback runs when the dialog closes
 * without a result.
 */
class BarcodeScannerDialog(private val activity: Activity, private val scanCallback: BarcodeValueCallback, private val onDismissCallback: (() -> Unit)? = null) : AppCompatDialog(activity, R.style.BarcodeScannerDialogStyle)
{
    private var binding: BarcodeScannerBinding? = null
    private var cameraSource: BarcodeProcessor? = null
    private var scannerViewModel: ScannerViewModel? = null
    /**
     * Last state applied by updateState. onStop and startScanning reset it to NOT_STARTED so that
     * the next DETECTING is not dropped as a repeat.
     */
    private var currentState: ScannerViewModel.ScanState?=null
    private var promptAnimator: AnimatorSet? = null

    private var lastResult: String? = null
    /**
     * Becomes true once either the scan callback or the dismiss callback has been triggered, so
     * neither path fires a second callback.
     */
    private var resultDelivered = false
    private var torchOn = false
    /**
     * Set by startScanning and cleared in releaseResources; lets onStart return to detecting after
     * onStop stopped the preview.
     */
    private var resumeDetectingOnStart = false
    /**
     * Kept as a field so that releaseResources can remove this same instance, since observeForever
     * registrations are not tied to any lifecycle.
     */
    private val stateObserver = Observer<ScannerViewModel.ScanState> { state ->
        updateState(state)
    }
    /**
     * A null barcode value is ignored, so only a real result reaches showResult.
     */
    private val resultObserver=Observer<BarcodeResult> { result ->
        result?.let {
            showResult(it)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Back press cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        val binding = BarcodeScannerBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)

        // binding must already be set here, because each of these helpers returns early when it is
        // null. initCamera must run before startScanning, which needs scannerViewModel and
        // cameraSource.
        configureWindow()
        setupLayout()
        setupClickListeners()
        initCamera()

        binding.resultLay.visibility = View.GONE

        // Permission can be revoked between the request and creation; without it the dialog closes
        // at once and reports a dismiss.
        if (hasCameraPermission())
        {
                startScanning()
        }
        else
        {
            cancelAndDismiss()
        }

        // Cancellation by back press runs this path. cancelAndDismiss calls dismiss rather than
        // cancel, and it already sets the flag, so the callback is not invoked twice.
        setOnCancelListener {
            if (!resultDelivered)
            {
                resultDelivered = true
                onDismissCallback?.invoke()
            }
        }
        // Every way of closing, whether by submit, toolbar or back, ends in releaseResources.
        setOnDismissListener { releaseResources() }
    }
    override fun onStart() {
        super.onStart()
        // updateState ignores a repeat of the state it last applied, so setting DETECTING again
        // here is harmless when nothing was stopped.
        if (
            hasCameraPermission() &&
            resumeDetectingOnStart
        ) {
            scannerViewModel?.setScanState(
                ScannerViewModel.ScanState.DETECTING
            )
        }
    }

    override fun onStop() {
        try {
            // Resetting the state lets the DETECTING set in onStart pass the repeat check in
            // updateState and restart the preview.
            currentState= ScannerViewModel.ScanState.NOT_STARTED
            stopCameraSource()
        } catch (exception: Exception) {
            ZennonixTracker.logError(exception)
        }

        super.onStop()
    }

    private fun setupClickListeners()
    {
        val binding = binding ?: return
        binding.barcodeToolbar.setNavigationOnClickListener { cancelAndDismiss() }
        binding.torchIcon.setOnClickListener { toggleTorch() }
        // Tapping the preview hides the shown result and returns to detecting.
        binding.cameraPreviewGraphicOverlay.setOnClickListener { resetDetection() }
    }

    fun setupLayout(){
        try{
            val binding = binding ?: return
            EdgeToEdgeUtil.enableEdgeToEdge(activity)
            // Insets are applied around the status bar spacer and the preview and result views.
            // Failures are logged rather than thrown, so the dialog still opens.
            EdgeToEdgeUtil.applyInsetPadding(
                parent = binding.displayLayout,
                headerView = binding.viewStatusBarSpacer,
                webViews = listOf(binding.detailPage),
                viewPagerViews = listOf(binding.cameraPreview,binding.resultLay),
                null,
                null
            )
        }catch (e: Exception){
            ZennonixTracker.logError(e)
        }
    }

    fun submitResult(result: String)
    {
        // Set before the callback so a later cancelAndDismiss cannot also report a dismiss.
        resultDelivered = true
        scanCallback.onValue(result)
        dismiss()
    }

    /**
     * Maps each scan state to the prompt text, the result panel's visibility and whether the
     * camera preview runs.
     */
    fun updateState(newState: ScannerViewModel.ScanState?)
    {
        try {
            val binding = binding ?: return
            newState ?: return
            if (currentState == newState) return
            currentState = newState
            // Read before the when block changes visibility, so the entrance animation plays only
            // when the chip goes from GONE to VISIBLE. For example, a state in the else branch
            // hides the chip and a following DETECTING replays it, while CONFIRMING right after
            // DETECTING does not.
            val shouldPlay =
                binding.bottomPromptChip.visibility == View.GONE

            when (newState)
            {
                ScannerViewModel.ScanState.DETECTING -> {
                    binding.bottomPromptChip.visibility = View.VISIBLE
                    binding.bottomPromptChip.text =
                        StringUtils.getStringValue(FSM.applicationContext, R.string.common_info_prompt_point_at_a_barcode)
                    binding.resultLay.visibility = View.GONE
                    startCameraSource()
                }
                ScannerViewModel.ScanState.CONFIRMING -> {
                    binding.bottomPromptChip.visibility = View.VISIBLE
                    binding.bottomPromptChip.text =
                        StringUtils.getStringValue(FSM.applicationContext, R.string.common_text_move_camera_to_closer)
                    binding.resultLay.visibility = View.GONE
                    startCameraSource()

                }
                ScannerViewModel.ScanState.SEARCHING -> {
                    binding.bottomPromptChip.visibility = View.VISIBLE
                    binding.bottomPromptChip.text =
                        StringUtils.getStringValue(FSM.applicationContext, R.string.common_info_searching)
                    binding.resultLay.visibility = View.GONE
                    stopCameraSource()

                }
                // These states leave resultLay alone, because showResult controls that panel.
                ScannerViewModel.ScanState.DETECTED,
                ScannerViewModel.ScanState.SEARCHED -> {
                    binding.bottomPromptChip.visibility = View.VISIBLE
                    binding.bottomPromptChip.text =
                        StringUtils.getStringValue(FSM.applicationContext, R.string.common_info_searching)
                    stopCameraSource()

                }

                else -> {
                    binding.bottomPromptChip.visibility = View.GONE
                }
            }

            if (
                shouldPlay &&
                binding.bottomPromptChip.visibility == View.VISIBLE &&
                promptAnimator?.isRunning == false
            ) {
                promptAnimator?.start()
            }
        } catch (exception: Exception) {
            ZennonixTracker.logError(exception)
        }
    }

    fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun startScanning()
    {
        try
        {
            val binding = binding ?: return
            val scannerViewModel = scannerViewModel ?: return
            val cameraSource = cameraSource ?: return
            binding.resultLay.visibility = View.GONE
            binding.cameraPreview.visibility = View.VISIBLE
            binding.loading.visibility = View.GONE

            // Marking the camera inactive first keeps the isCameraActive guard in
            // startCameraSource from skipping the preview start.
            scannerViewModel.markCameraInactive()
            currentState= ScannerViewModel.ScanState.NOT_STARTED
            // The listener gets the overlay and the same view model whose LiveData this dialog
            // observes.
            cameraSource.setAnalyzer(BarcodeDetectionListener(binding.cameraPreviewGraphicOverlay, scannerViewModel))
            resumeDetectingOnStart = true
            scannerViewModel.setScanState(ScannerViewModel.ScanState.DETECTING)
        }
        catch (exception: Exception)
        {
            ZennonixTracker.logError(exception)
        }
    }

    /**
     * The save listener is rebound on every result, so it always submits the text currently shown.
     * A result with null text is ignored.
     */
    fun showResult(result: BarcodeResult)
    {
        try
        {
            val binding = binding ?: return
            val text = result.text ?: return
            lastResult = text
            binding.resultLay.visibility = View.VISIBLE
            binding.bottomPromptChip.visibility = View.GONE
            binding.qrValue.text = text
            binding.saveResult.setOnClickListener {
                submitResult(text)
            }
        }
        catch (exception: Exception)
        {
            ZennonixTracker.logError(exception)
        }
    }

    private fun resetDetection()
    {
        try
        {
            lastResult = null
            binding?.resultLay?.visibility = View.GONE
            scannerViewModel?.setScanState(ScannerViewModel.ScanState.DETECTING)
        }
        catch (exception: Exception)
        {
            ZennonixTracker.logError(exception)
        }
    }

    /**
     * Each tap flips torchOn; the first tap switches to torch mode and the next switches the flash
     * off.
     */
    fun toggleTorch()
    {
        try
        {
            val cameraSource = cameraSource ?: return
            torchOn = !torchOn
            cameraSource.setFlashMode(if (torchOn) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF)
        }
        catch (exception: Exception)
        {
            ZennonixTracker.logError(exception)
        }
    }

    /**
     * Used for the toolbar's back button and a missing permission. It reports a dismiss only if no
     * callback has run yet.
     */
    fun cancelAndDismiss()
    {
        if (!resultDelivered)
        {
            resultDelivered = true
            onDismissCallback?.invoke()
        }
        dismiss()
    }
    /**
     * Observers must be removed by hand because observeForever is not lifecycle-bound. Fields are
     * nulled after the try block, so they are cleared even if removal or release throws; later
     * calls to the helpers then return early.
     */
    fun releaseResources()
    {
        try
        {
            scannerViewModel?.scanState?.removeObserver(stateObserver)
            scannerViewModel?.detectedBarcode?.removeObserver(resultObserver)
            cameraSource?.release()

        }
        catch (exception: Exception)
        {
            ZennonixTracker.logError(exception)
        }
        cameraSource = null
        scannerViewModel = null
        binding = null
        promptAnimator=null
        resumeDetectingOnStart=false
        clearCurrentInstance()

    }
    /**
     * If the animator cast fails, the logged exception leaves cameraSource null, and startScanning
     * then returns without starting.
     */
    fun initCamera()
    {
        try
        {
            val binding = binding ?: return
            val scannerViewModel = ScannerViewModel(activity.application)
            this.scannerViewModel = scannerViewModel

            promptAnimator = (AnimatorInflater.loadAnimator(activity, R.animator.bottom_prompt_chip_enter)) as AnimatorSet
            promptAnimator?.setTarget(binding.bottomPromptChip)

            cameraSource = BarcodeProcessor(binding.cameraPreviewGraphicOverlay)
            // These registrations stay active until releaseResources removes them.
            scannerViewModel.scanState.observeForever(stateObserver)
            scannerViewModel.detectedBarcode.observeForever(resultObserver)

        }
        catch (exception: Exception)
        {
            ZennonixTracker.logError(exception)
        }
    }

    /**
     * Makes the dialog fill the screen with a transparent, undimmed background.
     */
    fun configureWindow()
    {
        window?.let { dialogWindow ->
            dialogWindow.attributes?.windowAnimations = R.style.DialogAnimation
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            dialogWindow.setDimAmount(0f)
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    private fun startCameraSource()
    {
        try
        {
            val binding = binding ?: return
            val scannerViewModel = scannerViewModel ?: return
            val cameraSource = cameraSource ?: return
            // Guards against starting a preview that is already running when DETECTING and
            // CONFIRMING follow each other.
            if (scannerViewModel.isCameraActive) return

            try
            {
                scannerViewModel.markCameraActive()
                binding.cameraPreview.start(cameraSource)

                // The torch button is shown only when the opened camera reports flash modes.
                if (cameraSource.camera?.parameters?.supportedFlashModes != null)
                {
                    binding.torchIcon.visibility = View.VISIBLE
                }
            }
            catch (exception: Exception)
            {
                // After a failed start the processor is released and dropped, so later calls to
                // startCameraSource and toggleTorch return early.
                cameraSource.release()
                this.cameraSource = null
                ZennonixTracker.logError(exception)
            }
        }
        catch (exception: Exception)
        {
            ZennonixTracker.logError(exception)
        }
    }

    private fun stopCameraSource()
    {
        try
        {
            val binding = binding ?: return
            val scannerViewModel = scannerViewModel ?: return
            // The preview is stopped only if it was marked active, so repeated stop calls do
            // nothing.
            if (scannerViewModel.isCameraActive)
            {
                scannerViewModel.markCameraInactive()
                binding.cameraPreview.stop()
            }
        }
        catch (exception: Exception)
        {
            ZennonixTracker.logError(exception)
        }
    }

    fun clearCurrentInstance()
    {
        // The identity check keeps an old dialog from clearing the reference to a newer one.
        if (currentInstance?.get() === this)
        {
            currentInstance = null
        }
    }

    companion object
    {
        // True while a camera permission request is pending. It blocks a second request and counts
        // as an active scanner.
        private var permissionRequested = false
        // Held weakly so this static field does not keep the dialog and its activity alive.
        private var currentInstance: WeakReference<BarcodeScannerDialog>? = null
        @JvmStatic
        fun isScannerActive():Boolean{
            return permissionRequested || // a camera permission request is still pending
                currentInstance?.get()?.isShowing == true
        }

        // Returns the dialog that is already showing, or a new one when permission is granted. It
        // returns null while a request is pending or after starting one, and in that case any
        // dialog is created later in the callback and never returned.
        @JvmStatic
        @JvmOverloads
        fun obtainScanner(
            activity: Activity,
            onDismissCallback: (() -> Unit)? = null,
            onScanned: BarcodeValueCallback
        ): BarcodeScannerDialog?
        {
            // 🔒 1. Reuse existing scanner
            currentInstance
                ?.get()
                ?.takeIf { it.isShowing }
                ?.let {
                    return it
                }

            // 🔒 2. Permission flow already running
            if (permissionRequested)
            {
                return null
            }

            // 🔒 3. Permission already granted
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                return createAndShow(activity, onScanned, onDismissCallback)
            }

            // 🔄 4. Request permission
            permissionRequested = true
            PermissionUtils.attachPermissionCallback(
                activity,
                ActivityHelper.PermissionType.CAMERA,
                100
            ) { granted ->
                permissionRequested = false
                if (!activity.isFinishing)
                {
                    if (granted)
                    {
                        // Skips creation if another dialog appeared while the request was pending.
                        if (!isScannerActive())
                        {
                            createAndShow(activity,onScanned,onDismissCallback)
                        }
                    }
                    else
                    {
                        // On denial the user is shown a message and the caller is told the scanner
                        // closed.
                        Toast.makeText(
                            activity,
                            StringUtils.getStringValue(
                                FSM.applicationContext,
                                R.string.access_info_no_camera_permission
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                        onDismissCallback?.invoke()
                    }
                }
            }
            return null
        }

        // The reference is stored before show, so if onCreate finds no permission and closes the
        // dialog, releaseResources can clear it again.
        fun createAndShow(
            activity: Activity,
            scanCallback: BarcodeValueCallback,
            onDismissCallback: (() -> Unit)?
        ): BarcodeScannerDialog
        {
            val dialog = BarcodeScannerDialog(activity,scanCallback,onDismissCallback)
            currentInstance = WeakReference(dialog)
            dialog.show()
            return dialog
        }
    }
}
