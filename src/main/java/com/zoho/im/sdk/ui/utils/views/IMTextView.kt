/*
 * A text view whose font comes from the SDK's attachmentProvider and which can add an extra
 * drawable state chosen by contentState. The constructors read fontType and pass it to
 * TypefaceApplier.applyFont. Afterwards every setTypeface call goes through applyStyle, which maps
 * the typeface's style to a provider label and applies the provider's typeface for it.
 * shouldApplyTypeface is switched off around that inner assignment so setTypeface does not
 * recurse.
 */
package com.zoho.im.sdk.ui.utils.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import attachment.FontSet.FontStyle
import attachment.StateColors
import com.zoho.im.sdk.R
import app.core2.ZohoIMSDK

class IMTextView : AppCompatTextView {
    /**
     * This is false only while applyFont assigns this view's typeface, which stops the overridden
     * setTypeface from restyling again.
     */
    var shouldApplyTypeface: Boolean = true

    constructor(context: Context) : super(context) {
        applyFontFromAttributes(context, null, -1)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyFontFromAttributes(context, attrs, -1)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyFontFromAttributes(context, attrs, defStyleAttr)
    }

    /**
     * This is an index into StateColors.INSTANCE.stateAttrs, and a negative value adds no state.
     * Setting the same value again does nothing.
     */
    var contentState: Int = -1
        set(value) {
            if (field == value) return
            field = value
            refreshDrawableState()
            invalidate()
        }

    /**
     * Initializers run after the superclass constructor, so this rebuilds the drawable state once
     * contentState holds -1.
     */
    init {
        refreshDrawableState()
    }

    /**
     * Appends and returns drawable states
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState: IntArray
        if (contentState < 0) {
            drawableState = super.onCreateDrawableState(extraSpace)
            return drawableState

        } else {
            // One slot is reserved for the merged set. For example, a contentState of 2 merges
            // stateAttrs[2].
            var drawableState: IntArray = super.onCreateDrawableState(extraSpace + 1)
            drawableState =
                View.mergeDrawableStates(drawableState, StateColors.INSTANCE.stateAttrs[contentState])
            return drawableState
        }
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        // Every external call replaces the given typeface with the provider's face for its style.
        // For example, a bold typeface becomes the provider's BOLD face.
        if (shouldApplyTypeface) TypefaceApplier.applyStyle(this)
    }

    fun applyFontFromAttributes(context: Context, attributeSet: AttributeSet?, i: Int) {
        // Without a provider, the attribute is not read and the typeface stays as the superclass
        // set it.
        if (ZohoIMSDK.instance.imuiConfiguration.attachmentProvider == null) return
        val fontSize: String?
        val attributeArrays =
            context.obtainStyledAttributes(attributeSet, R.styleable.IMTextView)
        fontSize = attributeArrays.getString(R.styleable.IMTextView_fontType)
        attributeArrays.recycle()
        TypefaceApplier.applyFont(this, fontSize)
    }

    companion object TypefaceApplier {
        fun applyStyle(v: TextView) {
            // A null typeface counts as NORMAL and BOLD maps to BOLD, while ITALIC and BOLD_ITALIC
            // fall through to MEDIUM.
            val style = when (v.getTypeface()?.getStyle() ?: Typeface.NORMAL) {
                Typeface.NORMAL -> FontStyle.REGULAR.label
                Typeface.BOLD -> FontStyle.BOLD.label
                else -> FontStyle.MEDIUM.label
            }
            applyFont(v, style)
        }

        fun applyFont(v: TextView, s: String?) {
            var fontset = ZohoIMSDK.instance.imuiConfiguration.attachmentProvider ?: return
            val tf = fontset.typefaceFor(
                if (s != null && s.length != 0) fontset.parseStyle(s) else FontStyle.REGULAR
            )
            if (v is IMTextView) {
                val me = v;
                // Switching the flag off keeps the assignment below from calling applyStyle again
                // through the overridden setTypeface.
                me.shouldApplyTypeface = false
                v.typeface = tf
                me.shouldApplyTypeface = true
            }
            else v.typeface = tf
        }
    }
}
