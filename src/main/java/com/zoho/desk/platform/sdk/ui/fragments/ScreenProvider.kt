/*
 * Returns the alert fragment's current screen data on each call.
 */
package com.zoho.desk.platform.sdk.ui.fragments


class ScreenProvider(private val fragment: AlertFragment): Function0<Any?> {

    override fun invoke() = fragment.screenData
}
