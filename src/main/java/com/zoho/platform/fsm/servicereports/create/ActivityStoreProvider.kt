/*
 * Returns the activity's view model store when invoked, deferring the lookup until it is needed.
 */
package com.zoho.platform.fsm.servicereports.create

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    public override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
