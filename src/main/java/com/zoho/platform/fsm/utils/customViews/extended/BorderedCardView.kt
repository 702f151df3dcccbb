/*
 * Draws a stroked rounded outline on top of a Material card. The border colour and width come from
 * the view's XML attributes, read once at construction; without attributes they fall back to black
 * and 4 pixels. Each draw paints the normal card first and then the outline over it, using the
 * card's corner radius.
 */
package com.zoho.platform.fsm.utils.customViews.extended

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import com.zoho.platform.fsm.R

class BorderedCardView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

  /**
   * Stroke-only paint that is set up once in init and reused on every draw.
   */
  private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var borderColor = android.graphics.Color.BLACK
  private var borderWidth = 4f

  init {
    if (attrs != null) {
      val ta = context.obtainStyledAttributes(attrs, R.styleable.BorderedCardView, 0, 0)
      borderColor = ta.getColor(0, android.graphics.Color.BLACK)
      borderWidth = ta.getDimension(1, 4f)
      // The typed array is recycled as soon as both values are read, and before the paint is
      // configured.
      ta.recycle()
    }

    borderPaint.style = Paint.Style.STROKE
    borderPaint.color = borderColor
    borderPaint.strokeWidth = borderWidth
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // A stroke is centred on its path, so the rectangle is inset by half the width to keep the
    // whole stroke inside the view. With a width of 4 the rectangle runs from 2 to width - 2.
    val halfWidth = borderWidth / 2
    canvas.drawRoundRect(
      halfWidth, halfWidth, width - halfWidth, height - halfWidth, radius, radius, borderPaint
    )
  }
}
