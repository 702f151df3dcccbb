package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.data.ZPActionData

/**
 * An action consumer whose invoke ignores the data it receives.
 */
internal object NoOpActionConsumer : (ZPActionData) -> Unit {
    override fun invoke(it: ZPActionData) { }
}
