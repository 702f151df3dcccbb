/*
 * Renders an AI analysis card: a bold header, a sub-header showing the generation time or a
 * generating hint, a filter button, a divider, then up to three parts (tone, summary, suggested
 * replies) stacked in that order. bind() decodes the packed flags into partsEncodedStates, and
 * updateTone, updateSummary and updateReplies then lazily create or restyle their child views from
 * it. While a part is processing its views are hidden; onDraw paints pulsing skeleton bars and
 * onMeasure and onLayout reserve matching space. The filter opens a bottom sheet that writes a
 * time range into a ConversationFilter and notifies a DataSetObservable.
 */
package com.zoho.im.sdk.ui.conversation

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.database.DataSetObservable
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.text.DynamicLayout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.StateSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import attachment.UiUtils
import attachment.Utils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView
import app.ui2.DrawableFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Children are created in code and added with addViewInLayout, which does not start a layout pass
 * of its own; bind() calls requestLayout when the encoded state changed.
 */
@SuppressLint(value = ["ResourceType"])
class IMUIAIAnalysisView(context: Context) : ViewGroup(context) {

    /**
     * Frame counter of the skeleton pulse, kept in 0 to 99; onDraw advances it by one per frame
     * while any part is processing and turns it into the gradient's horizontal offset.
     */
    var pulseAnimatedValue = 0
    /**
     * Encoded state of the previous bind(); the update methods and onDraw compare it with
     * partsEncodedStates to spot transitions such as entering or leaving processing or leaving an
     * error.
     */
    var partsOldEncodedStates: Int = 0
    /**
     * Packed part states: bits 0-1 sentiment, bits 2-4 tone status, bits 5-7 summary status, bits
     * 8-10 replies status. In each 3-bit field 1 is processing and 4 is error, so 0x4, 0x20 and
     * 0x100 are the processing bits and 0x10, 0x80 and 0x400 the error bits; 0 hides the part and
     * 2 shows it only when it has text.
     */
    var partsEncodedStates: Int = 0

    /**
     * All pixel sizes here are set in init from dp or sp; the +.5f there rounds to the nearest
     * pixel, e.g. 12dp at density 2.625 is 31.5 + .5, giving 32.
     */
    var dividerVerticalMargin: Int
    var headerGap: Int
    var bodyGap: Int
    var partGap: Int
    /**
     * Side of the square filter button; onMeasure subtracts this width from the header and uses it
     * as the minimum header height even when no filter is shown.
     */
    var filterSize: Int
    var filterIconPad: Int
    /**
     * Height reserved under a part head for that part's error image, used only when such an image
     * is set and the part is in the error state.
     */
    var partErrorImageHeight: Int

    /**
     * Rounded rectangle filled with a faint tint of the foreground colour; it serves as the error
     * background of a part and as the content layer of every reply row's ripple. The first
     * instance computes the colour and radii into the outer fields and later ones reuse them, so
     * foregroundColorStates must already be resolved, which init does.
     */
    inner class PartErrorSurface : ShapeDrawable() {
        init {
            if (partErrBgClr == 0)
                // Keeps the foreground colour's RGB and replaces its alpha with 0x0b, giving a
                // faint overlay of the theme colour.
                partErrBgClr = foregroundColorStates!!.defaultColor and 0x00ffffff or 0x0b000000
            if (partErrBgCurv == null)
                // Eight values, an x and a y radius for each of the four corners, all 8dp.
                partErrBgCurv = floatArrayOf(8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx)
            paint.color = partErrBgClr
            shape = RoundRectShape(partErrBgCurv, null, null)
        }
    }

    /**
     * Inset of the tone chip on every side; half of it separates the sentiment icon from the chip
     * text.
     */
    var tonePad: Int
    var toneBorderWidth: Int

    /**
     * Number of skeleton lines onLayout reserves for the summary body while the summary is
     * processing.
     */
    var summaryBodyMinLines: Int

    var replyBodyHorizontalPad: Int
    var replyBodyVerticalPad: Int
    /**
     * Reply rows are cut with an end ellipsis after this many lines; row 0 in the error style has
     * no limit.
     */
    var replyBodyMaxLines: Int

    /**
     * Heights of one text line in pixels, used to size and centre skeleton bars; init seeds them
     * from 16sp and onMeasure replaces them with the paint's font metrics only when the matching
     * skeletal height is 0.
     */
    var partHeadFontHeight: Int
    var toneFontHeight: Int
    var summaryBodyFontHeight: Int
    var replyBodyFontHeight: Int

    /**
     * Set by the first PartErrorSurface; 0 means it has not been computed yet.
     */
    var partErrBgClr = 0
    /**
     * Horizontal and vertical padding of a part showing its error text, taken from the reply
     * paddings; bind() creates it the first time any part reports an error, before any update
     * method reads it.
     */
    var partErrPad: IntArray? = null

    /**
     * Resting colour of the skeleton bars and the brighter colour of the moving pulse band, both
     * the foreground RGB with different alphas set in init.
     */
    var skeletonColor = 0
    var pulseColor = 0
    /**
     * Display density in pixels per dp, multiplied into every dp size.
     */
    var dpx = 0f
    var filterSkeletonStrokeWidth: Float
    var dividerHeight: Float
    var partHeadTxtSize: Float
    var partHeadLineHeight: Float
    var partHeadSkeletalHeight: Float
    /**
     * Widths of placeholder bars; init gives them fixed dp values, and onDraw measures the real
     * head or sample strings instead only when a width is 0.
     */
    var toneHeadSkeletalWidth: Float
    var summaryHeadSkeletalWidth: Float
    var summaryFootSkeletalWidth: Float
    var replyHeadSkeletalWidth: Float
    var partErrorTxtSize: Float
    var partErrorLineHeight: Float
    var partErrBgCurv: FloatArray? = null
    var toneTxtSize: Float
    var toneLineHeight: Float
    var toneSkeletalHeight: Float
    var toneSkeletalWidth: Float
    var summaryBodyTxtSize: Float
    var summaryBodyLineHeight: Float
    var summaryBodyLineSkeletalHeight: Float
    var replyBodyTxtSize: Float
    var replyBodyLineHeight: Float
    var replyBodyLineSkeletalHeight: Float

    /**
     * Colours resolved from the theme in init; errTxtClrs reuses the secondary text colours for
     * error messages.
     */
    var primaryTextColorStates: ColorStateList? = null
    var secondaryTextColorStates: ColorStateList? = null
    var accentColorStates: ColorStateList? = null
    var primaryColorStates: ColorStateList? = null
    var backgroundColorStates: ColorStateList? = null
    var foregroundColorStates: ColorStateList? = null
    var errTxtClrs: ColorStateList? = null

