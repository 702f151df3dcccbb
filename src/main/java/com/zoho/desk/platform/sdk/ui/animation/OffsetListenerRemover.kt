/*
 * When invoked, detaches one offset listener from an app bar layout; a null layout makes it do
 * nothing.
 */
package com.zoho.desk.platform.sdk.ui.animation

import com.google.android.material.appbar.AppBarLayout

class OffsetListenerRemover(private val layout: AppBarLayout?, private val listener: AppBarLayout.OnOffsetChangedListener) : () -> Unit {
    override fun invoke() { layout?.removeOnOffsetChangedListener(listener) }
}
