/*
 * Runs the first action and then the second, discards both results, and returns Unit.
 */
package com.zoho.desk.platform.sdk.ui.fragments

class SequentialAction(
    private val first: () -> Any?,
    private val second: () -> Any?
) : () -> Any? {
    override fun invoke(): Any? {
        first()
        second()
        val result = Unit
        return result
    }
}
