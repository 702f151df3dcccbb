/*
 * A zero-argument callback that does nothing, for callers that need one.
 */
package com.zoho.desk.asap.asap_community.databinders

internal object NoOpAction : Function0<Unit> {
    override fun invoke() { }
}
