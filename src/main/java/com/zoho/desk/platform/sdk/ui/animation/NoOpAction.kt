/*
 * Does nothing; the cleanup returned when no translate animation exists.
 */
package com.zoho.desk.platform.sdk.ui.animation

object NoOpAction : () -> Unit { override fun invoke() {} }
