/*
 * FrameLayout that paints a row of filled triangular teeth across its full width, like a torn
 * paper edge. Colour and tooth width come from styled attributes read once at construction. onDraw
 * builds the teeth left to right in one Path.
 */
package app.ui.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PaperEndView extends FrameLayout {

  public int color;
  public float notchWidth = 60f;

  public PaperEndView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public PaperEndView(Context context) {
    super(context);
    readAttributes(context, null);
  }

  public final void readAttributes(Context context, AttributeSet attributeSet) {
    TypedArray array = context.obtainStyledAttributes(attributeSet,
        R.styleable.CrossPaperEnd);
    // Reads index 2 of the CrossPaperEnd styleable and defaults it to 0, which overrides the
    // field's 60f. With a width of 0 the onDraw guard stops all drawing.
    notchWidth = array.getDimension(2, 0);
    color = array.getColor(0, Color.TRANSPARENT);
    array.recycle();
    // FrameLayout skips onDraw by default, so this call is needed for the teeth to be painted at
    // all.
    setWillNotDraw(false);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float width = getWidth();
    float height = getHeight();

    // draw one zigzag notch per notchWidth step across the width,
    // closing the last one off at the remaining width

    Path path = new Path();

    Paint paint = new Paint();
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);

    // Stops the loop below from running forever, since width would never shrink.
    if (notchWidth <= 0) {
      return;
    }

    int ix = 0;
    while (width > 0) {
      // The path is never reset, so each drawPath repaints every tooth added so far. Example:
      // width 150, notchWidth 60 gives teeth at ix 0, 60 and 120. The last one also runs to x 150
      // and extends past the right edge to 180.
      path.moveTo(ix, height);
      path.lineTo(ix, 0);
      path.lineTo(ix + notchWidth/2, height);
      path.lineTo(ix + notchWidth, 0);
      path.lineTo(ix + notchWidth, height);
      if(width<=notchWidth)
        path.lineTo(ix + width, height);
      path.close();
      canvas.drawPath(path, paint);
      width -= notchWidth;
      ix += notchWidth;
    }

  }
}
