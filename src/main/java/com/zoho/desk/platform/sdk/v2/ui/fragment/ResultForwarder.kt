/*
 * Wraps a key-and-bundle callback and passes each call straight to it with the same arguments.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.os.Bundle

public class ResultForwarder(private val callback: (String, Bundle) -> Unit) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        this.callback.invoke(requestKey, bundle)
    }
}
