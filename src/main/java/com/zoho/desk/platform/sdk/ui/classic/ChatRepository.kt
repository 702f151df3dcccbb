/*
 * Turns the proto UI attributes for size, padding, position, animation and accessibility into
 * Android view properties and LayoutParams. For sizing, resolvePadding converts a ZPPadding into
 * pixel PaddingInsets, and resolveSizeSpec converts width and height into a (width, height,
 * weight) triple. createGroupLayoutParams then picks a LayoutParams subclass from the parent's
 * type. createViewLayoutParams and createFabLayoutParams chain these three steps, and each applies
 * the minimum size to the view first. The remaining helpers stand alone: gravity mapping,
 * ConstraintSet wiring for z-stack positions, locale direction, accessibility flags, animation
 * filtering and translation bounds.
 */
package com.zoho.desk.platform.sdk.ui.classic

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAnimation
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAnimation.ZPAnimationType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPListStyle.ZPListInset
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPPadding
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment.ZPSegmentAnimation
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSize
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSize.ZPSizeValueType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSizeAttribute
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSizeAttribute.ZPZStackPosition
import com.zoho.desk.platform.sdk.ZPlatformConfiguration
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.ui.classic.customviews.ProportionalWidthLayout
import com.zoho.desk.platform.sdk.ui.util.dpToPxBoxed
import com.zoho.desk.platform.sdk.ui.util.dpToPxInt
import com.zoho.desk.platform.sdk.ui.util.zeroToNull
import java.util.Locale

/**
 * Walks the children in itemsList order and passes each child's position as the index to
 * setWeight. High gives 3, Medium 2 and Low 1. Any other string, including an empty one, passes
 * false with weight 0.
 */
fun applyHuggingPriorities(layout: ProportionalWidthLayout, zpItem: ZPItem) {
    zpItem.itemsList.forEachIndexed { index, child ->
        when (child.itemSizeAttribute.huggingPriority) {
            "High" -> layout.setWeight(index, true, 3)
            "Medium" -> layout.setWeight(index, true, 2)
            "Low" -> layout.setWeight(index, true, 1)
            else -> layout.setWeight(index, false, 0)
        }
    }
}

/**
 * A set "all" value wins and gives every side the same pixel value. Otherwise each side is
 * resolved on its own, and a missing side is 0. Each dp value is truncated to Int before
 * conversion, so 4.7 becomes 4dp.
 */
fun resolvePadding(p: ZPPadding, context: Context): PaddingInsets {
    val all = if (p.hasAll()) p.all.value else null
    return if (all != null) {
        val px = all.toInt().dpToPxBoxed(context)
        PaddingInsets(px, px, px, px)
    } else {
        PaddingInsets(
            if (p.hasLeft()) p.left.value.let { it.toInt().dpToPxBoxed(context) } else 0,
            if (p.hasTop()) p.top.value.let { it.toInt().dpToPxBoxed(context) } else 0,
            if (p.hasRight()) p.right.value.let { it.toInt().dpToPxBoxed(context) } else 0,
            if (p.hasBottom()) p.bottom.value.let { it.toInt().dpToPxBoxed(context) } else 0
        )
    }
}

