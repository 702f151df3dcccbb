package com.zoho.desk.platform.sdk.ui.classic

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAlignment
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPConditionalOption.ZPCondition
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPTextStyle
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.provider.ThemeColorResolver
import com.zoho.desk.platform.sdk.ui.util.applyBuilder
import com.zoho.desk.platform.sdk.ui.util.zeroToNull
import com.zoho.desk.platform.sdk.v2.ui.component.util.BackgroundColorUpdate
import com.zoho.desk.platform.sdk.v2.ui.component.util.BorderStyleBinder
import com.zoho.desk.platform.sdk.v2.ui.component.util.CornerRadiiBinder
import com.zoho.desk.platform.sdk.v2.ui.component.util.CornerRadiusDrawableBinder
import com.zoho.desk.platform.sdk.v2.ui.component.util.GradientBinder
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler
import android.graphics.drawable.GradientDrawable as ImageDrawable

/**
 * Applies the screen description's item and segment styles to the views the renderers build:
 * the background (corner radius, border, gradient, colour), text style, tint and visibility. The
 * colour ids resolve against the view data's colour where a style names the dynamic colour, and a
 * conditional style replaces the item's style when the view data's value matches one of its
 * options.
 */
internal object ItemStyleApplier {

    /** Styles a view of a classic screen with the style picked for its item and view data. */
    fun applyStyle(
        view: View,
        item: ZPItem,
        componentListener: ClassicScreenViewModel,
        style: ZPItemStyle,
        data: ZPlatformViewData?
    ) {
        val provider = componentListener.appDataProvider
        val surfaceColor = data?.dataColor
        applyBackground(view, provider, style, surfaceColor)
        when (view) {
            is TextView -> applyTextStyle(view, provider, style.textStyle, surfaceColor)
            is ImageView -> provider.colorResolver.resolveColor(style.tintColorId, surfaceColor)
                ?.let { view.imageTintList = ColorStateList.valueOf(it) }
        }
        view.visibility = if (style.isHide || data?.isHide == true) View.GONE else View.VISIBLE
        if (item.actionsList.isNotEmpty()) {
            ViewStyler.setRippleIfTappable(view, item.actionsList)
        }
    }

    /**
     * Hands the style for the item's current value to onStyle: the first conditional option that
     * matches the view data's value, else the item's own style.
     */
    fun applyStyle(
        item: ZPItem,
        componentListener: ClassicScreenViewModel,
        data: ZPlatformViewData?,
        onStyle: (ZPItemStyle) -> Unit
    ) {
        onStyle(findStyle(item, componentListener, data?.conditionalValue) ?: item.style)
    }

    /** The same pick as applyStyle, for the toolbar's items. */
    fun resolveStyle(
        item: ZPItem,
        componentListener: ClassicScreenViewModel,
        data: ZPlatformViewData,
        onStyle: (ZPItemStyle) -> Unit
    ) = applyStyle(item, componentListener, data, onStyle)

    /** The item's conditional style for value, or null when none of its options matches. */
    fun findStyle(item: ZPItem, componentListener: ClassicScreenViewModel, value: String?): ZPItemStyle? =
        findStyle(item, componentListener.appDataProvider, value)

    private fun findStyle(item: ZPItem, provider: AppDataProvider, value: String?): ZPItemStyle? {
        if (value == null || item.conditionalStyleUid.isNullOrEmpty()) return null
        val options = provider.appData.conditionalStyles[item.conditionalStyleUid]?.optionsList ?: return null
        return options.firstOrNull { option ->
            val optionValue = option.value
            when (option.condition) {
                ZPCondition.Equal -> value == optionValue
                ZPCondition.NotEqual -> value != optionValue
                ZPCondition.Contains -> value.contains(optionValue)
                ZPCondition.ReverseContains -> optionValue.contains(value)
                ZPCondition.IsEmpty -> value.isEmpty()
                ZPCondition.IsNotEmpty -> value.isNotEmpty()
                ZPCondition.StartsWith -> value.startsWith(optionValue)
                ZPCondition.ReverseStartsWith -> optionValue.startsWith(value)
                else -> false
            }
        }?.style
    }

    /** Tints a list's overscroll glow with the style's tint colour. */
    fun apply(recyclerView: RecyclerView, tintColorId: String?, context: Context, colorResolver: ThemeColorResolver?) {
        val color = tintColorId?.let { colorResolver?.resolveColor(it, null) } ?: return
        recyclerView.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect =
                EdgeEffect(context).apply { this.color = color }
        }
    }

    /** A segment's or list's style on its layout, for the v2 renderer's segments. */
    fun applyItemStyle(view: View, componentListener: ScreenComponentState, style: ZPItemStyle) =
        ViewStyler.applyItemStyle(view, componentListener, style)

    fun applyStyle(viewGroup: ViewGroup, componentState: ScreenComponentState, style: ZPItemStyle, adaptation: Int? = null) =
        ViewStyler.applyItemStyle(viewGroup, componentState, style, adaptation)

    /** Tints an edit text's cursor line and handles. */
    fun setTintColor(text: EditText, color: Int) {
        text.backgroundTintList = ColorStateList.valueOf(color)
    }

    private fun applyBackground(view: View, provider: AppDataProvider, style: ZPItemStyle, surfaceColor: Int?) {
        val resolver = provider.colorResolver
        var result: ImageDrawable? = null
        val radius = style.cornerRadius
        if (radius.hasAll()) {
            result = result.applyBuilder(CornerRadiusDrawableBinder(view, radius, style, resolver, surfaceColor))
        } else if (radius.hasTopLeft() || radius.hasTopRight() || radius.hasBottomLeft() || radius.hasBottomRight()) {
            result = result.applyBuilder(CornerRadiiBinder(view, style, resolver, surfaceColor))
        }
        style.borderStyle.borderWidth.zeroToNull()?.let { width ->
            result = result.applyBuilder(BorderStyleBinder(width, view, style.borderStyle, style, resolver, surfaceColor))
        }
        val colors = style.gradientStyle.colorIdList.mapNotNull { resolver.resolveColor(it, surfaceColor) }
        if (colors.isNotEmpty()) {
            result = result.applyBuilder(GradientBinder(colors.toIntArray(), style.gradientStyle))
        }
        resolver.resolveColor(style.bgColorId, surfaceColor)?.let { color ->
            result = result.applyBuilder(BackgroundColorUpdate(color))
        }
        result?.let { view.background = it }
    }

    private fun applyTextStyle(view: TextView, provider: AppDataProvider, textStyle: ZPTextStyle, surfaceColor: Int?) {
        provider.colorResolver.resolveColor(textStyle.textColorId, surfaceColor)?.let { view.setTextColor(it) }
        provider.fontResolver.resolveStyle(textStyle)?.let { font ->
            font.typeface?.let { view.typeface = it }
            font.textStyle?.let { view.setTypeface(view.typeface, it) }
            font.textSize?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
        }
        if (textStyle.maxLines > 0) view.maxLines = textStyle.maxLines
        // The text's alignment as the v2 styler maps it; none leaves the view's own gravity.
        if (textStyle.alignment != ZPAlignment.none) view.gravity = when (textStyle.alignment) {
            ZPAlignment.center -> Gravity.CENTER
            ZPAlignment.end -> Gravity.END
            ZPAlignment.top -> Gravity.TOP
            ZPAlignment.bottom -> Gravity.BOTTOM
            else -> Gravity.START
        }
    }
}