    /**
     * Entry point for each model update: decodes model.flags, refreshes the parts in the order
     * tone, summary, replies, creates the filter on first use, updates the sub-header, and re-lays
     * out only when the encoded state changed. The old state is saved first because every update
     * method compares against partsOldEncodedStates.
     */
    fun bind(state: ConversationFilter, stateSubject: DataSetObservable, model: SuggestionState) {
        partsOldEncodedStates = partsEncodedStates
        val flags = model.flags
        partsEncodedStates = flags
        // while any part is still processing, every part that has a state is shown as processing
        if (flags and processingMask != 0) {
            // Clearing first drops the sentiment bits and every done or error status. Example:
            // flags 0x444 (tone processing, summary status 2, replies error) become 0x124, every
            // part processing.
            partsEncodedStates = 0
            // A field that is 0 stays 0, so a part with no state gets no skeleton.
            if (flags ushr 2 and 7 != 0)
                partsEncodedStates = 0x4
            if (flags ushr 5 and 7 != 0)
                partsEncodedStates = partsEncodedStates or 0x20
            if (flags ushr 8 and 7 != 0)
                partsEncodedStates = partsEncodedStates or 0x100
        }
        // 0x490 is the error bit of all three fields; the pad array has to exist before any update
        // method applies an error style.
        if (partErrPad == null && partsEncodedStates and 0x490 != 0)
            partErrPad = intArrayOf(replyBodyHorizontalPad, replyBodyVerticalPad)

        // Only the two sentiment bits are passed; they are 0 while the state is masked as
        // processing, when the tone views are hidden anyway.
        updateTone(partsEncodedStates and 3, model.tone)
        updateSummary(model.summary)
        updateReplies(model.replies)

        // The filter and its dialog are created once, on the first bind, with the state and
        // observable given then; later binds don't rebuild them.
        if (filter == null)
            addFilterButton(state, stateSubject)
        if (filter != null)
            // Enabled only when no part is processing; the icon's tint list switches to the
            // disabled colour through the enabled state.
            filter!!.isEnabled = partsEncodedStates and processingMask == 0

        if (partsEncodedStates and processingMask == 0) {
            // First bind with nothing processing: take the model's time, or the current time when
            // it sent 0, and build a formatter following the device's 12/24-hour setting, pattern
            // " dd MMM HH:mm" or " dd MMM hh:mm aaa".
            if (lastGeneratedDate == null) {
                lastGeneratedDate = Date(if (model.generatedTime != 0L) model.generatedTime else System.currentTimeMillis())
                dateFormatter = SimpleDateFormat(
                    " dd MMM " + if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm aaa",
                    Locale.getDefault()
                )
            } else {
                // A new non-zero model time wins; otherwise, if the previous bind was processing,
                // generation just ended and the current time is used. A repeated bind with the
                // same state keeps the stored time.
                if (lastGeneratedDate!!.time != model.generatedTime && model.generatedTime != 0L)
                    lastGeneratedDate!!.time = model.generatedTime
                else if (partsOldEncodedStates and processingMask != 0)
                    lastGeneratedDate!!.time = System.currentTimeMillis()
            }
            // The localised prefix is followed by the formatted date, whose pattern starts with a
            // space.
            subHead!!.text = context.getString(R.string.ai_analysis_generated_time_format) + dateFormatter!!.format(lastGeneratedDate)
        } else if (partsOldEncodedStates and processingMask == 0) {
            subHead!!.setText(R.string.ai_analysis_generating_hint)
            // Paints and the pulse matrix are created once and kept. onDraw and onMeasure
            // dereference skeletonPaint whenever a processing bit is set, and every path into
            // processing passes through this transition first.
            if (skeletonPaint == null) {
                filterLoadingPaint = Paint()
                filterLoadingPaint!!.strokeWidth = filterSkeletonStrokeWidth
                filterLoadingPaint!!.style = Paint.Style.STROKE
                filterLoadingPaint!!.color = foregroundColorStates!!.defaultColor
                filterLoadingPaint!!.strokeCap = Paint.Cap.ROUND
                pulseFrame = Matrix()
                skeletonPaint = Paint()
                // The gradient runs over x 0 to 1 with the pulse colour only in a narrow middle
                // band; onDraw scales it to the content width and slides it, and CLAMP paints the
                // resting colour beyond both ends.
                skeletonPaint!!.shader = LinearGradient(
                    0f, 0f, 1f, 0f, intArrayOf(skeletonColor, pulseColor, pulseColor, skeletonColor), floatArrayOf(
                        0f,
                        .4559f,
                        .5449f,
                        1f
                    ), Shader.TileMode.CLAMP
                )
            }
        }

        // requestLayout reruns onMeasure and onLayout, which read the new visibilities and
        // skeleton bits; invalidate restarts onDraw and with it the pulse.
        if (partsOldEncodedStates != partsEncodedStates) {
            requestLayout()
            invalidate()
        }
    }

    /**
     * Shared by all reply rows: the rounded mask and the pressed and resting ripple colours, built
     * from the foreground colour when the first row is created.
     */
    var replyBackgroundMask: Drawable? = null
    var replyBackgroundRippleStates: ColorStateList? = null

    /**
     * Brings the suggested-replies head and rows in line with bits 8-10 and the given texts. Rows
     * are created on demand, reused, hidden when surplus, and row 0 doubles as the error message;
     * status 1 hides them all so onDraw can paint the skeleton instead.
     */
    fun updateReplies(replyTexts: Array<String>?) {
        val stat = partsEncodedStates ushr 8 and 7
        // In the error state row 0 carries the error text, so at least one row is kept.
        val rowCount = maxOf(replyTexts?.size ?: 0, if (stat == 4) 1 else 0)
        // Status 0 and 1 hide the part, status 2 shows it only with at least one reply, and any
        // other status, including error 4, shows it.
        val visibility = when (stat) {
            0, 1 -> GONE
            2 -> if (replyTexts.isNullOrEmpty()) GONE else VISIBLE
            else -> VISIBLE
        }

        // Nothing is created while the part has never been visible.
        if (repliesHead != null || visibility != GONE) {
            if (repliesHead == null) { //add new
                // The first creation sizes the row array from rowCount. After that the array only
                // grows; surplus rows are hidden, never removed.
                replies = arrayOfNulls<IMTextView>(rowCount)

                repliesHead = IMTextView(context).apply {
                    setTextColor(head!!.textColors)
                    setSingleLine()
                    setTypeface(Typeface.DEFAULT_BOLD)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, partHeadTxtSize)
                    setTextLineHeight(this, partHeadLineHeight)

                    setText(R.string.ai_analysis_head_suggested_replies)

                    addViewInLayout(this, -1, null, true)
                }
            } else {
                // copyOf keeps the existing rows and pads with nulls, which the loop fills.
                // Example: two rows and three new texts give [r0, r1, null].
                if (visibility == View.VISIBLE && replies!!.size < rowCount)
                    replies = replies!!.copyOf(rowCount)
            }

            if (repliesHead!!.visibility != visibility)
                repliesHead!!.visibility = visibility

            // Rows at or past rowCount become GONE, so the visible rows always form a prefix;
            // onMeasure and onLayout stop at the first hidden row.
            for (l in replies!!.indices) {
                if (replies!![l] == null) { //add new
                    // New rows only appear within rowCount while the part is visible, so they keep
                    // the default VISIBLE.
                    val t = IMTextView(context).apply {
                        replies!![l] = this

                        setTextColor(head!!.textColors)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, replyBodyTxtSize)
                        setTextLineHeight(this, replyBodyLineHeight)

                        maxLines = replyBodyMaxLines
                        ellipsize = TextUtils.TruncateAt.END

                        setPadding(replyBodyHorizontalPad, replyBodyVerticalPad, replyBodyHorizontalPad, replyBodyVerticalPad)
                        compoundDrawablePadding = replyBodyHorizontalPad / 2
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right, 0)
                        compoundDrawables[2].setTintList(textColors)

                        text = replyTexts?.getOrNull(l)
                        // The tag is the row index and is what the click reports, so
                        // onReplyClickListener must be set before any row can be tapped.
                        tag = l
                        setOnClickListener { v -> onReplyClickListener!!.onReplyClick(v.tag as Int) }
                    }
                    // Built once; the pressed ripple colour has alpha 0x29 and the resting one
                    // 0x19 over the foreground RGB.
                    if (replyBackgroundMask == null) {
                        val clr = foregroundColorStates!!.defaultColor and 0x00ffffff
                        replyBackgroundMask = ShapeDrawable(RoundRectShape(floatArrayOf(8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx, 8 * dpx), null, null))
                        replyBackgroundRippleStates = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(0x29000000 or clr, 0x19000000 or clr))
                    }
                    // Each row gets its own RippleDrawable whose content layer is a new
                    // PartErrorSurface, the rounded tinted card.
                    t.background = RippleDrawable(replyBackgroundRippleStates!!, PartErrorSurface(), replyBackgroundMask)

                    addViewInLayout(replies!![l], -1, null, true)

