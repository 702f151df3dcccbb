/*
 * Callback taking a string and a flag that ignores both.
 */
package com.zoho.desk.asap.common.utils

internal val NoOpStringBooleanLambda: (String, Boolean) -> Unit = { _, _ -> }
