package com.zoho.desk.platform.binder.core.action

import android.os.Bundle

import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData

/**
 * Bridge interface for actions.
 *
 * Use [doPerform] to respond to a fired action and [onResultData] to receive
 * result data for a request key.
 */
interface ZPlatformActionBridge : ZPlatformBaseDataBridge {

    /**
     * Called when an action is triggered.
     *
     * @param actionKey The action identifier.
     * @param data The data model associated with the action, if any.
     */
    fun doPerform(actionKey: String, data: ZPlatformPatternData?) {}

    /**
     * Called when result data arrives for a request key.
     *
     * @param requestKey The key the result belongs to.
     * @param bundle The [Bundle] containing the result data, or null.
     */
    fun onResultData(requestKey: String, bundle: Bundle?) {}

    /**
     * Returns a [Bundle] of data to be passed on.
     *
     * @return The [Bundle] to pass, or null if no data should be forwarded.
     */
    fun passData(): Bundle? = null
}
