/*
 * String callback that discards whatever string it receives.
 */
package com.zoho.desk.asap.common.databinders

internal object NoOpStringHandler: Function1<String, Unit> {

    override fun invoke(string: String) {
        //do nothing
    }
}
