/*
 * Wraps a lambda as a lifecycle Observer, handing it each new value unchanged.
 */
package com.zoho.platform.fsm.contact.detail

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        function(data)
    }
}
