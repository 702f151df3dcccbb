/*
 * Shows an image from imageUri and lets the user annotate it, while all drawing state lives in an
 * IZAImageAnnotationViewModel scoped to the hosting AppCompatActivity. Because of that scope,
 * every instance of this view in the same activity shares one view model and its paints and paths.
 * Each constructor obtains the view model, fills displayMetrics, installs a gesture detector and
 * sets the touch tolerance. The view itself only forwards touches, requests redraws and exposes
 * setters. onLayout hands the Uri and error callback to the view model's initialise, and onDraw
 * then delegates painting to it.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.zoho.zennonix.feedback.annotation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zoho.zennonix.feedback.R
import zennonix.debug.DebugLogger
import app.screenshot.BlurImageProcessor
import app.screenshot.ImageAnnotationViewModelFactory
import android.view.GestureDetector as AnnotationGestureDetector

class IZAImageAnnotation : View {
    @Suppress("unused")
    constructor(context: Context) : super(context) {
        // The host context must be an AppCompatActivity, otherwise the cast throws.
        viewModel =
            ViewModelProvider(context as AppCompatActivity, ImageAnnotationViewModelFactory(BlurImageProcessor())).get(
                IZAImageAnnotationViewModel::class.java
            )
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Confirmed single taps from this detector reach TapListener, which forwards them to the
        // view model.
        viewModel.gestureTransformDetector = (
            AnnotationGestureDetector(
                context,
                TapListener()
            )
        )
        viewModel.initTouchTolerance(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        viewModel =
            ViewModelProvider(context as AppCompatActivity, ImageAnnotationViewModelFactory(BlurImageProcessor())).get(
                IZAImageAnnotationViewModel::class.java
            )
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        viewModel.gestureTransformDetector = (
            AnnotationGestureDetector(
                context,
                TapListener()
            )
        )
        viewModel.initTouchTolerance(context)
        // The styled attributes stay on the view model until onLayout recycles them.
        viewModel.styledAttrs =
            context.theme.obtainStyledAttributes(attributeSet, R.styleable.ZennonixImageAnnotation, 0, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        viewModel =
            ViewModelProvider(context as AppCompatActivity, ImageAnnotationViewModelFactory(BlurImageProcessor())).get(
                IZAImageAnnotationViewModel::class.java
            )
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        viewModel.gestureTransformDetector = (
            AnnotationGestureDetector(
                context,
                TapListener()
            )
        )
        viewModel.initTouchTolerance(context)

        // defStyleAttr supplies the default style, and no default style resource is used.
        viewModel.styledAttrs =
            context.theme.obtainStyledAttributes(
                attributeSet,
                R.styleable.ZennonixImageAnnotation,
                defStyleAttr,
                0
            )
    }

    /**
     * Set this before the first layout, because onLayout passes it to initialise.
     */
    var imageUri: Uri? = null
    internal val displayMetrics = DisplayMetrics()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true consumes every event, which keeps the rest of the gesture stream after
        // ACTION_DOWN coming to this view.
        viewModel.processTouchEvent(event)
        invalidate()
        return true
    }

    /**
     * Passed to both initialise and drawImageAnnotation for use when the image cannot be loaded;
     * by default nothing happens.
     */
    var bitmapFromUriError: () -> Unit = NoOpCallback

    private object NoOpCallback : () -> Unit {
        override fun invoke() {
            doNothing()
        }

        fun doNothing() {
        }
    }

    fun refreshAnnotation() {
        viewModel.clearPaths()
        invalidate()
    }

    fun setAnnotationEnabled(enabled: Boolean) = viewModel.setMaskVisibility(enabled, displayMetrics)
    /**
     * The lambda draws this view onto the canvas the view model supplies, so the result includes
     * the image plus its annotations.
     */
    fun getBitmapOfZAImageAnnotation(): Bitmap = viewModel.renderAnnotatedBitmap(displayMetrics) {
        draw(it)
    }

    lateinit var viewModel: IZAImageAnnotationViewModel

    /**
     * Arrows are filled while rectangles and scribbles are stroked. Because the paints sit on the
     * shared view model, these colours apply to every instance in the activity.
     */
    fun setArrowPaintProperties(color: Int) {
        viewModel.arrowPaint.color = color
        viewModel.arrowPaint.style = Paint.Style.FILL
    }

    fun setRectanglePaintProperties(color: Int) {
        viewModel.rectanglePaint.color = color
        viewModel.rectanglePaint.style = Paint.Style.STROKE
    }

    fun setScribblePaintProperties(color: Int) {
        viewModel.scribblePaint.color = color
        viewModel.scribblePaint.style = Paint.Style.STROKE
    }

    /**
     * The view model's content is painted before the base View drawing.
     */
    override fun onDraw(canvas: Canvas) {
        viewModel.drawImageAnnotation(canvas, bitmapFromUriError)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // initialise runs on every layout pass, not just the first one.
        viewModel.initialise(this, imageUri, bitmapFromUriError)

        // Recycling is attempted after each layout, and any exception it raises is logged instead
        // of propagating.
        try {
            viewModel.styledAttrs?.recycle()
        } catch (e: Exception) {
            DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
        }
    }

    private inner class TapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * The tap goes to the view model's onTouchEvent, separately from processTouchEvent, and
         * the view is redrawn afterward.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            viewModel.onTouchEvent(e)
            invalidate()
            return true
        }
    }
}
