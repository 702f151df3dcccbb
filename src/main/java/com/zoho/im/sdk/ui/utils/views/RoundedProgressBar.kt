/*
 * Draws a circular ring: a gray background circle plus either an arc proportional to progress or,
 * while indeterminate, a spinning segment. A five-second 0-to-360 ValueAnimator starts on attach,
 * restarts from its end callback and is torn down on detach. onMeasure forces a square size and
 * recomputes the radius that onDraw uses for both the circle and the arc.
 */
package com.zoho.im.sdk.ui.utils.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import kotlin.math.min

class RoundedProgressBar : ProgressBar {

    private var radius = dpToPx(30)
    private var paint =  Paint()
    private val initialColor = Color.WHITE

    private val textSize = spToPx(10)
    private var strokeWidth = dpToPx(1)
    private var progressColor = Color.WHITE
    private var backgroundColor = Color.GRAY

    private var animatedAngle = 0f
    private var sweepAngle = 0f

    private var spinAnimator: ValueAnimator? = null

    private fun startAnimation() {
        val animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            addUpdateListener { updateAnimatedAngle(it) }
            start()
        }
        spinAnimator = animator
        animator.addListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {

            }

            // Each finished run starts a fresh animator, so spinning continues until detach clears
            // the listeners.
            override fun onAnimationEnd(animation: Animator) {
                loopAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    private fun updateAnimatedAngle(animation: ValueAnimator) {
        animatedAngle = animation.animatedValue as Float
        // The sweep grows 2 degrees per frame and wraps, so 362 resets to 15 and the arc never
        // vanishes.
        sweepAngle += 2f
        if (sweepAngle > 360) {
            sweepAngle = 15f
        }
        invalidate()
    }

    private fun loopAnimation() {
        startAnimation()
    }

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    private fun spToPx(sp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    constructor(context: Context) : super(context)

    /**
     * Only this constructor sets the stroke style, round caps and the 2.5x stroke width, so 3 px
     * at density 3 becomes 7 after truncation. attrs must be non-null because of the !!.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs!!, 0) {
        paint.textSize = textSize.toFloat()
        paint.color = initialColor

        // Set some reasonable defaults
        strokeWidth = (strokeWidth * 2.5f).toInt()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.isDither = true
        paint.strokeCap = Paint.Cap.ROUND

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise call loopAnimation and start a new animator on a detached view.
        spinAnimator?.removeAllListeners()
        spinAnimator?.cancel()
        spinAnimator = null
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val textHeight = paint.descent() - paint.ascent()
        canvas.save()
        // Shifting by padding plus half the stroke keeps the stroke, which is centred on the
        // circle's edge, inside the view.
        canvas.translate(
            (paddingLeft + strokeWidth / 2).toFloat(),
            (paddingTop + strokeWidth / 2).toFloat()
        )
        // Draw the circle
        paint.style = Paint.Style.STROKE
        paint.color = backgroundColor
        paint.strokeWidth = strokeWidth.toFloat()
        canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), paint)

        // Draw the progress
        paint.color = progressColor
        paint.strokeWidth = strokeWidth.toFloat()
        // Maps progress onto degrees, so 25 of max 100 gives 90, drawn clockwise from -90, which
        // is the top of the circle.
        val progress = this.progress * 1.0f / max * 360
        val progressOval = RectF(
            0f,
            0f,
            (radius * 2).toFloat(),
            (radius * 2).toFloat()
        )

        if(!isIndeterminate) {
            canvas.drawArc(progressOval, -90f, progress, false, this.paint)
            paint.style = Paint.Style.FILL
        }
        else{
            canvas.drawArc(progressOval, animatedAngle, sweepAngle, false, paint)
        }



        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring the diameter plus stroke and padding against both specs and taking the smaller
        // keeps the view square. With radius 60 and stroke 7 the view wants 127, and a 100-pixel
        // limit gives radius (100 - 7) / 2 = 46.
        val dia = radius * 2 + strokeWidth
        var width = dia + paddingLeft + paddingRight
        width = min(
            resolveSize(width, widthMeasureSpec),
            resolveSize(width, heightMeasureSpec)
        )
        radius =
            (width - paddingLeft - paddingRight - strokeWidth) / 2
        setMeasuredDimension(width, width)
    }

    override fun setProgress(progress: Int) {
        // Any explicit progress switches the bar to determinate mode, so onDraw draws the
        // proportional arc instead of the spinning one.
        if(isIndeterminate){
            isIndeterminate = false
        }
        super.setProgress(progress)
    }

}
