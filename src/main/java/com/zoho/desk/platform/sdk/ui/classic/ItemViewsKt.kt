/*
 * Builds Android view trees from ZPItem layout descriptions and walks the same descriptions to
 * produce flat lists of ZPlatformViewData. addItemView picks a branch from the index
 * ItemTypeMappings.indexOf returns for an item type. Each branch creates the matching view,
 * recurses through addItemViewsWithCallback for container items, binds actions, styles and data
 * listeners for item.key, and then attaches the view to its parent. getIncludedItems and
 * getIncludedPatternItems resolve children, preferring a non-empty provider pattern over an item's
 * own list. flattenItemViewData and the child-data helpers use them to collect data depth-first,
 * map items add markers and polylines to a PlatformMapView parent, and bindViewData pushes new
 * data to views found by a UILiveData tag.
 */
package com.zoho.desk.platform.sdk.ui.classic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPButtonStyle
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyedNestedScrollView
import com.zoho.desk.platform.sdk.ui.classic.customviews.ProportionalWidthLayout
import com.zoho.desk.platform.sdk.ui.classic.views.AttachmentsAdapter
import com.zoho.desk.platform.sdk.ui.classic.views.ButtonBinderCallback
import com.zoho.desk.platform.sdk.ui.classic.views.CarouselBinder
import com.zoho.desk.platform.sdk.ui.classic.views.CheckBoxTypeMappings
import com.zoho.desk.platform.sdk.ui.classic.views.CheckableBinder
import com.zoho.desk.platform.sdk.ui.classic.views.CheckableCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ComponentViewFactory
import com.zoho.desk.platform.sdk.ui.classic.views.ConstraintLayoutCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ConstraintLayoutSetup
import com.zoho.desk.platform.sdk.ui.classic.views.DividerCallback
import com.zoho.desk.platform.sdk.ui.classic.views.FabCallback
import com.zoho.desk.platform.sdk.ui.classic.views.GroupViewBinder
import com.zoho.desk.platform.sdk.ui.classic.views.HorizontalLayoutCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ImageBinder
import com.zoho.desk.platform.sdk.ui.classic.views.ImageDataCallback
import com.zoho.desk.platform.sdk.ui.classic.views.AppUtils
import com.zoho.desk.platform.sdk.ui.classic.views.LinearLayoutCallback
import com.zoho.desk.platform.sdk.ui.classic.views.PlaceholderBinder
import com.zoho.desk.platform.sdk.ui.classic.views.ProgressBarBinder
import com.zoho.desk.platform.sdk.ui.classic.views.ProgressBarCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ProgressCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ScrollViewCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ScrollViewStateCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ChildLayoutUpdater
import com.zoho.desk.platform.sdk.ui.classic.views.TabBinder
import com.zoho.desk.platform.sdk.ui.classic.views.TextViewSizeCallback
import com.zoho.desk.platform.sdk.ui.classic.views.ViewLabelBinder
import com.zoho.desk.platform.sdk.ui.classic.views.ViewLabelCallback
import com.zoho.desk.platform.sdk.ui.classic.listview.ChipListView
import com.zoho.desk.platform.sdk.ui.classic.listview.ComponentListView
import com.zoho.desk.platform.sdk.ui.classic.listview.DefaultListView
import com.zoho.desk.platform.sdk.ui.classic.listview.ListItemCallback
import com.zoho.desk.platform.sdk.ui.classic.mapview.MapAccessoryTypeMappings
import com.zoho.desk.platform.sdk.ui.classic.mapview.MapComponent
import com.zoho.desk.platform.sdk.ui.classic.mapview.MapComponentCallback
import com.zoho.desk.platform.sdk.ui.classic.mapview.PlatformMapView
import com.zoho.desk.platform.sdk.ui.classic.screens.LayoutListener as ScrollRestoreListener
import com.zoho.desk.platform.sdk.ui.classic.viewpager.PagerItemBinder
import com.zoho.desk.platform.sdk.ui.classic.viewpager.bindViewPager
import com.zoho.desk.platform.sdk.ui.theme.resolveThemeValue
import com.zoho.desk.platform.sdk.ui.util.blankToNull
import com.zoho.desk.platform.sdk.ui.util.dpToPxBoxed
import com.zoho.desk.platform.sdk.ui.util.getViewState
import com.zoho.desk.platform.sdk.util.logIfEnabled
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformNavigationHandlerImpl

import java.util.ArrayList

