/*
 * Wires views to an AppBarLayout so they collapse, fade and translate as it scrolls.
 * addCollapsingTextView builds a tagged text overlay and a behaviour, then hands off to
 * setupCollapsing, which binds the views and adds offset and layout listeners. It returns a
 * PaginationListener holding those listeners. setupFadeAndTranslationAnimation turns each app bar
 * offset into a 0–1 percentage that drives AnimationFrameUpdater. It returns the callback that
 * removes its listener.
 */
package com.zoho.desk.platform.sdk.ui.animation

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.ui.classic.applyLocaleDirection
import com.zoho.desk.platform.sdk.ui.util.anyMatch
import com.zoho.desk.platform.sdk.ui.util.launchOnMain
import com.zoho.desk.platform.sdk.ui.util.addLayoutListener
import com.zoho.desk.platform.sdk.view.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CollapsingAnimationHelper {
    /**
     * Expects the app bar to use the id z_platform_appbar_layout; without it no offset listener is
     * added, and the returned PaginationListener gets a null one.
     */
    fun setupCollapsing(rootView: ViewGroup, behaviour: ZPlatformCollapsingBehaviour, collapsedView: View, expandedView: View, collapsingTextView: View, appDataProvider: AppDataProvider): PaginationListener {
        var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
        rootView.findViewById<AppBarLayout>(R.id.z_platform_appbar_layout)?.let {
            offsetListener = addOffsetListener(it, behaviour, expandedView)
        }
        // Passing 0 for both specs measures with UNSPECIFIED, so collapsedView has its wanted size
        // before it is bound.
        collapsedView.measure(0, 0)
        behaviour.bindCollapsedView(collapsedView)
        behaviour.bindExpandedView(expandedView)
        // Holds the three views that get the configured locale direction below.
        val views = arrayOf<View?>(expandedView, collapsedView, collapsingTextView)
        // The returned observers go into the PaginationListener, together with the offset
        // listener.
        val collapsedObserver = addLayoutListener(collapsedView.viewTreeObserver, AttachmentDialog(behaviour, rootView, collapsedView))
        val expandedObserver = addLayoutListener(expandedView.viewTreeObserver, BehaviourViewAction(behaviour, expandedView))
        (collapsingTextView.layoutParams as? CoordinatorLayout.LayoutParams)?.takeIf { it.behavior == null }?.let { it.behavior = behaviour }
        rootView.findViewById<AppBarLayout>(R.id.z_platform_appbar_layout)?.let {
            val observer = it.viewTreeObserver
            observer.addOnGlobalLayoutListener(ErrorReporter(it, behaviour, observer))
        }
        val locale = ZPlatformSDK.getConfiguration(appDataProvider.appId).locale
        if (locale != null) {
            // Covers all three entries of views.
            for (i in 0..2) {
                views[i]?.let { applyLocaleDirection(it, locale) }
            }
        }
        return PaginationListener(rootView, offsetListener, collapsedObserver, expandedObserver)
    }
    fun addOffsetListener(layout: AppBarLayout, viewBehaviour: ZPlatformCollapsingBehaviour, expandedView: View): AppBarLayout.OnOffsetChangedListener {
        // Each offset change reads totalScrollRange at once and applies it on Main through the
        // behaviour's scope.
        val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            viewBehaviour.scope.launch(Dispatchers.Main) { viewBehaviour.updateOffset(totalScrollRange, verticalOffset) }
            // The expanded view is hidden on the first offset change; the check skips setting a
            // visibility it already has.
            if (expandedView.visibility != View.INVISIBLE) expandedView.visibility = View.INVISIBLE
        }
        layout.addOnOffsetChangedListener(listener)
        return listener
    }
    fun addCollapsingTextView(rootView: ViewGroup, expandedView: TextView, collapsedView: TextView, appDataProvider: AppDataProvider): PaginationListener {
        // Removes an overlay left by an earlier call, so repeated setups don't stack copies.
        rootView.findViewWithTag<TextView>("COLLAPSING_TEXT_VIEW_TAG")?.let { rootView.removeView(it) }
        collapsedView.visibility = View.INVISIBLE
        val collapsingTextView = TextView(rootView.context).apply {
            // Falls back to the collapsed text when the expanded text is null or empty.
            text = expandedView.text?.takeIf { it.isNotEmpty() } ?: collapsedView.text
            gravity = expandedView.gravity
            textDirection = View.TEXT_DIRECTION_LOCALE
            setLineSpacing(expandedView.lineSpacingExtra, expandedView.lineSpacingMultiplier)
            typeface = expandedView.typeface
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_PX, expandedView.textSize)
            setTextColor(expandedView.currentTextColor)
            tag = "COLLAPSING_TEXT_VIEW_TAG"
            visibility = View.INVISIBLE
        }
        // Layout params exist only after addView; the sizing that follows takes effect only when
        // rootView gives CoordinatorLayout params.
        rootView.addView(collapsingTextView)
        (collapsingTextView.layoutParams as? CoordinatorLayout.LayoutParams)?.apply { height = expandedView.measuredHeight; width = expandedView.measuredWidth; gravity = Gravity.FILL }
        val behaviour = ZPlatformCollapsingBehaviour(expandedView, collapsedView).apply {
            this.collapsingTextView = collapsingTextView
            setup()
            // Offset 0 is what an unscrolled app bar reports, so the behaviour gets an initial
            // state before any real scroll.
            scope.launch(Dispatchers.Main) { updateOffset(1, 0) }
        }
        return setupCollapsing(rootView, behaviour, collapsedView, expandedView, collapsingTextView, appDataProvider)
    }
    /**
     * Fades take effect only when the list also has a translate animation; otherwise nothing is
     * registered and NoOpAction is returned.
     */
    fun setupFadeAndTranslationAnimation(view: View, animationList: List<ZPlatformUIProto.ZPAnimation>, activity: FragmentActivity?, rootView: ViewGroup?, appDataProvider: AppDataProvider): () -> Unit {
        val isFadeIn = animationList.anyMatch(FadeInPredicate)
        val isFadeOut = animationList.anyMatch(FadeOutPredicate)
        val translationXStart = Ref.FloatRef()
        val translationXEnd = Ref.FloatRef()
        val translationYStart = Ref.FloatRef()
        val translationYEnd = Ref.FloatRef()
        // Only the first translate entry is used.
        val animation = animationList.firstOrNull { it.animationType == ZPlatformUIProto.ZPAnimation.ZPAnimationType.translate }
        // Only rootView, which may be null, gets the locale direction here.
        val views = arrayOf<View?>(rootView)
        val locale = ZPlatformSDK.getConfiguration(appDataProvider.appId).locale
        if (locale != null) {
            for (i in 0..0) {
                views[i]?.let { applyLocaleDirection(it, locale) }
            }
        }
        var action: () -> Unit = NoOpAction
        if (animation != null) {
            val layoutObserver = view.viewTreeObserver
            // Shared FloatRefs start at 0, so AnimationFrameUpdater skips translation until
            // TranslationLayoutListener fills them in.
            view.measure(0, 0)
            val layoutReady = Ref.BooleanRef()
            layoutObserver.addOnGlobalLayoutListener(TranslationLayoutListener(view, activity, animation, translationXStart, translationXEnd, translationYStart, translationYEnd, layoutReady, layoutObserver))
            // Clickability is captured once, so it is restored below only for views that started
            // clickable.
            val isClickable = view.isClickable
            val offsetListener = AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                val percentage = if (layout.totalScrollRange == 0) 0f else 1f - ((layout.totalScrollRange + verticalOffset).toFloat() / layout.totalScrollRange)
                // A range of 200 with offset -50 gives a percentage of 1 - 150/200 = 0.25; a zero
                // range gives 0.
                val fadeIn = if (isFadeIn) 0 else 100
                val fadeOut = if (isFadeOut) 0 else 100
                // Fade-in alone gives fadeIn 0 and fadeOut 100, so alphaScale is -1; fade-out
                // alone gives 1; neither or both give 0.
                val alphaScale = (fadeIn - fadeOut) / 100f
                // With fade-in alone and percentage 0.25, alpha is 100 + 100 × 0.25 × -1 = 75;
                // with fade-out alone it equals the percentage.
                val alpha = fadeOut + (if (fadeOut == 100) fadeOut else 1) * percentage * alphaScale
                // fadeOut is passed as fromAlpha and fadeIn as toAlpha.
                launchOnMain { AnimationFrameUpdater(fadeOut, fadeIn, view, alpha, translationXStart, translationXEnd, percentage, translationYStart, translationYEnd).update() }
                // A fully transparent view stops taking clicks until it becomes visible again
                if (alpha == 0f && view.isClickable) view.isClickable = false
                if (alpha > 0f && isClickable && !view.isClickable) view.isClickable = true
            }
            val appBarLayout = rootView?.findViewById<AppBarLayout>(R.id.z_platform_appbar_layout)
            appBarLayout?.addOnOffsetChangedListener(offsetListener)
            // The caller must invoke this returned action to detach the offset listener.
            action = OffsetListenerRemover(appBarLayout, offsetListener)
        }
        return action
    }
}
