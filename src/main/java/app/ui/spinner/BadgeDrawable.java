/*
 * Draws a notification-style badge: two filled white circles near the top-right of its bounds with
 * a short count string centred on them. setCount stores the text, decides visibility and requests
 * a redraw, and draw reads those fields on each pass. Because visible starts false, nothing is
 * drawn until setCount is called with a value other than "0".
 */
package app.ui.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.zoho.platform.fsm.R;

import androidx.annotation.NonNull;

public class BadgeDrawable extends Drawable {

  /**
   * Extra pixels added to the radius computed from the bounds, giving the size of the outer
   * circle.
   */
  public double outerRadius = 6.5;
  /**
   * Extra pixels for the inner circle; each circle's final radius is truncated to an int before
   * drawing.
   */
  public double innerRadius = 5.0;
  public String count = "";
  public boolean visible;

  public final Rect textBounds = new Rect();
  public final Paint innerPaint;
  public final Paint outerPaint;
  public final Paint textPaint;


  public BadgeDrawable(Context context) {
    // The text size comes from a dimension resource, while the radii keep their field defaults.
    float mTextSize = context.getResources().getDimensionPixelSize(R.dimen.badge_count_textsize);

    innerPaint = new Paint();
    innerPaint.setColor(Color.WHITE);
    innerPaint.setAntiAlias(true);
    innerPaint.setStyle(Paint.Style.FILL);

    outerPaint = new Paint();
    outerPaint.setColor(Color.WHITE);
    outerPaint.setAntiAlias(true);
    outerPaint.setStyle(Paint.Style.FILL);

    textPaint = new Paint();
    textPaint.setColor(context.getResources().getColor(R.color.colorPrimaryDark));
    textPaint.setTypeface(Typeface.DEFAULT);
    textPaint.setTextSize(mTextSize);
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  /**
   * Same paints as the other constructor, but the caller supplies the text size and both radius
   * offsets directly.
   */
  public BadgeDrawable(Context context, float mTextSize, double outerRadius, double innerRadius) {
    this.outerRadius = outerRadius;
    this.innerRadius = innerRadius;

    innerPaint = new Paint();
    innerPaint.setColor(Color.WHITE);
    innerPaint.setAntiAlias(true);
    innerPaint.setStyle(Paint.Style.FILL);

    outerPaint = new Paint();
    outerPaint.setColor(Color.WHITE);
    outerPaint.setAntiAlias(true);
    outerPaint.setStyle(Paint.Style.FILL);

    textPaint = new Paint();
    textPaint.setColor(context.getResources().getColor(R.color.colorPrimaryDark));
    textPaint.setTypeface(Typeface.DEFAULT);
    textPaint.setTextSize(mTextSize);
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  public void setCount(String count) {
    this.count = count;
    // count must be non-null. Only "0" hides the badge; any other string, including an empty one,
    // shows it.
    this.visible = !count.equalsIgnoreCase("0");
    invalidateSelf();
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    if (!visible) {
      return;
    }
    Rect bounds = getBounds();
    float width = bounds.right - bounds.left;
    float height = bounds.bottom - bounds.top;

    // Quarter of the larger side. For 48x48 bounds: radius 12, centerX = 48-12-1+5 = 40, centerY =
    // 7, outer circle (int)18.5 = 18, inner (int)17 = 17.
    float radius = Math.max(width, height) / 2 / 2;
    float centerX = width - radius - 1 + 5;
    float centerY = radius - 5;

    canvas.drawCircle(centerX, centerY, (int) (radius+ outerRadius), outerPaint);
    canvas.drawCircle(centerX, centerY, (int) (radius + innerRadius), innerPaint);
    textPaint.getTextBounds(count, 0, count.length(), textBounds);
    float textHeight = textBounds.bottom - textBounds.top;
    // The baseline is placed half the text height below the centre, so the glyphs sit roughly
    // centred vertically on the circles.
    float textY = centerY + (textHeight / 2f);
    // Counts longer than one character are shown as "9+"
    if (count.length() > 1) {
      canvas.drawText("9+", centerX, textY, textPaint);
    } else {
      canvas.drawText(count, centerX, textY, textPaint);
    }
  }

  @Override
  public void setAlpha(int alpha) {

  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }
}