/**
 * Resolves an item's children. When includePatternId is non-blank and the type index is 1, 2 or 3,
 * the provider pattern's patternsList replaces itemsList, unless that pattern is missing or its
 * list is null or empty. Any other type index, or a null result from blankToNull, falls back to
 * itemsList. Example: type index 2 with a pattern holding two items returns those two items, while
 * the same pattern id on type index 4 returns itemsList.
 */
internal fun getIncludedItems(
    item: ZPItem,
    appDataProvider: AppDataProvider
): List<ZPItem> {
    return item.includePatternId.blankToNull()?.let { patternId ->
        when (ItemTypeMappings.indexOf(item.itemType)) {
            1, 2, 3 -> {
                // run turns a null or empty patternsList into null, so the inner elvis falls back
                // to itemsList instead of returning an empty child list.
                appDataProvider.getPattern(patternId)?.patternsList.run {
                    if (this.isNullOrEmpty()) null else this
                } ?: item.itemsList
            }
            else -> item.itemsList
        }
    } ?: item.itemsList
}

/**
 * Collects data entries in pre-order: the item first, then each child's whole subtree in list
 * order. Each entry carries only the key and the hide flag from the item's style. Example: a row
 * with children A and B, where A has child C, yields [row, A, C, B].
 */
fun flattenItemViewData(
    item: ZPItem,
    appDataProvider: AppDataProvider
): ArrayList<ZPlatformViewData> {
    val list = arrayListOf<ZPlatformViewData>()
    // The root entry is added before the early return, so a list view, a map view or a
    // suggestion-enabled text input yields a one-element list.
    list.add(ZPlatformViewData(item.key).apply { setHide(item.style.isHide) })
    // Children of these items are not flattened
    if (item.itemType == ZPItemType.listView || item.itemType == ZPItemType.mapView || (item.itemType == ZPItemType.textInput && item.style.textStyle.enableSuggestions)) return list
    // takeIf skips the recursion when the resolved child list is null or empty. Recursion depth
    // follows the nesting depth of the layout.
    getIncludedItems(item, appDataProvider).takeIf { !it.isNullOrEmpty() }?.forEach {
        list.addAll(flattenItemViewData(it, appDataProvider))
    }
    return list
}

/**
 * Adds one view per resolved child of item into parent, in list order, and passes each child to
 * onItemAdded right after addItemView returns for it. The callback still runs when addItemView
 * adds nothing, for example when a list item's onSelect gives no ComponentListView.
 */
fun addItemViewsWithCallback(
    item: ZPItem,
    parent: ViewGroup,
    recordId: String,
    uiData: (key: String) -> ZPlatformViewData?,
    componentListener: ClassicScreenViewModel,
    onItemAdded: ((ZPItem) -> Unit)?
) {
    getIncludedItems(item, componentListener.appDataProvider)?.forEach { component ->
        addItemView(component, parent, recordId, uiData, componentListener)
        onItemAdded?.invoke(component)
    }
}

/**
 * Creates the view for one item and adds it to parent. Most branches keep the same order: build
 * the view with layout params from createViewLayoutParams, add children for containers, bind
 * actions using the app's vibration setting, bind the current data from uiData(item.key), and
 * register a callback through bindItemListeners so later data for that key reaches the view. The
 * view is attached last. Indices with no branch produce a plain TextView.
 */
