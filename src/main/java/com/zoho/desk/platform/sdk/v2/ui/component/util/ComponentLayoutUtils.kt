/*
 * Turns the screen description's items into Android views, recursing through stacks. addComponent
 * does all the work. It creates a view by item type, tags it, sizes and styles it, and adds it to
 * the parent. It then builds the children of stack types and wires the first action. Next it asks
 * the binder to prepare the data item, binds it, and hands any datasource to list, tab and
 * autocomplete views. Finally it keeps collecting the data item's changes while the view is
 * attached. generateView and generateComponent both append to data.parent.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.action.ZPActionNotifierType
import com.zoho.desk.platform.binder.core.action.ZPActionType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.data.ZPActionDataHolder
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.ui.classic.createViewLayoutParams
import com.zoho.desk.platform.sdk.ui.classic.findPatternByKey
import com.zoho.desk.platform.sdk.ui.classic.getIncludedItems
import com.zoho.desk.platform.sdk.ui.classic.getIncludedPatternItems
import com.zoho.desk.platform.sdk.v2.ui.component.ListViewBinderAttacher
import com.zoho.desk.platform.sdk.v2.ui.component.TabViewBinderAction
import com.zoho.desk.platform.sdk.v2.ui.component.autocomplete.AutoCompleteView
import com.zoho.desk.platform.sdk.v2.ui.component.listview.ListViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.viewpager.ViewPagerComponent
import kotlinx.coroutines.launch

/** A segment's patterns, an included pattern taking the place of its own. */
internal fun ZPSegment.checkAndGetPatternList(appDataProvider: AppDataProvider): List<ZPItem> =
    getIncludedPatternItems(this, appDataProvider)

/** An item's children, an included pattern taking the place of its own for the stacks. */
internal fun ZPItem.checkAndGetItemList(appDataProvider: AppDataProvider): List<ZPItem> =
    getIncludedItems(this, appDataProvider)

/**
 * Builds the views of the screen renderer from the screen description's items: stacks become
 * layouts with their children, the other item types their widget. Each view is tagged with its
 * item key, gets the data item that the binder prepares, and follows that item's changes.
 */
object ComponentLayoutUtils {

    // Only these types get child views built. zStack is a FrameLayout, and scrollView is a
    // vertical LinearLayout here.
    private val stackTypes = setOf(ZPItemType.hStack, ZPItemType.vStack, ZPItemType.zStack, ZPItemType.scrollView)

    fun checkAndGetItemList(item: ZPItem, appDataProvider: AppDataProvider): List<ZPItem> =
        item.checkAndGetItemList(appDataProvider)

    fun getIncludePatternList(segment: ZPSegment, appDataProvider: AppDataProvider): List<ZPItem> =
        segment.checkAndGetPatternList(appDataProvider)

    // Unlike buildItem, this does not fall back to the first pattern.
    fun findItemByPattern(patterns: List<ZPItem>, appId: String, key: String?): ZPItem? =
        findPatternByKey(patterns, appId, key)

    /** The pattern under key, or the first pattern when the key is null or unknown. */
    fun buildItem(patterns: List<ZPItem>, appId: String, key: String?): ZPItem =
        key?.let { findPatternByKey(patterns, appId, it) } ?: patterns.firstOrNull() ?: ZPItem.getDefaultInstance()

    fun generateView(data: ZPViewGenerationData): View = addComponent(data.parent, data, null)

    fun generateComponent(data: ZPViewGenerationData): View = addComponent(data.parent, data, null)

