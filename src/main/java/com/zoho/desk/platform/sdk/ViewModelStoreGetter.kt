/*
 * Returns the activity's ViewModelStore on each call, so callers share the activity-scoped
 * ViewModels.
 */
package com.zoho.desk.platform.sdk

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreGetter(private val owner: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return owner.viewModelStore
    }
}