fun addItemView(
    item: ZPItem,
    parent: ViewGroup,
    recordId: String,
    uiData: (key: String) -> ZPlatformViewData?,
    componentListener: ClassicScreenViewModel
) {
    when (ItemTypeMappings.indexOf(item.itemType)) {
        1 -> {
            val context = parent.context
            // A row needs proportional widths when any direct child in itemsList has a hugging
            // priority of Low, Medium or High. Children that come only from an included pattern
            // are not checked here.
            val hasWeightChildren = item.itemsList.any {
                it.itemSizeAttribute.huggingPriority in listOf("Low", "Medium", "High")
            }
            // ProportionalWidthLayout receives the hugging priorities before any children are
            // added; otherwise a plain LinearLayout is used. The same flag is passed to
            // HorizontalLayoutCallback for later updates.
            val horizontalLayout: LinearLayout = if (hasWeightChildren) {
                ProportionalWidthLayout(context).also {
                    applyHuggingPriorities(it, item)
                }
            } else LinearLayout(context)
            horizontalLayout.orientation = LinearLayout.HORIZONTAL
            horizontalLayout.layoutParams = createViewLayoutParams(horizontalLayout, item.itemSizeAttribute, parent)
            // Children are added before actions, styles and listeners are bound to the row itself.
            addItemViewsWithCallback(item, horizontalLayout, recordId, uiData, componentListener, null)
            // The vibration flag is read from the SDK configuration for this provider's app id.
            bindActions(horizontalLayout, item.actionsList, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration)
            bindLayoutStyles(horizontalLayout, item)
            // AttachmentsAdapter gets the current data for this key, which is null when uiData has
            // no entry for it.
            AttachmentsAdapter.bindData(horizontalLayout, uiData(item.key), item, componentListener)
            bindItemListeners(horizontalLayout, item.key, componentListener, recordId, HorizontalLayoutCallback(hasWeightChildren, horizontalLayout, item, recordId, uiData, componentListener, item))
            parent.addView(horizontalLayout)
        }

        // Index 2 builds a vertical LinearLayout and binds it in the same order as the row, but
        // without any hugging-priority handling.
        2 -> {
            val context = parent.context
            val verticalLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
            }
            addItemViewsWithCallback(item, verticalLayout, recordId, uiData, componentListener, null)
            bindActions(verticalLayout, item.actionsList, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration)
            bindLayoutStyles(verticalLayout, item)
            AttachmentsAdapter.bindData(verticalLayout, uiData(item.key), item, componentListener)
            bindItemListeners(verticalLayout, item.key, componentListener, recordId, LinearLayoutCallback(verticalLayout, item, componentListener))
            parent.addView(verticalLayout)
        }

        // Index 3 stacks its children in a ConstraintLayout.
        3 -> {
            val context = parent.context
            val zStack = ConstraintLayout(context).apply {
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
            }
            // The trailing lambda is the onItemAdded callback, so ConstraintLayoutSetup runs for
            // each child immediately after addItemView has handled that child.
            addItemViewsWithCallback(item, zStack, recordId, uiData, componentListener) {
                ConstraintLayoutSetup.applyChildSetup(zStack, it)
            }
            bindActions(zStack, item.actionsList, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration)
            bindLayoutStyles(zStack, item)
            AttachmentsAdapter.bindData(zStack, uiData(item.key), item, componentListener)
            bindItemListeners(zStack, item.key, componentListener, recordId, ConstraintLayoutCallback(zStack, item, componentListener))
            parent.addView(zStack)
        }

        4 -> {
            val context = parent.context
            // Text items use the key as a plain tag, ellipsize at the end, and pass a
            // TextViewSizeCallback for this view to applyMaxWidth.
            val textView = TextView(context).apply {
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
                tag = item.key
                ellipsize = TextUtils.TruncateAt.END
                applyMaxWidth(this, item.itemSizeAttribute, TextViewSizeCallback(this))
            }
            bindActions(textView, item.actionsList, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration)
            // ViewLabelBinder performs the first bind now. The ViewLabelCallback registered next
            // receives later data for the same key.
            ViewLabelBinder.bind(textView, uiData(item.key), item, componentListener)
            bindItemListeners(textView, item.key, componentListener, recordId, ViewLabelCallback(textView, item, componentListener))
            parent.addView(textView)
        }
        5 -> {
            val context = parent.context
            // The safe calls treat a null style or button style as a regular, non-FAB button.
            val isFab = item.style?.buttonStyle?.buttonType == ZPButtonStyle.ZPButtonType.fab
            if (isFab) {
                val fab = FloatingActionButton(parent.context)
                fab.layoutParams = createViewLayoutParams(fab, item.itemSizeAttribute, parent)
                val viewData = uiData(item.key)
                // The FAB is styled through FabCallback first. Its icon then comes from the
                // placeholder of the current image data, and a null placeholder leaves no
                // drawable.
                ItemStyleApplier.applyStyle(item, componentListener, viewData, FabCallback(fab, viewData, item, componentListener))
                fab.setImageDrawable(viewData?.imageValue?.placeHolderIcon)
                applyPadding(fab, item.itemSizeAttribute)
                bindItemListeners(fab, item.key, componentListener, recordId, ButtonBinderCallback(fab, item, componentListener))
                bindActions(fab, item.actionsList, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration)
                parent.addView(fab)
                // Inside a ConstraintLayout parent, the FAB is passed to applyZStackConstraints
                // with item.key.hashCode() and its position, after it has been added.
                if (parent is ConstraintLayout) {
                    applyZStackConstraints(parent, item.key.hashCode(), item.itemSizeAttribute.position)
                }
                // The return skips the regular Button path below.
                return
            }
            // A non-FAB button is set up like a text item, with the key as its tag, end
            // ellipsizing and a size callback for max width.
            val button = Button(context).apply {
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
                gravity = Gravity.NO_GRAVITY
                tag = item.key
                ellipsize = TextUtils.TruncateAt.END
                applyMaxWidth(this, item.itemSizeAttribute, TextViewSizeCallback(this))
            }
            bindActions(button, item.actionsList, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration)
            ViewLabelBinder.bind(button, uiData(item.key), item, componentListener)
            bindItemListeners(button, item.key, componentListener, recordId, ViewLabelCallback(button, item, componentListener))
            parent.addView(button)
        }

        // Index 6 wraps a bare View in a vertical LinearLayout. The divider gets linear layout
        // params from the item size, while the wrapper takes the full item layout params.
        6 -> {
            val context = parent.context
            val linearLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
            }
            val dividerView = View(context).apply {
                layoutParams = createLinearLayoutParams(this, item.itemSizeAttribute)
            }
            linearLayout.addView(dividerView)
            val viewData = uiData(item.key)
            // DividerCallback gets both the divider and its wrapper along with the current data.
            // Styling runs before accessibility and listeners are attached.
            ItemStyleApplier.applyStyle(item, componentListener, viewData, DividerCallback(dividerView, linearLayout, viewData, item, componentListener))
            val tapAction = hasTapAction(item)
            // Accessibility goes on the wrapper, the view added to parent, and takes into account
            // whether the item has a tap action.
            applyAccessibility(linearLayout, viewData?.accessibilityValue, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility, tapAction)
            bindItemListeners(linearLayout, item.key, componentListener, recordId, ChildLayoutUpdater(linearLayout, item, componentListener, dividerView))
            parent.addView(linearLayout)
        }

        // Indices 7, 8 and 9 take the same path. A plain ImageView is bound once now through
        // ImageBinder, and a lambda listener rebinds that same view whenever new data for the key
        // arrives.
        7 -> {
            val context = parent.context
            val imageView = ImageView(context).apply {
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
            }
            bindActions(
                imageView,
                item.actionsList,
                ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration
            )
            ImageBinder.bindImageView(
                imageView,
                uiData(item.key),
                item,
                componentListener
            )
            bindItemListeners(
                imageView,
                item.key,
                componentListener,
                recordId,
                { ImageBinder.bindImageView(imageView, it, item, componentListener) }
            )
            parent.addView(imageView)
        }

        8 -> {
            val context = parent.context
            val imageView = ImageView(context).apply {
                layoutParams = createViewLayoutParams(
                    this,
                    item.itemSizeAttribute,
                    parent
                )
            }
            bindActions(
                imageView,
                item.actionsList,
                ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration
            )
            ImageBinder.bindImageView(
                imageView,
                uiData(item.key),
                item,
                componentListener
            )
            bindItemListeners(
                imageView,
                item.key,
                componentListener,
                recordId,
                { ImageBinder.bindImageView(imageView, it, item, componentListener) }
            )
            parent.addView(imageView)
        }

        9 -> {
            val context = parent.context
            val imageView = ImageView(context).apply {
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
            }
            bindActions(imageView, item.actionsList, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration)
            ImageBinder.bindImageView(imageView, uiData(item.key), item, componentListener)
            bindItemListeners(imageView, item.key, componentListener, recordId, { ImageBinder.bindImageView(imageView, it, item, componentListener) })
            parent.addView(imageView)
        }

        10 -> {
            // Index 10 uses ImageViewComponent. AppUtils.updateImage does the first bind, and
            // ImageDataCallback handles later data.
            ImageViewComponent(parent.context, 0).apply {
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
            }.also {
                bindActions(it, item.actionsList, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility.enableVibration)
                AppUtils.updateImage(it, uiData(item.key), item, componentListener)
                bindItemListeners(it, item.key, componentListener, recordId, ImageDataCallback(it, item, recordId, componentListener))
                parent.addView(it)
            }
        }

        11 -> {
            // Indices 11, 12 and 13 hand creation, binding and attachment entirely to the named
            // binder, passing the same parent, record id and uiData lookup.
            GroupViewBinder.bind(item, parent, recordId, uiData, componentListener)
        }

        12 -> {
            CarouselBinder.bind(item, parent, recordId, uiData, componentListener)
        }

        13 -> {
            PlaceholderBinder.bind(item, parent, recordId, uiData, componentListener)
        }

        14 -> {
            val context = parent.context
            // The checkbox type index chooses the widget: 1 gives a RadioButton, 2 a SwitchCompat,
            // and any other value a CheckBox.
            val checkableView = when (CheckBoxTypeMappings.indexOf(item.style.checkBoxStyle.checkBoxType)) {
                1 -> {
                    RadioButton(context).apply {
                        layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
                        gravity = Gravity.NO_GRAVITY
                        tag = item.key
                    }
                }

                2 -> {
                    SwitchCompat(context).apply {
                        layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
                        gravity = Gravity.NO_GRAVITY
                        tag = item.key
                    }
                }

                else -> {
                    CheckBox(context).apply {
                        layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
                        gravity = Gravity.NO_GRAVITY
                        tag = item.key
                    }
                }
            }
            // Here the listener is registered before CheckableBinder performs the first bind, the
            // reverse of the order used by the label and image branches.
            bindItemListeners(checkableView, item.key, componentListener, recordId, CheckableCallback(checkableView, recordId, item, componentListener))
            CheckableBinder.bind(checkableView, uiData(item.key), recordId, item.key, componentListener, item)
            parent.addView(checkableView)
        }

        15 -> {
            val context = parent.context
            // Index 15 builds a vertical container that fills its parent whatever the
            // itemSizeAttribute says, with a minimum height of 48 dp converted to pixels.
            val layout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.NO_GRAVITY
                }
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.NO_GRAVITY
                minimumHeight = 48.dpToPxBoxed(context)
            }

            // Tab children come straight from itemsList, not from getIncludedItems, so an included
            // pattern is not used for them.
            item.itemsList?.forEach { tabsItem ->
                addItemView(tabsItem, layout, recordId, uiData, componentListener)
            }

            // bindViewPager runs after the children already exist in the layout.
            bindViewPager(item, layout, recordId, uiData, componentListener)

            parent.addView(layout)
        }

        16 -> {
            PagerItemBinder.bind(item, parent, recordId, uiData, componentListener)
        }

        17 -> {
            val context = parent.context
            // Index 17 uses the horizontal progress bar style and index 18 the default style. The
            // last ProgressBarBinder argument is true only for the horizontal bar.
            val progressBar = ProgressBar(
                context,
                null,
                android.R.attr.progressBarStyleHorizontal
            ).apply {
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
                tag = item.key
            }
            ProgressBarBinder.bind(progressBar, uiData(item.key), item, componentListener, true)
            bindItemListeners(progressBar, item.key, componentListener, recordId, ProgressBarCallback(progressBar, item, componentListener))
            parent.addView(progressBar)
        }

        18 -> {
            val context = parent.context
            val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyle).apply {
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
                tag = item.key
            }
            ProgressBarBinder.bind(progressBar, uiData(item.key), item, componentListener, false)
            bindItemListeners(progressBar, item.key, componentListener, recordId, ProgressCallback(progressBar, item, componentListener))
            parent.addView(progressBar)
        }

        19 -> {
            TabBinder.bind(item, parent, recordId, uiData, componentListener)
        }

        20 -> {
            val context = parent.context
            // The scroll view stores its state in the screen's view-state bundle under item.key
            // plus _SCROLL_STATE, so each scroll item keeps its own offset across rebuilds.
            val scrollView = run {
                val bundle = componentListener.getViewState()
                val key = "${item.key}_SCROLL_STATE"
                KeyedNestedScrollView(context, key, bundle)
            }

            scrollView.run {
                // Unlike the other branches, the layout params are built with a null parent here.
                layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, null)
                // isFillViewport stretches the content to at least the viewport height when it is
                // shorter.
                isFillViewport = true
            }

            val contentView = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // Recursively populate the child items into the contentView
            addItemViewsWithCallback(item, contentView, recordId, uiData, componentListener, null)
            scrollView.addView(contentView)
            // The listener registration passes null for both the view model and the record id.
            // Only ScrollViewCallback holds componentListener.
            bindItemListeners(
                scrollView,
                item.key,
                null,
                null,
                ScrollViewCallback(
                    scrollView,
                    item,
                    componentListener
                )
            )

            val viewData = uiData(item.key)
            // Styling and accessibility are applied after the content has been added but before
            // the scroll view joins its parent.
            ItemStyleApplier.applyStyle(item, componentListener, viewData, ScrollViewStateCallback(viewData, item, componentListener, scrollView))
            val tapAction = hasTapAction(item)
            applyAccessibility(scrollView, viewData?.accessibilityValue, ZPlatformSDK.getConfiguration(componentListener.appDataProvider.appId).accessibility, tapAction)

            parent.addView(scrollView)
            // Restoration runs only for a saved offset above zero. A missing bundle, a missing key
            // (read as 0) or a non-positive value skips it. Example: a saved offset of 340 hides a
            // visible scroll view and registers a global layout listener given 340 and the
            // observer it was added to.
            scrollView.savedInstanceBundle?.getInt(scrollView.key, 0)?.run {
                if (this <= 0) null else this
            }?.let { targetY ->
                if (scrollView.visibility == View.VISIBLE && targetY != 0) {
                    // INVISIBLE rather than GONE keeps the view taking part in layout, so the
                    // global layout listener still fires while the content is not shown.
                    scrollView.visibility = View.INVISIBLE
                }

                val observer = scrollView.viewTreeObserver
                observer.addOnGlobalLayoutListener(
                    ScrollRestoreListener(scrollView, targetY, observer)
                )
            }
        }

        21 -> {
            // Index 21 gets its view from the view model's onSelect. A null onSelect, or a result
            // that is not a ComponentListView, ends the call without adding anything.
            val listView =
                componentListener.onSelect?.invoke(item, null) as? ComponentListView ?: return
            val viewData = uiData(item.key)
            bindItemListeners(listView, item.key, componentListener, recordId, ListItemCallback(listView, recordId))
            // setViewData receives the record id and the current data after the listener is
            // registered.
            listView.setViewData(recordId, viewData)

            parent.addView(listView)
        }

        22 -> {
            // Index 22 follows the same pattern as the list branch, but requires onSelect to
            // return a MapComponent.
            val mapComponent =
                componentListener.onSelect?.invoke(item, null) as? MapComponent ?: return
            val viewData = uiData(item.key)
            bindItemListeners(mapComponent, item.key, componentListener, recordId, MapComponentCallback(mapComponent, recordId))
            mapComponent.setViewData(recordId, viewData)

            parent.addView(mapComponent)
        }

        23 -> {
            // Index 23 only adds to a map. The accessory type index picks a marker (1) or a
            // polyline (2). Nothing happens when uiData has no entry for the key, when the parent
            // is not a PlatformMapView, or for any other index.
            val mapAccessoryType = item.style.mapAccessoryStyle.mapAccessoryType
            when (MapAccessoryTypeMappings.indexOf(mapAccessoryType)) {
                1 -> {
                    uiData(item.key)?.let { viewData ->
                        (parent as? PlatformMapView)?.let { mapView ->
                            addMarkerForItem(item, recordId, viewData, mapView)
                        }
                    }
                }

                2 -> {
                    uiData(item.key)?.let { viewData ->
                        (parent as? PlatformMapView)?.let { mapView ->
                            addPolylineForItem(item, recordId, viewData, mapView, componentListener)
                        }
                    }
                }
            }
        }

        else -> {
            val context = parent.context
            // Unhandled types show a TextView whose text joins the type and key with a dash, for
            // example type image with key avatar shows image-avatar. It gets no layout params or
            // listeners.
            val view = TextView(context).apply {
                text = "${item.itemType}-${item.key}"
            }
            parent.addView(view)
        }
    }
}

