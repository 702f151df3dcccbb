package com.zoho.accounts.zohoaccounts

import android.content.Context

/** The SDK's exception reporter (CrashReporter) under the short name the Java files of app.model and app.networking call. */
object m_2 {
    @JvmStatic
    fun c(e: Throwable) = CrashReporter.reportException(e)

    @JvmStatic
    fun d(e: Throwable, context: Context?) = CrashReporter.reportExceptionWithContext(e, context)
}

/** The exception reporter under the name the version check gives it. */
typealias ErrorReporter = CrashReporter

/** Reports this exception with the context's package and storage details. */
fun Throwable.reportExceptionWithContext(context: Context?) = CrashReporter.reportExceptionWithContext(this, context)
