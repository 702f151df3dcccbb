/*
 * Passes web view scroll offsets to the binder as non-negative top offsets; for example, -40
 * becomes 40.
 */
package com.zoho.desk.asap.asap_community.databinders

import kotlin.math.abs

class WebViewOffsetListener(private val binder: TopicDetailsBinder): (Int) -> Unit {
    override fun invoke(offset: Int) {
        binder.setWebViewOffsetTop(abs(offset))
    }

}