/**
 * Builds a marker for one record and adds it to mapView under the item key, with the record id
 * stored as the snippet. The icon comes from the placeholder drawable rendered into a bitmap, or
 * else from raw image data that is already a Bitmap. With neither, the marker keeps the default
 * icon. Only the first coordinate is used, and without both a latitude and a longitude the
 * function returns before adding anything.
 */
private fun addMarkerForItem(
    item: ZPItem,
    recordId: String,
    data: ZPlatformViewData,
    mapView: PlatformMapView
) {
    val markerOption = MarkerOptions().apply {
        snippet(recordId)
    }

    val imageValue = data.imageValue
    val placeHolderIcon = imageValue?.placeHolderIcon

    // The placeholder icon is preferred; otherwise the raw data is used when it is a bitmap
    val bitmap: Bitmap? = if (placeHolderIcon != null) {
        // The bitmap takes the drawable's intrinsic size. setBounds then makes the drawable fill
        // the whole canvas before it is drawn.
        Bitmap.createBitmap(
            placeHolderIcon.intrinsicWidth,
            placeHolderIcon.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        ).also { bmp ->
            val canvas = Canvas(bmp)
            placeHolderIcon.setBounds(0, 0, canvas.width, canvas.height)
            placeHolderIcon.draw(canvas)
        }
    } else {
        data.imageValue?.rawData as? Bitmap
    }

    bitmap?.let { markerOption.icon(BitmapDescriptorFactory.fromBitmap(it)) }

    // Example: coordinates [(12.9, 77.6), (13.0, 77.7)] place the marker at (12.9, 77.6). A first
    // entry with a null longitude returns without adding a marker, even when later entries are
    // complete.
    data.mapComponentValue?.let { it ->
        it.coordinates?.firstOrNull()?.run {
            val latitude = this.latitude
            val longitude = this.longitude

            if (latitude != null && longitude != null) {
                LatLng(latitude, longitude)
            } else {
                null
            }
        }
    }?.let { latLng ->
        markerOption.position(latLng)
    } ?: return

    // Only the drag animation type makes the marker draggable.
    if (
        item.animation.animationType == ZPlatformUIProto.ZPAnimation.ZPAnimationType.drag
    ) {
        markerOption.draggable(true)
    }

    item.key?.let {
        mapView.addMarker(markerOption, it)
    }
}


