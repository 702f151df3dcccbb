package com.zoho.desk.platform.sdk.data

import android.os.Bundle
import com.zoho.desk.platform.binder.core.util.ZPBackPress
import com.zoho.desk.platform.sdk.v2.ui.fragment.ResultForwarder

/**
 * The back press of a screen: the action it gets is called with the request key and result, or
 * with nulls for a plain back press.
 */
class BackPressHandler(doPerform: (String?, Bundle?) -> Unit): ZPBackPress {
    val doPerform: (String?, Bundle?) -> Unit = doPerform

    override fun perform() {
        // A plain back press forwards null for both the request key and the data.
        doPerform(null, null)
    }

    override fun perform(requestKey: String, data: Bundle) {
        doPerform(requestKey, data)
    }
}
