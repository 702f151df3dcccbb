/*
 * Declares, as mutable properties, the state a read-aloud implementation keeps between screen
 * events (view references, flags, offsets, the in-article search and the speech rate), and the
 * event methods that act on that state. Every method takes the detail screen's UI handler, which
 * may be null, so an implementation reaches the screen only through what each caller passes in.
 * togglePlayAndPause is the only member with default arguments; an implementing class inherits
 * those defaults and, by Kotlin's rules, cannot restate them in its override.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import kotlinx.coroutines.Job

/**
 * Reading an article aloud on a detail screen: the views it drives (listen, play and speech-rate
 * buttons, the in-article search), its playing state and the screen events it answers.
 */
interface TextToSpeechInterface {
    var played: Boolean
    var onPauseCalled: Boolean
    var theme: Boolean
    var textToSpeechIsAvailableForDetail: Boolean
    var keySearcher: Boolean
    var deviceScreenHeight: Int
    var currentReadingLineOffset: Int
    /**
     * Each view reference is typed nullable, so any code reading one of them must handle null.
     */
    var scrollview: ZPlatformViewData?
    var articleWebViewBinder: ZDPortalWebViewBinder?
    var playButtonIconView: ZPlatformViewData?
    var webViewOffsetTop: Int
    var inArticleTotalFoundWordsCount: Int
    var textToSpeechIsPlaying: Boolean
    var webView: ZPlatformViewData?
    var inArticleSearchView: ZPlatformViewData?
    var inArticleSearchedText: String
    var inArticleCurrentHighlightedIndex: Int
    var isInArticleSearchAvailable: Boolean
    var inArticleTotalWordCountLabelView: ZPlatformViewData?
    var inArticleView: ZPlatformViewData?
    var ttsState: Boolean
    /**
     * Keeping the Job lets a later call cancel or await it; it is nullable, so callers must check
     * it first.
     */
    var speechRateJob: Job?
    var initialTagRemovedHtmlContent: String
    var isTextToSpeechAvailable: Boolean
    var buttonContentWrapperView: ZPlatformViewData?
    var listenButtonView: ZPlatformViewData?
    var listenButtonDisplayed: Boolean
    var playButtonView: ZPlatformViewData?
    var speechRate: String
    var speechRateButtonView: ZPlatformViewData?
    var currentTagRemovedHtml: String
    var speechRates: ArrayList<SpeechRate>
    var ttsUtil: ZDPTextToSpeechUtil?

    fun onWebContentLoaded(handler: ZPlatformOnDetailUIHandler?)
    fun bindTextToSpeechItems(handler: ZPlatformOnDetailUIHandler?, items: ArrayList<ZPlatformViewData>)
    fun inArticleState(handler: ZPlatformOnDetailUIHandler?)
    fun inArticleHighlight(handler: ZPlatformOnDetailUIHandler?)
    fun scroll(handler: ZPlatformOnDetailUIHandler?, position: Int)
    fun setHighLightListener(handler: ZPlatformOnDetailUIHandler?)
    fun localeChanged(handler: ZPlatformOnDetailUIHandler?)
    fun textToSpeechInitialStage(handler: ZPlatformOnDetailUIHandler?)
    fun init(handler: ZPlatformOnDetailUIHandler?, title: String)
    fun listenButtonState(handler: ZPlatformOnDetailUIHandler?)
    fun togglePlayAndPauseWithJob(handler: ZPlatformOnDetailUIHandler?)
    /**
     * The textToSpeechIsPlaying parameter has the same name as the property, so inside an
     * implementation the bare name means the parameter and the property must be reached through
     * this.
     */
    fun resumePause(handler: ZPlatformOnDetailUIHandler?, textToSpeechIsPlaying: Boolean)
    fun resetContent(handler: ZPlatformOnDetailUIHandler?)
    fun onAction(actionKey: String, handler: ZPlatformOnDetailUIHandler?)
    fun onTextChange(handler: ZPlatformOnDetailUIHandler?, text: String?)

    /** Plays or pauses; a forced toggle plays when setPlay is true and pauses otherwise. */
    fun togglePlayAndPause(
        isForceTogglePlayAndPause: Boolean = false,
        setPlay: Boolean = false,
        handler: ZPlatformOnDetailUIHandler?
    )
}
