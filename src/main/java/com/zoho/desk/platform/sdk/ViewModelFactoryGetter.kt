/*
 * Returns the activity's default ViewModel factory; the override narrows the declared Any? result
 * to non-null Any.
 */
package com.zoho.desk.platform.sdk

import androidx.activity.ComponentActivity

internal class ViewModelFactoryGetter(private val owner: ComponentActivity) :
    Function0<Any?> {
    override fun invoke(): Any {
        return owner.defaultViewModelProviderFactory
    }
}
