/*
 * Returns the uid of the screen held in the fragment's navigation state.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class ScreenKeyProvider(private val screenFragment: ClassicScreenFragment) : () -> String {
    override fun invoke(): String = screenFragment.navigationStateLazy.value.screen.rUid
}
