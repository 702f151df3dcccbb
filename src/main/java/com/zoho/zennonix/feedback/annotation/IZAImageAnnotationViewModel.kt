/*
 * Keeps the state of an image annotation screen and draws it: the loaded image, freehand notes,
 * boxes, arrows, pixelated regions and removable mask regions, each kept in separate portrait and
 * landscape lists. Touch input enters through processTouchEvent, which starts a stroke in the list
 * chosen by drawStyle on down, extends the newest stroke on move and marks the arrow as done on
 * up; strokeHistory records each stroke's style so that moves and undo find the right list.
 * initializeView must run after an image is decoded, because it sets the image offset, the mask
 * bitmap and the placeholder pixelate bitmap, and after a rotation it maps the other orientation's
 * strokes into this one with transformMatrix. drawImageAnnotation then layers everything over the
 * image through the shared pathBounds and transformedPathBounds scratch rectangles, and
 * renderAnnotatedBitmap crops a drawn screen-sized bitmap back to the image area.
 */
package com.zoho.zennonix.feedback.annotation

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.toRect
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.zennonix.feedback.R
import zennonix.debug.DebugLogger
import android.view.GestureDetector as TransformGestureDetector
import android.graphics.PointF
import app.screenshot.IZAImageAnnotationAction as ImageProcessor
import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * maskGenerator supplies maskBitmap through applyBlur in initializeView; every mask draw and
 * pixelate crop reads from that bitmap, so it must exist before drawing.
 */
class IZAImageAnnotationViewModel internal constructor(internal val maskGenerator: ImageProcessor) : ViewModel() {

    /**
     * View coordinates of the latest ACTION_DOWN; pixelate strokes are redrawn as a straight line
     * from this point on every move.
     */
    private var touchDownX = 0F
    private var touchDownY = 0F
    /**
     * Scratch rectangle shared by many methods and overwritten on each call, so callers read it
     * right after the method that filled it. It is shifted between view and image coordinates
     * depending on which method ran.
     */
    var pathBounds = RectF()
    /**
     * False while the newest arrow is being dragged, so it is drawn half transparent and rebuilt
     * each frame; set to true on ACTION_UP and by clearPaths.
     */
    var isArrowComplete = false
    /**
     * Companion to pathBounds that keeps a path's unshifted bounds; it is the mask source
     * rectangle and the pixelate draw position in drawImageAnnotation.
     */
    val transformedPathBounds = RectF()
    /**
     * Picks which of the paired portrait or landscape lists every stroke, draw and hit test uses;
     * set from the configuration in initializeView.
     */
    var portraitMode = false
    /**
     * Left and top margin that centres the decoded image in the view, e.g. a view 1080 wide with
     * an image 1000 wide gives 40.
     */
    var imgOffsetX = 0F
    var imgOffsetY = 0F
    var currentOrientation = 0

    // Tolerance (in pixels) used when hit-testing smart masks on touch
    private var touchTolerance = 0

    /**
     * Angle offsets in radians, added to or subtracted from the shaft angle in createArrowPath to
     * aim the lines whose crossings form the arrow's vertices.
     */
    val arrowWingAngle = 0.5235987755982988
    val arrowBarbAngle = 0.3490658503988659
    val arrowTipAngle = 0.06981317007977318
    val arrowShaftAngle = 0.13962634015954636
    /**
     * Must be assigned before processTouchEvent runs, since that method calls it first; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var gestureTransformDetector: TransformGestureDetector

    /**
     * Optional attributes read by initialise for paint colours, stroke widths and an image source;
     * null skips that step.
     */
    var styledAttrs: TypedArray? = null

    /**
     * -1 means not yet recorded; initializeView stores the first orientation once, and later
     * orientations are compared against it to scale stroke widths.
     */
    var startOrientation = -1
    /**
     * Maps stroke number to draw style. Keys stay contiguous from 0, since startStroke adds at key
     * size and undo removes only key size minus one, so the newest stroke is always at size minus
     * one.
     */
    var strokeHistory = HashMap<Int, Int>()

    val scribblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rectanglePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var sourceImage: Bitmap? = null
    /**
     * Bitmap appended for each new pixelate stroke; initializeView sets it to a 1x1 placeholder
     * when null, and refreshPixelatedBitmap later replaces the entry with a crop of maskBitmap.
     */
    var pixelatedBitmap: Bitmap? = null

    /**
     * Shared by initializeView, which maps rectangles between orientations, and by both mask
     * update methods, which overwrite it with a scale.
     */
    val transformMatrix: Matrix = Matrix()
    /**
     * 0 is arrow, 1 is pixelate, 2 is freehand note and 3 is box, as dispatched in startStroke; it
     * starts at 2.
     */
    var drawStyle: MutableLiveData<Int> = MutableLiveData(2)

    /**
     * Passed as the padding output of both BitmapFactory decode calls in inflateBitmapFromUri.
     */
    val paddingRect = Rect(-1, -1, -1, -1)

    /**
     * The original mask regions from setInitialMaskValues; setMaskVisibility(true) copies them
     * back into the smart boxes, which undoes removals made by touch.
     */
    val maskBoxesPortrait: ArrayList<Path> = ArrayList()
    val maskBoxesLandscape: ArrayList<Path> = ArrayList()
    /**
     * Maps an index in the smart mask list to the index of the same Path in whichever smart box
     * list it came from; the mask updates overwrite entries by index without clearing the map.
     */
    val portraitMaskMap: HashMap<Int, Int> = HashMap()
    val landscapeMaskMap: HashMap<Int, Int> = HashMap()

    var maskBitmap: Bitmap? = null
    /**
     * Starts true; isMaskDisplayed reads it with !! and drawImageAnnotation skips mask drawing
     * when it is false.
     */
    private var maskVisibility: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * The image's area in the view, recorded once per orientation while still empty; the two
     * rectangles feed setRectToRect to map strokes across a rotation.
     */
    val portraitImageRect: RectF = RectF()
    val landscapeImageRect: RectF = RectF()

    /**
     * Parallel to pixelatedPathsPortrait: startStroke adds one bitmap per path, and the undo in
     * onTouchEvent removes both together, so index i of each list belongs to the same stroke.
     */
    val pixelatedBitmapsPortrait = ArrayList<Bitmap>(2)
    /**
     * Parallel to transformedPixelatedPathsPortrait; initializeView fills both in one loop.
     */
    val transformedPixelatedBitmapsPortrait = ArrayList<Bitmap>()
    val pixelatedBitmapsLandscape = ArrayList<Bitmap>(2)
    val transformedPixelatedBitmapsLandscape = ArrayList<Bitmap>()

    /**
     * Strokes made while in portrait, in view coordinates of that layout. Each is drawn as is in
     * portrait and mapped into the landscape transformed lists after a rotation.
     */
    val notePathsPortrait: ArrayList<Path> = ArrayList(2)
    val pixelatedPathsPortrait: ArrayList<Path> = ArrayList(2)
    val arrowPathsPortrait: ArrayList<Path> = ArrayList(2)
    /**
     * Each entry holds two points, the box's start and opposite corner; the second is moved by
     * continueStroke.
     */
    val boxDataPortrait: ArrayList<ArrayList<PointF>> = ArrayList(2)
    /**
     * Each entry holds start and end points of an arrow; the matching entry in arrowPathsPortrait
     * is an empty Path until the arrow is completed in drawImageAnnotation.
     */
    val arrowDataPortrait: ArrayList<ArrayList<PointF>> = ArrayList(2)

