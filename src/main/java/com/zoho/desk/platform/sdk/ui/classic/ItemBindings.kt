package com.zoho.desk.platform.sdk.ui.classic

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSizeAttribute
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

/**
 * Tags an item's view with its key, record and listener and with the callback that applies the
 * item's view data; bindViewData and the screen's dispatchers find the view by this tag (equal
 * tags share the key) and hand the data to the callback.
 */
internal fun bindItemListeners(
    view: View,
    key: String,
    componentListener: ClassicScreenViewModel?,
    recordId: String?,
    onViewData: (ZPlatformViewData) -> Unit
) {
    view.tag = UILiveData(key, recordId, componentListener, onViewData)
}

/**
 * Makes an item's view take the taps and long presses its actions declare, with a ripple, and
 * haptic feedback as the app's accessibility settings give it; a tap runs the screen's action.
 */
internal fun bindActions(view: View, actions: List<ZPAction>, enableVibration: Boolean) {
    if (actions.any { it.uiActionType == ZPAction.ZPActionType.tap }) view.isClickable = true
    if (actions.any { it.uiActionType == ZPAction.ZPActionType.longPress }) view.isLongClickable = true
    view.isHapticFeedbackEnabled = enableVibration
    ViewStyler.setRippleIfTappable(view, actions)
    // A tap hands the tap action on to the screen, with the record of the item (its view's tag).
    actions.firstOrNull { it.uiActionType == ZPAction.ZPActionType.tap }?.let { action ->
        view.setOnClickListener { (it.tag as? UILiveData)?.run { componentListener?.onAction?.invoke(action, recordId) } }
    }
}

/**
 * Styles a stack's layout as its item's style gives it: background, border, corners and
 * visibility, with the item's content padding.
 */
internal fun bindLayoutStyles(layout: ViewGroup, item: ZPItem) {
    layout.visibility = if (item.style.isHide) View.GONE else View.VISIBLE
    applyContentPadding(layout, item.itemSizeAttribute)
}

/**
 * Applies a stack's view data: the style its value picks (conditional styles included) and the
 * accessibility the data and the app's configuration give it.
 */
internal fun bindLayoutData(layout: ViewGroup, item: ZPItem, componentListener: ClassicScreenViewModel, data: ZPlatformViewData?) {
    ItemStyleApplier.applyStyle(item, componentListener, data) { style ->
        ItemStyleApplier.applyStyle(layout, item, componentListener, style, data)
    }
    applyAccessibility(
        layout,
        data?.accessibilityValue,
        ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility,
        hasTapAction(item)
    )
}

/** The branch of addItemView and createItemView that an item type takes (0: none). */
internal object ItemTypeMappings {
    fun indexOf(type: ZPItemType): Int = when (type) {
        ZPItemType.hStack -> 1
        ZPItemType.vStack -> 2
        ZPItemType.zStack -> 3
        ZPItemType.label -> 4
        ZPItemType.button -> 5
        ZPItemType.divider -> 6
        ZPItemType.image -> 10
        ZPItemType.webView -> 12
        ZPItemType.textInput -> 13
        ZPItemType.checkBox -> 14
        ZPItemType.viewPager -> 15
        ZPItemType.progressBar -> 17
        ZPItemType.tabView -> 19
        ZPItemType.scrollView -> 20
        ZPItemType.listView, ZPItemType.chipView -> 21
        ZPItemType.mapView -> 22
        ZPItemType.mapAccessory -> 23
        else -> 0
    }
}

/** Gives a segment's view its size attribute's padding and minimum size. */
fun View.applySizeAttribute(attribute: ZPSizeAttribute) {
    applyPadding(this, attribute)
    applyMinSize(this, attribute)
}

/** Tints a scrolling view's scroll bar thumb (and an edit text's cursor and handles). */
fun View.applyTintColor(color: Int) {
    if (this is EditText) ItemStyleApplier.setTintColor(this, color)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        verticalScrollbarThumbDrawable?.setTint(color)
        horizontalScrollbarThumbDrawable?.setTint(color)
    }
}
