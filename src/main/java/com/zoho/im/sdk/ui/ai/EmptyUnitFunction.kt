/*
 * Shared no-argument callback that does nothing, passed where an action is required, such as
 * errorAction.
 */
package com.zoho.im.sdk.ui.ai

object EmptyUnitFunction : () -> Unit {
    override fun invoke(){}
}
