/*
 * No-argument callback whose invoke deliberately does nothing.
 */
package com.zoho.desk.asap.common.databinders

internal object NoOpAction: () -> Unit {

    override fun invoke() {
        //do nothing
    }
}
