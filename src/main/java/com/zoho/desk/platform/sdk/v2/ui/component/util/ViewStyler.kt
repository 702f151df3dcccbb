/*
 * Applies styles from the UI proto model to Android views: text font, colour, alignment and line
 * limits; item backgrounds; ripple, shadow and scroll-edge glow; and visibility. Item backgrounds
 * are built up as a gradient drawable by chaining corner, border, gradient and background-colour
 * binders. Every bind* function goes through applyConditionalStyle, which picks the style of the
 * first conditional option matching the item's conditional value, or else the item's own style. It
 * then hands that style to a binder object that applies it to the view. Colours are resolved
 * through the app data provider's colour resolver, optionally against a surface colour id.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAlignment
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPConditionalOption.ZPCondition
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPConditionalStyle
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPShadowStyle
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSizeAttribute
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPTextStyle
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.ui.classic.applyPadding
import com.zoho.desk.platform.sdk.ui.util.applyBuilder
import com.zoho.desk.platform.sdk.ui.util.dpToPx
import com.zoho.desk.platform.sdk.ui.util.zeroIntToNull
import com.zoho.desk.platform.sdk.ui.util.zeroToNull
import android.graphics.drawable.GradientDrawable as ImageDrawable
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.ScrollViewComponent

object ViewStyler {

    fun applyTextStyle(
        view: TextView,
        b: ScreenComponentState,
        textStyle: ZPTextStyle,
        surfaceColorId: Int? = null
    ) {

        // Each font attribute is applied only when the resolver returns it, so a null resource or
        // null field keeps the view's current value.
        val resource = b.appDataProvider.fontResolver.resolveStyle(textStyle)
        resource?.let {
            it.typeface?.let { typeface ->
                view.typeface = typeface
            }

            // Applied after the typeface so the style is layered onto whichever typeface is now
            // set.
            it.textStyle?.let { style ->
                view.setTypeface(view.typeface, style.toInt())
            }

            // The size is truncated to whole sp before use, so 14.7 becomes 14.
            it.textSize?.let { sizeSp ->
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toInt().toFloat())
            }
        }

        // When the colour id does not resolve, neither text nor hint colour is changed.
        b.appDataProvider.colorResolver.resolveColor(textStyle.textColorId, surfaceColorId)?.toInt()?.let {
            view.setTextColor(it)
            // Hint uses the text colour at about 30% opacity
            view.setHintTextColor(ColorUtils.setAlphaComponent(it, 76))
        }

        // Any alignment not listed here falls back to START.
        val gravity = when (textStyle.alignment) {
            ZPAlignment.start -> Gravity.START
            ZPAlignment.end -> Gravity.END
            ZPAlignment.top -> Gravity.TOP
            ZPAlignment.bottom -> Gravity.BOTTOM
            ZPAlignment.center -> Gravity.CENTER
            ZPAlignment.none -> Gravity.NO_GRAVITY
            else -> Gravity.START
        }
        view.gravity = gravity

        // A maxLines of 0 counts as unset and leaves the view's limit alone. The setter is called
        // only when the value differs.
        textStyle.maxLines.zeroIntToNull()?.let {
            if (view.maxLines != it) view.maxLines = it
        }
        // Line spacing is given in dp, converted to pixels and added as extra spacing with a
        // multiplier of 1.
        view.setLineSpacing(textStyle.lineSpacing.dpToPx(view.context).toFloat(), 1f)
    }



    /**
     * Calls onStyleApplied exactly once. It passes the first matching option's style, or
     * item.style when the value is null, the item has no conditional style uid, nothing is stored
     * for it, or no option matches.
     */
    fun applyConditionalStyle(
        item: ZPItem,
        b: ScreenComponentState,
        conditionalValue: String?,
        onStyleApplied: (ZPItemStyle) -> Unit
    ) {
        var matchedStyle: ZPItemStyle? = null

        // The stored entry is cast to ZPConditionalStyle, and its options are tested in list
        // order.
        conditionalValue?.let { value ->
            item.conditionalStyleUid?.let { conditionalStyleUid ->
                (b.appDataProvider.appData.conditionalStyles?.get(conditionalStyleUid) as ZPConditionalStyle?)
                    ?.optionsList?.let { options ->
                    for (option in options) {

                        val condition = option.condition
                        val optionValue = option.value
                        // Example: with value "Open" and option value "Op", Contains and
                        // StartsWith match but ReverseContains does not. An empty option value
                        // makes Contains and StartsWith match any value.
                        val match = when (condition) {

                            ZPCondition.Equal -> {
                                value == optionValue
                            }

                            ZPCondition.NotEqual -> {
                                value != optionValue
                            }

                            ZPCondition.Contains -> {
                                value.contains(optionValue)
                            }

                            ZPCondition.ReverseContains -> {
                                optionValue.contains(value)
                            }

                            ZPCondition.IsEmpty -> {
                                value.isEmpty()
                            }

                            ZPCondition.IsNotEmpty -> {
                                value.isNotEmpty()
                            }

                            ZPCondition.StartsWith -> {
                                value.startsWith(optionValue)
                            }

                            ZPCondition.ReverseStartsWith -> {
                                optionValue.startsWith(value)
                            }

                            else -> false
                        }

                        // The first matching option wins
                        if (match) {
                            matchedStyle = option.style
                            break
                        }
                    }
                }
            }
        }

        // The fallback runs only when nothing matched, because let returns the non-null Unit from
        // onStyleApplied.
        matchedStyle?.let {
            onStyleApplied(it)
        } ?: onStyleApplied(item.style)
    }

    /**
     * Sets NestedScrollView's private top and bottom edge effects to the colour by reflection. A
     * field that cannot be found yields null, and any exception is swallowed.
     */
    fun setEdgeGlowColor(nestedScrollView: ScrollViewComponent, color: Int) {
        try {
            val glowTopField = runCatching {
                NestedScrollView::class.java.getDeclaredField("mEdgeGlowTop").apply {
                    isAccessible = true
                }
            }.getOrNull()

            val glowBottomField = runCatching {
                NestedScrollView::class.java.getDeclaredField("mEdgeGlowBottom").apply {
                    isAccessible = true
                }
            }.getOrNull()

            // An existing EdgeEffect is reused. A new one is created and written back only when
            // the field holds none, and it is not stored if the field lookup failed.
            var topGlow = glowTopField?.get(nestedScrollView) as? EdgeEffect
            if (topGlow == null) {
                topGlow = EdgeEffect(nestedScrollView.context)
                glowTopField?.set(nestedScrollView, topGlow)
            }
            topGlow.color = color

            var bottomGlow = glowBottomField?.get(nestedScrollView) as? EdgeEffect
            if (bottomGlow == null) {
                bottomGlow = EdgeEffect(nestedScrollView.context)
                glowBottomField?.set(nestedScrollView, bottomGlow)
            }
            bottomGlow.color = color
        } catch (_: Exception) {
            // Silent fail
        }
    }



    /**
     * Only clickable or long-clickable views get a ripple. A background that is already a
     * RippleDrawable is left alone, so repeated calls don't nest ripples.
     */
    fun setRippleBackground(view: View) {
        val currentBackground = view.background

        if (view.isClickable || view.isLongClickable) {
            // Check if it's not already a RippleDrawable
            if (currentBackground !is RippleDrawable) {
                // A single empty state set matches every state, so the ripple is gray in all
                // states.
                val states = arrayOf(intArrayOf())
                val colors = intArrayOf(Color.GRAY)
                val colorStateList = ColorStateList(states, colors)

                // Set the ripple background directly
                view.background = RippleDrawable(colorStateList, currentBackground, null)
            }
        }
    }

    /**
     * Adds a ripple when any action is a tap or longPress. A null list does nothing, and the view
     * must also be clickable for the ripple to be set.
     */
    fun setRippleIfTappable(view: View, actions: List<ZPAction>?) {
        actions?.let { actions ->
            val found = actions.firstOrNull {
                it.uiActionType in listOf(
                    ZPlatformUIProto.ZPAction.ZPActionType.tap,
                    ZPlatformUIProto.ZPAction.ZPActionType.longPress
                )
            }
            found?.let { setRippleBackground(view) }
        }
    }

    fun applyShadow(group: ViewGroup, shadowStyle: ZPShadowStyle, itemSizeAttribute: ZPSizeAttribute) {
        // Only offsets taller than 2 get elevation; smaller ones leave the group unchanged.
        if (shadowStyle.offset.height > 2) {
            applyPadding(group, itemSizeAttribute)
            group.setPadding(0, 0, 0, 0)
            setRippleBackground(group)
            // The shadow radius is read as dp. For example, radius 4 on a 2.0-density screen gives
            // 8px of elevation.
            group.elevation =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, shadowStyle.shadowRadius.toFloat(),
                    group.context.resources.displayMetrics
                )
        }
    }

    /**
     * Chains binders through applyBuilder in a fixed order: corners, border, gradient, then
     * background colour. The background is replaced only when some binder produced a drawable, and
     * visibility then follows isHide.
     */
    fun applyItemStyle(
        view: View,
        b: ScreenComponentState,
        itemStyle: ZPItemStyle,
        surfaceColorId: Int? = null,
        ignoreBorder: Boolean = false
    ) {

        // Clearing first makes result start from null, so each call builds a fresh drawable
        // instead of extending the old one.
        view.background = null;
        val rs = b.appDataProvider.colorResolver
        var result: ImageDrawable? = view.background as? ImageDrawable
        // When all four corner radii are set, a single-radius binder is used. Otherwise
        // CornerRadiiBinder handles any partial set with at least one corner.
        itemStyle.cornerRadius?.takeIf { it.hasAll() }?.let { radius ->
            result = result.applyBuilder(
                CornerRadiusDrawableBinder(
                view = view,
                radius = radius,
                style = itemStyle,
                provider = rs,
                color = surfaceColorId
            ))
        } ?: itemStyle.cornerRadius?.takeIf { r ->
            r.hasTopRight() || r.hasTopLeft() || r.hasBottomLeft() || r.hasBottomRight()
        }?.let { radius ->
            result = result.applyBuilder(
      CornerRadiiBinder(
                    view = view,
                    style = itemStyle,
                    provider = rs,
                    color = surfaceColorId
                ))
        }

        // ignoreBorder drops the border even when borderStyle is set, and a zero border width
        // skips it as well.
        val strokeStyle = if (ignoreBorder) null else itemStyle.borderStyle
        strokeStyle?.let { stroke ->
            stroke.borderWidth.zeroToNull()?.let { width ->
                result = result.applyBuilder(
                 BorderStyleBinder(
                    borderWidth = width.toFloat(),
                    view = view,
                    borderStyle = stroke,
                    style = itemStyle,
                    provider = rs,
                    color = surfaceColorId
                ))
            }
        }

        // Colour ids that do not resolve are dropped, so the gradient can have fewer colours than
        // ids. An empty id list skips the gradient.
        itemStyle.gradientStyle?.let { style ->
            style.colorIdList.takeIf { it.isNotEmpty() }?.let { colorIds ->
                val colors = colorIds.mapNotNull { id ->
                    rs.resolveColor(id, surfaceColorId)?.toInt()
                }.toIntArray()

                result = result.applyBuilder(GradientBinder(
                    colors = colors,
                    style = style
                ))
            }
        }

        // The background colour binder runs last, after any border and gradient.
        rs.resolveColor(itemStyle.bgColorId, surfaceColorId)?.toInt()?.let { bg ->
            result = result.applyBuilder(BackgroundColorUpdate(bg))
        }

        result?.let { view.background = it }
        // isHide true makes the view GONE and false makes it VISIBLE, unless the view is currently
        // INVISIBLE.
        view.setVisibilityFlag(itemStyle.isHide.not())
    }

    // An INVISIBLE view keeps its state; otherwise toggles between VISIBLE and GONE
    fun View.setVisibilityFlag(visibility: Boolean) {
        if (this.visibility != View.INVISIBLE)
            this.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * The chosen style goes to LayoutStyleBinder, which also receives onStyleApplied.
     */
    fun ViewGroup.bindItemStyle(
        item: ZPItem,
        viewData: DataItemState,
        componentListener: ScreenComponentState,
        onStyleApplied: (ZPItemStyle?) -> Unit
    ) {
        applyConditionalStyle(
            item,
            componentListener,
            viewData.conditionalValue,
            LayoutStyleBinder(this, item, viewData, componentListener, onStyleApplied)
        )
    }

    /**
     * Same conditional resolution as bindItemStyle, with the chosen style applied by
     * TextStyleBinder.
     */
    fun TextView.bindTextStyle(
        item: ZPItem,
        viewData: DataItemState,
        componentListener: ScreenComponentState
    ) {
        applyConditionalStyle(
            item,
            componentListener,
            viewData.conditionalValue,
            TextStyleBinder(this, item, viewData, componentListener)
        )
    }

    /**
     * The enabled flag is passed through to ProgressStyleBinder together with the view data.
     */
    fun ProgressBar.bindProgressStyle(
        item: ZPItem,
        componentListener: ScreenComponentState,
        viewData: DataItemState,
        enabled: Boolean
    ) {
        applyConditionalStyle(
            item,
            componentListener,
            viewData.conditionalValue,
            ProgressStyleBinder(viewData, enabled, this, componentListener)
        )
    }

    /**
     * EditTextStyleBinder applies the chosen style to this field.
     */
    fun EditText.bindEditTextStyle(
        item: ZPItem,
        viewData: DataItemState,
        componentListener: ScreenComponentState
    ) {
        applyConditionalStyle(
            item,
            componentListener,
            viewData.conditionalValue,
            EditTextStyleBinder(this, item, viewData, componentListener)
        )
    }

    /**
     * ImageStyleBinder applies the chosen style to this image view.
     */
    fun ImageView.bindImageStyle(
        item: ZPItem,
        viewData: DataItemState,
        componentListener: ScreenComponentState
    ) {
        applyConditionalStyle(
            item,
            componentListener,
            viewData.conditionalValue,
            ImageStyleBinder(this, item, viewData, componentListener)
        )
    }

    /**
     * Takes the conditional value and data colour directly instead of from a DataItemState.
     */
    fun bindImageComponentStyle(
        imageView: ImageViewComponent,
        item: ZPItem,
        componentListener: ScreenComponentState,
        conditionalValue: String?,
        dataColor: Int?
    ) {
        applyConditionalStyle(
            item = item,
            b = componentListener,
            conditionalValue = conditionalValue,
            onStyleApplied = ImageComponentStyleBinder(imageView, componentListener, dataColor, item)
        )
    }

    /**
     * Does nothing for a null group. Otherwise it applies the full item style with the border
     * kept.
     */
    fun applyItemStyleIfPresent(
        group: ViewGroup?,
        b: ScreenComponentState,
        itemStyle: ZPItemStyle,
        surfaceColorId: Int? = null
    ) {
        group?.let { applyItemStyle(it, b, itemStyle, surfaceColorId, false) }
    }

}
