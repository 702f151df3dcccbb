/*
 * Supplies the ViewModelStore of the Fragment held by a FragmentProducer, for createViewModel. The
 * store is read on each call rather than kept.
 */
package com.zoho.desk.platform.sdk.util

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val ownerProducer: FragmentProducer) : () -> Any {
    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
