/*
 * Stores a successful ServiceGarteLor in the shared Ref.ObjectRef for the caller to read
 * afterwards; errors are ignored and leave the ref unchanged.
 */
package app.gartelor

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceGarteLor
import kotlin.jvm.internal.Ref

class ServiceGarteLorCallback(objectRef: Ref.ObjectRef<ServiceGarteLor>) :
    ResultCallback<ServiceGarteLor> {
    val objectRef = objectRef

    override fun onError(error: ZennonixTracker) {
    }

    override fun onSuccess(jobForm: ServiceGarteLor) {
        objectRef.element = jobForm
    }
}
