/*
 * Holds an image location either as a raw string or as a parsed URL, never both. Each constructor
 * chain ends in one of two primary constructors that fills one form and nulls the other, plus
 * optional lazy headers and a signature.
 */
package com.zoho.desk.platform.binder.core.data

import java.net.URL

class ZPlatformImageUrl {
    constructor(url: String) : this(url, null)

    constructor(url: String, headers: ZPlatformLazyHeaders?) : this(url, headers, null)

    constructor(url: String, headers: ZPlatformLazyHeaders?, signature: String?) {
        this.stringUrl = url
        this.url = null
        this.headers = headers
        this.signature = signature
    }

    constructor(url: URL) : this(url, null)

    constructor(url: URL, headers: ZPlatformLazyHeaders?) : this(url, headers, null)

    constructor(url: URL, headers: ZPlatformLazyHeaders?, signature: String?) {
        this.stringUrl = null
        this.url = url
        this.headers = headers
        this.signature = signature
    }

    /**
     * Exactly one of stringUrl and url is non-null, so readers must check both.
     */
    val stringUrl: String?
    val url: URL?

    val headers: ZPlatformLazyHeaders?

    val signature: String?
}
