/*
 * String callback that hands each value to the fragment's showLoaderPattern.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class StringCallbackHandler(private val fragment: ClassicScreenFragment) : Function1<String, Unit> {

    override fun invoke(value: String) {
        return fragment.showLoaderPattern(value)
    }
}
