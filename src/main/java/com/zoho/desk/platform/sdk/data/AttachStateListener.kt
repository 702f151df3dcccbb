/*
 * Ties a DataItemState's two event streams to whether a view is attached to a window. On attach it
 * starts one collector over the item's change events and one over its value events, both in the
 * given lifecycle scope. On detach it cancels both. The running jobs are stored in Ref holders
 * that the caller passes in, so the builder of the listener shares the slots that track them.
 */
package com.zoho.desk.platform.sdk.data

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.zoho.desk.platform.sdk.v2.ui.component.ProgressUpdateListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.internal.Ref

internal class AttachStateListener(
    private val attachJob: Ref.ObjectRef<Job?>,
    private val owner: DataItemState,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val detachJob: Ref.ObjectRef<Job?>,
    private val onVisibilityChanged: ((Any?) -> Unit)?,
    private val onIsEnabledChanged: ((Any?) -> Unit)?,
    private val onConditionalValueChanged: ((Any?) -> Unit)?,
    private val onComponentListenerChanged: ((Any?) -> Unit)?,
    private val onAccessibilityValueChanged: ((Any?) -> Unit)?,
    private val dataColorCallback: ((Any?) -> Unit)?,
    private val datasourceCallback: ((Any?) -> Unit)?,
    private val progressUpdateListener: ProgressUpdateListener?,
    private val checkedCallback: ((Any?) -> Unit)?,
    private val imageValueSource: ((Any?) -> Unit)?,
    private val imageValueCallback: ((Any?) -> Unit)?,
    private val placeholderCallback: ((Any?) -> Unit)?,
    private val accessibilityCallback: ((Any?) -> Unit)?,
    private val componentListenerCallback: ((Any?) -> Unit)?,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // Because the collector is launched in lifecycleScope, it also ends when that lifecycle is
        // destroyed, even if no detach arrives.
        attachJob.element = owner.changesView.onEach(
            DataChangeEventHandler(
                onConditionalValueChanged,
                dataColorCallback,
                datasourceCallback,
                imageValueCallback,
                owner,
                checkedCallback,
                onIsEnabledChanged,
                placeholderCallback,
                progressUpdateListener as ((Any?) -> Unit)?,
                null,
                null,
                null,
                onVisibilityChanged,
                accessibilityCallback,
                null
            ) as suspend (Any) -> Unit
        ).launchIn(lifecycleScope)
        // Value events get their own job, held in detachJob, and only componentListenerCallback is
        // passed to their collector.
        detachJob.element = owner.valueEventsView.onEach(
            ComponentStateCollector(componentListenerCallback, null) as suspend (Any) -> Unit
        ).launchIn(lifecycleScope)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // The ?. call skips a holder that is still empty, as on a detach before any attach. A
        // cancelled job stays in its holder until the next attach replaces it.
        attachJob.element?.cancel()
        detachJob.element?.cancel()
    }
}