// Resolves width, height and an optional layout weight; static sizes include the padding on that axis
fun resolveSizeSpec(
    context: Context,
    attribute: ZPSizeAttribute,
    paddingInsets: PaddingInsets?
): Triple<Int, Int, Float?> {

    // Both axes write to this one weight. If width and height are both proportional matchParent,
    // the height's proportion replaces the width's.
    var weight: Float? = null

    // A missing width gives WRAP_CONTENT through the else branch.
    val width = when (attribute.width?.valueType) {
        ZPSizeValueType.matchParent -> {
            val proportion = attribute.width.value.zeroToNull()
            // A matchParent value that zeroToNull keeps becomes a weight, and the dimension
            // becomes 0 so a weighted parent shares out the space. Otherwise the axis is
            // MATCH_PARENT.
            if (proportion != null) {
                weight = proportion
                0
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        // Static widths include the horizontal insets. For example, 100dp at density 2 gives
        // 200px, and left and right insets of 16px each make 232px.
        ZPSizeValueType.staticValue ->
            (attribute.width?.value?.toInt()?.let { it.dpToPxBoxed(context) } ?: 0) +
                    (paddingInsets?.left ?: 0) +
                    (paddingInsets?.right ?: 0)

        else -> ViewGroup.LayoutParams.WRAP_CONTENT
    }

    // Height uses the same rules as width, but adds the top and bottom insets to static values.
    val height = when (attribute.height?.valueType) {
        ZPSizeValueType.matchParent -> {
            val proportion = attribute.height.value.zeroToNull()
            if (proportion != null) {
                weight = proportion
                0
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        ZPSizeValueType.staticValue ->
            (attribute.height?.value?.toInt()?.let { it.dpToPxBoxed(context) } ?: 0) +
                    (paddingInsets?.top ?: 0) +
                    (paddingInsets?.bottom ?: 0)

        else -> ViewGroup.LayoutParams.WRAP_CONTENT
    }

    return Triple(width, height, weight)
}

/**
 * minWidth is applied only when it is static. minHeight applies whatever resolveMinHeight returns
 * and is skipped when that is null.
 */
fun applyMinSize(view: View, attribute: ZPSizeAttribute) {
    attribute.minWidth
        ?.takeIf { it.valueType == ZPSizeValueType.staticValue }
        ?.let { view.minimumWidth = it.value.dpToPxInt(view.context) }
    resolveMinHeight(view.context, attribute)?.let(view::setMinimumHeight)
}

/**
 * Depth-first search that returns the item itself when it matches. Otherwise it returns the first
 * match found among the children, in order. The sequence is lazy, so later siblings are not
 * searched once a match turns up.
 */
fun findItemByType(item: ZPItem, itemType: ZPItemType): ZPItem? {
    if (item.itemType == itemType) return item

    return item.itemsList.asSequence()
        .mapNotNull { child ->
            findItemByType(child, itemType)
        }
        .firstOrNull { it.itemType == itemType }
}

/**
 * A null attribute or a missing minHeight gives null. A static value is converted from dp to px
 * and truncated toward zero. Value types not listed also give null.
 */
fun resolveMinHeight(context: Context, attribute: ZPSizeAttribute?): Int? {
    val minHeight = attribute?.minHeight ?: return null
    return when (minHeight.valueType) {
        ZPSizeValueType.wrapContent -> ViewGroup.LayoutParams.WRAP_CONTENT
        ZPSizeValueType.matchParent -> ViewGroup.LayoutParams.MATCH_PARENT
        ZPSizeValueType.staticValue -> TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, minHeight.value,
            context.resources.displayMetrics
        ).toInt()

        else -> null
    }
}

/**
 * Gathers the animations of the requested types from two sources, pattern animations first and
 * then inline ones. A pattern key absent from appData.patterns, or a missing patterns map, is
 * dropped. With no types passed, the result is empty.
 */
fun filterAnimations(
    animation: ZPSegmentAnimation,
    appDataProvider: AppDataProvider,
    vararg animations: ZPAnimationType
): MutableList<ZPAnimation> {
    return animation.animationPatternsList.mapNotNull { animationKey ->
        appDataProvider.appData.patterns?.get(animationKey)?.animation?.takeIf { it.animationType in animations }
    }.plus(
        animation.animationsList.filter { it.animationType in animations }).toMutableList()
}

/**
 * True if any action is a tap or a long press. An empty action list gives false.
 */
fun hasTapAction(item: ZPItem): Boolean =
    item.actionsList.any {
        it.uiActionType == ZPAction.ZPActionType.tap ||
                it.uiActionType == ZPAction.ZPActionType.longPress
    }

fun applyLocaleDirection(
    view: View,
    locale: Locale
) {
    // The locale alone sets the layout direction, and the text direction is then chosen to match
    // it. Any direction not listed falls back to LTR text.
    val direction = TextUtils.getLayoutDirectionFromLocale(locale)
    view.layoutDirection = direction
    view.textDirection = when (direction) {
        View.LAYOUT_DIRECTION_RTL -> View.TEXT_DIRECTION_RTL
        View.LAYOUT_DIRECTION_INHERIT -> View.TEXT_DIRECTION_INHERIT
        View.LAYOUT_DIRECTION_LOCALE -> View.TEXT_DIRECTION_LOCALE
        else -> View.TEXT_DIRECTION_LTR
    }
}

fun applyAccessibility(
    view: View,
    value: ZPlatformViewData.AccessibilityValue?,
    accessibilityConfiguration: ZPlatformConfiguration.Accessibility,
    isInteractiveView: Boolean
) {
    // A null value leaves the view untouched, including its haptic and focus settings.
    value?.let { accessibilityValue ->
        view.contentDescription = accessibilityValue.contentDescription
        // An unset per-view haptic flag falls back to the global configuration.
        view.isHapticFeedbackEnabled = accessibilityValue.isHapticFeedbackEnabled
            ?: accessibilityConfiguration.enableHapticFeedback
        // This when is used as an expression, so it must cover every AccessibilityStatus. Adding a
        // status without a branch stops the build.
        view.importantForAccessibility = when (accessibilityValue.accessibilityStatus) {
            ZPlatformViewData.AccessibilityStatus.ENABLE_ACCESSIBILITY -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
            ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY -> View.IMPORTANT_FOR_ACCESSIBILITY_NO
            ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY_FOR_DESCENDANTS -> View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }

        // The view becomes a keyboard cluster if the value asks for it. It also becomes one when
        // the view is interactive and the default accessibility config is on.
        view.isKeyboardNavigationCluster =
            accessibilityValue.isKeyboardNavigationCluster ||
                    (isInteractiveView &&
                            accessibilityConfiguration.enableDefaultAccessibilityConfig)

        // isScreenReaderFocusable exists only from API 28, so older devices skip this flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.isScreenReaderFocusable =
                accessibilityValue.isScreenReaderFocusable ||
                        (isInteractiveView && accessibilityConfiguration.enableDefaultAccessibilityConfig)
        }
    }
}

/**
 * Unlike resolveSizeSpec, this reads width without a null check and ignores both padding and
 * weight.
 */
fun resolveWidth(context: Context, attribute: ZPSizeAttribute): Int =
    when (attribute.width.valueType) {
        ZPSizeValueType.matchParent -> ViewGroup.LayoutParams.MATCH_PARENT
        ZPSizeValueType.staticValue -> attribute.width.value.toInt().dpToPxBoxed(context)

        else -> ViewGroup.LayoutParams.WRAP_CONTENT
    }

// Applies the padding attribute as the view's margins
fun applyPadding(view: View, itemSizeAttribute: ZPSizeAttribute) {
    itemSizeAttribute.padding?.let { resolvePadding(it, view.context) }?.let {
        // The cast needs the view to already have MarginLayoutParams. Any other or missing params
        // make it throw.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(it.left, it.top, it.right, it.bottom)
        // The relative margins are also set, and start takes the left value and end the right.
        // Under RTL, start is the right edge.
        params.marginStart = it.left
        params.marginEnd = it.right
        // Reassigning the params makes the view pick up the new margins.
        view.layoutParams = params
    }
}

// Applies the padding attribute as the view's own relative padding
fun applyContentPadding(view: View, itemSizeAttribute: ZPSizeAttribute) {
    itemSizeAttribute.padding?.let { resolvePadding(it, view.context) }?.let {
        // Left and right are used as start and end, so they swap sides under RTL.
        view.setPaddingRelative(it.left, it.top, it.right, it.bottom)
    }
}

// Reports the maximum width (including horizontal padding) for wrap-content widths and static max widths
fun applyMaxWidth(view: TextView, itemSizeAttribute: ZPSizeAttribute, setMaxWidth: (Int) -> Unit) {
    val padding = itemSizeAttribute.padding?.let { resolvePadding(it, view.context) }
    // Both checks can pass. The maxWidth call runs second, so its value is the last one reported.
    // For example, a static maxWidth of 120dp at density 2 with insets of 8px each reports 256.
    itemSizeAttribute.width
        ?.takeIf { it.valueType == ZPSizeValueType.wrapContent && it.value > 0f }
        ?.let {
            val width = it.value.dpToPxInt(view.context)
            setMaxWidth((padding?.left ?: 0) + (padding?.right ?: 0) + width)
        }
    itemSizeAttribute.maxWidth
        ?.takeIf { it.valueType == ZPSizeValueType.staticValue && it.value > 0f }
        ?.let {
            val width = it.value.dpToPxInt(view.context)
            setMaxWidth((padding?.left ?: 0) + (padding?.right ?: 0) + width)
        }
}

fun applyListInset(view: RecyclerView, inset: ZPListInset) {
    val context = view.context
    // With "all" set, every side gets that value. Otherwise the four side fields are read
    // directly, without any presence check.
    when (inset.hasAll()) {
        true ->
            inset.all.value.toInt().let {
                val px = it.dpToPxBoxed(context)
                PaddingInsets(px, px, px, px)
            }

        else -> PaddingInsets(
            inset.left.toInt().dpToPxBoxed(context),
            inset.top.toInt().dpToPxBoxed(context),
            inset.right.toInt().dpToPxBoxed(context),
            inset.bottom.toInt().dpToPxBoxed(context)
        )
    }.let {
        view.setPaddingRelative(it.left, it.top, it.right, it.bottom)
    }
}


/**
 * Takes percent of the real display width and subtracts the remaining share of fixedOffset. For
 * example, on a 1080px screen with percent 80 and offset 50, the result is 864 - 0.2*50 = 854. A
 * null activity leaves the metrics at zero, so only the negative offset term remains.
 */
fun resolvePercentWidth(
    percent: Float,
    fixedOffset: Int,
    activity: Activity?
): Float {
    val metrics = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity?.display?.getRealMetrics(metrics)
    } else {
        @Suppress("DEPRECATION")
        activity?.windowManager?.defaultDisplay?.getRealMetrics(metrics)
    }
    val remainder = 100 - percent
    return (metrics.widthPixels * percent / 100f) - (remainder / 100f * fixedOffset)
}

/**
 * Computes a start and an end value with identical rules. matchParent gives the percent width
 * minus the view's current left edge in the window, which is the distance from where the view now
 * sits. wrapContent gives a percentage of fixedOffset, so 50 yields half of it. staticValue
 * converts dp to px and gives 0 without an activity.
 */
fun resolveTranslationBounds(
    view: View,
    activity: Activity?,
    fixedOffset: Int,
    startSize: ZPSize,
    endSize: ZPSize
): Pair<Float, Float> {
    val startValue = when (startSize.valueType) {
        ZPSizeValueType.matchParent -> {
            val i = resolvePercentWidth(
                startSize.value,
                fixedOffset,
                activity
            ) - IntArray(2).also { view.getLocationInWindow(it) }[0]
            i
        }

        ZPSizeValueType.wrapContent -> startSize.value.div(100f) * fixedOffset
        ZPSizeValueType.staticValue -> if (activity != null) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            startSize.value,
            activity.resources.displayMetrics
        ) else 0f

        else -> 0f
    }

    val endValue = when (endSize.valueType) {
        ZPSizeValueType.matchParent -> {
            val i = resolvePercentWidth(
                endSize.value,
                fixedOffset,
                activity
            ) - IntArray(2).also { view.getLocationInWindow(it) }[0]
            i
        }

        ZPSizeValueType.wrapContent -> endSize.value.div(100f) * fixedOffset
        ZPSizeValueType.staticValue -> if (activity != null) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            endSize.value,
            activity.resources.displayMetrics
        ) else 0f

        else -> 0f

    }
    return startValue to endValue
}


