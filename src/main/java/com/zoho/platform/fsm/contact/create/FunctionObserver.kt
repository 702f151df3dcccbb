/*
 * Adapts a lambda to a lifecycle Observer, passing each changed value straight through.
 */
package com.zoho.platform.fsm.contact.create

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        function(data)
    }
}