/**
 * Draws one polyline per record from every coordinate that has both a latitude and a longitude,
 * skipping incomplete points. With no usable points nothing is drawn or queued. The colour comes
 * from the theme colour for bgColorId, falling back to blue when it does not resolve. The width
 * uses the item's width value, and hidden items get an invisible line.
 */
private fun addPolylineForItem(
    item: ZPItem,
    recordId: String,
    data: ZPlatformViewData,
    mapView: PlatformMapView,
    componentListener: ClassicScreenViewModel?
) {
    val latLngList = ArrayList<LatLng>()
    data.mapComponentValue?.coordinates?.forEach { coord ->
        val lat = coord.latitude
        val lng = coord.longitude
        if (lat != null && lng != null) {
            latLngList.add(LatLng(lat, lng))
        }
    }

    val polylineOptions = if (latLngList.isNotEmpty()) {
        PolylineOptions().apply {
            addAll(latLngList)

            val pattern: PatternItem? = when (item.style.mapAccessoryStyle.mapLineType) {
                ZPlatformUIProto.ZPMapAccessoryStyle.ZPMapLineType.dash -> Dash(20f)
                ZPlatformUIProto.ZPMapAccessoryStyle.ZPMapLineType.dot -> Dot()
                else -> null
            }

            // Dash and dot line types set a one-item pattern. Any other line type leaves the
            // default solid stroke.
            if (pattern != null) {
                pattern(listOf(pattern))
            }

            startCap(RoundCap())
            endCap(RoundCap())
            visible(!item.style.isHide)
            color(resolveThemeValue(item.style.bgColorId, componentListener?.appDataProvider?.colorResolver, null) ?: Color.BLUE)
            width(item.itemSizeAttribute.width.value)
        }
    } else {
        null
    }
    if (polylineOptions != null) {
        val googleMap = mapView.googleMap
        if (googleMap != null) {
            // A drawn polyline is tagged with the record id and tracked in mapView.polylines.
            val polyline = googleMap.addPolyline(polylineOptions)
            polyline.tag = recordId
            mapView.polylines.add(polyline)
        } else {
            // When the map is not ready, the options wait in pendingPolylines keyed by record id.
            // A later call for the same record replaces the earlier pending entry.
            mapView.pendingPolylines[recordId] = polylineOptions
        }
    }
}

