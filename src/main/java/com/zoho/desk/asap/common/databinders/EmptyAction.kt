/*
 * Shared no-argument action whose invoke does nothing at all.
 */
package com.zoho.desk.asap.common.databinders

internal object EmptyAction:() -> Unit{

    override fun invoke() {
    }
}
