package com.zoho.desk.platform.sdk.ui.fragments

/**
 * Callback that does nothing.
 */
internal object NoOpLambda : Function0<Unit> {
    /**
     * One shared object, so every use gets the same instance and no state is kept.
     */
    override fun invoke() {}
}
