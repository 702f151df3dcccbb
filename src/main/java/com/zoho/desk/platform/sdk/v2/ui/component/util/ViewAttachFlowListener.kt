package com.zoho.desk.platform.sdk.v2.ui.component.util

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.zoho.desk.platform.sdk.data.DataSource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A [View.OnAttachStateChangeListener] that collects the flow of a [DataSource].
 *
 * Collection is started when the view is attached to a window and cancelled when it is detached.
 *
 * @property jobHolder Reference holder for the current collection [Job].
 * @property dataSource The source that provides the flow.
 * @property lifecycleOwner The [LifecycleCoroutineScope] used to launch the collection coroutine.
 * @property callback Lambda invoked with each emitted value from the flow.
 */
class ViewAttachFlowListener(
    private val jobHolder: Ref.ObjectRef<Job?>,
    private val dataSource: DataSource,
    private val lifecycleOwner: LifecycleCoroutineScope,
    private val callback: (Any?) -> Unit
) : View.OnAttachStateChangeListener {

    /**
     * Cancels any earlier job first so only one collector per holder runs. The callback runs on
     * the lifecycle scope and stops if that scope ends.
     */
    override fun onViewAttachedToWindow(v: View) {
        jobHolder.element?.cancel()
        jobHolder.element = dataSource.flow.onEach {
            callback(it)
        }.launchIn(lifecycleOwner)
    }

    /**
     * The holder keeps the cancelled job. The next attach cancels it again, which does nothing.
     */
    override fun onViewDetachedFromWindow(v: View) {
        jobHolder.element?.cancel()
    }
}