/**
 * Creates the standalone view for an item from its type index: 12 goes to ComponentViewFactory, 22
 * to a MapComponent, and any other index to a list view chosen by list layout type, chip or
 * default.
 */
fun createItemView(
    context: Context,
    navigationHandler: ZPlatformNavigationHandlerImpl?,
    item: ZPItem,
    componentListener: ClassicScreenViewModel
): View? {
    // A null navigation handler returns null before any view is built.
    navigationHandler ?: return null
    return when (ItemTypeMappings.indexOf(item.itemType)) {
        12 -> ComponentViewFactory.create(context, navigationHandler, item, componentListener)
        22 -> {
            MapComponent(context, navigationHandler, item, componentListener)
        }
        else -> when (item.style.listStyle.layoutType) {
            ZPlatformUIProto.ZPListStyle.ZPListLayoutType.chip -> {
                ChipListView(context, navigationHandler, item, componentListener)
            }
            else -> {
                DefaultListView(context, navigationHandler, item, componentListener)
            }
        }
    }
}

/**
 * Pushes each data entry to the views tagged with its key under every non-null parent in wrapper.
 * Only the first matching view per parent is updated, because findViewWithTag stops at the first
 * match. Tags that are not a UILiveData, or whose postValue is not a function of
 * ZPlatformViewData, are ignored.
 */
