/*
 * A horizontal layout that caps TextView widths so its children fit the available width when their
 * natural widths overflow it. onMeasure records each child's natural width. If the total exceeds
 * the content width, it splits the space left by unweighted children among the weighted ones.
 * setMaxWidths applies those caps as TextView maxWidth values, and distributeExtraWidth hands any
 * unused width back to weighted children that can still grow. setWeight must mark positions before
 * measuring, because onMeasure skips all capping while no child is weighted.
 */
package com.zoho.desk.platform.sdk.ui.classic.customviews

import android.content.Context
import android.graphics.Rect
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.forEach
import androidx.core.util.set
import androidx.core.view.children
import kotlin.math.ceil
import kotlin.math.floor

class ProportionalWidthLayout @JvmOverloads constructor(
    context: Context
) : LinearLayout(context) {


    /**
     * Indexed by child position. A missing position is appended at the end, so positions must be
     * registered in ascending order from 0 to line up with the children.
     */
    private val weights = mutableListOf<Int>()
    /**
     * Positions flagged as weighted. It stays null until setWeight is first called with haveWeight
     * true.
     */
    private var weightedChildren: SparseBooleanArray? = null
    /**
     * Per-child width caps in pixels, rebuilt from scratch on every onMeasure.
     */
    private var maxWidths: IntArray? = null

    /**
     * A call with haveWeight false never clears an earlier flag. For example, setWeight(0, true,
     * 2) then setWeight(1, false, 0) gives weights [2, 0] and flags {0: true}.
     */
    fun setWeight(itemPosition: Int, haveWeight: Boolean, weight: Int) {
        if (haveWeight) {
            if (weightedChildren == null) {
                weightedChildren = SparseBooleanArray()
            }
            weightedChildren?.put(itemPosition, true)
        }

        if (weights.getOrNull(itemPosition) == null) {
            weights.add(weight)
        }else{
            weights[itemPosition] = weight
        }
    }

    /**
     * The first argument is used as a plain pixel width; onMeasure passes the content width. The
     * width left after the current caps is split evenly across children still flagged true. It
     * recurses while any child gets pinned at its natural width.
     */
    fun distributeExtraWidth(widthMeasureSpec: Int, childWidths: IntArray, weightedChildren: SparseBooleanArray?) {
        val maxWidths = maxWidths ?: return
        val extraWidth = widthMeasureSpec - maxWidths.sum()
        if (extraWidth <= 0) return

        val remainingWidth = extraWidth
        var weightedChildCount = 0

        var needRedistribution = false
        weightedChildren?.let {
            for (i in 0 until it.size()) {
                val position = it.keyAt(i)
                val isWeighted = it.valueAt(i)
                if (isWeighted) weightedChildCount++
            }
        } ?: run {
            weightedChildCount++
        }

        // No weighted child is left to take the extra width
        if (weightedChildCount == 0) return

        // Integer division drops the remainder: 31 px over 3 children gives 10 each, and 1 px is
        // left unassigned.
        val extraPerChild = remainingWidth / weightedChildCount
        var carriedWidth = 0
        weightedChildren?.let {
            it.let {
                for (i in 0 until it.size()) {
                    val position = it.keyAt(i)
                    val isWeighted = it.valueAt(i)
                    if (isWeighted) {
                        // Width that earlier children could not use is added to the next one. For
                        // example, cap 80 + share 10 against natural 85 gives 90, so the child is
                        // pinned at 85 and 5 px carries forward.
                        val newWidth = maxWidths[position] + extraPerChild + carriedWidth
                        if (newWidth < childWidths[position]) {
                            maxWidths[position] = newWidth
                            carriedWidth = 0
                        } else {
                            maxWidths[position] = childWidths[position]
                            // This mutates the map it was passed. The recursive call then sees one
                            // fewer weighted child and recomputes the leftover from the updated
                            // caps.
                            weightedChildren.put(position, false)
                            needRedistribution = true
                            carriedWidth = newWidth - childWidths[position]
                        }
                    }
                }
            }
        }

        if (needRedistribution){
            distributeExtraWidth(widthMeasureSpec, childWidths, weightedChildren)
        }
    }

    //This method is to update the maxWith for all the weighted children once again after redistributing extra width
    private fun setMaxWidths(widthMeasureSpec: Int) {
        weightedChildren?.let {
            maxWidths?.let { maxWidths ->
                for (i in 0 until it.size()) {
                    val position = it.keyAt(i)
                    val isWeighted = it.valueAt(i)
                    val child = getChildAt(position)
                    if (child is TextView) {
                        val layoutParams = child.layoutParams as LayoutParams
                        if (maxWidths[position] < 0)
                            maxWidths[position] = 0
                        child.measure(widthMeasureSpec, 0)
                        val bounds = Rect()
                        child.paint.getTextBounds(child.text.toString(), 0, child.text.length, bounds)
                        val width = bounds.width() + child.paddingStart + child.paddingEnd

                        val maxWidth = if (maxWidths[position] < width && width > child.minWidth) {
                            maxWidths[position]
                        } else width
                        child.maxWidth = maxWidth
                    }
                }
            }
        }
    }

    /**
     * Clearing the caps first lets each pass measure the uncapped natural widths.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach {
            if (it is TextView)
                it.maxWidth = Integer.MAX_VALUE
        }
        maxWidths = null
        val childCount = childCount
        // Each entry holds a child's natural width including margins. TextViews use their text
        // bounds plus padding rather than the measured width, and GONE children count as 0.
        val childWidths = IntArray(childCount) { 0 }.apply {

            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child != null && child.visibility != View.GONE) {
                    val layoutParams = child.layoutParams as LayoutParams

                    val childWidthMeasureSpec = when (layoutParams.width) {
                        LayoutParams.WRAP_CONTENT -> ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.WRAP_CONTENT)
                        // A spec of 0 means UNSPECIFIED mode with size 0.
                        LayoutParams.MATCH_PARENT -> 0
                        else -> MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY)
                    }

                    val childHeightMeasureSpec = when (layoutParams.height) {
                        LayoutParams.WRAP_CONTENT -> {
                            ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT)
                        }
                        LayoutParams.MATCH_PARENT -> 0
                        else -> MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY)
                    }

                    if (weightedChildren?.get(i, false) == true) {
                        // Weighted children are measured with the parent's own specs.
                        child.measure(widthMeasureSpec, heightMeasureSpec)
                    } else {
                        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                    }

                    this[i] = if (child is TextView) {
                        val bounds = Rect()
                        child.paint.getTextBounds(child.text.toString(), 0, child.text.length, bounds)
                        bounds.width() + child.paddingStart + child.paddingEnd + layoutParams.leftMargin + layoutParams.rightMargin
                    } else {
                        child.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
                    }
                }else{
                    this[i] = 0
                }
            }
            // maxWidths was nulled above, so a new zeroed array is always built here before the
            // natural widths are copied in as starting caps.
            maxWidths = if (maxWidths == null || maxWidths?.size != childCount)
                IntArray(childCount) { 0 }
            else
                maxWidths

            this.copyInto(maxWidths!!, 0, 0, childCount)
        }


        weightedChildren?.let {
            maxWidths?.let { maxWidths ->
                val maxLayoutWidth = maxWidths.sum()
                val allowedMaxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingStart - paddingEnd
                // Capping happens only when the natural widths overflow the content width.
                val isPermit = maxLayoutWidth > allowedMaxWidth
                if (isPermit && weightedChildren != null) {
                    maxWidths?.let {
                        val widths = IntArray(childCount) { 0 }
                        var totalUsedWidth = 0
                        // The weighted children share whatever the unweighted ones leave. For
                        // example, content 300 with 100 unweighted leaves 200, while
                        // totalUsedWidth sums the weighted natural widths.
                        var maxWeightedChildWidth  = allowedMaxWidth
                        (0 until childCount).forEach {
                            if(weightedChildren?.get(it, false) == false){
                                maxWeightedChildWidth -= maxWidths[it]
                            }else
                                totalUsedWidth += maxWidths[it]
                        }

                        var minChildIndex = -1
                        var minChildWidth = Int.MAX_VALUE
                        weightedChildren?.forEach { position, isWeighted ->
                            if (isWeighted){
                                // Each cap is the child's floored percentage share of the weighted
                                // natural total, raised to the ceiling when flooring gives 0. With
                                // natural widths 50 and 150, that is 25% and 75% of 200, so caps
                                // of 50 and 150.
                                val preferredWidth = (maxWidths[position].toFloat() / totalUsedWidth.toFloat() * 100)
                                var percentage = floor(preferredWidth).toFloat().toInt()
                                if (percentage == 0) {
                                    percentage = ceil(preferredWidth).toFloat().toInt()
                                }
                                val totalWeights = weights.sum()
                                // This is a separate weight-based width. weights.sum() includes
                                // the entries of unweighted positions too, so weights 1 and 3
                                // alone give 1/4 and 3/4 of the shared width.
                                val width = (weights[position].toFloat() / totalWeights.toFloat() * maxWeightedChildWidth.toFloat()).toInt()
                                widths[position] = width
                                val maxWidth = ((percentage * maxWeightedChildWidth) / 100)
                                maxWidths[position] = maxWidth

                                //Checking Min width child from the weighed child to re-distribute the remaining extra width
                                if (maxWidth < minChildWidth){
                                    minChildIndex = position
                                    minChildWidth = maxWidth
                                }
                            }
                        }

                        //Redistribute the left out width from weighed child to min weighed child
                        if (minChildIndex != -1){
                            // The smallest weighted cap absorbs whatever makes the full cap sum
                            // differ from the content width, such as pixels lost to flooring.
                            maxWidths[minChildIndex] = minChildWidth + (allowedMaxWidth - maxWidths.sum())
                        }
                        // A clone is used so the field's flags survive for later measure passes,
                        // since distributeExtraWidth clears flags on the copy.
                        val oldWeightedChildren = this@ProportionalWidthLayout.weightedChildren?.clone()
                        children.forEachIndexed { index, childView ->
                            if(oldWeightedChildren?.get(index) == true){
                                val maxWidth = (maxWidths?.get(index) ?: 0)
                                // A TextView capped below its natural width takes the weight-based
                                // width if that is also smaller. Otherwise it is capped at its
                                // natural width and stops taking extra space.
                                if (childView is TextView && maxWidth < childWidths[index]){
                                    if (widths[index] < childWidths[index])
                                        maxWidths?.set(index, widths[index])
                                    else {
                                        maxWidths?.set(index, childWidths[index])
                                        oldWeightedChildren.put(index, false)
                                    }
                                }
                            }
                        }
                        setMaxWidths(widthMeasureSpec)
                        (0 until childCount).forEach {
                            // Only TextViews can be capped, so other children are excluded from
                            // the redistribution.
                            if (getChildAt(it) !is TextView)
                                oldWeightedChildren?.set(it, false)
                        }
                        // Unused width goes back to children still flagged, and then the caps are
                        // applied again.
                        distributeExtraWidth(allowedMaxWidth, childWidths, oldWeightedChildren)
                        setMaxWidths(widthMeasureSpec)
                    }
                }
            }
        }
        // The LinearLayout pass now lays out the TextViews under their new maxWidth caps.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
