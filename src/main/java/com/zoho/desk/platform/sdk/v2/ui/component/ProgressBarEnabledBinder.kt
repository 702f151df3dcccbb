/*
 * Sets the progress bar's enabled state from a Boolean; null or any other type fails the cast.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.ProgressBar

class ProgressBarEnabledBinder(private val progressBar: ProgressBar) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        progressBar.isEnabled = value as Boolean
    }
}
