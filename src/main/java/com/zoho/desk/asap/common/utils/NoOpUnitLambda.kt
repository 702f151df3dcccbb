/*
 * Shared callback with no arguments that does nothing when called.
 */
package com.zoho.desk.asap.common.utils

internal val NoOpUnitLambda: () -> Unit = {}
