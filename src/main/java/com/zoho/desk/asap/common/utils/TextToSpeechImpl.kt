/*
 * Drives the text-to-speech player and the in-article word search on an article detail screen,
 * keeping their shared state in mutable fields. bindTextToSpeechItems caches each bound view by
 * its key and sets its visibility, icon and accessibility text from that state. onAction and the
 * other callbacks then change the fields, call ttsUtil, and push the changed views back through
 * the handler. Longer work runs in coroutines launched on the main dispatcher. speechRateJob holds
 * the one pending delayed job, and each new toggle or rate change cancels it first.
 */
package com.zoho.desk.asap.common.utils

import android.content.Context
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The fields are cached views and flags read across many callbacks, so most methods depend on
 * bindTextToSpeechItems and init having run first.
 */
open class TextToSpeechImpl (val context: Context) :TextToSpeechInterface{
    override var played=false
    override var onPauseCalled=false
    /**
     * Records the dark-theme setting when the object is built; onWebContentLoaded compares it with
     * the current setting to detect a theme switch.
     */
    override var theme = DeskCommonUtil.getInstance().isDarkTheme()
    override var textToSpeechIsAvailableForDetail=true
    /**
     * Together with textToSpeechIsAvailableForDetail, gates the search reset in localeChanged and
     * the early return in onWebContentLoaded.
     */
    override var keySearcher=true
    /**
     * Filled in by init from the display height in pixels; scroll() compares against half of it.
     */
    override var deviceScreenHeight: Int=0
    /**
     * Last scroll target set by scroll(), so the same line does not trigger a second scroll;
     * textToSpeechInitialStage sets it back to 0.
     */
    override var currentReadingLineOffset: Int=0
    override var scrollview:ZPlatformViewData?=null
    override var articleWebViewBinder: ZDPortalWebViewBinder?=null
    override var playButtonIconView: ZPlatformViewData?=null
    override var webViewOffsetTop: Int=0
    override var inArticleTotalFoundWordsCount: Int=0
    override var textToSpeechIsPlaying = false
    override var webView: ZPlatformViewData?=null
    override var inArticleSearchView: ZPlatformViewData?=null
    override var inArticleSearchedText: String=""
    /**
     * One-based position of the current search match; callers pass it minus one to highLightWords,
     * so 1 means the first match.
     */
    override var inArticleCurrentHighlightedIndex =1
    override var isInArticleSearchAvailable: Boolean=false
    override var inArticleTotalWordCountLabelView: ZPlatformViewData?=null
    override var inArticleView: ZPlatformViewData?=null
    override var ttsState: Boolean=false
    /**
     * The single pending delayed coroutine, kept so a later toggle or speech-rate click can cancel
     * it before starting another.
     */
    override var speechRateJob: Job?=null
    override var initialTagRemovedHtmlContent: String=""
    override var isTextToSpeechAvailable: Boolean=false
    override var buttonContentWrapperView: ZPlatformViewData?=null
    override var listenButtonView: ZPlatformViewData?=null
    override var listenButtonDisplayed: Boolean= true
    override var playButtonView: ZPlatformViewData?=null
    /**
     * Label text for the rate button, formed as the rate followed by "x".
     */
    override var speechRate="${SpeechRate.Normal.rate}x"
    override var speechRateButtonView: ZPlatformViewData?=null
    override var currentTagRemovedHtml: String= ""
    /**
     * The first element is always the active rate; the speech-rate click moves it to the end, so
     * the order cycles Normal, Medium, Fast, Low and back to Normal.
     */
    override var speechRates: ArrayList<SpeechRate> = arrayListOf(
        SpeechRate.Normal,
        SpeechRate.Medium,
        SpeechRate.Fast,
        SpeechRate.Low
    )
    override var ttsUtil: ZDPTextToSpeechUtil?=null

