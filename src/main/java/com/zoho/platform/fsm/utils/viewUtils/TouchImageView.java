/*
 * Draws a drawable through an image matrix that starts as a centred fit, with pinch and drag
 * applied on top. The scale detector sees every touch event first. Its onScale multiplies the zoom
 * around the pinch focus, clamped to 1x–4x of the fit, while single-finger moves pan the image
 * only when it is zoomed in. A new drawable or a new view size discards any zoom and fits the
 * image again. Each change of the matrix is pushed to the view and then reported to the listener.
 */
package com.zoho.platform.fsm.utils.viewUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be pinch-zoomed (1x to 4x) and dragged; the listener is told
 * after each zoom or drag.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private static final float MAX_ZOOM = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private float currentZoom = 1f;
    private float lastX;
    private float lastY;
    private OnTouchImageViewListener touchListener;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Keeps currentZoom between 1 and MAX_ZOOM. At zoom 3 a detector factor of 2 is
                // cut to 4/3, giving 4. At zoom 1 a factor of 0.5 is raised to 1, so the image
                // never shrinks below the fit.
                float factor = Math.max(1f / currentZoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / currentZoom));
                currentZoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchListener = listener;
    }

    /** 1 when the image just fits the view. */
    public float getCurrentZoom() {
        return currentZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The field is null only while the superclass constructor runs, which can set a drawable
        // from XML before this class's field initialisers have run.
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any zoom or pan is lost whenever the view is resized.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The image does not pan during a pinch, with more than one finger down, or at the
                // fitted size.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentZoom > 1f) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // The last position is updated on every move, even when nothing pans, so the next
                // delta starts from the current point.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // After a finger lifts, tracking continues from one still down (index 1 if index 0
                // lifted, else index 0), so the next move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            default:
                break;
        }
        // Consuming every event keeps the gesture's later events coming to this view.
        return true;
    }

    /** Fits the image in the view, centred. */
    private void resetZoom() {
        currentZoom = 1f;
        Drawable drawable = getDrawable();
        zoomMatrix.reset();
        // Before layout, or for a drawable without an intrinsic size, the matrix stays the
        // identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            zoomMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(zoomMatrix);
    }

    private void applyMatrix() {
        setImageMatrix(zoomMatrix);
        if (touchListener != null) {
            touchListener.onMove();
        }
    }
}
