/*
 * An image view that acts as a button. Each click shrinks the image, grows it back, and only then
 * runs the normal click handling. A borderless ripple taken from the theme is set as its
 * background at construction.
 */
package com.zoho.platform.fsm.utils.customViews.extended

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.getResourceIdOrThrow

class BounceImageView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  private val animationDuration = 150L

  init {
    isClickable = true
    isFocusable = true
    applyRippleBackground()
  }

  private fun applyRippleBackground() {
    val typedValue = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackgroundBorderless))
    try {
      // This throws if the theme does not define the attribute, and the finally block still
      // recycles the array.
      val backgroundResId = typedValue.getResourceIdOrThrow(0)
      setBackgroundResource(backgroundResId)
    } finally {
      typedValue.recycle()
    }
  }

  override fun performClick(): Boolean {
    clearAnimation()

    // The image shrinks to 80% over 150 ms and then starts the grow-back, so the listener fires
    // about 300 ms after the tap.
    animate().scaleX(0.8f).scaleY(0.8f).setDuration(animationDuration).withEndAction {
        bounceBack()
      }.start()

    // This reports the click as handled at once, although the listener has not run yet.
    return true
  }

  private fun bounceBack() {
    animate().scaleX(1f).scaleY(1f).setDuration(animationDuration).withEndAction {
        superPerformClick()
      }.start()
  }

  /**
   * This calls the inherited performClick, which dispatches to the click listener. Calling this
   * class's override instead would start the bounce again.
   */
  private fun superPerformClick(): Boolean {
    return super.performClick()
  }
}
