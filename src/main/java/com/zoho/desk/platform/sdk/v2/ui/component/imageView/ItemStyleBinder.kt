package com.zoho.desk.platform.sdk.v2.ui.component.imageView

import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * The signature of an image load: part of Glide's cache key, so that a load and a later
 * cache lookup with the same signature key find the same entry.
 */
class ItemStyleBinder(private val signatureKey: String?) : Key {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(signatureKey.orEmpty().toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ItemStyleBinder && other.signatureKey == signatureKey

    override fun hashCode(): Int = signatureKey.hashCode()
}