fun bindViewData(wrapper: Array<ViewGroup?>, viewDataList: List<ZPlatformViewData>) {
    viewDataList.forEach { viewData ->
        wrapper.forEach { loopingParent ->
            loopingParent?.let {
                findViewByTag(it, viewData.key)?.run {
                    // The cast is unchecked because of generic erasure. The as? only confirms that
                    // postValue is a one-argument function, not its parameter type.
                    @Suppress("UNCHECKED_CAST")
                    ((this.tag as? UILiveData)?.postValue as? (ZPlatformViewData) -> Unit)?.invoke(viewData)
                }
            }
        }
    }
}

/**
 * Returns the flattened data for one pattern of a segment. It picks the pattern whose key equals
 * patternChildKey, or the first pattern when the key is null or has no match, and returns an empty
 * list when there are no patterns. Example: patterns [a, b] with key b flattens b, and key z
 * flattens a.
 */
fun ZPSegment.getPatternChildViewData(
    appDataProvider: AppDataProvider,
    patternChildKey: String?
): ArrayList<ZPlatformViewData> {
    val patternChildList = getIncludedPatternItems(this, appDataProvider)
    // The non-local return exits with the matched pattern's data. A null at this point falls
    // through to the first-pattern fallback.
    patternChildKey?.let { key ->
        patternChildList?.find { it.key == key }?.let {
            flattenItemViewData(it, appDataProvider)
        }
    }?.let { return it }
    return patternChildList?.firstOrNull()?.let {
        flattenItemViewData(it, appDataProvider)
    } ?: arrayListOf()
}

