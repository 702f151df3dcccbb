/*
 * Shared singleton callback that does nothing when invoked.
 */
package com.zoho.desk.asap.asap_community.databinders

internal object NoOpUnitCallback : () -> Unit {
    override fun invoke() {
    }
}
