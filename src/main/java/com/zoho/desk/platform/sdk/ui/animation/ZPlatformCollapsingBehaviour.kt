package com.zoho.desk.platform.sdk.ui.animation

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Moves a header view between two places as the app bar collapses: from the bounds of the view in
 * the collapsing header (bindCollapsedView) when the bar is open, to the bounds of its counterpart
 * in the top bar (bindExpandedView) when the bar is closed, scaling it on the way. The moving view
 * is the collapsing text view, or the transition view for an image; an image switches from the
 * start to the end scale type half way.
 */
class ZPlatformCollapsingBehaviour(
    private val expandedView: View,
    private val collapsedView: View
) : CoordinatorLayout.Behavior<View>() {

    var collapsingTextView: View? = null
    var transitionProgressView: View? = null
    var startInternalImageView: ImageView.ScaleType? = null
    var endInternalImageView: ImageView.ScaleType? = null

    /** Where the offset updates run (the main thread). */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val startBounds = Rect()
    private val endBounds = Rect()
    private var fraction = 0f

    /** Takes both ends from the views the behaviour was made for. */
    fun setup() {
        bindExpandedView(expandedView)
        bindCollapsedView(collapsedView)
    }

    /** Attaches this behaviour to the moving view and takes both ends. */
    fun initBehavior() {
        (movingView()?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = this
        setup()
    }

    fun bindCollapsedView(view: View) {
        recordBounds(view, startBounds)
        applyFraction()
    }

    fun bindExpandedView(view: View) {
        recordBounds(view, endBounds)
        applyFraction()
    }

    /** A view at either end was laid out again. */
    fun updateView(view: View) {
        if (view === collapsedView) bindCollapsedView(view) else bindExpandedView(view)
    }

    /** The app bar moved: 0 is fully open, totalScrollRange fully closed. */
    fun updateOffset(totalScrollRange: Int, verticalOffset: Int) {
        fraction = if (totalScrollRange <= 0) 0f
        else (-verticalOffset).toFloat().coerceIn(0f, totalScrollRange.toFloat()) / totalScrollRange
        applyFraction()
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency is AppBarLayout

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        applyFraction()
        return true
    }

    private fun movingView(): View? = collapsingTextView ?: transitionProgressView

    private fun applyFraction() {
        val view = movingView() ?: return
        if (startBounds.isEmpty || endBounds.isEmpty || view.width == 0 || view.height == 0) return
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val baseLeft = location[0] - view.translationX
        val baseTop = location[1] - view.translationY
        val left = startBounds.left + (endBounds.left - startBounds.left) * fraction
        val top = startBounds.top + (endBounds.top - startBounds.top) * fraction
        val width = startBounds.width() + (endBounds.width() - startBounds.width()) * fraction
        val height = startBounds.height() + (endBounds.height() - startBounds.height()) * fraction
        view.pivotX = 0f
        view.pivotY = 0f
        view.scaleX = width / view.width
        view.scaleY = height / view.height
        view.translationX = left - baseLeft
        view.translationY = top - baseTop
        view.visibility = View.VISIBLE
        (view as? ImageViewComponent)?.imageView?.let { image ->
            (if (fraction < 0.5f) startInternalImageView else endInternalImageView)?.let { image.scaleType = it }
        }
    }

    private fun recordBounds(view: View, bounds: Rect) {
        val width = if (view.width > 0) view.width else view.measuredWidth
        val height = if (view.height > 0) view.height else view.measuredHeight
        if (width == 0 || height == 0) return
        val location = IntArray(2)
        view.getLocationInWindow(location)
        bounds.set(location[0], location[1], location[0] + width, location[1] + height)
    }
}
