package com.zoho.accounts.zohoaccounts

import com.google.android.gms.tasks.OnSuccessListener as h_2

/**
 * Forwards each onSuccess result unchanged to the wrapped function.
 */
class SuccessCallbackAdapter(private val function: (Any?) -> Unit) : h_2<Any?> {

    override fun onSuccess(result: Any?) {
        function.invoke(result)
    }
}
