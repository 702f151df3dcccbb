package com.zoho.desk.platform.sdk.v2.ui.component.imageView

import com.bumptech.glide.RequestBuilder

/**
 * The transformation that image loads asking for one pass their request through; the app may set
 * its own, and by default the request goes on unchanged.
 */
object DynamicFormController {
    @JvmField
    var requestTransformer: (RequestBuilder<*>) -> Any = { it }
}