    val transformedNotePathsPortrait: ArrayList<Path> = ArrayList()
    val transformedPixelatedPathsPortrait = ArrayList<Path>()

    /**
     * Working copy of the mask boxes; touch removal deletes from these lists, and the mask updates
     * rebuild the smart masks from both of them.
     */
    val smartBoxesPortrait: ArrayList<Path> = ArrayList()
    val smartBoxesLandscape: ArrayList<Path> = ArrayList()
    /**
     * Boxes from both smart box lists that fit within maskBitmap, rebuilt by updatePortraitMasks
     * or updateLandscapeMasks; these are what get drawn and hit-tested.
     */
    val smartMasksPortrait: ArrayList<Path> = ArrayList()
    val smartMasksLandscape: ArrayList<Path> = ArrayList()

    val transformedArrowPathsPortrait = ArrayList<Path>()
    val transformedBoxPortraitPath = ArrayList<Path>()

    val transformedNotePathsLandscape = ArrayList<Path>()
    val transformedPixelatedPathsLandscape = ArrayList<Path>()
    val transformedArrowPathsLandscape = ArrayList<Path>()
    val transformedBoxLandscapePath = ArrayList<Path>()
    /**
     * Size and position of the image when first laid out in portrait; zero width means no portrait
     * layout has happened yet, which gates the scale factor in landscape.
     */
    var portraitWidth: Int = 0
    var portraitHeight: Int = 0
    var portraitRectX: Float = 0F
    var portraitRectY: Float = 0F
    /**
     * Diagonal ratio of the portrait image to the landscape image, used to scale stroke widths
     * when portrait is not the start orientation.
     */
    var portraitScaleFactor: Float = 0F

    var landscapeWidth: Int = 0
    var landscapeHeight: Int = 0
    var landscapeRectX: Float = 0F
    var landscapeRectY: Float = 0F
    var landscapeScaleFactor: Float = 0F

    /**
     * Landscape counterparts of the portrait stroke lists, with the same pairing rules.
     */
    var notePathsLandscape = ArrayList<Path>(2)
    var pixelatedPathsLandscape = ArrayList<Path>(2)
    var arrowPathsLandscape = ArrayList<Path>(2)
    var boxDataLandscape: ArrayList<ArrayList<PointF>> = ArrayList(2)
    var arrowDataLandscape: ArrayList<ArrayList<PointF>> = ArrayList(2)

    fun startStroke(ev: MotionEvent) {
        // The down point is kept for continueStroke, which draws pixelate strokes as a straight
        // line from it.
        touchDownX = ev.x
        touchDownY = ev.y
        // The !! holds because drawStyle starts at 2 and setDrawStyleFromView only stores 0 to 3.
        when (drawStyle.value!!.toInt()) {
            0 -> {
                isArrowComplete = false
                // Both points start at the touch point, so a tap with no move leaves a zero-length
                // arrow; continueStroke moves only the second point.
                val fragment = ArrayList<PointF>(4)
                fragment.add(PointF(touchDownX, touchDownY))
                fragment.add(PointF(touchDownX, touchDownY))
                if (portraitMode) {
                    arrowDataPortrait.add(fragment)
                    // An empty Path keeps the path list aligned with arrowDataPortrait;
                    // drawImageAnnotation fills it in once the arrow completes.
                    arrowPathsPortrait.add(Path())
                } else {
                    arrowDataLandscape.add(fragment)
                    arrowPathsLandscape.add(Path())
                }
            }
            1 -> {
                val path = createPath()
                path.moveTo(touchDownX, touchDownY)
                if (portraitMode) {
                    pixelatedPathsPortrait.add(path)
                    // Requires initializeView to have set pixelatedBitmap, or the !! throws; the
                    // placeholder added here keeps the bitmap list the same length as the path
                    // list.
                    pixelatedBitmapsPortrait.add(pixelatedBitmap!!)
                } else {
                    pixelatedPathsLandscape.add(path)
                    pixelatedBitmapsLandscape.add(pixelatedBitmap!!)
                }
            }
            2 -> {
                val path2 = createPath()
                path2.moveTo(touchDownX, touchDownY)
                if (portraitMode) {
                    notePathsPortrait.add(path2)
                } else {
                    notePathsLandscape.add(path2)
                }
            }
            3 -> {
                // Same two-point start as an arrow; the box is drawn as the rectangle between the
                // two points.
                val fragment = ArrayList<PointF>(4)
                fragment.add(PointF(touchDownX, touchDownY))
                fragment.add(PointF(touchDownX, touchDownY))
                if (portraitMode) {
                    boxDataPortrait.add(fragment)
                } else {
                    boxDataLandscape.add(fragment)
                }
            }
        }
        // Appending at key size keeps the keys contiguous, so the newest style is always at size
        // minus one. The style is recorded after the switch, whatever branch ran.
        val strokeSize: Int = strokeHistory.size
        strokeHistory[strokeSize] = drawStyle.value!!
    }

    fun setDrawStyleFromView(view: View) {
        // The view's tag must be a numeric string; a missing or non-numeric tag throws
        // NumberFormatException here, before the range check.
        val param = view.tag.toString().toInt()
        if (param == 0 || param == 1 || param == 2 || param == 3) {
            drawStyle.value = param
        } else {
            // Any value outside 0 to 3 throws instead of storing a style that startStroke would
            // ignore.
            throw RuntimeException("You are trying to set an invalid drawStyleValue : $param")
        }
    }

    fun clearPaths() {
        // Clears the stroke and transformed-stroke lists of both orientations plus the history;
        // masks, image rectangles and recorded sizes are kept.
        notePathsPortrait.clear()
        pixelatedPathsPortrait.clear()
        boxDataPortrait.clear()
        arrowPathsPortrait.clear()
        pixelatedBitmapsPortrait.clear()
        arrowDataPortrait.clear()
        transformedNotePathsPortrait.clear()
        transformedPixelatedPathsPortrait.clear()
        transformedBoxPortraitPath.clear()
        transformedArrowPathsPortrait.clear()
        transformedPixelatedBitmapsPortrait.clear()
        notePathsLandscape.clear()
        pixelatedPathsLandscape.clear()
        arrowPathsLandscape.clear()
        boxDataLandscape.clear()
        pixelatedBitmapsLandscape.clear()
        arrowDataLandscape.clear()
        transformedNotePathsLandscape.clear()
        transformedPixelatedPathsLandscape.clear()
        transformedBoxLandscapePath.clear()
        transformedArrowPathsLandscape.clear()
        transformedPixelatedBitmapsLandscape.clear()
        strokeHistory.clear()
        // Set to true so that no arrow is treated as in progress after a clear.
        isArrowComplete = true
    }

    fun initTouchTolerance(context: Context) {
        // Converts 16 density-independent pixels to pixels with integer maths, multiplying first
        // so nothing truncates early, e.g. 480 dpi gives 480 * 16 / 160 = 48.
        touchTolerance = context.resources.displayMetrics.densityDpi * 16 / 160
    }

