/*
 * Yields the provided parent fragment's view model store; the cast holds because androidx Fragment
 * implements ViewModelStoreOwner.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ParentViewModelStoreProducer(private val ownerProducer: ParentFragmentProvider) : () -> ViewModelStore {
    override fun invoke() = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
