/*
 * Matches animations of type fadeIn; setupFadeAndTranslationAnimation passes it to anyMatch.
 */
package com.zoho.desk.platform.sdk.ui.animation

import com.zoho.desk.platform.proto.ZPlatformUIProto

object FadeInPredicate : (ZPlatformUIProto.ZPAnimation) -> Boolean {
    override fun invoke(it: ZPlatformUIProto.ZPAnimation) = it.animationType == ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeIn
}
