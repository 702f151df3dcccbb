/*
 * Stores a new screen state pair on the alert fragment, then turns its loading state off.
 */
package com.zoho.desk.platform.sdk.ui.fragments


class ScreenStateUpdater(private val fragment: AlertFragment): Function1<Pair<*, *>, Unit> {

    override fun invoke(p1: Pair<*, *>) {
        fragment.apply {
            screenState = p1
            setLoading(false)
        }
    }
}
