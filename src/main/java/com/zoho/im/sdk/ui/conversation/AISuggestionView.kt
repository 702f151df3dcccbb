/*
 * Shows one of three states of an AI suggestion panel, chosen by the count of the StateHolder
 * given to render: a centered spinner while loading, a scrolling text body for a value, or a bold
 * heading with a message for an error. Each child view is built on first need and kept, and later
 * renders only toggle visibility and update text. While the error heading is visible, onLayout
 * does the placement itself and stacks heading and message in the vertical middle.
 */
package com.zoho.im.sdk.ui.conversation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import app.ui2.StateHolder
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView

@SuppressLint("ViewConstructor")
class AISuggestionView(context: Context, commons: IMUIAIAnalysisActivity.ColorTheme) :
    FrameLayout(context) {
    /**
     * Null until its state is first rendered, so every use checks for null first.
     */
    var loader: ProgressBar? = null
    /**
     * errHead and errBody are created together, so a non-null errHead means errBody is set, and
     * both share one visibility.
     */
    var errHead: IMTextView? = null
    var errBody: IMTextView? = null
    var bodyContainer: ScrollView? = null
    var commons: IMUIAIAnalysisActivity.ColorTheme = commons

    init {
        // 16dp of padding converted to pixels and rounded, e.g. density 2.0 gives 32.5, truncated
        // to 32.
        val v = (16 * commons.density + .5f).toInt()
        setPadding(v, v, v, v)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // display error text (head and body) in the center of the view (at wrap_content height)
        if (errHead != null && errHead!!.visibility == VISIBLE) {
            val actualWidth = right - left - paddingStart - paddingEnd
            val paddingStart = paddingStart
            // Centers heading, a 4dp gap and message as one block: height 400, heading 30, message
            // 60 and density 2 give a gap of 8 and a top of (400 - 98) / 2 = 151.
            val paddingTop = (bottom - top - (errHead!!.measuredHeight + errBody!!.measuredHeight + (4 * commons.density + .5f).toInt())) / 2
            errHead!!.layout(paddingStart, paddingTop, paddingStart +
                    actualWidth, paddingTop + errHead!!.measuredHeight)
            val drawTop: Int = errHead!!.bottom + (4 * commons.density + .5f).toInt()
            return errBody!!.layout(paddingStart, drawTop, paddingStart +
                    actualWidth, drawTop + errBody!!.measuredHeight)
        }
        // Reached only when no error is shown, so the loader and body get the usual FrameLayout
        // gravity placement.
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Every view defaults to GONE and only the one matching mod.count becomes VISIBLE, so an
     * unrecognized count hides everything.
     */
    fun render(mod: StateHolder) {
        var v_loader = View.GONE
        var v_body = View.GONE
        var v_error = View.GONE

        when (mod.count) {
            SuggestionState.STATE_LOADING -> {
                if (loader == null) {
                    loader = ProgressBar(this.context)
                    // Index -1 appends, and the final true stops addViewInLayout from requesting a
                    // layout for this addition.
                    this.addViewInLayout(loader, -1,
                        LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, Gravity.CENTER), true)
                }

                v_loader = View.VISIBLE
            }
            SuggestionState.STATE_VALUE -> {
                // The scroll container holds exactly one TextView, so later calls fetch it back as
                // child 0 instead of keeping a separate field.
                var textView = if (bodyContainer == null) {
                    val tv = TextView(this.context)
                    tv.setTextColor(commons.textColorPrimary)
                    tv.setTextSize(16.0f)
                    IMUIAIAnalysisView.setTextLineHeight(tv, 24.0f * commons.spScale)

                    bodyContainer = ScrollView(this.context).apply {
                        isVerticalScrollBarEnabled = false
                        addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    }
                    // index 0: the lower indexes are drawn first
                    addViewInLayout(bodyContainer, 0, LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, Gravity.TOP), true)

                    tv
                } else (bodyContainer!!.getChildAt(0) as TextView)

                // Skips setText when the label is unchanged, avoiding a redundant text update on
                // repeated renders.
                if (textView.text != mod.label) textView.setText(mod.label)
                v_body = View.VISIBLE
            }
            SuggestionState.STATE_ERROR -> {
                if (errHead == null) {
                    errHead = IMTextView(context)
                    errHead!!.apply {
                        setTextColor(commons.textColorPrimary)
                        setTextSize(18.0f)
                        IMUIAIAnalysisView.setTextLineHeight(this, 24.0f * commons.spScale)
                        setTypeface(Typeface.DEFAULT_BOLD)
                        setSingleLine()
                        textAlignment = TEXT_ALIGNMENT_CENTER
                        gravity = Gravity.CENTER
                        setText(R.string.suggested_reply_error_message)
                    }
                    addViewInLayout(errHead, -1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true)

                    errBody = IMTextView(this.context)
                    errBody!!.apply {
                        setTextColor(commons.textColorPrimary)
                        setTextSize(14.0f)
                        IMUIAIAnalysisView.setTextLineHeight(this, 20.0f * commons.spScale)
                        textAlignment = TEXT_ALIGNMENT_CENTER
                        gravity = Gravity.CENTER
                        // Only the first error sets the message here; later errors reuse the views
                        // and update it below.
                        text = mod.label
                    }
                    addViewInLayout(errBody, -1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true)
                }

                if (errBody!!.text != mod.label) errBody!!.setText(mod.label)

                v_error = View.VISIBLE
            }
        }

        // Visibility is written only when it differs, so repeated renders with the same state
        // leave the views untouched.
        if (loader != null && loader!!.visibility != v_loader) {
            loader!!.visibility = v_loader
        }
        if (bodyContainer != null && bodyContainer!!.visibility != v_body) {
            bodyContainer!!.visibility = v_body
        }
        if (errHead != null && errHead!!.visibility != v_error) {
            errHead!!.visibility = v_error
            errBody!!.visibility = v_error
        }
    }
}
