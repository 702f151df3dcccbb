/*
 * Ties collection of a data source's flow to a view's window attachment. Attaching launches a
 * collector in the lifecycle scope that passes ListViewNotifier values to the callback, and
 * detaching cancels it. Because the job holder is shared, at most one collector per holder runs at
 * a time.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.autocomplete

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.zoho.desk.platform.sdk.data.ZPListViewData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.zoho.desk.platform.sdk.util.ListViewNotifier

class ViewAttachStateListener(
    private val jobHolder: Ref.ObjectRef<Job?>,
    private val dataSource: ZPListViewData,
    private val lifecycleOwner: LifecycleCoroutineScope,
    private val callback: ListNotifierListener
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Cancelling the previous job first prevents duplicate collectors when attach runs twice.
        // This happens when setUpAdapter attaches manually and the real window attach follows.
        jobHolder.element?.cancel()
        jobHolder.element = dataSource.flow
            .onEach { if (it is ListViewNotifier) callback(it) }
            .launchIn(lifecycleOwner)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // The cancelled job stays in the holder. The next attach cancels it again without effect
        // and replaces it.
        jobHolder.element?.cancel()
    }
}
