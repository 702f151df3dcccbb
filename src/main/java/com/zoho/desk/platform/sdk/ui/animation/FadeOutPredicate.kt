/*
 * Matches animations of type fadeOut; setupFadeAndTranslationAnimation passes it to anyMatch.
 */
package com.zoho.desk.platform.sdk.ui.animation

import com.zoho.desk.platform.proto.ZPlatformUIProto

object FadeOutPredicate : (ZPlatformUIProto.ZPAnimation) -> Boolean {
    override fun invoke(it: ZPlatformUIProto.ZPAnimation) = it.animationType == ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeOut
}
