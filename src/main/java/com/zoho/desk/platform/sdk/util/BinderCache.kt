/*
 * Holds a PrepareBinderFunction alongside an initially empty HashMap whose keys and values may
 * both be null.
 */
package com.zoho.desk.platform.sdk.util

import com.zoho.desk.platform.sdk.provider.PrepareBinderFunction

internal class BinderCache(val prepareBinder: PrepareBinderFunction) {
    val cache = HashMap<Any?, Any?>()
}