// Applies the height attribute to the view's existing LayoutParams and returns them
fun applyHeight(view: View, itemSizeAttribute: ZPSizeAttribute): ViewGroup.LayoutParams {
    // A missing height gives WRAP_CONTENT. The static value is converted without truncating to Int
    // first.
    val height = when (itemSizeAttribute.height?.valueType) {
        ZPSizeValueType.matchParent -> ViewGroup.LayoutParams.MATCH_PARENT
        ZPSizeValueType.staticValue -> itemSizeAttribute.height.value.dpToPxInt(view.context)
        else -> ViewGroup.LayoutParams.WRAP_CONTENT
    }
    // Changes the view's existing params in place and returns that same object, so the view must
    // already have params.
    val lp = view.layoutParams
    lp.height = height
    return lp
}

// Creates a LinearLayout.LayoutParams with resolved size and min-size applied
fun createLinearLayoutParams(view: View, itemSizeAttribute: ZPSizeAttribute): LinearLayout.LayoutParams {
    // No insets are passed, so static sizes here exclude padding. As a side effect, the minimum
    // size is set on the view before the params are built.
    val (width, height, weight) = resolveSizeSpec(view.context, itemSizeAttribute, paddingInsets = null)
    applyMinSize(view, itemSizeAttribute)
    return LinearLayout.LayoutParams(width, height, weight ?: 0f)
}

