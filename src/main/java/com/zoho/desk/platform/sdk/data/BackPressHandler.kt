package com.zoho.desk.platform.sdk.data

import android.os.Bundle
import com.zoho.desk.platform.binder.core.util.ZPBackPress
import com.zoho.desk.platform.sdk.v2.ui.fragment.ResultForwarder

/**
 * ResultForwarder is stored as a plain (String?, Bundle?) -> Unit, so it must be such a function
 * type.
 */
class BackPressHandler(doPerform: ResultForwarder): ZPBackPress {
    val doPerform: (String?, Bundle?) -> Unit = doPerform

    override fun perform() {
        // A plain back press forwards null for both the request key and the data.
        doPerform(null, null)
    }

    override fun perform(requestKey: String, data: Bundle) {
        doPerform(requestKey, data)
    }
}
