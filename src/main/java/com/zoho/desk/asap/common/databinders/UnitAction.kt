/*
 * Another no-argument callback; calling it has no effect.
 */
package com.zoho.desk.asap.common.databinders

internal object UnitAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }

}