/**
 * Padding counts toward a static FAB size but is not set on the FAB itself. CoordinatorLayout and
 * FrameLayout parents get gravity from the position. Every other parent, and a null one, goes
 * through createGroupLayoutParams.
 */
fun createFabLayoutParams(
    view: FloatingActionButton,
    itemSizeAttribute: ZPSizeAttribute,
    group: ViewGroup?
): ViewGroup.MarginLayoutParams {
    applyMinSize(view, itemSizeAttribute)
    val padding = itemSizeAttribute.padding?.let { resolvePadding(it, view.context) }
    val (width, height, weight) = resolveSizeSpec(view.context, itemSizeAttribute, padding)
    return when (group) {
        is CoordinatorLayout -> CoordinatorLayout.LayoutParams(width, height).apply {
            gravity = itemSizeAttribute.position.toGravity()
        }

        is FrameLayout -> FrameLayout.LayoutParams(width, height).apply {
            gravity = itemSizeAttribute.position.toGravity()
        }

        else -> createGroupLayoutParams(itemSizeAttribute, group, Triple(width, height, weight))
    }
}


/**
 * Padding both widens the static size and becomes the view's relative padding, so the content area
 * keeps the declared size. For example, 100dp at density 2 with insets of 16px per side gives a
 * 232px-wide view with 200px left for content.
 */
