/*
 * Shared no-argument action whose invoke does nothing and returns Unit.
 */
package com.zoho.desk.asap.asap_community.databinders

internal object NoOpUnitAction : () -> Unit {
    override fun invoke() = Unit
}
