package com.zoho.desk.platform.sdk.ui.classic

import com.zoho.desk.platform.proto.ZPlatformUIProto

/** Matches collapse animations; a collapsing header view pairs with its top-bar counterpart only with one. */
object CollapseAnimationPredicate : (ZPlatformUIProto.ZPAnimation) -> Boolean {
    override fun invoke(it: ZPlatformUIProto.ZPAnimation) =
        it.animationType == ZPlatformUIProto.ZPAnimation.ZPAnimationType.collapse
}
