/*
 * Returns the screen fragment's current platform data provider each time it is called.
 */
package com.zoho.desk.platform.sdk.ui.fragments

internal class ProviderValueFunction(
    private val fragment: ClassicScreenFragment
) : Function0<Any?> {
    override fun invoke(): Any? = fragment.providerLazy.value.platformDataProvider
}
