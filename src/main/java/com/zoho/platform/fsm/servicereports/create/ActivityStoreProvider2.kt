/*
 * Gives the activity's view model store on each invoke, reading the property at call time rather
 * than at construction.
 */
package com.zoho.platform.fsm.servicereports.create

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProvider2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    public override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
