/*
 * Builds a context whose resources use the module's configured locale, applied as a one-entry
 * locale list that also becomes the process default; with no locale set, the given context is
 * wrapped unchanged.
 */
package com.zoho.zennonix.core

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.LocaleList

internal class LocaleContextWrapper(context: Context) : ContextWrapper(context) {
    companion object {
        fun wrapContext(context: Context): ContextWrapper {
            var tempContext = context
            ZennonixModule.locale?.let { locale ->
                val configuration = Configuration(tempContext.resources.configuration)
                val localeList = LocaleList(locale)
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                tempContext = tempContext.createConfigurationContext(configuration)
            }
            return LocaleContextWrapper(tempContext)
        }
    }
}
