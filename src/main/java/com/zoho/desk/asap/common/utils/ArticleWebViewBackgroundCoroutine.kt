/*
 * Pushes the shared accent color and dark-theme flag onto the article web view binder, when one
 * exists.
 */
package com.zoho.desk.asap.common.utils

internal suspend fun articleWebViewBackgroundCoroutine(textToSpeech:  TextToSpeechImpl) {
    textToSpeech.articleWebViewBinder?.setBackGroundColor(
        DeskCommonUtil.getInstance().accentColorString,
        DeskCommonUtil.getInstance().isDarkTheme()
    )
}