    fun continueStroke(ev: MotionEvent){
        // Looks up the newest stroke's style rather than drawStyle, so a style change during a
        // drag does not switch lists. With an empty history the lookup is null, no branch matches,
        // and nothing happens.
        when (strokeHistory[strokeHistory.size - 1]){
            0 ->{
                if (portraitMode) {
                    // Only the end point moves; the arrow shape is rebuilt from these points on
                    // every draw.
                    arrowDataPortrait.last()[1].x = ev.x
                    arrowDataPortrait.last()[1].y = ev.y
                } else {
                    arrowDataLandscape.last()[1].x = ev.x
                    arrowDataLandscape.last()[1].y = ev.y
                }
            }
            1->{
                if (portraitMode) {
                    val path = pixelatedPathsPortrait.last()
                    // The stroke's path is replaced by a single segment from the down point to the
                    // finger, so its bounds are the rectangle with that segment as diagonal, which
                    // is the area later pixelated.
                    val p = Path()
                    p.reset()
                    p.moveTo(touchDownX, touchDownY)
                    p.lineTo(ev.x, ev.y)
                    path.set(p)
                }
                else {
                    val path = pixelatedPathsLandscape.last()
                    val p = Path()
                    p.reset()
                    p.moveTo(touchDownX, touchDownY)
                    p.lineTo(ev.x, ev.y)
                    path.set(p)
                }
            }
            2->{
                if (portraitMode){
                    // Notes are freehand, so every move point is appended to the existing path.
                    notePathsPortrait.last().lineTo(ev.x,ev.y)
                }
                else{
                    notePathsLandscape.last().lineTo(ev.x, ev.y)
                }
            }
            3->{
                if (portraitMode){
                    boxDataPortrait.last()[1].x = ev.x
                    boxDataPortrait.last()[1].y = ev.y
                }
                else{
                    boxDataLandscape.last()[1].x = ev.x
                    boxDataLandscape.last()[1].y = ev.y
                }
            }
        }
    }

