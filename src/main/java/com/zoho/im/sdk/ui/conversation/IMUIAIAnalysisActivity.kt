/*
 * Shows one of two screens, picked by a boolean intent extra: an AI analysis of a session, or an
 * AI reply suggestion whose chosen reply goes back to the caller as a Uri in the result intent.
 * onCreate builds or restores a RetainedState holding the query filter, the observables and the
 * mode flags. It then builds the toolbar, a content frame and a bottom action button in code, plus
 * two Runnables that swap the frame between the suggestion view and a scrolling analysis view.
 * Observers on the retained observables rerun those Runnables while the layout is attached. In
 * analysis mode, a local pub-sub broadcast for the same session marks the analysis as stale;
 * picking a reply opens a reply view that back navigation leaves again.
 */
package com.zoho.im.sdk.ui.conversation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import attachment.AssigneeUtils
import utils.PubSubModel
import attachment.Utils

import app.core2.ZohoIMSDK
import app.ui2.StateHolder

import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView

import im.pubsub.IMMessageHandler
import im.pubsub.PubSubPayloadParser

class IMUIAIAnalysisActivity : AppCompatActivity() {

    companion object {
        var analysisActivityKey = "ai-analysis-activity"
        var sessionIdKey = "ai-analysis-session-id"
        var departmentIdKey = "ai-analysis-department-id"
        var suggestionKey = "ai-suggestion"
        var suggestionQueryKey = "ai-suggestion-query"

        /**
         * The department extra is the group AssigneeUtils finds for channelId; the extra read in
         * onCreate under suggestionQueryKey is not put here.
         */
        fun createIntent(context: Context?, sessionId: String?, channelId: String, isSuggestion: Boolean): Intent {
            val intent = Intent(context, IMUIAIAnalysisActivity::class.java)
            intent.putExtra(sessionIdKey, sessionId)
            intent.putExtra(departmentIdKey, AssigneeUtils.findGroupForChannel(channelId))
            intent.putExtra(suggestionKey, isSuggestion)
            return intent
        }

    }

    /**
     * Handed across configuration changes through onRetainCustomNonConfigurationInstance, so the
     * filter, observables and reply-view flag outlive the activity instance. onCreate creates only
     * one of suggestionObservable and analysisObservable, depending on isSuggestion.
     */
    class RetainedState {
        var isSuggestion = false
        /**
         * True while the analysis screen shows a chosen reply in the suggestion view; navigateBack
         * clears it.
         */
        var isReplyView = false
        /**
         * Set by a pub-sub message for this session and cleared when the analysis action is
         * clicked; the analysis action can be enabled only while it is true.
         */
        var isRefreshNeeded = false
        var filter: ConversationFilter? = null
        var suggestionState: SuggestionState? = null
        var stateHolder: StateHolder? = null
        var dataObservable: DataSetObservable? = null
        var analysisObservable: DataSetObservable? = null
        var suggestionObservable: DataSetObservable? = null
    }

    /**
     * Display scale and theme colors read once in onCreate and passed to AISuggestionView.
     */
    class ColorTheme {
        var density = 0f
        /**
         * Pixels per sp, from applying TypedValue.applyDimension to 1 sp.
         */
        var spScale = 0f
        var colorPrimary: ColorStateList? = null
        var textColorPrimary: ColorStateList? = null
        var textColorInverse: ColorStateList? = null
        var accentColor: ColorStateList? = null
        var backgroundColor: ColorStateList? = null
        var foregroundColor: ColorStateList? = null
    }

    /**
     * Set at the start of onCreate; every later member dereferences it with !!.
     */
    private var retainedState: RetainedState? = null

    var scrollView: ScrollView? = null

    var analysisView: IMUIAIAnalysisView? = null

    var suggestionView: AISuggestionView? = null

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    var suggestionRefresher: Runnable? = null

    /**
     * Set in onCreate and cleared in onDestroy; pubSubReceiver checks it for null before running
     * it.
     */
    var analysisRefresher: Runnable? = null

