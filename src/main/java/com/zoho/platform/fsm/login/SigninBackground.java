/*
 * Custom view that paints a white shape over the lower part of its bounds. The path runs down the
 * left edge, across the bottom and up the right edge, then closes to the top-left with a cubic
 * curve that sags toward the bottom. Each constructor calls initialize because onDraw reuses the
 * path and paint.
 */
package com.zoho.platform.fsm.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SigninBackground extends View {

    public Paint paint;
    public Path path;

    public SigninBackground(Context context) {
        super(context);
        initialize();
    }

    public SigninBackground(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void initialize() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        // This red is replaced with white in onDraw before anything is drawn.
        paint.setColor(Color.RED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setShader(null);
        float width = getWidth();
        float height = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);
        // The control points sit at two thirds and one third of the width, at 5/4 of the height.
        // In a 600 by 400 view they are (400, 500) and (200, 500), and the curve's midpoint
        // reaches y 375. Only a 25 pixel white band remains there; above the curve stays
        // unpainted.
        path.cubicTo(width * 4 / 6, height * 5 / 4, width * 2 / 6, height * 5 / 4, 0, 0);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }
}
