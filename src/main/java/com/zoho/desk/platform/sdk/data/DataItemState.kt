/*
 * Wraps a data item so that its data-change notifications become a flow that bound views consume.
 * Each incoming change event is re-emitted on a shared flow from the item's own coroutine scope.
 * bindToView subscribes a view to that flow, and to a second flow of value events, through an
 * attach-state listener, so collection runs only while the view is attached. Neither flow replays,
 * so an event emitted while nothing collects is lost.
 */
package com.zoho.desk.platform.sdk.data

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.v2.ui.component.ProgressUpdateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class DataItemState(
    key: String,
    internal val scope: CoroutineScope,
) : ZPDataItem(key) {

    /**
     * A default MutableSharedFlow has no replay and no buffer. emit suspends until every current
     * collector has taken the value, and returns at once when there are none.
     */
    val changes: MutableSharedFlow<Any> = MutableSharedFlow()
    val valueEvents: MutableSharedFlow<Any> = MutableSharedFlow()
    /**
     * These read-only views are handed to collectors, while emitting still goes through the
     * mutable fields.
     */
    val changesView = changes.asSharedFlow()
    val valueEventsView = valueEvents.asSharedFlow()

    // Pushes the current accessibility value, then collects change events while the view is attached.
    fun bindToView(
        view: View,
        lifecycleScope: LifecycleCoroutineScope,
        onVisibilityChanged: (Any?) -> Unit,
        onIsEnabledChanged: (Any?) -> Unit,
        onConditionalValueChanged: (Any?) -> Unit,
        onComponentListenerChanged: (Any?) -> Unit,
        onAccessibilityValueChanged: (Any?) -> Unit,
        dataColorCallback: ((Any?) -> Unit)? = null,
        datasourceCallback: ((Any?) -> Unit)? = null,
        imageValueCallback: ((Any?) -> Unit)? = null,
        imageValueSource: ((Any?) -> Unit)? = null,
        checkedCallback: ((Any?) -> Unit)? = null,
        placeholderCallback: ((Any?) -> Unit)? = null,
        progressUpdateListener: ProgressUpdateListener? = null,
    ) {

        val item = this
        // These job holders are shared with the listener, which fills them on attach and cancels
        // their jobs on detach.
        val job = Ref.ObjectRef<Job?>()
        val detachJob = Ref.ObjectRef<Job?>()
        onAccessibilityValueChanged(accessibility)
        AttachStateListener(
            attachJob = job,
            owner = item,
            onVisibilityChanged = onConditionalValueChanged,
            lifecycleScope = lifecycleScope,
            detachJob = detachJob,
            onIsEnabledChanged = datasourceCallback,
            onConditionalValueChanged = placeholderCallback,
            onComponentListenerChanged = checkedCallback,
            onAccessibilityValueChanged = null,
            dataColorCallback = onIsEnabledChanged,
            datasourceCallback = dataColorCallback,
            progressUpdateListener = progressUpdateListener,
            checkedCallback = null,
            placeholderCallback = onVisibilityChanged,
            imageValueCallback = imageValueCallback,
            imageValueSource = imageValueSource,
            accessibilityCallback = onAccessibilityValueChanged,
            componentListenerCallback = onComponentListenerChanged
            ).apply {
            // Adding the listener does not call it for the current state, so attach is invoked
            // here by hand to start collecting right away.
            onViewAttachedToWindow(view)
            view.addOnAttachStateChangeListener(this)
        }
    }

    override fun onDataChangedEvent(event: ZPDataItem.ZPDataChangeEvent) {
        super.onDataChangedEvent(event)
        // Emitting in a new coroutine keeps this callback from waiting on collectors. If none are
        // active, for example while the view is detached, the event is dropped.
        scope.launch {
            changes.emit(event)
        }
    }

}
