/*
 * Wraps a map of header names to values, used by ZPlatformImageUrl.
 */
package com.zoho.desk.platform.binder.core.data

class ZPlatformLazyHeaders(val map: Map<String, String>)