    /**
     * Flips textToSpeechIsPlaying and redraws the play icon to match, but does not touch ttsUtil;
     * callers stop or resume speech themselves. When paused it shows the play arrow with the Play
     * label, and when playing it shows ic_play_one with the Pause label.
     */
    fun pauseAndPlayToggleLogic(handler: ZPlatformOnDetailUIHandler?){
        textToSpeechIsPlaying = !textToSpeechIsPlaying
        playButtonIconView?.apply {
            if (!textToSpeechIsPlaying){
                this.setBasicAccessibilityData(
                    DeskCommonUtil.getInstance().getString(context,R.string.DeskPortal_Accessibility_Play)
                )
                val buttonImage =  DeskCommonUtil.getInstance().getDrawable(context,R.drawable.ic_baseline_play_arrow_24)
                this.setImageData(null,buttonImage)
            }
            else{
                this.setBasicAccessibilityData(
                    DeskCommonUtil.getInstance().getString(context,R.string.DeskPortal_Accessibility_Pause)
                )
                val buttonImage =  DeskCommonUtil.getInstance().getDrawable(context,R.drawable.ic_play_one)
                this.setImageData(null,buttonImage)
            }
            // Pushes the changed icon to the UI through the handler; without this the new image
            // and label stay unrendered.
            playButtonIconView?.apply {
                handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container,this)
            }
        }
    }

    /**
     * Runs after the article HTML has loaded. If speech is already playing, it first jumps back to
     * the top, because the reading position restarts with the new content.
     */
    override fun onWebContentLoaded(handler: ZPlatformOnDetailUIHandler?) {
        if (textToSpeechIsAvailableForDetail && textToSpeechIsPlaying){
            scrollview?.apply {
                handler?.scrollTo(0,0,false,this.key)
            }
        }
        // Nothing below applies when both search and speech are off.
        if(!(keySearcher || textToSpeechIsAvailableForDetail)){
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            articleWebViewBackgroundCoroutine(this@TextToSpeechImpl)
        }
        // WebViewOffsetAction gets the web view's top offset back through this callback; scroll()
        // later adds webViewOffsetTop to the line position.
        handler?.getViewOffsetTop(ZPlatformUIProtoConstants.ZPSegmentType.container,webView,WebViewOffsetAction(this@TextToSpeechImpl))
        // A theme change since construction makes the loaded page differ from the one being read.
        // The current playing flag is stored in played before the toggle runs.
        if(textToSpeechIsAvailableForDetail&&theme!= DeskCommonUtil.getInstance().isDarkTheme()) {
            played = textToSpeechIsPlaying
            togglePlayAndPause(handler = handler)
        }
        CoroutineScope(Dispatchers.Main).launch {
            PlainTextForSpeechLoader(this@TextToSpeechImpl,handler)
        }
    }

    /**
     * Called for each bound item list. It keeps references to the views that later methods change,
     * and it fills the static icons and labels. Keys not listed here are ignored.
     */
    override fun bindTextToSpeechItems(
        handler: ZPlatformOnDetailUIHandler?,
        items: ArrayList<ZPlatformViewData>,
    ) {
        for (viewData in items) {
            when (viewData.key) {
                "zpTextToSpeechContainer" -> {
                    buttonContentWrapperView = viewData
                    // The speech container is shown only while speech is offered; inArticleState
                    // hides it when search takes over.
                    buttonContentWrapperView?.isHide = !isTextToSpeechAvailable
                }
                "zpListenButtonHolder" -> {
                    listenButtonView = viewData
                    // The listen and play holders use opposite conditions on
                    // listenButtonDisplayed, so exactly one of the two is visible after binding.
                    listenButtonView?.isHide = !listenButtonDisplayed
                }
                "zpPlayButtonHolder" -> {
                    playButtonView = viewData
                    playButtonView?.isHide = listenButtonDisplayed
                }
                "scrollViewHolder" -> {
                    scrollview = viewData
                }
                "zpTtsSpeechRateLabel" -> {
                    speechRateButtonView = viewData
                    speechRateButtonView?.setData(speechRate)
                }
                "zpTtsPlayIcon" -> {
                    // Redrawn from the current playing flag, so a rebind keeps the icon that
                    // pauseAndPlayToggleLogic last chose.
                    playButtonIconView = viewData
                    playButtonIconView?.apply {
                        if (!textToSpeechIsPlaying) {
                            val buttonImage = DeskCommonUtil.getInstance().getDrawable(
                                context,
                                R.drawable.ic_baseline_play_arrow_24
                            )
                            this.setImageData(null, buttonImage)
                            this.setBasicAccessibilityData(
                                DeskCommonUtil.getInstance()
                                    .getString(context, R.string.DeskPortal_Accessibility_Play)
                            )
                        } else {
                            val buttonImage = DeskCommonUtil.getInstance().getDrawable(
                                context,
                                R.drawable.ic_play_one
                            )
                            this.setImageData(null, buttonImage)
                            this.setBasicAccessibilityData(
                                DeskCommonUtil.getInstance()
                                    .getString(context, R.string.DeskPortal_Accessibility_Pause)
                            )

                        }
                    }
                }
                "zpTtsPlayIconBackground" -> {
                    val buttonImage =
                        DeskCommonUtil.getInstance().getDrawable(context, R.drawable.ic_play_two)
                    viewData.setImageData(null, buttonImage)
                    // This background image is only decoration, so accessibility is turned off for
                    // it and only the icon above it is announced.
                    viewData.setBasicAccessibilityData(
                        null,
                        null,
                        ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY
                    )
                }
                "zpTtsListenLabel" -> {
                    val text = DeskCommonUtil.getInstance()
                        .getString(context, R.string.DeskPortal_Helpcenter_article_listen)
                    viewData.setData(
                        text,

                        )
                }
                "zpTtsResetIcon" -> {
                    val buttonImage =
                        DeskCommonUtil.getInstance().getDrawable(context, R.drawable.ic_tts_retry)
                    viewData.setImageData(null, buttonImage)
                    viewData.setBasicAccessibilityData(
                        DeskCommonUtil.getInstance().getString(context, R.string.DeskPortal_Accessibility_Replay)
                    )
                }
                "zpTtsListenIcon" -> {
                    val buttonImage =
                        DeskCommonUtil.getInstance().getDrawable(context, R.drawable.ic_tts_volume)
                    viewData.setImageData(null, buttonImage)
                    viewData.setBasicAccessibilityData(
                        null,
                        null,
                        ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY
                    )
                }
                "zpInArticleSearchContainer"->{
                    inArticleView=viewData
                    inArticleView?.isHide = !isInArticleSearchAvailable
                }
                "zpInArticleSearchInput"->{
                    inArticleSearchView = viewData
                    inArticleSearchView?.apply {
                        // Restores any text already typed, so a rebind keeps the search term; the
                        // second argument is the search options string.
                        setData( inArticleSearchedText , DeskCommonUtil.getInstance().getString(context,
                            R.string.DeskPortal_Options_search))
                    }
                }
                "zpUpItemIcon"->{
                    viewData.setImageData(
                        null,
                        DeskCommonUtil.getInstance().getDrawable(
                            context,
                            R.drawable.zdp_ic_in_article_up
                        )
                    )
                    viewData.setBasicAccessibilityData(
                        DeskCommonUtil.getInstance().getString(context,R.string.DeskPortal_Accessibility_Previous)
                    )
                }
                "zpDownItemIcon"->{
                    viewData.setImageData(
                        null,
                        DeskCommonUtil.getInstance().getDrawable(
                            context,
                            R.drawable.zdp_ic_in_article_down
                        )
                    )
                    viewData.setBasicAccessibilityData(
                        DeskCommonUtil.getInstance().getString(context, R.string.DeskPortal_Accessibility_Next)
                    )
                }
                "zpCloseItemIcon"->{
                    viewData.setImageData(
                        null,
                        DeskCommonUtil.getInstance().getDrawable(
                            context,
                            R.drawable.zdp_ic_in_article_close
                        )
                    )
                    viewData.setBasicAccessibilityData(
                        DeskCommonUtil.getInstance().getString(context,R.string.DeskPortal_Accessibility_Close)
                    )
                }
                "zpTtsCancelIcon"->{
                    viewData.setImageData(
                        null,
                        DeskCommonUtil.getInstance().getDrawable(
                            context,
                            R.drawable.ic_tts_close
                        )
                    )
                    viewData.setBasicAccessibilityData(
                        DeskCommonUtil.getInstance().getString(context,R.string.DeskPortal_Accessibility_Close)
                    )
                }
                "zpInArticleWordCount"->{
                    inArticleTotalWordCountLabelView = viewData
                    // Starts at "0/0" until a search reports its match counts through the
                    // word-count callbacks.
                    inArticleTotalWordCountLabelView?.setData("0/0")
                }
            }
        }
    }

    /**
     * Switches the panel to search mode. It shows the search bar and hides the speech controls,
     * and it clears isTextToSpeechAvailable so a later bind keeps them hidden.
     */
    override fun inArticleState(handler: ZPlatformOnDetailUIHandler?){
        isInArticleSearchAvailable = true
        inArticleView?.isHide = false
        buttonContentWrapperView?.isHide = true
        isTextToSpeechAvailable = false
        handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, ZDPCommonUtil.getInstance(
            context
        ).updateViews(inArticleView,buttonContentWrapperView))
    }

    /**
     * Re-highlights the current term with the zero-based match index; InArticleWordCountRefresher
     * receives the result.
     */
    override fun inArticleHighlight(handler: ZPlatformOnDetailUIHandler?){
        articleWebViewBinder?.highLightWords(inArticleSearchedText,inArticleCurrentHighlightedIndex-1,InArticleWordCountRefresher(this@TextToSpeechImpl,handler))
    }

    /**
     * Keeps the sentence being read in view. position is in density-independent units and is
     * scaled to pixels. For example, density 2 and position 300 give 600 px; with webViewOffsetTop
     * 200 and a 1200 px screen the line sits at 800, which is past the 600 midpoint, so the view
     * scrolls to 200. The scrollview key is read with !!, so the scroll view must have been bound
     * before this runs.
     */
    override fun scroll(handler: ZPlatformOnDetailUIHandler?, position: Int) {
        val currentReadingLineOffsetInArticle =
            ((position) * context.resources.displayMetrics.density).toInt()
        // Keep the line being read in the middle of the screen once it passes the half height
        if ((webViewOffsetTop + currentReadingLineOffsetInArticle) > (deviceScreenHeight / 2)) {
            // Skips the scroll call when the target has not changed since the last call.
            if (currentReadingLineOffset != webViewOffsetTop + currentReadingLineOffsetInArticle) {
                currentReadingLineOffset = webViewOffsetTop + currentReadingLineOffsetInArticle
                handler?.scrollTo(
                    0,
                    webViewOffsetTop + currentReadingLineOffsetInArticle - (deviceScreenHeight / 2),
                    true,
                    scrollview?.key!!
                )
            }
        } else {
            // While the line is still in the upper half, the view stays pinned at the top.
            handler?.scrollTo(0, 0, true, scrollview?.key!!)
        }
    }

    override fun setHighLightListener(handler: ZPlatformOnDetailUIHandler?) {
        // SentenceSpeechAction receives the engine's sentence callbacks, with this object and the
        // handler.
        ttsUtil?.setHighLightListener(SentenceSpeechAction(this@TextToSpeechImpl, handler))
    }


    /**
     * Returns both features to their starting state after a locale change. Clearing the two cached
     * tag-stripped HTML strings makes them rebuild from the new content.
     */
    override fun localeChanged(handler: ZPlatformOnDetailUIHandler?) {
        if (textToSpeechIsAvailableForDetail || keySearcher) {
            currentTagRemovedHtml = ""
            initialTagRemovedHtmlContent = ""
            isTextToSpeechAvailable = textToSpeechIsAvailableForDetail
            if (textToSpeechIsAvailableForDetail) {
                // Speech is reset and the listen button comes back, so the user has to start
                // listening again in the new locale.
                ttsUtil?.reset()
                listenButtonState(handler)
                scrollview?.apply {
                    handler?.scrollTo(0, 0, true, this.key)
                }
            }
            if (keySearcher) {
                inArticleSearchedText = ""
                isInArticleSearchAvailable = false
                inArticleView?.isHide = true
                inArticleTotalFoundWordsCount=0
                // Match counts and the position go back to the start, so Up and Down begin from
                // the first match of a new search.
                inArticleCurrentHighlightedIndex=1
                handler?.updateSegmentItemUI(
                    ZPlatformUIProtoConstants.ZPSegmentType.container,
                    ZDPCommonUtil.getInstance(context).updateViews(inArticleView)
                )
            }
        }
    }

    /**
     * Prepares the screen for the search bar. It resets speech, starts the plain-text extraction,
     * and sets the scroll offset and position back to the top. Then it clears the search input,
     * enters search mode, and redraws all three views in one update.
     */
    override fun textToSpeechInitialStage(handler: ZPlatformOnDetailUIHandler?) {
        ttsUtil?.reset()
        CoroutineScope(Dispatchers.Main).launch {
            ExtractPlainTextCoroutine(this@TextToSpeechImpl, null).invoke(this, null)
        }
        // With the cached offset at zero, the next scroll() call does not skip its first scroll as
        // already done.
        currentReadingLineOffset = 0
        scrollview?.apply {
            handler?.scrollTo(0, 0, false, this.key)
        }
        handler?.getViewOffsetTop(ZPlatformUIProtoConstants.ZPSegmentType.container,webView,WebViewOffsetTopSetter(this))
        inArticleSearchView?.setData("")
        inArticleState(handler)
        handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, ZDPCommonUtil.getInstance(
            context
        ).updateViews(inArticleView,buttonContentWrapperView,inArticleSearchView))
    }

    /**
     * Creates the speech engine only on a fresh start, when the handler has no saved state. After
     * recreation no new engine is made, so the calls below act on any ttsUtil already held, or are
     * skipped while it is null.
     */
    override fun init(handler: ZPlatformOnDetailUIHandler?, title: String) {
        if (handler?.getSavedInstanceState() == null) {
            if (textToSpeechIsAvailableForDetail) {
                ttsUtil = ZDPTextToSpeechUtil()
                ttsUtil?.initialiseTTS(context, title)
                ttsUtil?.title = title
            }
        }
        if(textToSpeechIsAvailableForDetail) {
            // Applies the rate at the head of speechRates, so the engine matches the label shown
            // on the rate button.
            ttsUtil?.changeSpeechRate(speechRates[0].rate, textToSpeechIsPlaying)
        }
        this@TextToSpeechImpl.deviceScreenHeight =
            context.resources.displayMetrics.heightPixels
    }

    /**
     * Stops counting as playing and swaps the play controls back to the Listen button; it does not
     * call ttsUtil, so callers reset or stop the engine themselves.
     */
    override fun listenButtonState(handler: ZPlatformOnDetailUIHandler?){
        textToSpeechIsPlaying = false
        playButtonView?.isHide = true
        listenButtonView?.isHide = false
        listenButtonDisplayed = true
        handler?.updateSegmentItemUI(
            ZPlatformUIProtoConstants.ZPSegmentType.container,
            ZDPCommonUtil.getInstance(context).updateViews(playButtonView, listenButtonView)
        )
    }

    /**
     * Cancels any pending delayed job first, so an earlier delayed play cannot fire after this
     * toggle. Pausing stops the engine at once, while resuming goes through TtsPlayDelayCoroutine,
     * and that job is kept in speechRateJob so the next toggle can cancel it.
     */
    override fun togglePlayAndPauseWithJob(handler: ZPlatformOnDetailUIHandler?){
        speechRateJob?.cancel()
        pauseAndPlayToggleLogic(handler)
        if (!textToSpeechIsPlaying){
            ttsUtil?.stop()
        }
        else {
            speechRateJob = CoroutineScope(Dispatchers.Main).launch {
               TtsPlayDelayCoroutine(this@TextToSpeechImpl)
            }
        }
    }

    /**
     * The parameter hides the field of the same name. onPauseCalled and the icon follow the value
     * passed in, while the field itself is flipped with this.textToSpeechIsPlaying.
     */
    override fun resumePause(handler: ZPlatformOnDetailUIHandler?,textToSpeechIsPlaying: Boolean){
        onPauseCalled = !textToSpeechIsPlaying
        ttsUtil?.playPauseResume()
        this.textToSpeechIsPlaying=!this.textToSpeechIsPlaying
        playButtonIconView?.apply {
            this.setBasicAccessibilityData(
                if(!textToSpeechIsPlaying){ DeskCommonUtil.getInstance().getString(context,R.string.DeskPortal_Accessibility_Play)} else{
                    DeskCommonUtil.getInstance().getString(context,R.string.DeskPortal_Accessibility_Pause)}
            )
            this.setImageData(null,if(!textToSpeechIsPlaying){ DeskCommonUtil.getInstance().getDrawable(context,R.drawable.ic_baseline_play_arrow_24)}
            else {DeskCommonUtil.getInstance().getDrawable(context,R.drawable.ic_play_one)}
            )
            handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container,this)
        }
    }

    override fun resetContent(handler: ZPlatformOnDetailUIHandler?) {
        // The engine resets its content and then calls back into ScrollAndResetTtsAction with this
        // object and the handler.
        ttsUtil?.resetContent(ScrollAndResetTtsAction(this@TextToSpeechImpl,handler))
    }

    /**
     * Dispatches the button actions from the detail layout; unknown keys do nothing.
     */
    override fun onAction(actionKey: String, handler: ZPlatformOnDetailUIHandler?) {
        when (actionKey) {
            "zpListenClick" -> {
                scrollview?.apply {
                    // The view jumps to the top without animation before reading starts, and the
                    // web view offset is then measured again for scroll().
                    handler?.scrollTo(0, 0, false, this.key)
                }
                handler?.getViewOffsetTop(ZPlatformUIProtoConstants.ZPSegmentType.container,webView,WebViewOffsetUpdater(this@TextToSpeechImpl))
                // The first playPauseResume starts reading. The flag is flipped rather than set,
                // so it assumes playback was stopped when Listen was shown.
                ttsUtil?.playPauseResume()
                textToSpeechIsPlaying = !textToSpeechIsPlaying
                playButtonView?.isHide = false
                listenButtonView?.isHide = true
                listenButtonDisplayed = false
                handler?.updateSegmentItemUI(
                    ZPlatformUIProtoConstants.ZPSegmentType.container,
                    ZDPCommonUtil.getInstance(context).updateViews(playButtonView, listenButtonView)
                )
                playButtonIconView?.apply {
                    this.setBasicAccessibilityData(
                        DeskCommonUtil.getInstance().getString(context,R.string.DeskPortal_Accessibility_Pause)
                    )
                    val buttonImage =
                        DeskCommonUtil.getInstance().getDrawable(context, R.drawable.ic_play_one)
                    this.setImageData(null, buttonImage)
                    handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, this)
                }
            }
            "zpResetClick" -> {
                // zpResetClick and zpCancel both reset the engine right away and then hand the
                // remaining UI work to a coroutine.
                ttsUtil?.reset()
                CoroutineScope(Dispatchers.Main).launch {
                    PlayButtonResetAction(this@TextToSpeechImpl,handler)
                }
            }
            "zpCancel" -> {
                ttsUtil?.reset()
                CoroutineScope(Dispatchers.Main).launch {
                    ReadArticleScrollCoroutine(this@TextToSpeechImpl,handler, null).invoke(this, null)
                }
            }
            "zpPlayAndPause" -> {
                togglePlayAndPauseWithJob(handler)
            }
            "zpInArticleCloseClicked"->{
                // Closing search empties the term and sends the empty text to highLightWords, with
                // InArticleWordCountLabelUpdater receiving the result. The match index is not
                // reset here.
                inArticleSearchedText = ""
                inArticleSearchView?.setData(inArticleSearchedText)
                articleWebViewBinder?.highLightWords(inArticleSearchedText,inArticleCurrentHighlightedIndex-1,InArticleWordCountLabelUpdater(this@TextToSpeechImpl,handler))
                isInArticleSearchAvailable = false
                inArticleView?.isHide = true
                // The speech controls come back only where speech is enabled for this detail
                // screen, and they return in the Listen state.
                if (textToSpeechIsAvailableForDetail){
                    listenButtonState(handler)
                    isTextToSpeechAvailable = true
                    buttonContentWrapperView?.isHide = false
                }
                scrollview?.apply {
                    handler?.scrollTo(0, 0, false, this.key)
                }
                handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, ZDPCommonUtil.getInstance(
                    context
                ).updateViews(inArticleSearchView,inArticleView,buttonContentWrapperView,playButtonView,listenButtonView))

            }
            "zpDownClicked"->{
                // The range 1 until the total allows moving down only while a later match exists.
                // With 3 matches, index 1 goes to 2 and then 3, then stops. With 0 or 1 matches
                // the range is empty and nothing happens.
                if((1..<inArticleTotalFoundWordsCount).contains(inArticleCurrentHighlightedIndex)){
                    inArticleCurrentHighlightedIndex++
                    inArticleHighlight(handler)
                }
            }
            "zpUpClicked"->{
                // Index 1 is the first match, so Up stops there.
                if(inArticleCurrentHighlightedIndex>1){
                    inArticleCurrentHighlightedIndex--
                    inArticleHighlight(handler)
                }
            }
            "zpSpeechRateClick" -> {
                // Changing the rate while playing first stops speech and flips the UI to paused,
                // and ttsState records that the rate change interrupted playback.
                speechRateJob?.cancel()
                if (textToSpeechIsPlaying) {
                    ttsUtil?.stop()
                    pauseAndPlayToggleLogic(handler)
                    ttsState = true
                }
                // Rotate to the next speech rate
                val currentState = speechRates[0]
                speechRates.removeAt(0)
                speechRates.add(currentState)
                speechRate = "${speechRates[0].rate}x"
                speechRateButtonView?.apply {
                    setData("${speechRates[0].rate}x")
                }
                speechRateButtonView?.apply {
                    handler?.updateSegmentItemUI(
                        ZPlatformUIProtoConstants.ZPSegmentType.container,
                        this
                    )
                }
                // textToSpeechIsPlaying is already false here if playback was stopped above, so
                // the engine receives the new rate as not playing.
                ttsUtil?.changeSpeechRate(speechRates[0].rate, textToSpeechIsPlaying)
                // A new delayed job replaces the cancelled one, so quick repeated clicks leave
                // only the last one running.
                speechRateJob = CoroutineScope(Dispatchers.Main).launch {
                   ttsPauseAfterDelayCoroutine(this@TextToSpeechImpl,handler)
                }
            }

        }
    }
    /**
     * A null text counts as empty for both the stored term and the highlight call. The current
     * match index is kept, not set back to 1.
     */
    override fun onTextChange(handler: ZPlatformOnDetailUIHandler?,text: String?){
        inArticleSearchedText = text ?:""
        articleWebViewBinder?.highLightWords(text?:"",inArticleCurrentHighlightedIndex-1,InArticleWordCountAction(this@TextToSpeechImpl,handler))
    }
    /**
     * Acts only while playing, or when forced. It calls playPauseResume on the engine and flips
     * the icon. With setPlay the flag is then set to true whatever the flip produced.
     */
    override fun togglePlayAndPause(isForceTogglePlayAndPause:Boolean,setPlay:Boolean,handler: ZPlatformOnDetailUIHandler?) {
        if (textToSpeechIsPlaying || isForceTogglePlayAndPause) {
            ttsUtil?.playPauseResume()
            pauseAndPlayToggleLogic(handler)
            if(setPlay){
                textToSpeechIsPlaying=true
            }
        }

    }
}
