/*
 * Returns the fragment's current viewStateBundle each time it is invoked.
 */
package com.zoho.desk.platform.sdk.ui.fragments


class ViewStateBundleProvider(private val fragment: ClassicScreenFragment): Function0<Any?> {

    override fun invoke() = fragment.viewStateBundle
}