    /**
     * Label with the renew icon, built once, the first time the analysis view is shown.
     */
    var analysisActionText: SpannableString? = null

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setTheme(ZohoIMSDK.instance.imuiConfiguration.theme)

        val metrics = resources.displayMetrics

        val commons = ColorTheme().apply {
            density = metrics.density
            spScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1F, metrics)
        }

        // Reuses the instance retained before a configuration change; only a fresh start reads the
        // intent extras and creates the observables.
        retainedState = lastCustomNonConfigurationInstance.let { retained ->

            if (retained != null) {
                retained as RetainedState
            } else {
                RetainedState().apply {
                    filter = ConversationFilter().apply {
                        name = intent.getStringExtra(suggestionQueryKey)
                        count = 50
                        email = intent.getStringExtra(sessionIdKey)
                        query = intent.getStringExtra(departmentIdKey)
                    }
                    dataObservable = DataSetObservable()
                    val config = ZohoIMSDK.instance.imClientInterface.assistConfig
                    isSuggestion = intent.getBooleanExtra(suggestionKey, false)
                    if (isSuggestion) {
                        // Count starts at 1, and the suggestion action is enabled only when count
                        // equals 2.
                        stateHolder = StateHolder().apply { count = 1 }
                        suggestionObservable = config!!.secondaryObserverFactory!!.create(
                            filter!!,
                            dataObservable!!,
                            stateHolder!!
                        )
                    } else {
                        suggestionState = SuggestionState()
                        // Translate the enabled assist modes into query flags
                        var mode = 0
                        // Config bit 1 maps to 2, bit 2 to 5 and bit 4 to 8. For example,
                        // config.mode 3 gives 2 or 5 = 7, and config.mode 6 gives 5 or 8 = 13.
                        if ((config!!.mode and 1) != 0) {
                            mode = mode or 2
                        }
                        if ((config.mode and 2) != 0) {
                            mode = mode or 5
                        }
                        if ((config.mode and 4) != 0) {
                            mode = mode or 8
                        }
                        suggestionState!!.flags = SuggestionState.withFieldState(0, mode, 1)
                        analysisObservable = config.observerFactory!!.create(
                            filter!!,
                            dataObservable!!,
                            suggestionState!!
                        )
                    }
                }
            }

        }

        // The indices passed to the getters below follow this array's order; for example, index 2
        // is actionBarSize and 7 is imBackground.
        val typedArray = obtainStyledAttributes(
            intArrayOf(
                android.R.attr.colorPrimary,
                R.attr.imTextColorPrimaryInverse,
                android.R.attr.actionBarSize,
                R.attr.imTextColorPrimary,
                R.attr.imAccentColor,
                android.R.attr.colorForeground,
                android.R.attr.disabledAlpha,
                R.attr.imBackground
            )
        )
        commons.colorPrimary = typedArray.getColorStateList(0)
        commons.textColorPrimary = typedArray.getColorStateList(3)
        commons.textColorInverse = typedArray.getColorStateList(1)
        // Toolbar height from actionBarSize, or -2 (the WRAP_CONTENT value) if the theme does not
        // set it.
        val headerHeight = typedArray.getDimensionPixelSize(2, -2)
        commons.accentColor = typedArray.getColorStateList(4)
        commons.backgroundColor = typedArray.getColorStateList(7)
        commons.foregroundColor = typedArray.getColorStateList(5)
        typedArray.getFloat(6, 0.2F)
        typedArray.recycle()

        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(commons.backgroundColor!!.defaultColor)
        }

        val toolbar = Toolbar(this).apply {
            // Setting a title makes the Toolbar create its title TextView, so the loop below can
            // find and style it; the refreshers set the real titles later.
            title = "A"
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                if (childView is TextView) {
                    IMTextView.applyStyle(getChildAt(i) as TextView)
                    break
                }
            }
            setBackgroundColor(commons.colorPrimary!!.defaultColor)
            elevation = 4F * commons.density
            setTitleTextColor(commons.textColorInverse!!.defaultColor)
            setNavigationIcon(R.drawable.ic_backarrow)
            setNavigationOnClickListener { navigateBack() }
            id = R.id.tool_bar
        }
        content.addView(toolbar, ViewGroup.LayoutParams.MATCH_PARENT, headerHeight)

        // Weight 1 gives the frame all height left between the toolbar and the action button; it
        // holds the suggestion view and the analysis scroll view.
        val fl = FrameLayout(this)
        content.addView(
            fl,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        )

        // dp to px, rounded to nearest: at density 2.625, 16 dp is 42 + 0.5, giving 42, and 12 dp
        // is 31.5 + 0.5, giving 32.
        val padding = (16F * commons.density + 0.5F).toInt()
        val action = IMTextView(this).apply {
            setTextColor(getColorStateList(R.color.text_on_accent_selector))
            isAllCaps = false
            textSize = 14F
            val verticalPadding = (12F * commons.density + 0.5F).toInt()
            setPadding(padding, verticalPadding, padding, verticalPadding)
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
            minimumHeight = (48F * commons.density + 0.5F).toInt()
            IMUIAIAnalysisView.applyCornerRadius(this, 21f * commons.spScale)
            setBackgroundResource(R.drawable.action_footer_accent_bg)
            setOnClickListener { onClickAction(it) }
        }

        val actionLayoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val margin = (8F * commons.density + 0.5F).toInt()
            setMargins(padding, margin, padding, margin)
        }
        content.addView(action, actionLayoutParams)

        // Creates the suggestion view on first run and renders the StateHolder into it on each
        // run, then hides the analysis scroll view.
        suggestionRefresher = Runnable {
            if (suggestionView == null) {
                val newSuggestionView = AISuggestionView(this, commons)
                suggestionView = newSuggestionView
                newSuggestionView.render(retainedState!!.stateHolder!!)
                fl.addView(suggestionView)
            } else {
                suggestionView!!.render(retainedState!!.stateHolder!!)
            }
            // Title and button text are set only when the view was hidden or not yet laid out, so
            // repeated data updates leave them unchanged.
            if (suggestionView!!.visibility != View.VISIBLE || !suggestionView!!.isLaidOut) {
                suggestionView!!.visibility = View.VISIBLE
                toolbar.setTitle(R.string.ai_suggestion_title)
                action.setText(R.string.ai_suggestion_action)
            }
            if (scrollView?.visibility != View.GONE) {
                scrollView?.visibility = View.GONE
            }
            // A reply click sets count to 2 directly; a fresh suggestion starts at 1, so the
            // button stays disabled until the count reaches 2.
            action.isEnabled = retainedState!!.stateHolder!!.count == 2
        }

        // Creates the scroll view and analysis view only once and binds them at that time; later
        // data changes rebind through the analysis observer.
        analysisRefresher = Runnable {
            if (analysisView == null) {
                scrollView = ScrollView(this).also { scroll ->
                    val paddingSize = (16F * commons.density + 0.5F).toInt()
                    scroll.setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
                    scroll.clipToPadding = false
                    scroll.isVerticalScrollBarEnabled = false
                    analysisView = IMUIAIAnalysisView(this).also {
                        it.onReplyClickListener = object : IMUIAIAnalysisView.OnReplyClickListener {
                            override fun onReplyClick(adapterPosition: Int) {
                                // Copies the reply at adapterPosition into the StateHolder label
                                // and sets count to 2, which enables the action. It then shows the
                                // suggestion view, while the analysis stays in the hidden scroll
                                // view.
                                retainedState!!.isReplyView = true
                                // Analysis mode starts without a StateHolder, so the first reply
                                // click creates one.
                                if (retainedState!!.stateHolder == null) {
                                    retainedState!!.stateHolder = StateHolder()
                                }
                                retainedState!!.stateHolder!!.label =
                                    retainedState!!.suggestionState!!.replies!![adapterPosition]
                                retainedState!!.stateHolder!!.count = 2
                                suggestionRefresher!!.run()
                            }
                        }
                    }
                    scroll.addView(analysisView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    fl.addView(scroll)
                }
                analysisView!!.bind(
                    retainedState!!.filter!!,
                    retainedState!!.dataObservable!!,
                    retainedState!!.suggestionState!!
                )
            }
            if (scrollView!!.visibility != View.VISIBLE || !scrollView!!.isLaidOut) {
                scrollView!!.visibility = View.VISIBLE
                if (analysisActionText == null) {
                    // The first of the two leading spaces is replaced by the icon span over range
                    // 0..1; the second separates the icon from the text.
                    analysisActionText = SpannableString("  " + resources.getString(R.string.ai_analysis_action))
                    val drawable = getDrawable(R.drawable.ic_renew)!!
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    // Tints the icon with the action's current text color
                    val span = object : ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER) {
                        override fun draw(
                            canvas: Canvas,
                            text: CharSequence?,
                            start: Int,
                            end: Int,
                            x: Float,
                            top: Int,
                            y: Int,
                            bottom: Int,
                            paint: Paint
                        ) {
                            getDrawable().setTint(action.currentTextColor)
                            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
                        }

                        override fun getSize(
                            paint: Paint,
                            text: CharSequence?,
                            start: Int,
                            end: Int,
                            fm: Paint.FontMetricsInt?
                        ): Int {
                            // Passing null metrics stops the span from widening the line's ascent
                            // and descent to the drawable's height, so the text alone sets the
                            // button's line height.
                            return super.getSize(paint, text, start, end, null)
                        }
                    }
                    analysisActionText!!.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                toolbar.setTitle(R.string.ai_analysis_title)
                action.text = analysisActionText
            }
            if (suggestionView?.visibility != View.GONE) {
                suggestionView?.visibility = View.GONE
            }
            // Enabled only once a refresh is flagged and no bit of mask 0x124 is set in the
            // suggestion-state flags.
            action.isEnabled = retainedState!!.isRefreshNeeded &&
                (retainedState!!.suggestionState!!.flags and 0x124) == 0
            // When the button is disabled, its ripple background is set not visible.
            if (!action.isEnabled && action.background is RippleDrawable) {
                (action.background as RippleDrawable).setVisible(false, false)
            }
        }

        // In each mode the observer is registered when the content view attaches to a window and
        // removed when it detaches, so updates stop once the layout leaves the window.
        if (retainedState!!.isSuggestion) {
            suggestionRefresher!!.run()
            val observer = object : DataSetObserver() {
                override fun onChanged() {
                    suggestionRefresher!!.run()
                    suggestionView!!.render(retainedState!!.stateHolder!!)
                }
            }
            content.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    retainedState!!.suggestionObservable!!.registerObserver(observer)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    retainedState!!.suggestionObservable!!.unregisterObserver(observer)
                }
            })
        } else {
            // Registered only in analysis mode, on the app context's LocalBroadcastManager;
            // onDestroy unregisters it.
            LocalBroadcastManager.getInstance(ZohoIMSDK.instance.appContext).registerReceiver(
                pubSubReceiver,
                IntentFilter("pubsubReceiver")
            )

            analysisRefresher!!.run()
            val observer = object : DataSetObserver() {
                override fun onChanged() {
                    // In reply view the suggestion view stays on screen, but the analysis view is
                    // still rebound so it is current when navigateBack shows it again.
                    if (!retainedState!!.isReplyView) analysisRefresher!!.run()
                    analysisView!!.bind(
                        retainedState!!.filter!!,
                        retainedState!!.dataObservable!!,
                        retainedState!!.suggestionState!!
                    )
                }
            }
            content.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    retainedState!!.analysisObservable!!.registerObserver(observer)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    retainedState!!.analysisObservable!!.unregisterObserver(observer)
                }
            })
            // After recreation while a reply was open, the suggestion view is shown again over the
            // analysis.
            if (retainedState!!.isReplyView) {
                suggestionRefresher!!.run()
            }
        }

        val footerLine = content.overlay

        var footerDrawable: Drawable? = null
        footerDrawable = getDrawable(R.drawable.border_overlay)
        footerLine.add(footerDrawable!!)
        // On each layout the border overlay is placed across the full width, 11 dp above the top
        // of the action button.
        content.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val footerTop = action.top - (11F * commons.density + 0.5F).toInt()
            footerDrawable!!.setBounds(0, footerTop, right - left, footerDrawable.intrinsicHeight + footerTop)
        }

        setContentView(content)

        val root = findViewById<View>(android.R.id.content)

        Utils.installRootInsets(root)
    }

    /**
     * Drops the views, cached text and refreshers but keeps retainedState, which
     * onRetainCustomNonConfigurationInstance may hand to the next instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(ZohoIMSDK.instance.appContext).unregisterReceiver(pubSubReceiver)
        analysisView = null
        suggestionView = null
        analysisActionText = null
        scrollView = null
        suggestionRefresher = null
        analysisRefresher = null
    }

    /**
     * Read back as lastCustomNonConfigurationInstance in the next instance's onCreate.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any {
        return retainedState!!
    }

    /**
     * In reply or suggestion mode, parses the StateHolder label as a Uri, returns it as result
     * data with RESULT_OK and finishes. In analysis mode, it clears the refresh flag and notifies
     * the observers of dataObservable that its data is invalidated.
     */
    private fun onClickAction(view: View) {
        if (retainedState!!.isReplyView || retainedState!!.isSuggestion) {
            val uri = Uri.parse(retainedState!!.stateHolder!!.label)
            val result = Intent(null, uri)
            setResult(Activity.RESULT_OK, result)
            finish()
        } else {
            retainedState!!.isRefreshNeeded = false
            retainedState!!.dataObservable!!.notifyInvalidated()
        }
    }

    /**
     * Reads a serializable PubSubModel under "pubSubObj" from the extras bundle "bundle", using
     * the typed getSerializable overload on API 33 and later. Only payloads that are MessageObj
     * are handled.
     */
    var pubSubReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val extras = intent.extras
            if (extras != null) {
                val bundle = extras.getBundle("bundle")
                if (bundle != null) {
                    val pubSubModel: PubSubModel? = if (Build.VERSION.SDK_INT >= 33) {
                        bundle.getSerializable("pubSubObj", PubSubModel::class.java)
                    } else {
                        bundle.getSerializable("pubSubObj") as PubSubModel
                    }

                    val pubSubData: PubSubPayloadParser.MessageObj? = pubSubModel?.data as? PubSubPayloadParser.MessageObj

                    val data = pubSubData

                    // Ignore changes that belong to a different session
                    if (data != null &&
                        this@IMUIAIAnalysisActivity.intent.getStringExtra(sessionIdKey) == data.message.sessionId
                    ) {
                        // The flag stays set even when no refresh runs now, so the next
                        // analysisRefresher run enables the action; that run comes from a data
                        // change or from leaving the reply view.
                        retainedState!!.isRefreshNeeded = true
                        if (!retainedState!!.isReplyView) {
                            // Refreshes at once only while the analysis view is on screen, the
                            // refresher still exists and the window has focus.
                            if (analysisRefresher != null && this@IMUIAIAnalysisActivity.hasWindowFocus()) {
                                analysisRefresher!!.run()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the toolbar navigation icon and by onBackPressed. In reply view, clearing the flag
     * and rerunning analysisRefresher shows the scroll view and hides the suggestion view;
     * otherwise the activity finishes.
     */
    fun navigateBack() {
        if (retainedState!!.isReplyView) {
            retainedState!!.isReplyView = false
            analysisRefresher!!.run()
        } else {
            finish()
        }
    }

    /**
     * Back first leaves the reply view; only outside it does the default back handling run.
     */
    override fun onBackPressed() {
        if (retainedState!!.isReplyView) {
            navigateBack()
        } else {
            super.onBackPressed()
        }
    }
}