    /** Adds the item's view to parent (at index when given) and returns it. */
    fun addComponent(parent: ViewGroup, data: ZPViewGenerationData, index: Int?): View {
        val item = data.item
        val listener = data.componentListener
        val context = parent.context
        // Each view gets its own DataItemState, keyed by the item key and bound to the listener's
        // lifecycle scope.
        val dataItem = DataItemState(item.key, listener.lifecycleScope)
        val view: View = when (item.itemType) {
            ZPItemType.hStack, ZPItemType.vStack, ZPItemType.scrollView -> LinearLayout(context).apply {
                orientation = if (item.itemType == ZPItemType.hStack) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            }
            ZPItemType.zStack -> FrameLayout(context)
            ZPItemType.label -> TextView(context)
            ZPItemType.button -> Button(context)
            // A text input with suggestions enabled becomes an AutoCompleteView built from the
            // whole generation data. Otherwise it is a plain EditText.
            ZPItemType.textInput -> if (item.style.textStyle.enableSuggestions) AutoCompleteView(data) else EditText(context)
            ZPItemType.checkBox -> CheckBox(context)
            ZPItemType.image -> ImageView(context)
            ZPItemType.progressBar -> ProgressBar(context)
            ZPItemType.listView -> ListViewComponent(context, item, dataItem, listener)
            ZPItemType.tabView -> TabViewComponent(context, item, dataItem, listener)
            ZPItemType.viewPager -> ViewPagerComponent(context, item, dataItem, listener)
            else -> View(context)
        }
        // The item key as tag lets views be looked up by key.
        view.tag = item.key
        view.layoutParams = createViewLayoutParams(view, item.itemSizeAttribute, parent)
        ViewStyler.applyItemStyle(view, listener, item.style)
        // Button, CheckBox and EditText are TextViews too, so they also get the text style.
        if (view is TextView) ViewStyler.applyTextStyle(view, listener, item.style.textStyle)
        // A null index appends the view at the end.
        if (index != null) parent.addView(view, index) else parent.addView(view)
        // Children are built after their parent is in the hierarchy. Each child receives a copy of
        // the data with itself as item and this view as parent, so all of them share the same
        // prepareData callback and listener.
        if (item.itemType in stackTypes && view is ViewGroup) {
            item.checkAndGetItemList(listener.appDataProvider).forEach { child ->
                addComponent(view, data.copy(parent = view, item = child), null)
            }
        }
        // Only the first action is used. An EditText gets no tap listener, and its first action
        // drives the text watcher added below instead.
        if (item.actionsList.isNotEmpty()) {
            val action = item.actionsList.first()
            if (view !is EditText) view.setOnClickListener {
                listener.proceedDoPerform(ZPActionDataHolder(ZPActionNotifierType.Default(action.actionKey, ZPActionType.Tap), action))
            }
        }
        // The data is prepared before the first bind, so the view first shows the binder's values.
        // The datasource is read only after this call.
        data.prepareData(dataItem)
        bindData(view, dataItem)
        if (view is EditText && item.actionsList.isNotEmpty()) {
            view.addTextChangedListener(TextChangeWatcher(TextChangeCallback(listener), item.actionsList.first()))
        }
        if (view is ListViewComponent) ListViewBinderAttacher(view).invoke(dataItem.datasource)
        if (view is TabViewComponent) TabViewBinderAction(view).invoke(dataItem.datasource)
        // A datasource that is not a ZPListView hands null to the autocomplete view.
        if (view is AutoCompleteView) view.setListView(dataItem.datasource as? ZPListView)
        // Rebinds on every change for as long as the job is active. The job is replaced each time
        // the view is attached again.
        var changesJob = listener.lifecycleScope.launch { dataItem.changesView.collect { bindData(view, dataItem) } }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // On the first attach the job is still active, so nothing happens. After a detach,
                // the view rebinds once to catch changes it missed, then starts collecting again.
                if (!changesJob.isActive) {
                    bindData(view, dataItem)
                    changesJob = listener.lifecycleScope.launch { dataItem.changesView.collect { bindData(view, dataItem) } }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Stops updates while the view is off screen.
                changesJob.cancel()
            }
        })
        return view
    }

    // The branch order matters, since the first match wins. CheckBox and EditText must come before
    // TextView because both are TextViews. An EditText's text is set only when it differs, because
    // setText would fire the text watcher again. An image takes the drawable first, then the
    // bitmap, then the uri. If all three are null, the image is left as it is.
    private fun bindData(view: View, dataItem: DataItemState) {
        view.visibility = if (dataItem.isVisible) View.VISIBLE else View.GONE
        view.isEnabled = dataItem.isEnabled
        view.contentDescription = dataItem.accessibility.contentDescription
        when (view) {
            is CheckBox -> { view.text = dataItem.value.text; view.isChecked = dataItem.isChecked }
            is EditText -> { if (view.text.toString() != dataItem.value.text?.toString()) view.setText(dataItem.value.text); view.hint = dataItem.placeholder }
            is TextView -> view.text = dataItem.value.text
            is ImageView -> dataItem.imageValue.drawable?.let(view::setImageDrawable)
                ?: dataItem.imageValue.bitmap?.let(view::setImageBitmap)
                ?: dataItem.imageValue.uri?.let(view::setImageURI)
            is ProgressBar -> view.progress = dataItem.progressValue
        }
        // Runs after the style's text colour, so a data colour takes its place.
        dataItem.dataColor?.let { if (view is TextView) view.setTextColor(it) }
    }
}
