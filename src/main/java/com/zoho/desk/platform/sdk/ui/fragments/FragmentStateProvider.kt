/*
 * Supplies, on each call, whatever the screen fragment's collectBridgeData returns.
 */
package com.zoho.desk.platform.sdk.ui.fragments

internal class FragmentStateProvider(private val fragment: ClassicScreenFragment) : Function0<Any?> {

    override fun invoke(): Any? = fragment.collectBridgeData()
}