/**
 * Searches the parents in argument order and returns the first view found under any of them. Null
 * parents are skipped, and null is returned when nothing matches.
 */
fun findViewByKey(
    key: String,
    vararg loopingParents: ViewGroup?
): View? {
    for (parent in loopingParents) {
        parent?.let {
            findViewByTag(it, key)?.let { childView ->
                return childView
            }
        }
    }
    return null
}

/**
 * findViewWithTag checks the view itself and then its descendants, comparing each tag by calling
 * equals on the UILiveData built here from the key, and returns the first match.
 */
fun findViewByTag(view: View, fieldName: String): View? {
    return view.findViewWithTag(UILiveData(key = fieldName))
}

/**
 * Resolves a segment's patterns the same way getIncludedItems resolves children, but without a
 * type check: a non-empty provider pattern replaces the segment's own patternsList.
 */
fun getIncludedPatternItems(item: ZPSegment, appDataProvider: AppDataProvider): List<ZPItem> {
    return item.includePatternId.blankToNull()?.let { patternId ->
        appDataProvider.getPattern(patternId)?.patternsList.run {
            if (this.isNullOrEmpty()) null else this
        } ?: item.patternsList
    } ?: item.patternsList
}

/**
 * Uses the same selection as getPatternChildViewData, but over an item's included children: the
 * matching key first, otherwise the first child, otherwise an empty list.
 */
fun getChildViewData(
    item: ZPItem,
    appDataProvider: AppDataProvider,
    patternChildKey: String?
): ArrayList<ZPlatformViewData> {
    val patternChildList = getIncludedItems(item, appDataProvider)
    patternChildKey?.let { key ->
        patternChildList?.find { it.key == key }?.let {
            flattenItemViewData(it, appDataProvider)
        }
    }?.let { return it }
    return patternChildList?.firstOrNull()?.let {
        flattenItemViewData(it, appDataProvider)
    } ?: arrayListOf()
}

/**
 * Looks up a segment's pattern by key through findPatternByKey, after the same resolution that
 * getIncludedPatternItems applies.
 */
fun findPatternItemByKey(
    item: ZPSegment,
    appDataProvider: AppDataProvider,
    patternChildKey: String?
): ZPItem? {
    val patternChildList = getIncludedPatternItems(item, appDataProvider)
    return findPatternByKey(patternChildList, appDataProvider.appId, patternChildKey)
}

/**
 * Looks up one of an item's resolved children by key through findPatternByKey.
 */
fun findItemByKey(
    item: ZPItem,
    appDataProvider: AppDataProvider,
    key: String?
): ZPItem? {
    val patternChildList = getIncludedItems(item, appDataProvider)
    return findPatternByKey(patternChildList, appDataProvider.appId, key)
}

/**
 * A null key returns the first entry, or null for an empty list. A non-null key must match
 * exactly, and a miss is logged for the app and returns null instead of falling back to the first
 * entry. Example: with keys [a, b], key null gives a, key b gives b, and key c logs and gives
 * null.
 */
fun findPatternByKey(
    patternChildList: List<ZPItem>,
    appId: String,
    key: String?
): ZPItem? {
    if (key != null) {
        val match = patternChildList.find { it.key == key }
        if (match == null) {
            logIfEnabled(
                appId,
                "There is no pattern with key $key found in patternsList"
            )
            return null
        }
        return match
    }
    return patternChildList.firstOrNull()
}
