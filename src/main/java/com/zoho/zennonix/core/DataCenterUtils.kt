package com.zoho.zennonix.core

import android.content.Context
import app.di.ServiceLocator
import com.zoho.accounts.zohoaccounts.k_2

/** The data centre analytics reports to, and whether this is a developer's build. */
object DataCenterUtils {

    /** The signed-in user's data centre ("us", "eu" …); "us" before sign-in. */
    fun resolve(context: Context): String = k_2.a.a(context).D()?.y() ?: "us"

    fun isDeveloperBuild(): Boolean = ServiceLocator.appContext.isDebuggable()
}
