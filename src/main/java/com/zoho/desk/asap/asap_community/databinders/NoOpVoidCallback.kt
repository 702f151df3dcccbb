/*
 * Singleton no-argument callback whose invocation does nothing and returns Unit.
 */
package com.zoho.desk.asap.asap_community.databinders

internal object NoOpVoidCallback : () -> Unit {
    override fun invoke() = Unit
}