fun createViewLayoutParams(
    view: View,
    itemSizeAttribute: ZPSizeAttribute,
    group: ViewGroup?
): ViewGroup.MarginLayoutParams {
    applyMinSize(view, itemSizeAttribute)
    val padding = itemSizeAttribute.padding?.let { resolvePadding(it, view.context) }
    val (width, height, weight) = resolveSizeSpec(view.context, itemSizeAttribute, padding)

    if (padding != null) {
        view.setPaddingRelative(padding.left, padding.top, padding.right, padding.bottom)
    }


    return createGroupLayoutParams(itemSizeAttribute, group, Triple(width, height, weight))
}

/**
 * Passing no parent falls through to LinearLayout params, which carry the weight and the gravity.
 */
fun createLayoutParamsForView(
    view: View,
    attribute: ZPSizeAttribute,
): ViewGroup.MarginLayoutParams = createViewLayoutParams(view, attribute, null)

/**
 * none, UNRECOGNIZED and any position not listed map to BOTTOM. applyZStackConstraints treats none
 * and UNRECOGNIZED as top-left instead.
 */
fun ZPZStackPosition.toGravity(): Int = when (this) {
    ZPZStackPosition.center -> Gravity.CENTER
    ZPZStackPosition.topCenter -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
    ZPZStackPosition.topLeft -> Gravity.TOP or Gravity.START
    ZPZStackPosition.topRight -> Gravity.TOP or Gravity.END
    ZPZStackPosition.bottomLeft -> Gravity.BOTTOM or Gravity.START
    ZPZStackPosition.bottomRight -> Gravity.BOTTOM or Gravity.END
    ZPZStackPosition.bottomCenter -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    ZPZStackPosition.leftCenter -> Gravity.CENTER_VERTICAL or Gravity.START
    ZPZStackPosition.rightCenter -> Gravity.CENTER_VERTICAL or Gravity.END
    else -> Gravity.BOTTOM
}

