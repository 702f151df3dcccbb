/*
 * Provides an autocomplete text field whose suggestions come from a ZPListView backed by a list
 * data source. Setup runs in stages. setListView stores the list view, sets the threshold, and,
 * when the data source has a helper, registers it and starts initialization. On SUCCESS,
 * InitializeProgressListener calls setUpAdapter, which builds the adapter and subscribes to the
 * data source's flow through an attach-state listener. That listener forwards list notifications
 * to ListNotifierListener, which refreshes the adapter.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.autocomplete

import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.sdk.data.ZPListViewData
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentLayoutUtils
import com.zoho.desk.platform.sdk.v2.ui.component.util.ZPViewGenerationData as ViewGenerationData
import com.zoho.desk.platform.sdk.v2.ui.component.autocomplete.adapter.AutoCompleteAdapter
import kotlin.jvm.internal.Ref

class AutoCompleteView(
    viewGenerationData: ViewGenerationData
) : androidx.appcompat.widget.AppCompatAutoCompleteTextView(viewGenerationData.parent.context) {

    private val item = viewGenerationData.item
    val componentListener = viewGenerationData.componentListener
    /**
     * This is an unchecked cast. prepareViewData must return a DataItemState for this item, or
     * construction throws ClassCastException.
     */
    private val viewData = componentListener.prepareViewData.invoke(item) as DataItemState
    /**
     * A null callback or null result leaves dataSource null. That skips helper registration in
     * setListView and the flow subscription in setUpAdapter.
     */
    private val dataSource = (componentListener.onClickCallback?.invoke() as ZPListViewData?)
    /**
     * This starts from the view data's datasource when it is a ZPListView, so setUpAdapter has a
     * list view even before setListView runs.
     */
    private var listView: ZPListView? = viewData.datasource as? ZPListView
    var autoCompleteAdapter: AutoCompleteAdapter? = null

    private var attachListener: ViewAttachStateListener? = null

    fun setListView(listView: ZPListView?) {
        this.listView = listView
        // A threshold of 1 makes suggestions start after the first typed character.
        threshold = 1
        // Without a helper, the list view is stored but never initialized here. In that case
        // InitializeProgressListener is never triggered from this path.
        this.dataSource?.helper?.let {
            listView?.onListViewHandler(it)
            listView?.initialize(viewInitializer)
        }
    }

    /**
     * Each read builds a new InitializeProgressListener bound to this view.
     */
    private val viewInitializer: (ZPInitializeProgress) -> Unit
        get() = InitializeProgressListener(this)

    val zpViewData: DataItemState
        get() = viewData

    companion object {
        @JvmStatic
        fun setUpAdapter(autoCompleteView: AutoCompleteView) {
            autoCompleteView.listView?.let {
                val key = autoCompleteView.item.key
                // The copy swaps in AutoCompleteActionListener for onPerformAction. Adapter
                // actions therefore reach the original component listener and then the list view's
                // doPerform.
                val copyComponentListener = autoCompleteView.componentListener.copy(onPerformAction = AutoCompleteActionListener(autoCompleteView,it))
                val itemList = ComponentLayoutUtils.checkAndGetItemList(
                    autoCompleteView.item,
                    autoCompleteView.componentListener.appDataProvider
                )
                // This replaces any earlier adapter, and the new adapter becomes the one
                // ListNotifierListener refreshes.
                autoCompleteView.autoCompleteAdapter = AutoCompleteAdapter(key, it, copyComponentListener, itemList)
                autoCompleteView.setAdapter(autoCompleteView.autoCompleteAdapter)


                // Before subscribing again, any old listener is detached and removed so its
                // collection job is cancelled. This way repeated setUpAdapter calls leave only one
                // collector feeding the adapter.
                autoCompleteView.dataSource?.let { datasource ->
                    //Register listener on datasource to get notified the changes
                    autoCompleteView.attachListener?.let {
                        it.onViewDetachedFromWindow(autoCompleteView)
                        autoCompleteView.removeOnAttachStateChangeListener(it)
                    }
                    // Each new listener gets its own empty job holder. It is started immediately,
                    // even if the view is not yet in a window, and afterwards stops on detach and
                    // restarts on reattach.
                    autoCompleteView.attachListener =
                        ViewAttachStateListener(
                            Ref.ObjectRef(),
                            datasource,
                            autoCompleteView.componentListener.lifecycleScope,
                            ListNotifierListener(autoCompleteView)
                        ).also { newListener ->
                            newListener.onViewAttachedToWindow(autoCompleteView)
                            autoCompleteView.addOnAttachStateChangeListener(newListener)
                        }
                }
            }
        }
    }
}
