/*
 * A shared no-argument function whose result is always null.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

internal object NullValueProvider : Function0<Any?> {
    override fun invoke(): Any? {
        return null
    }
}
