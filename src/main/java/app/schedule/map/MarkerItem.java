package app.schedule.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * A pulse on the schedule map: a circle at a map position that grows and fades in a loop once
 * started. The index is the pulse's place in the route.
 */
public class MarkerItem extends MapMarkerView {

    /** Diameter of the pulse at its largest, in pixels. */
    public static final int SIZE_PX = 96;

    public final LatLng latLng;
    public final int index;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private ValueAnimator animator;

    public MarkerItem(Context context, LatLng position, Point screenPoint) {
        this(context, position, screenPoint, 0);
    }

    public MarkerItem(Context context, LatLng position, Point screenPoint, int index) {
        super(context, position, screenPoint);
        this.latLng = position;
        this.index = index;
        paint.setColor(Color.rgb(21, 101, 192));
        setLayoutParams(new android.view.ViewGroup.LayoutParams(SIZE_PX, SIZE_PX));
        if (screenPoint != null) layoutAt(screenPoint);
    }

    public void setPoint(Point point) {
        this.screenPoint = point;
        layoutAt(point);
    }

    /** Starts the pulse's loop */
    public void startAnimation() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Starts the loop after the delay, so that pulses along a route start one after another */
    public void startWithDelay(int delayMs) {
        postDelayed(this::startAnimation, delayMs);
    }

    @Override
    public void redraw() {
        invalidate();
    }

    /** Centres the pulse on the screen point */
    @Override
    public void layoutAt(Point p) {
        if (p == null) return;
        setX(p.x - SIZE_PX / 2f);
        setY(p.y - SIZE_PX / 2f);
    }

    @Override
    public void refresh() {
        layoutAt(screenPoint);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawCircle(SIZE_PX / 2f, SIZE_PX / 2f, SIZE_PX / 2f * Math.max(fraction, 0.2f), paint);
    }
}
