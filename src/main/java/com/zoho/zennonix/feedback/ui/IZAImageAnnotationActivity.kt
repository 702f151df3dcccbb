/*
 * Hosts a full-screen editor where the user marks up an image, passed in as the intent's data Uri,
 * before it goes to feedback. onCreate binds the views, sets up the bars and toolbar, and observes
 * the annotation view model's draw style so the bottom tool icons show which tool is active; the
 * tool click handlers only forward the tapped view to that view model. The smart mask toggle runs
 * ML Kit text and face detection on the source bitmap, collects the boxes into the two orientation
 * path lists and hands them to the view model. The ok menu action renders the annotated bitmap to
 * a PNG in the cache directory and either opens IZAFeedbackActivity with it or returns it as the
 * activity result.
 */
package com.zoho.zennonix.feedback.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.forEach
import androidx.lifecycle.lifecycleScope
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.text.TextRecognition
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.isDarkModeEnabled
import com.zoho.zennonix.core.LocaleContextWrapper
import com.zoho.zennonix.core.R as CoreR
import com.zoho.zennonix.feedback.R
import com.zoho.zennonix.feedback.annotation.IZAImageAnnotation
import zennonix.debug.DebugLogger
import devicesync.Orientation
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import com.google.android.material.color.DynamicColors
import app.tracking.ZennonixSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume

class IZAImageAnnotationActivity: AppCompatActivity() {
    private lateinit var linearLayout: LinearLayout
    private lateinit var scribblingView: IZAImageAnnotation
    private lateinit var smartMask: ImageView
    private lateinit var rectangle: ImageView
    private lateinit var arrow: ImageView
    private lateinit var blur: ImageView
    private lateinit var scribble: ImageView
    private lateinit var clearButton: ImageView
    private lateinit var radioLayout: LinearLayout
    var detectorReady = false
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarBackAction: ImageView
    /**
     * Detected text and face boxes are gathered here and in portraitPaths, keyed by the
     * orientation at the moment each detection finishes. Both lists are cleared at the start of
     * every mask generation, so they hold only the latest run before being passed to
     * setInitialMaskValues.
     */
    private val landscapePaths = ArrayList<Path>()
    private val portraitPaths = ArrayList<Path>()

    /**
     * Forces ZennonixModule.locale, when set, onto the configuration so resources resolve in that
     * language. A null locale leaves the system locale in place.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        val locale = ZennonixModule.locale
        if (locale != null) overrideConfiguration.locale = locale
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is swapped for the one LocaleContextWrapper returns before any
        // resources are read, working together with applyOverrideConfiguration.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-zero ZennonixModule.userPlan is applied as the theme resource. It must be set
        // before super.onCreate and setContentView, or the views inflate with the manifest theme.
        if (ZennonixModule.userPlan != 0) {
            setTheme(ZennonixModule.userPlan)
            if (ZennonixModule.isDataSyncEnabled) {
                DynamicColors.applyToActivityIfAvailable(this)
            }
        } else {
            // With no theme override, the option flag in ZennonixSettings is turned off instead.
            ZennonixSettings.setOptionFlag(false)
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays
        // while the image is being edited.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_zennonix_image_annotation)
        linearLayout = findViewById(R.id.linearLayout)
        scribblingView = findViewById(R.id.scribblingView)
        smartMask = findViewById(R.id.smartMask)
        rectangle = findViewById(R.id.rectangle)
        arrow = findViewById(R.id.arrow)
        blur = findViewById(R.id.blur)
        scribble = findViewById(R.id.scribble)
        clearButton = findViewById(R.id.clear)
        radioLayout = findViewById(R.id.radioLayout)
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarBackAction = findViewById(R.id.toolbar_back_action)
        toolbarBackAction.setOnClickListener {
            finish()
        }
        // The dark mode listener, when one is registered, is told the current dark mode state each
        // time this screen is created.
        ZennonixSettings.darkModeListener?.onDarkModeChanged(isDarkModeEnabled(this))
        // Light status bar icons follow ZennonixModule.isDeveloperMode, independent of the theme
        // chosen above.
        WindowCompat.getInsetsController(window, linearLayout).isAppearanceLightStatusBars = ZennonixModule.isDeveloperMode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        // The root layout takes the navigation bar insets as left, right and bottom padding and
        // keeps its own top padding; the toolbar takes only the status bar height as top padding.
        // Both listeners return the insets unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout) { view, insets ->
            applyNavigationBarInsets(view, insets)
        }
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view, insets ->
            applyStatusBarInsets(view, insets)
        }
        setSupportActionBar(toolbar)
        // The toolbar's own back ImageView closes the screen, so the action bar's up arrow is
        // hidden.
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        val imageUri = intent.data
        if (imageUri != null) {
            scribblingView.imageUri = imageUri
            // If the view cannot build a bitmap from the Uri, the screen closes rather than
            // showing an empty canvas.
            scribblingView.bitmapFromUriError = {
                finish()
            }
            val selectedToolLiveData = scribblingView.viewModel.drawStyle
            // Each time the draw style changes, every child of radioLayout is retinted. Each child
            // must be an ImageView whose tag parses as an Int; the tag equal to the current style
            // gets the selected color and all others get the normal color. Example: style 2 tints
            // the view tagged "2" as selected; a null style leaves every icon unselected.
            selectedToolLiveData.observe(this) {
                radioLayout.forEach { view ->
                    view as ImageView
                    val typedValue = TypedValue()
                    val toolTag = view.tag.toString().toInt()
                    if (it == null || toolTag != it) {
                        view.context.theme.resolveAttribute(R.attr.feedbackBottomBarIconColor, typedValue, true)
                        view.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
                    } else {
                        val selectedValue = TypedValue()
                        view.context.theme.resolveAttribute(
                            R.attr.feedbackBottomBarIconSelectedStateColor,
                            selectedValue,
                            true
                        )
                        view.setColorFilter(selectedValue.data, PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }
        } else {
            // finish() only schedules the close, so the smart mask setup below still runs for this
            // instance.
            finish()
        }
        // smart mask is available only if text or face detection is used. If neither is used, the option to
        // enable smart mask is not shown to the user.
        if (canUseTextDetection() || canUseFaceDetection()) {
            smartMask.visibility = View.VISIBLE
            // Annotation starts disabled; the icon tint below is then chosen from whatever the
            // view model reports for the mask state.
            scribblingView.setAnnotationEnabled(false)
            if (scribblingView.viewModel.isMaskDisplayed()) {
                val colorAccent = resolveIconColor(true)
                smartMask.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
            } else {
                val color = resolveIconColor(false)
                smartMask.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Returns the color data of the selected-state attribute when isEnabled is true, otherwise of
     * the normal icon attribute. The attribute must resolve to a color for the data to be
     * meaningful.
     */
    private fun resolveIconColor(isEnabled: Boolean): Int {
        val typedValue = TypedValue()
        if (isEnabled) {
            theme.resolveAttribute(R.attr.feedbackBottomBarIconSelectedStateColor, typedValue, true)
        } else {
            theme.resolveAttribute(R.attr.feedbackBottomBarIconColor, typedValue, true)
        }
        return typedValue.data
    }

