/*
 * Recreates the fragment on every dismiss signal, whatever the Boolean value.
 */
package com.zoho.desk.platform.sdk.ui.fragments


class DismissHandler(private val fragment: ClassicScreenFragment): Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) = fragment.recreateFragment()
}