                    // Row 0's normal background is remembered so it can be restored after the
                    // error style has replaced it.
                    if (l == 0)
                        tmpReplyBackground = replies!![0]!!.background
                } else {
                    val repliesVisibility = if (l < rowCount) visibility else GONE
                    val t: IMTextView = replies!![l]!!
                    if (t.visibility != repliesVisibility)
                        replies!![l]!!.visibility = repliesVisibility

                    // In the error state row 0 holds the error message, so reply texts are not
                    // copied in.
                    if (repliesVisibility == View.VISIBLE && stat != 4)
                        if (replies!![l]!!.text != replyTexts!![l])
                            replies!![l]!!.text = replyTexts!![l]
                }
            }
            // From here on, row 0 is restyled when the replies status changed, or when it still
            // carries the error style outside the error state. A hidden part keeps its last style.
            if (visibility == GONE || (partsOldEncodedStates ushr 8 and 7 == stat && (stat == 4 || replies!![0]!!.background === tmpReplyBackground)))
                return

            // The error style removes the chevron and ellipsis, lifts the line limit, swaps in a
            // PartErrorSurface background and drops the click listener, so the message can't be
            // picked as a reply.
            if (stat == 4) { //error
                replies!![0]!!.apply {
                    setText(R.string.ai_suggestion_error)
                    setTextColor(errTxtClrs)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, partErrorTxtSize)
                    ellipsize = null
                    setCompoundDrawables(null, null, null, null)
                    setPadding(partErrPad!![0], partErrPad!![1], partErrPad!![0], partErrPad!![1])
                    maxLines = Integer.MAX_VALUE

                    setTextLineHeight(this, partErrorLineHeight)
                    setOnClickListener(null)

                    if (replyErrBodyBg == null)
                        replyErrBodyBg = PartErrorSurface()
                    if (background !== replyErrBodyBg)
                        background = replyErrBodyBg
                }
            } else replies!![0]!!.apply {
                setTextColor(primaryTextColorStates)
                if (background !== tmpReplyBackground)
                    background = tmpReplyBackground
                setTextSize(TypedValue.COMPLEX_UNIT_PX, replyBodyTxtSize)
                ellipsize = TextUtils.TruncateAt.END
                setPadding(replyBodyHorizontalPad, replyBodyVerticalPad, replyBodyHorizontalPad, replyBodyVerticalPad)
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right, 0)
                maxLines = replyBodyMaxLines
                setTextLineHeight(this, replyBodyLineHeight)
                // Reports index 0 directly, the same value as row 0's tag.
                setOnClickListener { onReplyClickListener!!.onReplyClick(0) }
            }
        }
    }

    /**
     * Optional image under the summary head in the error state; onMeasure, onLayout and onDraw
     * each skip it when it is null.
     */
    var errorSummaryImage: Drawable? = null
    var summaryLayout: DynamicLayout? = null
    /**
     * Handles bits 5-7: creates the summary head and body on first visible use, syncs their
     * visibility and text, and switches between the normal and error styles. summaryLayoutBase
     * keeps a mutable copy of the text.
     */
    fun updateSummary(text: String?) {
        val stat = partsEncodedStates ushr 5 and 0x00000007
        val visibility = when (stat) {
            0, 1 -> GONE
            2 -> if (text.isNullOrEmpty()) GONE else VISIBLE
            else -> VISIBLE
        }

        if (summaryHead != null || visibility != GONE) {
            if (summaryHead == null) { //add new
                summaryHead = IMTextView(context).apply {
                    setTextColor(head!!.textColors)
                    setSingleLine()
                    setTypeface(Typeface.DEFAULT_BOLD)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, partHeadTxtSize)
                    setTextLineHeight(this, partHeadLineHeight)

                    setText(R.string.ai_analysis_head_summary)

                    addViewInLayout(this, -1, null, true)
                }

                summaryBody = IMTextView(context).apply {
                    setTextColor(head!!.textColors)
                    ellipsize = TextUtils.TruncateAt.END
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, summaryBodyTxtSize)
                    setTextLineHeight(this, summaryBodyLineHeight)

                    addViewInLayout(this, -1, null, true)
                }

                // Seeded with the first text, or empty for null; later text changes replace its
                // whole content.
                summaryLayoutBase = SpannableStringBuilder(text ?: "")
            }
            // Body and foot follow the head, so the head's visibility stands for the whole part.
            if (summaryHead!!.visibility != visibility) {
                summaryHead!!.visibility = visibility
                summaryBody!!.visibility = visibility
                if (summaryFoot != null && summaryFoot!!.visibility != visibility)
                    summaryFoot!!.visibility = visibility
            }

            if (visibility == View.VISIBLE) {
                // In status 4 the body keeps the error message, so the model text is not copied
                // in. A new text also clears forceExpandSummary.
                if (stat != 4 && summaryBody!!.text != text) {
                    summaryLayoutBase!!.replace(0, summaryLayoutBase!!.length, text)
                    forceExpandSummary = false

                    summaryBody!!.setText(text)
                }

                // Also restyled when the body still carries the error style outside the error state.
                if (partsOldEncodedStates ushr 5 and 7 != stat || (stat != 4 && summaryBody!!.background != null)) {
                    if (stat == 4) { //error
                        summaryBody!!.apply {
                            setText(R.string.ai_summary_error)
                            setTextColor(errTxtClrs)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, partErrorTxtSize)
                            setPadding(partErrPad!![0], partErrPad!![1], partErrPad!![0], partErrPad!![1])

                            setTextLineHeight(this, partErrorLineHeight)

                            if (summaryErrBodyBg == null)
                                summaryErrBodyBg = PartErrorSurface()
                            if (background !== summaryErrBodyBg)
                                background = summaryErrBodyBg
                        }
                    } else summaryBody!!.apply {
                        setTextColor(primaryTextColorStates)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, summaryBodyTxtSize)
                        setPadding(0, 0, 0, 0)
                        setTextLineHeight(this, summaryBodyLineHeight)
                        if (background != null)
                            background = null
                    }
                }
            }
        }
    }

    /**
     * Time shown in the sub-header; kept across binds and changed in place by bind().
     */
    var lastGeneratedDate: Date? = null
    var dateFormatter: SimpleDateFormat? = null

    /**
     * Optional image under the tone head in the error state, checked for null wherever it is used.
     */
    var errorToneImage: Drawable? = null
    /**
     * The chip's rounded, bordered background, created once and recoloured per sentiment;
     * comparing the chip's background with it by identity tells the normal style from the error
     * one.
     */
    var toneBackground: Drawable? = null
    /**
     * Handles bits 2-4 and the sentiment: creates the tone head and chip lazily, switches between
     * the error and chip styles, sets the text, then picks the icon and colour for the sentiment.
     */
    fun updateTone(sentiment: Int, text: String?) {
        val myStat = partsEncodedStates ushr 2 and 7
        val visibility = when (myStat) {
            0, 1 -> GONE
            2 -> if (text.isNullOrEmpty()) GONE else VISIBLE
            else -> VISIBLE
        }
        if (toneHead != null || visibility != GONE) {

            if (toneHead == null) { //add new
                toneHead = IMTextView(context).apply {
                    setTextColor(head!!.textColors)
                    setSingleLine()
                    setTypeface(Typeface.DEFAULT_BOLD)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, partHeadTxtSize)
                    setTextLineHeight(this, partHeadLineHeight)

                    setText(R.string.ai_analysis_head_sentiment)

                    addViewInLayout(this, -1, null, true)
                }

                tone = IMTextView(context).apply {
                    setTextColor(head!!.textColors)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, toneTxtSize)
                    compoundDrawablePadding = tonePad / 2

                    addViewInLayout(this, -1, null, true)
                }
            }
            if (toneHead!!.visibility != visibility) {
                toneHead!!.visibility = visibility
                tone!!.visibility = visibility
            }

            if (visibility == VISIBLE) {
                // Styling switches when the tone status changed since the last bind, or when the
                // chip is not yet styled or still carries the error style outside the error state.
                if (partsOldEncodedStates ushr 2 and 7 != myStat || (myStat != 4 && (toneBackground == null || tone!!.background !== toneBackground))) {
                    if (myStat == 4) { //error
                        tone!!.also { t ->
                            t.setText(R.string.ai_tone_error)
                            t.setTextColor(errTxtClrs)
                            t.setTypeface(Typeface.DEFAULT)
                            t.setCompoundDrawables(null, null, null, null)
                            t.setPadding(partErrPad!![0], partErrPad!![1], partErrPad!![0], partErrPad!![1])
                            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, partErrorTxtSize)

                            setTextLineHeight(t, partErrorLineHeight)

                            if (toneErrBg == null)
                                toneErrBg = PartErrorSurface()
                            if (t.background !== toneErrBg)
                                t.background = toneErrBg
                        }
                    } else tone!!.also { t ->
                        t.setTextColor(primaryTextColorStates)
                        t.setTypeface(Typeface.DEFAULT_BOLD)
                        t.setPadding(tonePad, tonePad, tonePad, tonePad)
                        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, toneTxtSize)

                        setTextLineHeight(t, toneLineHeight)

                        if (toneBackground == null) {
                            val bg = GradientDrawable()
                            bg.cornerRadius = 4 * dpx
                            bg.setStroke(toneBorderWidth, context.getColorStateList(R.color.border_subdued_no_disable_color_selector))
                            toneBackground = bg
                        }
                        if (t.background !== toneBackground)
                            t.background = toneBackground
                    }
                }

                // The chip text comes from the model except in the error state, where the error
                // message stays.
                if (myStat != 4 && tone!!.text != text)
                    tone!!.text = text

                // Runs on every visible non-error bind, so a changed sentiment recolours the chip
                // even when the status is the same.
                if (tone!!.background != null && tone!!.background === toneBackground) { //skip the error state
                    val bg: GradientDrawable = tone!!.background as GradientDrawable
                    // Sentiment 1 and 2 have their own icon and colours; 3 and any other value,
                    // including 0, use the neutral icon. Each case picks a fixed ARGB colour by
                    // UiUtils.isDarkTheme and sets contentState to 1, 0 or 2 respectively.
                    when (sentiment) {
                        1 -> {
                            tone!!.contentState = 1
                            tone!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tone_positive_24, 0, 0, 0)
                            if (UiUtils.isDarkTheme(context))
                                bg.setColor(-16111329)
                            else
                                bg.setColor(-3279401)
                        }
                        2 -> {
                            tone!!.contentState = 0
                            tone!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tone_negative_24, 0, 0, 0)
                            if (UiUtils.isDarkTheme(context))
                                bg.setColor(-12383987)
                            else
                                bg.setColor(-463893)
                        }
                        3 -> {
                            tone!!.contentState = 2
                            tone!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tone_neutral_24, 0, 0, 0)
                            if (UiUtils.isDarkTheme(context))
                                bg.setColor(-9355520)
                            else
                                bg.setColor(-528692)
                        }
                        else -> {
                            tone!!.contentState = 2
                            tone!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tone_neutral_24, 0, 0, 0)
                            if (UiUtils.isDarkTheme(context))
                                bg.setColor(-9355520)
                            else
                                bg.setColor(-528692)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the time-range bottom sheet; the title is child 0 and the entries of
     * ai_analysis_durations follow as children 1 onward, each tagged with its index. Tag 0 means
     * no range and tag n means TimeRange.values()[n - 1], so the selected child is 1 when
     * timeRange is null and ordinal + 2 otherwise; e.g. ordinal 0 is child 2 with tag 1.
     */
    fun createFilterDialog(state: ConversationFilter, stateSubject: DataSetObservable): Dialog {
        val dialog: Dialog = BottomSheetDialog(context, R.style.BottomSheetDialogStyle)
        dialog.setOnShowListener { Utils.setStatusBarAppearance(dialog) }

        // 16dp rounded to whole pixels, used as padding on every side of each row.
        val itemPad = (16 * dpx + .5f).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(backgroundColorStates!!.defaultColor)
        }
        val imAccentLightAttr = TypedValue()
        // Falls back to the accent colour's RGB when the imAccentLight attribute resolves to 0.
        context.theme.resolveAttribute(R.attr.imAccentLight, imAccentLightAttr, true)
        var imAccentLightColor = imAccentLightAttr.data
        if (imAccentLightColor == 0)
            imAccentLightColor = accentColorStates!!.defaultColor and 0x00ffffff
        // Pressed rows ripple at alpha 0x29 and rest at 0x0d over the light accent colour.
        val colorStateList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(0x29000000 or imAccentLightColor, 0x0d000000 or imAccentLightColor))
        val nco = IntArray(2)
        nco[0] = 0x0d000000 or imAccentLightColor
        nco[1] = 0
        // Selected rows get a faint accent background; every other state maps to 0, transparent.
        val SelectedCsl = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), nco)
        val backgroundMask = ShapeDrawable(RectShape())

        layout.addView(IMTextView(context).also { v ->
            v.setTextColor(primaryTextColorStates)
            v.setTypeface(Typeface.DEFAULT_BOLD)
            v.textSize = 20f
            v.setPadding(itemPad, itemPad, itemPad, itemPad)
            v.setText(R.string.ai_analysis_duration_filter_head)
        })

        for ((i, str) in context.resources.getStringArray(R.array.ai_analysis_durations).withIndex()) {
            layout.addView(IMTextView(context).also { v ->
                v.setTextColor(primaryTextColorStates)
                v.textSize = 16f
                v.setPadding(itemPad, itemPad, itemPad, itemPad)
                // Q and above use a drawable driven by SelectedCsl, so the selected row is tinted;
                // below Q the content is a ColorDrawable of SelectedCsl's default colour, the
                // empty-state entry 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    v.background = RippleDrawable(colorStateList, DrawableFactory.createColorStateListDrawable(SelectedCsl), backgroundMask)
                else
                    v.background = RippleDrawable(colorStateList, ColorDrawable(SelectedCsl.defaultColor), backgroundMask)
                v.compoundDrawableTintList = accentColorStates
                v.text = str
                v.tag = i
                // A selected row ignores taps. Otherwise the tick moves from the row matching the
                // current state to the tapped one, the state is written, observers are notified
                // and the sheet hides.
                v.setOnClickListener { view: View ->
                    if (view.isSelected)
                        return@setOnClickListener

                    val tv = layout.getChildAt(if (state.timeRange == null)
                        1
                    else state.timeRange!!.ordinal + 2) as TextView
                    val newTv = view as TextView
                    // The tick drawable is moved as is, keeping the bounds it got from
                    // setCompoundDrawablesRelativeWithIntrinsicBounds.
                    newTv.setCompoundDrawablesRelative(null, null, tv.compoundDrawablesRelative[2], null)
                    tv.setCompoundDrawables(null, null, null, null)
                    newTv.isSelected = true
                    tv.isSelected = false

                    if ((newTv.tag as Int) != 0)
                        state.timeRange = ConversationFilter.TimeRange.values()[newTv.tag as Int - 1]
                    else {
                        state.timeRange = null
                        // Choosing no range also sets count to 50.
                        state.count = 50
                    }
                    stateSubject.notifyChanged()
                    // The dialog is hidden, not dismissed, and the filter button shows the same
                    // instance again later.
                    dialog.hide()
                }
            })
        }

        (layout.getChildAt(if (state.timeRange == null) 1 else state.timeRange!!.ordinal + 2) as TextView).also { v ->
            v.isSelected = true
            // Initial selection: tick and selected state go on the row matching the state when the
            // dialog is built.
            v.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_tick_im, 0)
        }

        dialog.setContentView(layout)
        // Replaces the solid background colour set above with the rounded sheet drawable.
        layout.setBackgroundResource(R.drawable.bg_roundedfragment)

        return dialog
    }

    /**
     * Creates the round filter icon and its dialog, then inserts the icon right after subHead in
     * the child order. The dialog is built here once, and its rows reflect the state at this
     * moment.
     */
    fun addFilterButton(state: ConversationFilter, stateSubject: DataSetObservable) {
        val attr = TypedValue()
        // One TypedValue is reused, so iconColor is read before the second resolve overwrites it.
        context.theme.resolveAttribute(R.attr.imTextColorSecondary, attr, true)
        val iconColor = attr.data
        context.theme.resolveAttribute(R.attr.imIconColorDisabled, attr, true)
        val iconColorDisabled = attr.data
        filter = ImageView(context).apply {
            setPadding(filterIconPad, filterIconPad, filterIconPad, filterIconPad)
            setImageResource(R.drawable.ic_filter_24)
            // The disabled state gets the disabled icon colour; the wildcard entry covers every
            // other state.
            imageTintList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), StateSet.WILD_CARD), intArrayOf(iconColorDisabled, iconColor))
            val clr = iconColor and 0x00ffffff
            // Circular ripple: every corner radius of the mask is half of filterSize.
            background = RippleDrawable(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(0x29000000 or clr, 0x0d000000 or clr)), null,
                ShapeDrawable(RoundRectShape(floatArrayOf(filterSize / 2f, filterSize / 2f, filterSize / 2f, filterSize / 2f, filterSize / 2f, filterSize / 2f, filterSize / 2f, filterSize / 2f), null,
                    null))
            )
        }

        val filterDialog = createFilterDialog(state, stateSubject)
        filter!!.setOnClickListener { filterDialog.show() }
        addViewInLayout(filter, indexOfChild(subHead) + 1, null, true)
    }

    /**
     * Every child gets wrap-content params whatever is passed in; onMeasure and onLayout size and
     * place the children themselves.
     */
    public override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    var filter: ImageView? = null
    var head: IMTextView? = null
    var subHead: IMTextView? = null
    var toneHead: IMTextView? = null
    var tone: IMTextView? = null
    var summaryHead: IMTextView? = null
    var summaryBody: IMTextView? = null
    /**
     * Mutable copy of the summary text, replaced in updateSummary.
     */
    var summaryLayoutBase: SpannableStringBuilder? = null
    /**
     * Optional line below the summary body; updateSummary makes it follow the head's visibility
     * and onMeasure sets it GONE.
     */
    var summaryFoot: IMTextView? = null
    var repliesHead: IMTextView? = null
    /**
     * Reply rows, where the array index equals the row's tag; the array may hold more rows than
     * are shown, the surplus GONE at the end.
     */
    var replies: Array<IMTextView?>? = null

    /**
     * Created on entering processing in bind(): a round-capped stroke paint and the matrix onDraw
     * uses to slide the pulse gradient.
     */
    var filterLoadingPaint: Paint? = null
    var pulseFrame: Matrix? = null
    var skeletonPaint: Paint? = null
    /**
     * Divider colour from the subdued border selector, set in init.
     */
    var dividerPaint: Paint? = null

    /**
     * Cleared whenever updateSummary receives a new summary text.
     */
    var forceExpandSummary = false

    /**
     * Derives every size from density (dp) and scaled density (sp), resolves the theme colours,
     * and adds the head and subHead, the only children present from the start; bind() adds the
     * rest.
     */
    init {
        val dm = context.resources.displayMetrics
        dpx = dm.density
        // Pixels per sp, which includes the user's font scale, so text-related sizes follow it.
        val spx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, dm)

        headerGap = (8 * dpx + .5f).toInt()
        dividerHeight = 1 * dpx
        dividerVerticalMargin = (16 * dpx + .5f).toInt()
        filterIconPad = (12 * dpx + .5f).toInt()
        filterSize = (48 * dpx + .5f).toInt()
        filterSkeletonStrokeWidth = 2 * dpx
        partHeadTxtSize = 14 * spx
        partHeadLineHeight = 20 * spx
        partErrorTxtSize = partHeadTxtSize
        partErrorLineHeight = 21 * spx
        partErrorImageHeight = (120 * dpx + .5f).toInt()
        bodyGap = (24 * dpx + .5f).toInt()
        partGap = (8 * dpx + .5f).toInt()
        toneTxtSize = 13 * spx
        toneLineHeight = 15 * spx
        tonePad = (8 * dpx + .5f).toInt()
        toneBorderWidth = (1 * dpx + .5f).toInt()
        summaryBodyTxtSize = 16 * spx
        summaryBodyLineHeight = 24 * spx
        summaryBodyMinLines = 6
        replyBodyTxtSize = partHeadTxtSize
        replyBodyLineHeight = 19 * spx
        replyBodyVerticalPad = (12 * dpx + .5f).toInt()
        replyBodyHorizontalPad = (16 * dpx + .5f).toInt()
        replyBodyMaxLines = 2

        partHeadFontHeight = (16 * spx + .5f).toInt()
        partHeadSkeletalHeight = partHeadFontHeight.toFloat()
        toneFontHeight = partHeadFontHeight
        toneHeadSkeletalWidth = dpx * 50f
        toneSkeletalWidth = dpx * 131
        toneSkeletalHeight = partHeadSkeletalHeight
        summaryHeadSkeletalWidth = toneHeadSkeletalWidth
        summaryBodyFontHeight = partHeadFontHeight
        summaryBodyLineSkeletalHeight = partHeadSkeletalHeight
        summaryFootSkeletalWidth = dpx * 91
        replyHeadSkeletalWidth = toneHeadSkeletalWidth
        replyBodyFontHeight = partHeadFontHeight
        replyBodyLineSkeletalHeight = partHeadSkeletalHeight

        // The indices passed to getColorStateList follow the order of this attribute array.
        context.obtainStyledAttributes(intArrayOf(R.attr.imTextColorPrimary, R.attr.imTextColorSecondary, R.attr.imAccentColor, android.R.attr.colorPrimary, R.attr.imBackground, android.R.attr.colorForeground)).also { ta ->
            primaryTextColorStates = ta.getColorStateList(0)
            secondaryTextColorStates = ta.getColorStateList(1)
            accentColorStates = ta.getColorStateList(2)
            primaryColorStates = ta.getColorStateList(3)
            backgroundColorStates = ta.getColorStateList(4)
            foregroundColorStates = ta.getColorStateList(5)
            errTxtClrs = secondaryTextColorStates
            // The TypedArray is recycled after reading, as the API requires.
            ta.recycle()
        }

        val clr = foregroundColorStates!!.defaultColor and 0x00ffffff
        // Same RGB, alpha 0x0b for the resting bars and 0x1c for the pulse band, so the band is
        // slightly denser.
        skeletonColor = clr or 0x0b000000
        pulseColor = clr or 0x1c000000

        head = IMTextView(context)
        head!!.setTextColor(primaryTextColorStates)
        head!!.setSingleLine()
        head!!.setTypeface(Typeface.DEFAULT_BOLD)
        head!!.textSize = 16f
        // The header uses the summary body's 24sp line height.
        setTextLineHeight(head!!, summaryBodyLineHeight)
        head!!.setText(R.string.ai_analysis_head)
        addViewInLayout(head, -1, null, true)

        subHead = IMTextView(context)
        subHead!!.setTextColor(secondaryTextColorStates)
        subHead!!.setSingleLine()
        subHead!!.textSize = 14f
        setTextLineHeight(subHead!!, 21 * spx)
        addViewInLayout(subHead, -1, null, true)

        dividerPaint = Paint()
        dividerPaint!!.color = context.getColorStateList(R.color.border_subdued_no_disable_color_selector).defaultColor

        // ViewGroup skips onDraw by default; the divider and skeletons are drawn there, so drawing
        // is turned on.
        setWillNotDraw(false)
    }

    /**
     * Draws what isn't a child view: the divider under the sub-header, then for each part either
     * its error image when its views are shown or skeleton bars when it is processing. partBottom
     * tracks the lowest point used so far, and each next part starts below it.
     */
    public override fun onDraw(canvas: Canvas) {
        val rtl = if (layoutDirection == LAYOUT_DIRECTION_RTL) 1 else 0
        val startPadding: Int = paddingStart
        val endPadding: Int = width - paddingEnd
        var left: Float = startPadding.toFloat()
        var rad: Float

        //pulse effect
        if (partsEncodedStates and processingMask != 0) {
            // Each frame advances the counter and schedules another frame, so the animation runs
            // only while a part is processing and stops once bind clears the bits.
            val pulse = pulseAnimatedValue
            pulseAnimatedValue = (pulse + 1) % 100
            postInvalidateOnAnimation()
            val span = endPadding - startPadding
            pulseFrame!!.setScale(span.toFloat(), 1f)
            // The gradient is stretched to the content width span and shifted from -span at frame
            // 0 to 0.98 span at frame 99. Example: span 1000 at frame 50 gives offset 0, putting
            // the band at about 456 to 545px; at frame 0 it lies left of the view and CLAMP paints
            // the resting colour.
            pulseFrame!!.postTranslate(span * 2 * (pulse / 100f) - span, 0f)
            skeletonPaint!!
                .shader.setLocalMatrix(pulseFrame)
        }

        // The divider sits one margin below the sub-header and is dividerHeight thick with round
        // ends; parts start one margin below it.
        var top: Float = subHead!!.bottom + dividerVerticalMargin.toFloat()
        val bottom: Float = top + dividerHeight
        rad = dividerHeight / 2f
        canvas.drawRoundRect(startPadding.toFloat(), top, endPadding.toFloat(), bottom, rad, rad, dividerPaint!!)
        top = bottom + dividerVerticalMargin


        // Tone: when its views are shown the chip's bottom is the part bottom; otherwise a
        // processing tone draws a head bar and a chip bar.
        var partBottom: Float = if (tone != null && tone!!.visibility == VISIBLE) {
            rad = tone!!.bottom.toFloat()
            if (errorToneImage != null && partsEncodedStates and 0x10 != 0)
                errorToneImage!!.draw(canvas)
            rad
        } else if (partsEncodedStates and 0x4 != 0) {
            // Only when the width is 0; the constructor starts it at 50dp. The chip bar is then
            // the sample sentiment's text width plus 24dp.
            if (toneHeadSkeletalWidth == 0f) {
                if (skeletonPaint!!.typeface !== Typeface.DEFAULT) {
                    skeletonPaint!!.textSize = toneTxtSize
                    skeletonPaint!!.typeface = Typeface.DEFAULT
                }
                val sample = context.getString(R.string.ai_analysis_sample_sentiment)
                toneSkeletalWidth = 24 * dpx + skeletonPaint!!.measureText(sample, 0, sample.length)

                skeletonPaint!!.textSize = partHeadTxtSize
                skeletonPaint!!.typeface = Typeface.DEFAULT_BOLD
                val headText = context.getString(R.string.ai_analysis_head_sentiment)
                toneHeadSkeletalWidth = skeletonPaint!!.measureText(headText, 0, headText.length)
            }

            // In RTL the bars are aligned to the end padding instead of the start.
            left = if (rtl != 0) endPadding - toneHeadSkeletalWidth else startPadding.toFloat()
            canvas.drawRoundRect(left, top, left + toneHeadSkeletalWidth, top + partHeadSkeletalHeight, partHeadSkeletalHeight / 2, partHeadSkeletalHeight / 2, skeletonPaint!!)//head
            val chipTop = top + partHeadSkeletalHeight + partGap

            if (rtl != 0) left = endPadding - toneSkeletalWidth
            canvas.drawRoundRect(left, chipTop, left + toneSkeletalWidth, chipTop + toneSkeletalHeight, dpx * 8, dpx * 8, skeletonPaint!!)//chip

            chipTop + toneSkeletalHeight
        } else {
            top
        }

        // The 40dp gap is added only after a part that drew or showed something, so absent parts
        // leave no gap.
        if (partBottom != top) {
            top = partBottom + dpx * 40//gap between parts
            partBottom = top
        }

        // Summary: the foot's bottom when shown, else the body's; when processing, a head bar, two
        // line bars of 271dp and 239dp, and a foot bar.
        partBottom = if (summaryHead != null && summaryHead!!.visibility == VISIBLE) {
            if (summaryFoot != null && summaryFoot!!.visibility == VISIBLE)
                summaryFoot!!.bottom.toFloat()
            else {
                rad = summaryBody!!.bottom.toFloat()
                if (errorSummaryImage != null && partsEncodedStates and 0x80 != 0)
                    errorSummaryImage!!.draw(canvas)
                rad
            }
        } else if (partsEncodedStates and 0x20 != 0) {
            if (summaryHeadSkeletalWidth == 0f) {
                if (skeletonPaint!!.typeface !== Typeface.DEFAULT_BOLD) {
                    skeletonPaint!!.textSize = partHeadTxtSize
                    skeletonPaint!!.typeface = Typeface.DEFAULT_BOLD
                }
                val headText = context.getString(R.string.ai_analysis_head_summary)
                summaryHeadSkeletalWidth = skeletonPaint!!.measureText(headText, 0, headText.length)
                val hint = context.getString(R.string.ai_analysis_summary_expand_hint)
                summaryFootSkeletalWidth = skeletonPaint!!.measureText(hint, 0, hint.length)
            }

            left = if (rtl != 0) endPadding - summaryHeadSkeletalWidth else startPadding.toFloat()
            canvas.drawRoundRect(left, partBottom, left + summaryHeadSkeletalWidth, partBottom + partHeadSkeletalHeight, partHeadSkeletalHeight / 2, partHeadSkeletalHeight / 2, skeletonPaint!!)//head
            var lineTop = partBottom + partHeadSkeletalHeight + partGap

            var lineLen = dpx * 271
            // Centres a bar of skeletal height on a font-height line; with init's values both are
            // equal and the offset is 0.
            val verticalOffset: Float = (summaryBodyLineSkeletalHeight - summaryBodyFontHeight) / 2
            for (i in 1..2) {//a long line then a short one, then the foot
                left = if (rtl != 0) endPadding - lineLen else startPadding.toFloat()
                canvas.drawRoundRect(left, lineTop + verticalOffset, left + lineLen, lineTop + verticalOffset + summaryBodyLineSkeletalHeight, summaryBodyLineSkeletalHeight / 2, summaryBodyLineSkeletalHeight / 2, skeletonPaint!!)//line
                lineTop += verticalOffset + summaryBodyLineSkeletalHeight + partGap + verticalOffset
                lineLen = dpx * 239
            }//summaryBody

            if (rtl != 0) left = endPadding - summaryFootSkeletalWidth
            canvas.drawRoundRect(left, lineTop, left + summaryFootSkeletalWidth, lineTop + partHeadSkeletalHeight, partHeadSkeletalHeight / 2, partHeadSkeletalHeight / 2, skeletonPaint!!)//foot
            lineTop + partHeadSkeletalHeight

        } else partBottom

        // The gap follows the summary only when it added something; partBottom still equals top
        // when neither part drew.
        if (partBottom != top)
            partBottom += dpx * 40//gap between parts

        // Replies draw only a skeleton when processing (1) or the error image when in error (4);
        // shown rows need nothing extra here.
        val repliesStat = partsEncodedStates ushr 8 and 7
        if (repliesStat == 1) {
            if (replyHeadSkeletalWidth == 0f) {
                if (skeletonPaint!!.typeface !== Typeface.DEFAULT_BOLD) {
                    skeletonPaint!!.textSize = partHeadTxtSize
                    skeletonPaint!!.typeface = Typeface.DEFAULT_BOLD
                }
                val headText = context.getString(R.string.ai_analysis_head_suggested_replies)
                // toInt() truncates the measured width to whole pixels.
                replyHeadSkeletalWidth = skeletonPaint!!.measureText(headText, 0, headText.length).toInt().toFloat()
            }

            // In LTR every earlier branch left `left` at startPadding, so it is reused as is.
            if (rtl != 0) left = endPadding - replyHeadSkeletalWidth
            canvas.drawRoundRect(left, partBottom, left + replyHeadSkeletalWidth, partBottom + partHeadSkeletalHeight, partHeadSkeletalHeight / 2, partHeadSkeletalHeight / 2, skeletonPaint!!)//head
            var lineTop = partBottom + partHeadSkeletalHeight + partGap * 2

            // A full-width card bar, two line heights plus five partGaps tall with 16dp corners,
            // sits behind the two line bars.
            canvas.drawRoundRect(startPadding.toFloat(), lineTop, endPadding.toFloat(), replyBodyLineSkeletalHeight * 2 + lineTop + partGap * 5, dpx * 16, dpx * 16, skeletonPaint!!)//card
            lineTop += partGap * 2

            val verticalOffset: Float = (replyBodyLineSkeletalHeight - replyBodyFontHeight) / 2f
            var lineLen = dpx * 176
            for (i in 1..2) {//2 lines
                // The line bars are inset by the reply horizontal padding and are 176dp, then 66dp
                // long.
                left = if (rtl != 0)
                    endPadding - replyBodyHorizontalPad - lineLen
                else (startPadding + replyBodyHorizontalPad).toFloat()

                canvas.drawRoundRect(left, lineTop + verticalOffset, left + lineLen, lineTop + verticalOffset + replyBodyFontHeight, replyBodyFontHeight / 2f, replyBodyFontHeight / 2f, skeletonPaint!!)//line

                lineTop += verticalOffset + replyBodyFontHeight + partGap + verticalOffset
                lineLen = dpx * 66
            }
        } else if (repliesStat == 4 && errorRepliesImage != null)
            errorRepliesImage!!.draw(canvas)
    }

    /**
     * Places the children top to bottom with their measured sizes, aligning each to the right edge
     * in RTL. Parts that are processing get empty space for their skeleton, error images get
     * bounds under their head, and a bodyGap separates parts that take space.
     */
    public override fun onLayout(b: Boolean, l: Int, t: Int, r: Int, b1: Int) {
        val rtl = if (layoutDirection == LAYOUT_DIRECTION_RTL) 1 else 0
        val left: Int = paddingLeft
        val right: Int = r - l - paddingRight
        var extraPad = 0
        var top: Int = paddingTop
        // The header text stack and the filter are centred against each other. Example: filterSize
        // 48 and texts 40 high give extraPad 4; the texts start 4px down and another 4 is added
        // after them, so the header band is 48px, matching onMeasure's maxOf.
        if (filter != null && filter!!.visibility == VISIBLE) {
            val viewLeft: Int = if (rtl != 0) left else right - filterSize
            val h = head!!.measuredHeight + subHead!!.measuredHeight
            if (h <= filterSize) {
                filter!!.layout(viewLeft, top, viewLeft + filterSize, top + filterSize)
                extraPad = (filterSize - h) / 2
                top += extraPad
            } else {
                // With taller text the filter is centred on it and no extra padding is added.
                extraPad = (h - filterSize) / 2
                filter!!.layout(viewLeft, extraPad + top, viewLeft + filterSize, extraPad + top + filterSize)
                extraPad = 0
            }
        }

        var viewLeft: Int = if (rtl != 0) right - head!!.measuredWidth else left
        head!!.layout(viewLeft, top, viewLeft + head!!.measuredWidth, top + head!!.measuredHeight)
        top += head!!.measuredHeight

        viewLeft = if (rtl != 0) right - subHead!!.measuredWidth else left
        subHead!!.layout(viewLeft, top, viewLeft + subHead!!.measuredWidth, top + subHead!!.measuredHeight)
        top += subHead!!.measuredHeight

        // Two divider margins plus the divider thickness rounded to whole pixels.
        top += dividerVerticalMargin * 2 + (dividerHeight + .5f).toInt() + extraPad
        var partTop = top

        run {
            // While processing only space is reserved: head bar, gap and chip bar, as onDraw
            // paints them.
            if (partsEncodedStates and 0x4 != 0)
                top += (partHeadSkeletalHeight + partGap + toneSkeletalHeight + .5f).toInt()
            else if (toneHead != null && toneHead!!.visibility == VISIBLE) {
                viewLeft = if (rtl != 0) right - toneHead!!.measuredWidth else left
                val bottomBeforeBody = top + toneHead!!.measuredHeight
                toneHead!!.layout(viewLeft, top, viewLeft + toneHead!!.measuredWidth, bottomBeforeBody)
                top += toneHead!!.measuredHeight

                if (partsEncodedStates and 0x10 != 0 && errorToneImage != null) {
                    errorToneImage!!.setBounds(left, top + partGap, right, top + partGap + partErrorImageHeight)
                    top += partGap + partErrorImageHeight
                }

                top += partGap

                viewLeft = if (rtl != 0) right - tone!!.measuredWidth else left
                tone!!.layout(viewLeft, top, viewLeft + tone!!.measuredWidth, top + tone!!.measuredHeight)
                top += tone!!.measuredHeight
            }
        }//toneBody

        // bodyGap is added only when the part above took space.
        if (top != partTop) {
            top += bodyGap
            partTop = top
        }

        run {
            if (partsEncodedStates and 0x20 != 0)
                // A processing summary reserves two head-height rows with their gaps plus
                // summaryBodyMinLines skeleton lines.
                top += ((partHeadSkeletalHeight + partGap) * 2 + summaryBodyLineSkeletalHeight * summaryBodyMinLines + .5f).toInt()
            else if (summaryHead != null && summaryHead!!.visibility == VISIBLE) {
                viewLeft = if (rtl != 0) right - summaryHead!!.measuredWidth else left
                val bottomBeforeBody = top + summaryHead!!.measuredHeight
                summaryHead!!.layout(viewLeft, top, viewLeft + summaryHead!!.measuredWidth, bottomBeforeBody)
                top += summaryHead!!.measuredHeight

                if (partsEncodedStates and 0x80 != 0 && errorSummaryImage != null) {
                    errorSummaryImage!!.setBounds(left, top + partGap, right, top + partGap + partErrorImageHeight)
                    top += partGap + partErrorImageHeight
                }

                top += partGap

                viewLeft = if (rtl != 0) right - summaryBody!!.measuredWidth else left
                summaryBody!!.layout(viewLeft, top, viewLeft + summaryBody!!.measuredWidth, top + summaryBody!!.measuredHeight)
                top += summaryBody!!.measuredHeight

                if (summaryFoot != null && summaryFoot!!.visibility == VISIBLE) {
                    viewLeft = if (rtl != 0) right - summaryFoot!!.measuredWidth else left
                    summaryFoot!!.layout(viewLeft, top + partGap, viewLeft + summaryFoot!!.measuredWidth, top + partGap + summaryFoot!!.measuredHeight)
                    top += partGap + summaryFoot!!.measuredHeight
                }
            }
        }//summaryBody

        if (top != partTop) top += bodyGap

        if (repliesHead != null && repliesHead!!.visibility == VISIBLE) {
            viewLeft = if (rtl != 0) right - repliesHead!!.measuredWidth else left
            val bottomBeforeBody = top + repliesHead!!.measuredHeight
            repliesHead!!.layout(viewLeft, top, viewLeft + repliesHead!!.measuredWidth, bottomBeforeBody)
            top += repliesHead!!.measuredHeight

            if (partsEncodedStates and 0x400 != 0 && errorRepliesImage != null) {
                errorRepliesImage!!.setBounds(left, top + partGap, right, top + partGap + partErrorImageHeight)
                top += partGap + partErrorImageHeight
            }

            // Rows are placed while they are visible, stopping at the first hidden one since
            // hidden rows are at the end. Each row spans the full content width with partGap above
            // it.
            var i = 0
            while (i < replies!!.size && replies!![i]!!.visibility == VISIBLE) {
                replies!![i]!!.layout(left, top + partGap, right, top + partGap + (replies!![i]!!.measuredHeight))

                top += partGap
                top += replies!![i]!!.measuredHeight
                ++i
            }
        }//replyBody
    }

    /**
     * Row 0's normal ripple background, saved when the row is created and put back after the error
     * style.
     */
    var tmpReplyBackground: Drawable? = null
    /**
     * Optional image under the replies head in the error state, checked for null wherever it is
     * used.
     */
    var errorRepliesImage: Drawable? = null
    /**
     * Error backgrounds of the three parts, one PartErrorSurface each, created on each part's
     * first error.
     */
    var toneErrBg: Drawable? = null
    var summaryErrBodyBg: Drawable? = null
    var replyErrBodyBg: Drawable? = null
    /**
     * Adds up the header band, the divider and each part, measuring visible children or, for
     * processing parts, computing skeleton heights from font metrics. Each part with height adds
     * bodyGap after it and the last gap is removed at the end; parts are summed as tone, replies,
     * summary, which does not change the total.
     */
    public override fun onMeasure(wMeasure: Int, hMeasure: Int) {
        val parentWidth = MeasureSpec.getSize(wMeasure) - paddingLeft - paddingRight
        val parentHeight = MeasureSpec.getSize(hMeasure)

        // Head and subHead may use the width left after the filter and headerGap, reserved whether
        // or not the filter is shown.
        val headMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth - filterSize - headerGap, MeasureSpec.AT_MOST)
        head!!.measure(headMeasureSpec, MeasureSpec.UNSPECIFIED)
        subHead!!.measure(headMeasureSpec, MeasureSpec.UNSPECIFIED)
        if (filter != null && filter!!.visibility == VISIBLE)
            filter!!.measure(MeasureSpec.makeMeasureSpec(filterSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(filterSize, MeasureSpec.EXACTLY))

        // The header band is as tall as the filter or the two text lines together, whichever is
        // larger.
        var parentHeightConsumption = paddingTop + paddingBottom + maxOf(filterSize, head!!.measuredHeight + subHead!!.measuredHeight)

        parentHeightConsumption += dividerVerticalMargin + (dividerHeight + .5f).toInt() + dividerVerticalMargin

        // Only when the skeletal height is 0: it becomes the larger of the bold paint's line
        // spacing and partHeadLineHeight.
        if (partHeadSkeletalHeight == 0f && partsEncodedStates and processingMask > 0) {
            skeletonPaint!!.textSize = partHeadTxtSize
            skeletonPaint!!.typeface = Typeface.DEFAULT_BOLD
            partHeadFontHeight = skeletonPaint!!.getFontMetricsInt(null)
            partHeadSkeletalHeight = maxOf(partHeadFontHeight.toFloat(), partHeadLineHeight)
            skeletonPaint!!.typeface = Typeface.DEFAULT
        }
        val contentMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST)
        // Exact full width, used for error text and reply rows so their backgrounds span the
        // content.
        val imageMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY)

        var hasBody = false
        var bodyHeight: Int
        when {
            partsEncodedStates and 0x4 != 0 -> {
                if (toneSkeletalHeight == 0f) {
                    skeletonPaint!!.textSize = toneTxtSize
                    toneFontHeight = skeletonPaint!!.getFontMetricsInt(null)
                    // Chip height: one line plus padding and border on both sides.
                    toneSkeletalHeight = maxOf(toneFontHeight.toFloat(), toneLineHeight) + 2 * (tonePad + toneBorderWidth)
                }
                bodyHeight = (partHeadSkeletalHeight + partGap + toneSkeletalHeight + .5f).toInt()
            }
            toneHead != null && toneHead!!.visibility == VISIBLE -> {
                toneHead!!.measure(contentMeasureSpec, MeasureSpec.UNSPECIFIED)
                bodyHeight=toneHead!!.measuredHeight
                var toneMeasureSpec = contentMeasureSpec

                if (partsEncodedStates and 0x10 != 0) {
                    if (errorToneImage != null)
                        bodyHeight+=partGap+partErrorImageHeight
                    // In the error state the tone text is measured at exact full width.
                    toneMeasureSpec = imageMeasureSpec
                }

                tone!!.measure(toneMeasureSpec, MeasureSpec.UNSPECIFIED)
                bodyHeight+=partGap+tone!!.measuredHeight
            }
            else -> bodyHeight = 0
        }

        if (bodyHeight > 0) {
            parentHeightConsumption += bodyHeight + bodyGap
            bodyHeight=0
            hasBody = true
        }

        when {
            partsEncodedStates and 0x100 > 0 -> {
                if (replyBodyLineSkeletalHeight == 0f) {
                    skeletonPaint!!.textSize = replyBodyTxtSize
                    replyBodyFontHeight = skeletonPaint!!.getFontMetricsInt(null)
                    replyBodyLineSkeletalHeight = maxOf(replyBodyFontHeight.toFloat(), replyBodyLineHeight)
                }
                // Skeleton of head, card and two lines with seven partGaps.
                bodyHeight = (partHeadSkeletalHeight + partGap * 7 + replyBodyLineSkeletalHeight * 2 + .5f).toInt()
                // When a tone or summary state is set, the gap above grows to onDraw's 40dp: 40dp
                // minus the bodyGap added below. Example at density 2: 80 - 48 = 32 extra px.
                if (partsEncodedStates and 0xfc != 0)
                    bodyHeight = (bodyHeight + (40 * dpx - bodyGap)).toInt()
            }
            repliesHead != null && repliesHead!!.visibility == VISIBLE -> {
                repliesHead!!.measure(contentMeasureSpec, MeasureSpec.UNSPECIFIED)
                bodyHeight = repliesHead!!.measuredHeight
                if (errorRepliesImage != null && partsEncodedStates and 0x400 != 0)
                    bodyHeight += partGap + partErrorImageHeight

                // Stops at the first hidden row, as onLayout does.
                for (i in replies!!.indices) {
                    if (replies!![i]!!.visibility != VISIBLE)
                        break

                    replies!![i]!!.measure(imageMeasureSpec, MeasureSpec.UNSPECIFIED)
                    bodyHeight += partGap
                    bodyHeight += replies!![i]!!.measuredHeight
                }//replyBody
            }
        }

        if (bodyHeight > 0) {
            parentHeightConsumption += bodyHeight + bodyGap
            bodyHeight=0
            hasBody = true
        }

        when {
            partsEncodedStates and 0x20 > 0 -> {
                if (summaryBodyLineSkeletalHeight == 0f) {
                    skeletonPaint!!.textSize = summaryBodyTxtSize
                    summaryBodyFontHeight = skeletonPaint!!.getFontMetricsInt(null)
                    summaryBodyLineSkeletalHeight = maxOf(summaryBodyFontHeight.toFloat(), summaryBodyLineHeight)
                }
                // Two head rows, three gaps and two body lines; 0x1c checks for a tone state above
                // it.
                bodyHeight = (partHeadSkeletalHeight * 2 + partGap * 3 + summaryBodyLineSkeletalHeight * 2 + .5f).toInt()
                if (partsEncodedStates and 0x1c != 0)
                    bodyHeight = (bodyHeight + (40 * dpx - bodyGap)).toInt()
            }
            summaryHead != null && summaryHead!!.visibility == VISIBLE -> {
                summaryHead!!.measure(contentMeasureSpec, MeasureSpec.UNSPECIFIED)
                bodyHeight = summaryHead!!.measuredHeight
                var summaryMeasureSpec = contentMeasureSpec

                if (partsEncodedStates and 0x80 != 0) {
                    if (errorSummaryImage != null)
                        bodyHeight+=partGap+partErrorImageHeight
                    summaryMeasureSpec = imageMeasureSpec
                }

                // The body is measured at full length and the foot set GONE, so the summary is not
                // cut here.
                summaryBody!!.maxLines = Integer.MAX_VALUE

                if (summaryFoot != null)
                    if (summaryFoot!!.visibility != GONE)
                        summaryFoot!!.visibility = GONE

                summaryBody!!.measure(summaryMeasureSpec, MeasureSpec.UNSPECIFIED)
                bodyHeight+=partGap+summaryBody!!.measuredHeight
            }
        }

        if (bodyHeight > 0) {
            parentHeightConsumption += bodyHeight + bodyGap
            hasBody = true
        }

        // the trailing body gap, or the bottom divider margin when there is no body, is not needed
        setMeasuredDimension(wMeasure, MeasureSpec.makeMeasureSpec(parentHeightConsumption - (if (hasBody) bodyGap else dividerVerticalMargin), MeasureSpec.EXACTLY))
    }

    /**
     * Receives the index of the tapped reply row, also its index in the texts passed to
     * updateReplies.
     */
    interface OnReplyClickListener {
        fun onReplyClick(index: Int)
    }

    /**
     * Must be set before a reply is tapped: the row listeners dereference it with !!.
     */
    var onReplyClickListener: OnReplyClickListener? = null


    companion object {
        /** Rounds the view's outline with the given corner radius in pixels and clips it to that. */
        fun applyCornerRadius(view: View, radius: Float) {
            view.outlineProvider = object : android.view.ViewOutlineProvider() {
                override fun getOutline(target: View, outline: android.graphics.Outline) {
                    outline.setRoundRect(0, 0, target.width, target.height, radius)
                }
            }
            view.clipToOutline = true
        }

        /**
         * Covers bits 2-10, the three 3-bit status fields, without the sentiment bits.
         */
        const val allPartsMask = 0x7fc
        // the "processing" state of the tone, summary and replies parts
        const val processingMask = 0x124

        /**
         * Fixed label for this view, set in the companion's init.
         */
        var tag: String

        init {
            tag = "ai-analysis"
        }

        //just replace textView.setLineHeight to be used for both before and after 28 API levels
        fun setTextLineHeight(v: TextView, lineHeight: Float) {
            // API 28 and above have setLineHeight; the value is rounded to whole pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                v.lineHeight = (lineHeight + .5f).toInt()
                return
            }
            // Before P the extra spacing is the target minus the font's recommended line spacing.
            // Example: a 20px target over 18.75px spacing adds 1.25px per line; an equal value
            // leaves the spacing alone.
            val fontHeight = v.paint.getFontMetrics(null)
            if (lineHeight != fontHeight)
                v.setLineSpacing(lineHeight - fontHeight, 1f)
        }
    }
}