// Connects the view to the parent edges matching the given z-stack position
fun applyZStackConstraints(layout: ConstraintLayout, viewId: Int, position: ZPZStackPosition?) {
    val cs = ConstraintSet()
    // Cloning keeps the layout's existing constraints for every view. connect only sets the sides
    // it names, so sides connected earlier stay in place.
    cs.clone(layout)
    // A null position adds no connections, but the cloned set is still applied back.
    position?.let {
        when (it) {
            // Connecting both opposite pairs of sides centers the view on each axis. Connecting
            // only one side of an axis pins the view to that edge.
            ZPZStackPosition.center -> {
                cs.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                cs.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                cs.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
            ZPZStackPosition.topCenter -> {
                cs.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                cs.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
            ZPZStackPosition.topLeft,
            ZPZStackPosition.none,
            ZPZStackPosition.UNRECOGNIZED -> {
                cs.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }
            ZPZStackPosition.topRight -> {
                cs.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
            ZPZStackPosition.leftCenter -> {
                cs.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                cs.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }
            ZPZStackPosition.bottomLeft -> {
                cs.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                cs.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }
            ZPZStackPosition.rightCenter -> {
                cs.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cs.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                cs.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
            ZPZStackPosition.bottomRight -> {
                cs.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                cs.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
            ZPZStackPosition.bottomCenter -> {
                cs.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                cs.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                cs.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }
        }
    }
    // Writes the whole constraint set back to the layout, including the untouched constraints of
    // other views.
    cs.applyTo(layout)
}

// Applies width, height and minimum size attributes to the group's layout params
fun applyLayoutSize(group: ViewGroup, itemSizeAttribute: ZPSizeAttribute) {
    // Same rules as resolveWidth, but null-safe, and the static dp value is not truncated to Int
    // first.
    val width = when (itemSizeAttribute.width?.valueType) {
        ZPSizeValueType.matchParent -> ViewGroup.LayoutParams.MATCH_PARENT
        ZPSizeValueType.staticValue -> itemSizeAttribute.width.value.dpToPxInt(group.context)
        else -> ViewGroup.LayoutParams.WRAP_CONTENT
    }
    // Changes the group's existing params directly. applyHeight then changes the same object.
    group.layoutParams.width = width
    applyHeight(group,itemSizeAttribute)
    applyMinSize(group,itemSizeAttribute)
}

// Applies detent-based height constraints based on screen presentation mode
fun applyDetentHeight(group: ViewGroup, screenPresentation: ZPDetentState) {
    // The full, halfExpandable and autoExpandable states fill the height. Inside a
    // ConstraintLayout they use 0 so the constraints size the group; elsewhere they use
    // MATCH_PARENT. All other states wrap.
    val height = when (screenPresentation) {
        ZPDetentState.full,
        ZPDetentState.halfExpandable,
        ZPDetentState.autoExpandable ->
            if (group.parent is ConstraintLayout) 0 else ViewGroup.LayoutParams.MATCH_PARENT
        else -> ViewGroup.LayoutParams.WRAP_CONTENT
    }
    group.layoutParams.height = height
}

fun createGroupLayoutParams(
    attribute: ZPSizeAttribute,
    group: ViewGroup?,
    sizeSpec: Triple<Int, Int, Float?>
): ViewGroup.MarginLayoutParams {
    // Branches are tried in order, and a null group lands in else. Only the LinearLayout branch
    // uses the weight, and the ConstraintLayout branch sets no gravity.
    return when (group) {
        is ConstraintLayout -> ConstraintLayout.LayoutParams(sizeSpec.first, sizeSpec.second)
        is Toolbar              -> Toolbar.LayoutParams(sizeSpec.first, sizeSpec.second).apply { gravity = attribute.position.toGravity() }
        is FrameLayout          -> FrameLayout.LayoutParams(sizeSpec.first, sizeSpec.second).apply { gravity = attribute.position.toGravity() }
        else                    -> LinearLayout.LayoutParams(sizeSpec.first, sizeSpec.second, sizeSpec.third ?: 0f).apply { gravity = attribute.position.toGravity() }
    }
}
