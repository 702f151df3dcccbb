/*
 * Wraps a Kotlin function as a Play services success listener, calling it with each result, which
 * may be null.
 */
package com.zoho.accounts.zohoaccounts

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackAdapter(private val function: (Any?) -> Unit) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        function.invoke(result)
    }
}