    /**
     * Probes by reflection whether the ML Kit face classes are on the classpath, so the feature
     * can be offered only when that dependency is present. A missing class is logged and reported
     * as false.
     */
    private fun canUseFaceDetection() = try {
        Class.forName("com.google.mlkit.vision.face.FaceDetection")
        Class.forName("com.google.mlkit.vision.face.FaceDetector")
        true
    } catch (e: Exception) {
        DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())
        false
    }

    /**
     * Same classpath probe as canUseFaceDetection, for the ML Kit text recognition classes.
     */
    private fun canUseTextDetection() = try {
        Class.forName("com.google.mlkit.vision.text.TextRecognition")
        Class.forName("com.google.mlkit.vision.text.TextRecognizer")
        true
    } catch (e: Exception) {
        DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())
        false
    }

    private fun applyNavigationBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Only the navigation bar insets are read here; the top padding is kept so the toolbar's
        // status bar padding is not doubled.
        view.setPadding(navInsets.left, view.paddingTop, navInsets.right, navInsets.bottom)
        return insets
    }

    private fun applyStatusBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        view.setPadding(view.paddingLeft, topInset, view.paddingRight, view.paddingBottom)
        return insets
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.zennonix_image_annotation_menu, menu)
        val typedValue = TypedValue()
        // The ok icon is tinted with the core toolbar icon color so it matches the rest of the
        // toolbar.
        theme.resolveAttribute(CoreR.attr.zennonixToolbarIconColor, typedValue, true)
        val item = menu.findItem(R.id.ok)
        item?.let { menuItem ->
            menuItem.icon?.let {
                it.colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.ok -> {
                // The Material dialog with a CircularProgressIndicator is tried first; if building
                // it throws, the exception is logged and an AppCompat dialog with a plain
                // ProgressBar is used instead. Both dialogs are non-cancelable so the user cannot
                // leave while the file is written.
                val loadingDialog: AlertDialog = try {
                    val progressView = layoutInflater.inflate(R.layout.progress_loader, null)
                    val progressLoader = progressView.findViewById<CircularProgressIndicator>(R.id.loader)
                    val typedValue = TypedValue()
                    theme.resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue, true)
                    progressLoader.trackColor = typedValue.data
                    AlertDialogBuilder(this)
                        .setView(progressView)
                        .setCancelable(false)
                        .create()
                } catch (e: Exception) {
                    DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())
                    val progressView = layoutInflater.inflate(R.layout.appcompat_progress_loader, null)
                    val progressLoader = progressView.findViewById<ProgressBar>(R.id.loader)
                    val typedValue = TypedValue()
                    theme.resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue, true)
                    progressLoader.indeterminateTintList = ColorStateList.valueOf(typedValue.data)
                    AlertDialog.Builder(this)
                        .setView(progressView)
                        .setCancelable(false)
                        .create()
                }
                loadingDialog.show()
                // File writing and bitmap rendering run on the IO dispatcher; the result handling
                // then switches back to Main for startActivity, setResult and finish.
                lifecycleScope.launch(Dispatchers.IO) {
                    // The caller must supply a fileName extra; without it the non-null assertion
                    // throws inside this coroutine. The file is created in cacheDir under that
                    // name and overwritten if it already exists.
                    val fileName = intent.getStringExtra("fileName")!!
                    val imageFile = File(cacheDir, fileName)
                    val out = FileOutputStream(imageFile)
                    val bitmap = scribblingView.getBitmapOfZAImageAnnotation()
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                    out.close()
                    withContext(Dispatchers.Main) {
                        val intent = Intent(this@IZAImageAnnotationActivity, IZAFeedbackActivity::class.java)
                        val uri = Uri.fromFile(imageFile)
                        intent.data = uri
                        intent.putExtra("attachmentPosition", this@IZAImageAnnotationActivity.intent.getIntExtra("attachmentPosition", -1))
                        intent.putExtra("fileSize", imageFile.length())
                        // attachmentPosition defaults to -1 when absent. At -1 the image is
                        // treated as new: the feedback screen is started with the orientation,
                        // type, source, previousScreenName and fileName extras copied over, and
                        // the caller only gets RESULT_OK. Any other value, for example 3, returns
                        // the Uri, position 3 and fileSize to the caller as the result data
                        // instead.
                        if (this@IZAImageAnnotationActivity.intent.getIntExtra("attachmentPosition", -1) == -1) {
                            intent.putExtra("orientation", this@IZAImageAnnotationActivity.intent.getStringExtra("orientation"))
                            intent.putExtra("type", this@IZAImageAnnotationActivity.intent.getStringExtra("type"))
                            intent.putExtra("source", this@IZAImageAnnotationActivity.intent.getStringExtra("source"))
                            intent.putExtra("previousScreenName", this@IZAImageAnnotationActivity.intent.getStringExtra("previousScreenName"))
                            intent.putExtra("fileName", fileName)
                            startActivity(intent)
                            setResult(Activity.RESULT_OK)
                        } else {
                            setResult(Activity.RESULT_OK, intent)
                        }
                        // The dialog is dismissed only if still showing, which avoids dismissing
                        // one that is already gone.
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        finish()
                    }
                }
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Backing out also reports RESULT_OK, with no data, so the caller cannot tell it apart
        // from a save by result code alone.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * The four tool handlers all pass the tapped view to setDrawStyleFromView; the draw style
     * observer in onCreate then retints the icons.
     */
    fun onRectangleClicked(view: View) {
        scribblingView.viewModel.setDrawStyleFromView(view)
    }

    fun onArrowClicked(view: View) {
        scribblingView.viewModel.setDrawStyleFromView(view)
    }

    fun onBlurClicked(view: View) {
        scribblingView.viewModel.setDrawStyleFromView(view)
    }

    fun onScribbleClicked(view: View) {
        scribblingView.viewModel.setDrawStyleFromView(view)
    }

    fun onClearClicked(view: View) {
        // Clearing resets the annotation through the view and does not touch the smart mask paths
        // or its icon tint.
        scribblingView.refreshAnnotation()
    }

    fun onSmartMaskClicked(view: View) {
        lifecycleScope.launch(Dispatchers.Main) {
            // A visible mask is turned off directly; otherwise the boxes are detected again from
            // scratch.
            if (scribblingView.viewModel.isMaskDisplayed()) {
                scribblingView.setAnnotationEnabled(false)
            } else {
                val loadingDialog: AlertDialog = try {
                    val progressView =
                        layoutInflater.inflate(R.layout.progress_loader, null)
                    val progressLoader = progressView.findViewById<CircularProgressIndicator>(R.id.loader)
                    val typedValue = TypedValue()
                    theme.resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue, true)
                    progressLoader.trackColor = typedValue.data
                    AlertDialogBuilder(this@IZAImageAnnotationActivity)
                        .setView(progressView)
                        .setCancelable(false)
                        .create()
                } catch (e: Exception) {
                    DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())
                    val progressView = layoutInflater.inflate(R.layout.appcompat_progress_loader, null)
                    val progressLoader = progressView.findViewById<ProgressBar>(R.id.loader)
                    val typedValue = TypedValue()
                    theme.resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue, true)
                    progressLoader.indeterminateTintList = ColorStateList.valueOf(typedValue.data)
                    AlertDialog.Builder(this@IZAImageAnnotationActivity)
                        .setView(progressView)
                        .setCancelable(false)
                        .create()
                }
                loadingDialog.show()
                landscapePaths.clear()
                portraitPaths.clear()
                // Text detection runs first and face detection after it, each suspending until its
                // ML Kit task completes, so both results land in the same lists before
                // setInitialMaskValues reads them. Only the detectors whose classes are present
                // are run.
                if (canUseTextDetection()) {
                    detectTextBounds()
                }
                if (canUseFaceDetection()) {
                    detectFaceBounds()
                }
                scribblingView.viewModel.setInitialMaskValues(portraitPaths, landscapePaths)
                scribblingView.setAnnotationEnabled(true)
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
            // The icon tint is recomputed from the view model after either branch, and invalidate
            // redraws the view with the new mask state.
            with(scribblingView) {
                if (viewModel.isMaskDisplayed()) {
                    val accentColor = resolveIconColor(true)
                    smartMask.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
                } else {
                    val color = resolveIconColor(false)
                    smartMask.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
                invalidate()
            }
        }
    }

    /**
     * Runs ML Kit text recognition on the view model's source bitmap and suspends until the task
     * finishes. With no source bitmap it resumes at once and adds nothing. The image is given a
     * rotation of 0, so boxes are in the bitmap's own pixel coordinates.
     */
    private suspend fun detectTextBounds() {
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Unit> {
                scribblingView.viewModel.sourceImage?.also { bitmap ->
                    val recognizer = TextRecognition.getClient(com.google.mlkit.vision.text.latin.TextRecognizerOptions.DEFAULT_OPTIONS)
                    val image = InputImage.fromBitmap(bitmap, 0)
                    recognizer.process(image).addOnCompleteListener { recognizedText ->
                        if (recognizedText.isSuccessful) {
                            val result = recognizedText.result
                            if (result != null) {
                                // Each text block becomes one rectangular path built from its
                                // bounding box; the non-null assertions require every block to
                                // have a box.
                                val list = ArrayList<Path>()
                                for (block in result.textBlocks) {
                                    val path = Path()
                                    path.addRect(
                                        block.boundingBox!!.left.toFloat(),
                                        block.boundingBox!!.top.toFloat(),
                                        block.boundingBox!!.right.toFloat(),
                                        block.boundingBox!!.bottom.toFloat(),
                                        Path.Direction.CCW
                                    )
                                    list.add(path)
                                }
                                // The path list is chosen by ZennonixModule.deviceInfo when the
                                // task completes, not when the button was pressed. Results found
                                // in portrait go only to portraitPaths, all others to
                                // landscapePaths.
                                if (ZennonixModule.deviceInfo == Orientation.PORTRAIT) {
                                    portraitPaths.addAll(list)
                                } else {
                                    landscapePaths.addAll(list)
                                }
                            }
                        }
                        // The recognizer is closed and the coroutine resumed whether or not the
                        // task succeeded, so a failed recognition still lets mask generation
                        // continue with whatever paths were found.
                        recognizer.close()
                        it.resume(Unit)
                    }
                } ?: it.resume(Unit)
            }
        }
    }

    /**
     * Mirrors detectTextBounds for faces: each detected face's bounding box becomes one
     * rectangular path. With no source bitmap it resumes immediately, and a failed task adds no
     * paths.
     */
    private suspend fun detectFaceBounds() {
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Unit> {
                scribblingView.viewModel.sourceImage?.let { bitmap ->
                    val detector = FaceDetection.getClient()
                    val image = InputImage.fromBitmap(bitmap, 0)
                    detector.process(image).addOnCompleteListener { faceResult ->
                        if (faceResult.isSuccessful) {
                            val result = faceResult.result
                            if (result != null) {
                                val list = ArrayList<Path>()
                                for (face in result) {
                                    val path = Path()
                                    path.addRect(
                                        face.boundingBox.left.toFloat(),
                                        face.boundingBox.top.toFloat(),
                                        face.boundingBox.right.toFloat(),
                                        face.boundingBox.bottom.toFloat(),
                                        Path.Direction.CCW
                                    )
                                    list.add(path)
                                }
                                // As with text, the target list is picked by
                                // ZennonixModule.deviceInfo when this task completes.
                                if (ZennonixModule.deviceInfo == Orientation.PORTRAIT) {
                                    portraitPaths.addAll(list)
                                } else {
                                    landscapePaths.addAll(list)
                                }
                            }
                        }
                        // The detector is closed and the continuation resumed on every completion,
                        // success or failure, so onSmartMaskClicked never waits forever on this
                        // step.
                        detector.close()
                        it.resume(Unit)
                    }
                } ?: it.resume(Unit)
            }
        }
    }
}