    fun processTouchEvent(ev: MotionEvent) {
        // The gesture detector sees every event first, then the action picks the stroke step;
        // actions other than down, up and move are ignored here.
        gestureTransformDetector.onTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> startStroke(ev)
            MotionEvent.ACTION_UP -> isArrowComplete = true
            MotionEvent.ACTION_MOVE -> continueStroke(ev)
        }
    }

    fun createPath(): Path {
        return Path()
    }

    fun isMaskDisplayed(): Boolean {
        // Throws if the LiveData value were ever null; it is initialised to true and only set from
        // a Boolean.
        return maskVisibility.value!!
    }

    /**
     * The same Path objects go into both the original and the working lists, which lets
     * onTouchEvent remove a mask by identity from the working lists.
     */
    fun setInitialMaskValues(portraitData: ArrayList<Path>, landscapeData: ArrayList<Path>) {
        maskBoxesLandscape.clear()
        maskBoxesPortrait.clear()
        maskBoxesPortrait.addAll(portraitData)
        maskBoxesLandscape.addAll(landscapeData)
        smartBoxesPortrait.clear()
        smartBoxesLandscape.clear()
        smartBoxesPortrait.addAll(portraitData)
        smartBoxesLandscape.addAll(landscapeData)

    }

    fun refreshPixelatedBitmap(position: Int, itemCount: Int) {
        // Fills pathBounds, shifted into image coordinates, and transformedPathBounds, left in
        // view coordinates; drawImageAnnotation reads both right after this call.
        val path: Path = if (portraitMode) pixelatedPathsPortrait[position] else pixelatedPathsLandscape[position]
        clipPathToImage(path)
        // Only the newest stroke is re-cropped, and only while the pixelate style is active, so it
        // follows the finger; older strokes keep the bitmap cropped earlier.
        if (position == itemCount + -1 && (drawStyle.value!! == 1)) {
            // A null crop, from empty or off-bitmap bounds, leaves the existing bitmap in place.
            var pixelatedBitmap = cropMaskToBounds()
            if (pixelatedBitmap != null) {
                if (portraitMode) {
                    pixelatedBitmapsPortrait[position] = pixelatedBitmap
                } else {
                    pixelatedBitmapsLandscape[position] = pixelatedBitmap
                }
            }
        }

    }

    fun applyPixelatedEffectToPortrait(pos: Int) {
        // Only sets the two scratch bounds for the transformed path at pos; no bitmap is made
        // here.
        clipPathToImage(transformedPixelatedPathsPortrait[pos])
    }

    fun applyPixelateEffectToLandscape(pos: Int) {
        clipPathToImage(transformedPixelatedPathsLandscape[pos])
    }

    fun measurePathBounds(path: Path) {
        // Reset first so the bounds come only from this path; the result is in the path's own
        // coordinates with no offset applied.
        pathBounds.setEmpty()
        path.computeBounds(pathBounds, true)
    }

    fun offsetPathBoundsToImage(path: Path) {
        // Mask paths are held in image coordinates, so adding the offsets gives the view-space
        // destination for drawing, e.g. left 100 with offset 40 becomes 140.
        pathBounds.setEmpty()
        path.computeBounds(pathBounds, true)
        pathBounds.left += imgOffsetX
        pathBounds.right += imgOffsetX
        pathBounds.top += imgOffsetY
        pathBounds.bottom += imgOffsetY
    }

    fun addCurrentPixelatedBitmap(){
        // Crops maskBitmap at the current pathBounds, so pathBounds must have just been set; when
        // the crop is empty the shared placeholder is added, so the list still gains one entry.
        var pixelatedBitmap = cropMaskToBounds() ?: this.pixelatedBitmap
        if (pixelatedBitmap != null) {
            if (portraitMode) {
                transformedPixelatedBitmapsPortrait.add(pixelatedBitmap)
            } else {
                transformedPixelatedBitmapsLandscape.add(pixelatedBitmap)
            }
        }
    }

    fun clipPathToImage(path: Path) {
        pathBounds.setEmpty()
        transformedPathBounds.setEmpty()
        // Both rectangles start as the same bounds; only pathBounds is then shifted into image
        // coordinates.
        path.computeBounds(pathBounds, true)
        path.computeBounds(transformedPathBounds, true)
        // Each axis is shifted only when both edges lie past the offset, e.g. offset 40 and bounds
        // 100 to 300 give 60 to 260, while a left edge of 30 leaves that axis unshifted.
        if (pathBounds.left > imgOffsetX && pathBounds.right > imgOffsetX) {
            pathBounds.left = pathBounds.left - imgOffsetX
            pathBounds.right = pathBounds.right - imgOffsetX
        }

        if (pathBounds.top > imgOffsetY && pathBounds.bottom > imgOffsetY) {
            pathBounds.top = pathBounds.top - imgOffsetY
            pathBounds.bottom = pathBounds.bottom - imgOffsetY
        }
    }

    fun isPathBoundsWithinImageBounds(): Boolean {
        // Rejects bounds that start beyond the right or bottom of maskBitmap; otherwise it clips
        // the far edges in place, e.g. width 1000 and bounds 900 to 1100 become 900 to 1000.
        // Requires maskBitmap to be set.
        if (!((maskBitmap!!.width < pathBounds.left) || (maskBitmap!!.height < pathBounds.top))) {
            if (maskBitmap!!.width < (pathBounds.left + pathBounds.width())) {
                pathBounds.right = maskBitmap!!.width.toFloat()
            }
            if (maskBitmap!!.height < (pathBounds.top + pathBounds.height())) {
                pathBounds.bottom = maskBitmap!!.height.toFloat()
            }
            return true
        }
        return false
    }

    fun initialise(
        view: IZAImageAnnotation,
        imageUri: Uri?,
        error: () -> Unit
    ) {
        // A given uri is decoded first; on failure the error callback runs, but the attribute
        // block below still runs.
        imageUri?.let {
            inflateBitmapFromUri(imageUri, view)
            if (sourceImage == null) {
                error.invoke()
                return@let
            }
            // The defaults are the box and scribble stroke widths, in the order initializeView
            // reads them as indexes 0 and 1.
            initializeView(floatArrayOf(10F, 20F), view)
        }
        // Sets the three paint colours and styles, then may load a drawable or uri from the
        // attributes, which replaces any image from imageUri and re-runs initializeView.
        styledAttrs?.let {
            try {
                scribblePaint.color = it.getColor(
                    R.styleable.ZennonixImageAnnotation_scribblePaintColor, ContextCompat.getColor(
                        view.context,
                        R.color.zennonix_scribble_color
                    )
                )
                scribblePaint.style = Paint.Style.STROKE
                rectanglePaint.color = it.getColor(
                    R.styleable.ZennonixImageAnnotation_rectanglePaintColor, ContextCompat.getColor(view.context,
                        R.color.zennonix_box_color)
                )
                rectanglePaint.style = Paint.Style.STROKE
                arrowPaint.color = it.getColor(
                    R.styleable.ZennonixImageAnnotation_arrowFillColor, ContextCompat.getColor(view.context,
                        R.color.zennonix_arrow_color)
                )
                arrowPaint.style = Paint.Style.FILL

                if (it.hasValue(R.styleable.ZennonixImageAnnotation_zennonixDrawable)) {
                    val id = it.getResourceId(R.styleable.ZennonixImageAnnotation_zennonixDrawable, 0)
                    inflateBitmapFromResource(id, view)
                    initializeView(
                        floatArrayOf(
                            it.getFloat(
                                R.styleable.ZennonixImageAnnotation_rectanglePaintStrokeWidth,
                                10F
                            ),
                            it.getFloat(
                                R.styleable.ZennonixImageAnnotation_scribblePaintStrokeWidth,
                                20F
                            )
                        ), view
                    )
                } else if (it.hasValue(R.styleable.ZennonixImageAnnotation_zennonixUri)) {
                    val uri = Uri.parse(it.getString(R.styleable.ZennonixImageAnnotation_zennonixUri))
                    inflateBitmapFromUri(uri, view)
                    initializeView(
                        floatArrayOf(
                            it.getFloat(
                                R.styleable.ZennonixImageAnnotation_rectanglePaintStrokeWidth,
                                10F
                            ),
                            it.getFloat(
                                R.styleable.ZennonixImageAnnotation_scribblePaintStrokeWidth,
                                20F
                            )
                        ), view
                    )
                }
            } catch (e: Exception) {
                println("Error while inflating bitmap from TypedArray")
                DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
            }
        }
    }

    fun setMaskVisibility(show: Boolean, metrics: DisplayMetrics) {
        // Hiding only changes the flag; the lists are kept so showing again can rebuild from them.
        maskVisibility.value = show
        if (show) {
            // Showing restores every original mask box, which brings back masks removed by touch,
            // then rebuilds the masks for the current orientation only.
            smartBoxesPortrait.clear()
            smartBoxesLandscape.clear()
            smartBoxesPortrait.addAll(maskBoxesPortrait)
            smartBoxesLandscape.addAll(maskBoxesLandscape)
            if (portraitMode) {
                updatePortraitMasks(metrics)
            } else {
                updateLandscapeMasks(metrics)
            }
        }
    }

    fun updatePortraitMasks(metrics: DisplayMetrics) {
        // The map is not cleared, so only indices below the new mask count are overwritten.
        smartMasksPortrait.clear()
        // The matrix is set to a scale from display pixels to image size; the loops below test
        // only bounds against maskBitmap.
        var ratioX = portraitWidth.toFloat() / metrics.widthPixels
        var ratioY = portraitHeight.toFloat() / metrics.heightPixels
        transformMatrix.setScale(ratioX, ratioY)
        for ((i, p) in smartBoxesPortrait.withIndex()) {
            measurePathBounds(p)
            // pathBounds comes from measurePathBounds in the line above, so this test and its
            // clipping act on this path's bounds.
            if (isPathBoundsWithinImageBounds()) {
                // The key is the position the mask is about to take, and the value is its index in
                // smartBoxesPortrait.
                portraitMaskMap[smartMasksPortrait.size] = i
                smartMasksPortrait.add(smartBoxesPortrait[i])
            }
        }
        // Width and height are swapped for the second pass, which takes landscape boxes; the
        // matrix keeps this second scale when the method returns.
        ratioX = portraitWidth.toFloat() / metrics.heightPixels
        ratioY = portraitHeight.toFloat() / metrics.widthPixels
        transformMatrix.setScale(ratioX, ratioY)
        // Landscape boxes that fit the bitmap are added to the portrait masks too, and their map
        // values index smartBoxesLandscape, not the portrait list.
        for ((i, p) in smartBoxesLandscape.withIndex()) {
            measurePathBounds(p)
            if (isPathBoundsWithinImageBounds()) {
                portraitMaskMap[smartMasksPortrait.size] = i
                smartMasksPortrait.add(smartBoxesLandscape[i])
            }
        }
    }

    fun updateLandscapeMasks(metrics: DisplayMetrics) {
        // Mirrors updatePortraitMasks: landscape boxes first, then portrait boxes with swapped
        // ratios, all into smartMasksLandscape.
        smartMasksLandscape.clear()
        var ratioX = landscapeWidth.toFloat() / metrics.widthPixels
        var ratioY = (landscapeHeight).toFloat() / metrics.heightPixels
        transformMatrix.setScale(ratioX, ratioY)
        for ((i, p) in smartBoxesLandscape.withIndex()) {
            measurePathBounds(p)
            if (isPathBoundsWithinImageBounds()) {
                landscapeMaskMap[smartMasksLandscape.size] = i
                smartMasksLandscape.add(smartBoxesLandscape[i])
            }
        }
        ratioX = landscapeWidth.toFloat() / metrics.heightPixels
        ratioY = landscapeHeight.toFloat() / metrics.widthPixels
        transformMatrix.setScale(ratioX, ratioY)
        for ((i, p) in smartBoxesPortrait.withIndex()) {
            measurePathBounds(p)
            if (isPathBoundsWithinImageBounds()) {
                landscapeMaskMap[smartMasksLandscape.size] = i
                smartMasksLandscape.add(smartBoxesPortrait[i])
            }
        }
    }

    // Builds the arrow outline from the intersections of lines drawn at fixed angles through both end points
    fun createArrowPath(corners: ArrayList<PointF>): Path {
        // Reads only the first two points of the list; the shape comes from those two alone.
        val x1 = corners[0].x
        val y1 = corners[0].y
        val x2 = corners[1].x
        val y2 = corners[1].y
        val dx = (x2 - x1).toDouble()
        // atan of the slope gives an angle between -pi/2 and pi/2, so arrows pointing either way
        // along a line share the same angle.
        val shaftAngle = atan((y2 - y1) / dx)
        val tanPlusShaft = tan(arrowShaftAngle + shaftAngle)
        val tanMinusWing = tan(shaftAngle - arrowWingAngle)
        val tanMinusShaft = tan(shaftAngle - arrowShaftAngle)
        val tanPlusWing = tan(shaftAngle + arrowWingAngle)
        val dy = (y1 - y2).toDouble()
        val startX = x1.toDouble()
        val endX = x2.toDouble()
        val denomMinusWing = tanMinusWing - tanPlusShaft
        // Crossing of the line through the start at shaftAngle plus arrowShaftAngle with the line
        // through the end at shaftAngle minus arrowWingAngle: equating y1 + t1(x - x1) and y2 +
        // t2(x - x2) gives x = (y1 - y2 - t1 x1 + t2 x2) / (t2 - t1).
        val headX = ((dy - tanPlusShaft * startX + tanMinusWing * endX) / denomMinusWing).toFloat()
        val startY = y1.toDouble()
        val endY = y2.toDouble()
        // The y of that same crossing, from substituting x back into the two line equations.
        val headY = ((startY * tanMinusWing - endY * tanPlusShaft + tanPlusShaft * dx * tanMinusWing) / denomMinusWing).toFloat()
        val denomPlusWing = tanPlusWing - tanMinusShaft
        val tanPlusTip = tan(shaftAngle + arrowTipAngle)
        val tanMinusBarb = tan(shaftAngle - arrowBarbAngle)
        val tanMinusTip = tan(shaftAngle - arrowTipAngle)
        val tanPlusBarb = tan(shaftAngle + arrowBarbAngle)
        // Each denominator is the difference of the two slopes of one crossing, so the vertex
        // formulas below use the pattern above with other angle pairs.
        val denomMinusBarb = tanMinusBarb - tanPlusTip
        val denomPlusBarb = tanPlusBarb - tanMinusTip

        val path = createPath()
        // The outline runs start, then one barb crossing and one wing crossing, then the tip at
        // the end point, then the mirrored wing and barb crossings, and back to the start. For a
        // horizontal arrow from (0,0) to (100,0) the shaft angle is 0 and dy is 0, so each pair of
        // side vertices mirrors across y = 0.
        path.moveTo(x1, y1)
        path.lineTo(
            ((dy - tanMinusTip * startX + tanPlusBarb * endX) / denomPlusBarb).toFloat(),
            ((startY * tanPlusBarb - endY * tanMinusTip + dx * tanMinusTip * tanPlusBarb) / denomPlusBarb).toFloat()
        )
        path.lineTo(
            ((dy - tanMinusShaft * startX + tanPlusWing * endX) / denomPlusWing).toFloat(),
            ((startY * tanPlusWing - endY * tanMinusShaft + tanMinusShaft * dx * tanPlusWing) / denomPlusWing).toFloat()
        )
        path.lineTo(x2, y2)
        path.lineTo(headX, headY)
        path.lineTo(
            ((dy - tanPlusTip * startX + tanMinusBarb * endX) / denomMinusBarb).toFloat(),
            ((startY * tanMinusBarb - endY * tanPlusTip + tanPlusTip * dx * tanMinusBarb) / denomMinusBarb).toFloat()
        )
        path.lineTo(x1, y1)
        path.close()
        return path
    }


    fun inflateBitmapFromUri(imageUri: Uri, imageAnnotationView: IZAImageAnnotation) {
        try {
            // A null descriptor throws at the !!, and the catch below only logs, so sourceImage
            // keeps its earlier value and initialise reports the error when it is null.
            val parcelFileDescriptor = imageAnnotationView.context.contentResolver.openFileDescriptor(
                imageUri,
                "r"
            )!!
            val mFileDescriptor = parcelFileDescriptor.fileDescriptor
            val options = BitmapFactory.Options()
            // The first decode reads only the image size into options, which scaleImage needs to
            // choose the scale for the second, full decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(mFileDescriptor, paddingRect, options)
            // The scale fits the image within the view's measured size, so the view must have been
            // measured before this runs.
            sourceImage = BitmapFactory.decodeFileDescriptor(
                mFileDescriptor,
                paddingRect,
                scaleImage(
                    options,
                    imageAnnotationView.measuredWidth,
                    imageAnnotationView.measuredHeight
                )
            )
            parcelFileDescriptor.close()
        } catch (e: Exception) {
            DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
        }
    }

    fun updateTransformedDimensions(p: Path) {
        // Leaves the raw path bounds in transformedPathBounds, which drawImageAnnotation uses as
        // the source area in maskBitmap.
        transformedPathBounds.setEmpty()
        p.computeBounds(transformedPathBounds, true)
    }

    fun drawImageAnnotation(canvas: Canvas?, error: () -> Unit) {
        // Nothing is drawn unless the canvas, the decoded image and the mask bitmap all exist; the
        // callback reports the missing case.
        if (canvas == null || sourceImage == null || maskBitmap == null) {
            error.invoke()
            return
        }
        // Layers are drawn in order, so later ones cover earlier ones: image, masks, pixelated
        // areas, boxes, notes, then arrows.
        canvas.drawBitmap(sourceImage!!, imgOffsetX, imgOffsetY, null)
        try {
            if (portraitMode) {
                if (isMaskDisplayed()){
                    for (p in smartMasksPortrait) {
                        // pathBounds becomes the view-space destination, and transformedPathBounds
                        // the same area in maskBitmap, so that part of the mask bitmap is drawn
                        // over the matching part of the image.
                        offsetPathBoundsToImage(p)
                        updateTransformedDimensions(p)
                        canvas.drawBitmap(maskBitmap!!, transformedPathBounds.toRect(), pathBounds, null)
                    }
                }
                for (idx in pixelatedPathsPortrait.indices) {
                    // Must run before the clip and draw, since it sets the two scratch rectangles
                    // they read and may replace the bitmap at idx.
                    refreshPixelatedBitmap(
                        idx,
                        pixelatedPathsPortrait.size
                    )
                    canvas.save()
                    canvas.clipRect(pathBounds)
                    // The bitmap is placed at the stroke's view-space corner, but never left of or
                    // above the image's own corner.
                    canvas.drawBitmap(
                        pixelatedBitmapsPortrait[idx],
                        if (transformedPathBounds.left >= imgOffsetX) transformedPathBounds.left else imgOffsetX,
                        if (transformedPathBounds.top >= imgOffsetY) transformedPathBounds.top else imgOffsetY,
                        null
                    )
                    canvas.restore()
                }

                // Strokes carried over from landscape; their bitmaps were cropped in
                // initializeView and are only positioned here.
                for (idx in transformedPixelatedPathsPortrait.indices) {
                    applyPixelatedEffectToPortrait(idx)
                    canvas.save()
                    canvas.clipRect(pathBounds)
                    canvas.drawBitmap(
                        transformedPixelatedBitmapsPortrait[idx],
                        if (transformedPathBounds.left >= imgOffsetX) transformedPathBounds.left else imgOffsetX,
                        if (transformedPathBounds.top >= imgOffsetY) transformedPathBounds.top else imgOffsetY,
                        null
                    )
                    canvas.restore()
                }

                for (i in boxDataPortrait.indices) {
                    // drawRect takes the two stored points as left, top, right and bottom, so a
                    // box dragged up or to the left still draws.
                    canvas.drawRect(
                        boxDataPortrait[i][0].x,
                        boxDataPortrait[i][0].y,
                        boxDataPortrait[i][1].x,
                        boxDataPortrait[i][1].y,
                        rectanglePaint
                    )
                }
                for (i in transformedBoxPortraitPath.indices) {
                    canvas.drawPath(transformedBoxPortraitPath[i], rectanglePaint)
                }
                for (path in notePathsPortrait) {
                    canvas.drawPath(path, scribblePaint)
                }
                for (path in transformedNotePathsPortrait){
                    canvas.drawPath(path, scribblePaint)
                }

                for (i in arrowPathsPortrait.indices) {
                    // Every arrow before the newest has a finished path; the newest is rebuilt
                    // from its two points on each frame.
                    if (i < arrowPathsPortrait.size - 1) {
                        val p = arrowPathsPortrait[i]
                        arrowPaint.alpha = 255
                        canvas.drawPath(p, arrowPaint)
                    } else {
                        val p = createArrowPath(arrowDataPortrait[i])
                        if (isArrowComplete) {
                            arrowPaint.alpha = 255
                            canvas.drawPath(p, arrowPaint)
                            // Storing the finished path means later frames reuse it once another
                            // arrow is added after it.
                            arrowPathsPortrait[i] = p
                        } else {
                            // Half alpha marks the arrow still being dragged.
                            arrowPaint.alpha = 128
                            canvas.drawPath(p, arrowPaint)
                        }
                    }
                }
                for(path in transformedArrowPathsPortrait){
                    arrowPaint.alpha = 255
                    canvas.drawPath(path,arrowPaint)
                }
            } else {
                if (isMaskDisplayed()){
                    for (p in smartMasksLandscape) {
                        offsetPathBoundsToImage(p)
                        updateTransformedDimensions(p)
                        canvas.drawBitmap(maskBitmap!!, transformedPathBounds.toRect(), pathBounds, null)
                    }
                }
                for (idx in pixelatedPathsLandscape.indices) {
                    refreshPixelatedBitmap(
                        idx,
                        pixelatedPathsLandscape.size
                    )
                    canvas.drawBitmap(
                        pixelatedBitmapsLandscape[idx],
                        if (transformedPathBounds.left >= imgOffsetX) transformedPathBounds.left else imgOffsetX,
                        if (transformedPathBounds.top >= imgOffsetY) transformedPathBounds.top else imgOffsetY,
                        null
                    )
                }

                for (idx in transformedPixelatedPathsLandscape.indices) {
                    applyPixelateEffectToLandscape(idx)
                    canvas.drawBitmap(
                        transformedPixelatedBitmapsLandscape[idx],
                        if (transformedPathBounds.left >= imgOffsetX) transformedPathBounds.left else imgOffsetX,
                        if (transformedPathBounds.top >= imgOffsetY) transformedPathBounds.top else imgOffsetY,
                        null
                    )
                }

                for (i in boxDataLandscape.indices) {
                    canvas.drawRect(
                        boxDataLandscape[i][0].x,
                        boxDataLandscape[i][0].y,
                        boxDataLandscape[i][1].x,
                        boxDataLandscape[i][1].y,
                        rectanglePaint
                    )
                }
                for (i in transformedBoxLandscapePath.indices) {
                    canvas.drawPath(transformedBoxLandscapePath[i], rectanglePaint)
                }
                for (path in notePathsLandscape) {
                    canvas.drawPath(path, scribblePaint)
                }
                for(path in transformedNotePathsLandscape){
                    canvas.drawPath(path, scribblePaint)
                }

                for (i in arrowPathsLandscape.indices) {
                    if (i < arrowPathsLandscape.size - 1) {
                        val p = arrowPathsLandscape[i]
                        arrowPaint.alpha = 255
                        canvas.drawPath(p, arrowPaint)
                    } else {
                        val p = createArrowPath(arrowDataLandscape[i])
                        if (isArrowComplete) {
                            arrowPaint.alpha = 255
                            canvas.drawPath(p, arrowPaint)
                            arrowPathsLandscape[i] = p
                        } else {
                            arrowPaint.alpha = 128
                            canvas.drawPath(p, arrowPaint)
                        }
                    }
                }
                for(path in transformedArrowPathsLandscape){
                    arrowPaint.alpha = 255
                    canvas.drawPath(path,arrowPaint)
                }
            }
        } catch (ex: IndexOutOfBoundsException) {
            DebugLogger.logWithThrowable("ZennonixFeedback:", ex)
        }

    }

    // Removes the smart mask under the touch point; only then is the last stroke undone
    @ExperimentalStdlibApi
    fun onTouchEvent(ev: MotionEvent){
        // Only the first hit mask is removed; without a hit the method returns and no stroke is
        // undone.
        var maskRemoved = false
        if (portraitMode) {
            for ((i, p) in smartMasksPortrait.withIndex()) {
                measurePathBounds(p)
                // The touch point is moved into image coordinates and the box is grown by
                // touchTolerance on each side, e.g. with tolerance 48, offset 40 and touch x 200,
                // a box hits on x when left is at most 208 and right at least 112.
                if (!((pathBounds.left <= ev.x - imgOffsetX + touchTolerance && pathBounds.right >= ev.x - imgOffsetX - touchTolerance)
                            && (pathBounds.top <= ev.y - imgOffsetY + touchTolerance && pathBounds.bottom >= ev.y - imgOffsetY - touchTolerance))
                ) {
                    continue
                }

                // Removing by index while iterating is followed by break, so the loop never steps
                // past the changed list.
                smartMasksPortrait.removeAt(i)
                try {
                    // The mask is the same Path object as its box, so it is removed from whichever
                    // source list holds it. Failures are logged, so the other list is still tried.
                    smartBoxesPortrait.remove(p)
                } catch (e: Exception) {
                    DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
                }
                try {
                    smartBoxesLandscape.remove(p)
                } catch (e: Exception) {
                    DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
                }
                maskRemoved = true
                break
            }
        }
        else{
            for ((i, p) in smartMasksLandscape.withIndex()) {
                measurePathBounds(p)
                if (!((pathBounds.left <= ev.x - imgOffsetX + touchTolerance && pathBounds.right >= ev.x - imgOffsetX - touchTolerance)
                            && (pathBounds.top <= ev.y - imgOffsetY + touchTolerance && pathBounds.bottom >= ev.y - imgOffsetY - touchTolerance))
                ) {
                    continue
                }

                smartMasksLandscape.removeAt(i)
                try {
                    smartBoxesLandscape.remove(p)
                } catch (e: Exception) {
                    DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
                }
                try {
                    smartBoxesPortrait.remove(p)
                } catch (e: Exception) {
                    DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
                }
                maskRemoved = true
                break
            }
        }
        // Both orientation branches reach this point only after a removal.
        if (!maskRemoved) {
            return
        }
        // Undoes the newest stroke of whatever style it was, in the current orientation's lists.
        // With an empty history the lookup is null, no branch runs, and the removal below has no
        // key to remove.
        when (strokeHistory[strokeHistory.size - 1]){
            0->{
                if (portraitMode){
                    // Arrow data and path are removed as a pair so the two lists stay aligned.
                    arrowDataPortrait.removeLast()
                    arrowPathsPortrait.removeLast()
                }
                else{
                    arrowDataLandscape.removeLast()
                    arrowPathsLandscape.removeLast()
                }
            }
            1->{
                if (portraitMode){
                    pixelatedPathsPortrait.removeLast()
                    pixelatedBitmapsPortrait.removeLast()
                }
                else{
                    pixelatedPathsLandscape.removeLast()
                    pixelatedBitmapsLandscape.removeLast()
                }
            }
            2->{
                if (portraitMode){
                    notePathsPortrait.removeLast()
                }
                else{
                    notePathsLandscape.removeLast()
                }
            }
            3->{
                if (portraitMode){
                    boxDataPortrait.removeLast()
                }
                else{
                    boxDataLandscape.removeLast()
                }
            }
        }
        // Removes the newest key, which keeps the history keys contiguous from 0.
        strokeHistory.remove(strokeHistory.size-1)
    }

    fun cropMaskToBounds(): Bitmap? {
        // Negative edges are clamped to 0 before taking the size, e.g. bounds -20 to 80 give a
        // width of 80 starting at 0.
        val w = (if (pathBounds.right > 0) pathBounds.right else 0).toInt() - (if (pathBounds.left > 0) pathBounds.left else 0).toInt()
        val h = (if (pathBounds.bottom > 0) pathBounds.bottom else 0).toInt() - (if (pathBounds.top > 0) pathBounds.top else 0).toInt()
        val x = ((if (pathBounds.left > 0) pathBounds.left else 0)).toInt()
        val y = ((if (pathBounds.top > 0) pathBounds.top else 0)).toInt()
        var width = Math.abs(w)
        var height = Math.abs(h)
        val offsetX1: Int = x
        val offsetY1: Int = y
        // The size is cut so the crop ends at the bitmap's right or bottom edge; a region that
        // starts past the edge gets zero or negative size and returns null.
        if (offsetX1 + width > maskBitmap!!.width) width = maskBitmap!!.width - offsetX1
        if (offsetY1 + height > maskBitmap!!.height) height = maskBitmap!!.height - offsetY1
        if (width > 0 && height > 0) {
            // The crop starts one pixel earlier when it can and is one pixel larger, capped at the
            // bitmap size. For example, bounds 10.7, 20.2 to 50.9, 60 give x 10, y 20 and size 40
            // by 40, so the crop starts at 9, 19 with size 41 by 41.
            return Bitmap.createBitmap(
                maskBitmap!!,
                if (offsetX1 > 0) offsetX1 - 1 else 0,
                if (offsetY1 > 0) offsetY1 - 1 else 0,
                minOf(width + 1, maskBitmap!!.width),
                minOf(height + 1, maskBitmap!!.height)
            )
        }
        return null
    }

    fun scaleImage(
        options: BitmapFactory.Options,
        deviceWidth: Int,
        deviceHeight: Int
    ): BitmapFactory.Options {
        // Only images larger than the view in some dimension are scaled; decode scales by
        // inTargetDensity divided by inDensity.
        if ((options.outWidth > deviceWidth) || (options.outHeight > deviceHeight)) {
            options.inScaled = true
            val sampleH = options.outHeight.toDouble() / deviceHeight
            val sampleW = options.outWidth.toDouble() / deviceWidth
            // The dimension with the larger overflow ratio decides the scale. For example, 2000 by
            // 4000 in a 1000 by 1500 view gives ratios 2.67 and 2, so the scale is 1500/4000 and
            // the result is 750 by 1500.
            if (sampleH > sampleW) {
                if (deviceHeight >= options.outHeight) {
                    options.inDensity = options.outWidth
                    options.inTargetDensity = deviceWidth
                } else {
                    options.inDensity = options.outHeight
                    options.inTargetDensity = deviceHeight
                }
            } else if (deviceWidth >= options.outWidth) {
                options.inDensity = options.outHeight
                options.inTargetDensity = deviceHeight
            } else {
                options.inDensity = options.outWidth
                options.inTargetDensity = deviceWidth
            }
        } else {
            // Smaller images decode at their own size with no density scaling.
            options.inScaled = false
        }
        // Cleared so the caller's second decode returns pixels rather than only the size.
        options.inJustDecodeBounds = false
        return options
    }

    fun inflateBitmapFromResource(resid: Int, view: IZAImageAnnotation) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Same two-step decode as inflateBitmapFromUri, but with no local catch; initialise's try
        // block catches failures.
        BitmapFactory.decodeResource(view.context.resources, resid, options)
        sourceImage = BitmapFactory.decodeResource(
            view.context.resources, resid, scaleImage(
                options,
                view.measuredWidth, view.measuredHeight
            )
        )
    }

    fun initializeView(initialSize: FloatArray, view: IZAImageAnnotation) {
        if (pixelatedBitmap == null) {
            // Placeholder used when no crop exists yet; startStroke needs it to be non-null for
            // pixelate strokes.
            pixelatedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        val newOrientation = view.resources.configuration.orientation
        currentOrientation = newOrientation
        // The first orientation seen stays the reference for stroke width scaling for the life of
        // this object.
        if (startOrientation == -1) {
            startOrientation = newOrientation
        }
        portraitMode = newOrientation == Configuration.ORIENTATION_PORTRAIT
        // Centres the image; both offsets are negative if the image is larger than the measured
        // view.
        imgOffsetX = (view.measuredWidth - sourceImage!!.width) / 2.toFloat()
        imgOffsetY = (view.measuredHeight - sourceImage!!.height) / 2.toFloat()

        // The mask bitmap is the same size as the one passed in, judging by the bounds checks
        // against it, and is made again on every call, including after rotation.
        maskBitmap = maskGenerator.applyBlur(view.context, sourceImage!!)

        if (portraitMode) {
            // Only the first portrait layout is recorded, so later calls map strokes against the
            // same geometry.
            if (portraitImageRect.isEmpty) {
                portraitWidth = sourceImage!!.width
                portraitHeight = sourceImage!!.height
                portraitRectX = imgOffsetX
                portraitRectY = imgOffsetY
                portraitImageRect.left = portraitRectX
                portraitImageRect.top = portraitRectY
                portraitImageRect.right = portraitRectX + portraitWidth
                portraitImageRect.bottom = portraitRectY + portraitHeight
            }
            if (landscapeWidth != 0) {
                // Ratio of image diagonals, e.g. portrait 600 by 800 (diagonal 1000) against
                // landscape 900 by 1200 (diagonal 1500) gives 0.667.
                portraitScaleFactor = (sqrt(
                    portraitWidth.toDouble().pow(2.0) + portraitHeight.toDouble().pow(2.0)
                ) / sqrt(
                    landscapeWidth.toDouble().pow(2.0) + landscapeHeight.toDouble().pow(2.0)
                )).toFloat()
            }
            // Runs only when a landscape layout was recorded earlier; CENTER scales the landscape
            // image area into the portrait one, keeping its aspect ratio and centring it.
            if (!landscapeImageRect.isEmpty) {
                if (!transformMatrix.setRectToRect(
                        landscapeImageRect,
                        portraitImageRect, Matrix.ScaleToFit.CENTER
                    )
                ) {
                    // setRectToRect returns false when the source rectangle is empty, which the
                    // check above rules out.
                    throw RuntimeException()
                }
                // The transformed lists are rebuilt from scratch each time, so repeated rotations
                // never add duplicates.
                transformedNotePathsPortrait.clear()
                transformedBoxPortraitPath.clear()
                transformedArrowPathsPortrait.clear()
                transformedPixelatedPathsPortrait.clear()
                transformedPixelatedBitmapsPortrait.clear()
                for (j in notePathsLandscape.indices) {
                    val path = Path()
                    notePathsLandscape[j].transform(transformMatrix, path)
                    transformedNotePathsPortrait.add(path)
                }
                for (j in boxDataLandscape.indices) {
                    // Boxes are stored as two corners, so they become a closed four-sided path
                    // before mapping; drawing then uses drawPath.
                    val path = Path()
                    path.moveTo(boxDataLandscape[j][0].x, boxDataLandscape[j][0].y)
                    path.lineTo(boxDataLandscape[j][0].x, boxDataLandscape[j][1].y)
                    path.lineTo(boxDataLandscape[j][1].x, boxDataLandscape[j][1].y)
                    path.lineTo(boxDataLandscape[j][1].x, boxDataLandscape[j][0].y)
                    path.close()
                    path.transform(transformMatrix)
                    transformedBoxPortraitPath.add(path)
                }
                for (j in arrowPathsLandscape.indices) {
                    val path = Path()
                    arrowPathsLandscape[j].transform(transformMatrix, path)
                    transformedArrowPathsPortrait.add(path)
                }
                for (j in pixelatedPathsLandscape.indices) {
                    val path = Path()
                    pixelatedPathsLandscape[j].transform(transformMatrix, path)
                    transformedPixelatedPathsPortrait.add(path)
                    // applyPixelatedEffectToPortrait sets pathBounds, which
                    // addCurrentPixelatedBitmap then crops from, so this order matters. An empty
                    // crop adds the shared placeholder, so the bitmap list stays aligned with the
                    // path list.
                    applyPixelatedEffectToPortrait(j)
                    addCurrentPixelatedBitmap()
                }
            }
            // Called after the transform loops, since it overwrites transformMatrix; the display
            // metrics decide which masks fit.
            updatePortraitMasks(view.displayMetrics)
        } else {
            if (landscapeImageRect.isEmpty) {
                landscapeWidth = sourceImage!!.width
                landscapeHeight = sourceImage!!.height
                landscapeRectX = imgOffsetX
                landscapeRectY = imgOffsetY
                landscapeImageRect.left = landscapeRectX
                landscapeImageRect.top = landscapeRectY
                landscapeImageRect.right = landscapeRectX + landscapeWidth
                landscapeImageRect.bottom = landscapeRectY + landscapeHeight
            }
            // Zero width means portrait was never laid out, so the scale factor stays at its
            // earlier value.
            if (portraitWidth != 0) {
                landscapeScaleFactor = (sqrt(
                    landscapeWidth.toDouble().pow(2.0) + landscapeHeight.toDouble().pow(2.0)
                ) / sqrt(
                    portraitWidth.toDouble().pow(2.0) + portraitHeight.toDouble().pow(2.0)
                )).toFloat()
            }
            if (!portraitImageRect.isEmpty) {
                if (!transformMatrix.setRectToRect(
                        portraitImageRect,
                        landscapeImageRect, Matrix.ScaleToFit.CENTER
                    )
                ) {
                    throw RuntimeException()
                }
                transformedNotePathsLandscape.clear()
                transformedBoxLandscapePath.clear()
                transformedArrowPathsLandscape.clear()
                transformedPixelatedPathsLandscape.clear()
                transformedPixelatedBitmapsLandscape.clear()
                for (j in notePathsPortrait.indices) {
                    val path = Path()
                    notePathsPortrait[j].transform(transformMatrix, path)
                    transformedNotePathsLandscape.add(path)
                }
                for (j in boxDataPortrait.indices) {
                    val path = Path()
                    // The Path is built from the same corner order as in the portrait branch, then
                    // mapped from portrait into landscape.
                    boxDataPortrait[j][0].let { path.moveTo(it.x, boxDataPortrait[j][0].y) }
                    path.lineTo(boxDataPortrait[j][0].x, boxDataPortrait[j][1].y)
                    path.lineTo(boxDataPortrait[j][1].x, boxDataPortrait[j][1].y)
                    path.lineTo(boxDataPortrait[j][1].x, boxDataPortrait[j][0].y)
                    path.close()
                    path.transform(transformMatrix)
                    transformedBoxLandscapePath.add(path)
                }
                for (j in arrowPathsPortrait.indices) {
                    val path = Path()
                    arrowPathsPortrait[j].transform(transformMatrix, path)
                    transformedArrowPathsLandscape.add(path)
                }
                for (j in pixelatedPathsPortrait.indices) {
                    val path = Path()
                    pixelatedPathsPortrait[j].transform(transformMatrix, path)
                    transformedPixelatedPathsLandscape.add(path)
                    applyPixelateEffectToLandscape(j)
                    addCurrentPixelatedBitmap()
                }
            }
            // Called last because it overwrites transformMatrix.
            updateLandscapeMasks(view.displayMetrics)
        }

        // Widths stay as given in the start orientation; otherwise they are scaled by the diagonal
        // ratio, e.g. 20 times 0.667 gives 13.3.
        scribblePaint.strokeWidth = if (currentOrientation == startOrientation) {
            initialSize[1]
        } else {
            if (portraitMode) initialSize[1] * portraitScaleFactor else initialSize[1] * landscapeScaleFactor
        }
        rectanglePaint.strokeWidth = if (currentOrientation == startOrientation) {
            initialSize[0]
        } else {
            if (portraitMode) initialSize[0] * portraitScaleFactor else initialSize[0] * landscapeScaleFactor
        }
    }

    fun renderAnnotatedBitmap(metrics: DisplayMetrics,drawCallBack: (canvas :Canvas)->Unit): Bitmap {
        // The image is stretched to the full display size and copied as mutable, since a Canvas
        // can only draw into a mutable bitmap.
        var imageBitmap = Bitmap.createScaledBitmap(
            sourceImage!!,
            metrics.widthPixels,
            metrics.heightPixels,
            true
        ).copy(Bitmap.Config.ARGB_8888, true)
        // The callback draws the annotations onto the full-size bitmap in view coordinates.
        drawCallBack(Canvas(imageBitmap))
        // Crops the image area back out at the offset with the source size; Bitmap.createBitmap
        // throws if offset plus size exceeds the display-sized bitmap. For example, with a 1080 by
        // 2340 display and a 1000 by 2000 image at offset 40, 170, the region ends at 1040, 2170,
        // which fits.
        imageBitmap = Bitmap.createBitmap(
            imageBitmap,
            if (imgOffsetX > 0) imgOffsetX.toInt() else 0,
            if (imgOffsetY > 0) imgOffsetY.toInt() else 0,
            sourceImage!!.width,
            sourceImage!!.height
        )
        return imageBitmap
    }
}
