/*
 * An image view with a checked flag that reaches drawables as android's state_checked, so
 * state-list drawables can react to it. Setting isChecked refreshes the drawable state only when
 * the value actually changes. A listener passed to setOnClickListener is wrapped so that the view
 * toggles first and the caller's listener then sees the new state.
 */
package com.zoho.im.sdk.ui.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class CheckableImageView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatImageView(context!!, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    private var checked = false
    /**
     * This one-item set is merged in onCreateDrawableState while checked.
     */
    private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

    var isChecked: Boolean
        get() = checked
        set(value) {
            value?.let {
                if (checked != it) {
                    checked = it
                    refreshDrawableState()
                }
            }
        }

    fun toggle() {
        isChecked = !checked
    }

    public override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        // Asking for extraSpace + 1 reserves the free slot that mergeDrawableStates fills with
        // state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        val internalListener = OnClickListener { view -> handleClick(this, listener, view) }
        // Passing null removes the listener instead of wrapping it, so every installed wrapper has
        // a non-null listener for handleClick's assertion.
        super.setOnClickListener(if (listener != null) internalListener else null)
    }

    private fun handleClick(
        imageView: CheckableImageView,
        listener: OnClickListener?,
        view: View
    ) {
        imageView.toggle()
        listener!!.onClick(view)
    }
}
