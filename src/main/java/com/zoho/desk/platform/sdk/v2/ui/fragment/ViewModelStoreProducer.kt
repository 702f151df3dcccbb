/*
 * Yields the view model store of the fragment the provider returns.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer(private val ownerProducer: FragmentProvider) : () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
