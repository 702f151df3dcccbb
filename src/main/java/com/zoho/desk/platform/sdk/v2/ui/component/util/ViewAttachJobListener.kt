package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.zoho.desk.platform.sdk.data.ZPListViewData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A [View.OnAttachStateChangeListener] that collects the flow of a [ZPListViewData].
 *
 * Collection is started when the view is attached to a window and cancelled when it is detached.
 *
 * @property jobHolder Reference holder for the current collection [Job].
 * @property dataSource The source that provides the flow.
 * @property lifecycleOwner The [LifecycleCoroutineScope] used to launch the collection coroutine.
 * @property callback Lambda invoked with each emitted value from the flow.
 */
class ViewAttachJobListener(
    private val jobHolder: Ref.ObjectRef<Job?>,
    private val dataSource: ZPListViewData,
    private val lifecycleOwner: LifecycleCoroutineScope,
    private val callback: (Any?) -> Unit
) : View.OnAttachStateChangeListener {

    /**
     * The previous job is cancelled before a new one starts, so reattaching never leaves two
     * collectors sharing this holder. Collection also ends if the lifecycle scope is cancelled.
     */
    override fun onViewAttachedToWindow(v: View) {
        jobHolder.element?.cancel()
        jobHolder.element = dataSource.flow.onEach {
            callback(it)
        }.launchIn(lifecycleOwner)
    }

    /**
     * The cancelled job stays in the holder. Cancelling it again on the next attach has no effect.
     */
    override fun onViewDetachedFromWindow(v: View) {
        jobHolder.element?.cancel()
    }
}
