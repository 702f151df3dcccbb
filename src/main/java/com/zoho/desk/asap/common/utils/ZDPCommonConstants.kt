/*
 * Gathers the string literals that the ASAP common code uses as keys and identifiers: module
 * names, string-encoded module ids, Bundle keys, attachment pick actions, view tags for article
 * and text-to-speech controls, and label style values. Every entry lives in the companion object,
 * so callers read them as ZDPCommonConstants.NAME without creating an instance. These strings are
 * matched against values written elsewhere, so changing one changes what any stored or passed key
 * resolves to.
 */
package com.zoho.desk.asap.common.utils

/**
 * The class itself has no members, so an instance is never needed to reach these values.
 */
class ZDPCommonConstants {


    companion object {
        const val REG_KEY_SIDE_MENU = "reqKeySideMenu"

        const val HOME = "home"
        const val KB = "Solutions"
        const val COMMUNITY = "Community"
        const val TICKETS = "tickets"
        const val TICKET_DETAILS = "ticketDetails"

        /**
         * These ids are plain val rather than const val. Kotlin callers still read them directly,
         * but Java callers reach them through a Companion getter instead of a compile-time static
         * field. They are strings, so they must be compared with string equality, not as numbers.
         */
        val SUBMIT_TICKET_ID = "105"
        val ADD_TOPIC_ID = "106"
        val LIVE_CHAT_ID = "108"
        val GC_ID = "109"
        val KB_ID = "102"
        val COMMUNITY_ID = "103"
        val TICKETS_ID = "104"
        val ALL_ID = "101"
        val ATTACHMENTS_ID = "107"

        const val LIVE_CHAT = "liveChat"
        const val GC = "gc"
        const val ZBM = "zbm"

        const val BUNDLE_KEY_LANG_CHANGE = "onLangChanged"
        const val BUNDLE_KEY_MODULE = "onLangChanged"
        const val IS_UPDATE_PROGRESS_ONLY = "isUpdateProgressOnly"
        const val BUNDLE_KEY_SCREEN_KEY = "asapScreenKey"
        const val BUNDLE_KEY_ALERT_OK_LABEL = "alertPositiveButton"
        const val BUNDLE_KEY_IS_RETRY = "isRetry"
        const val BUNDLE_KEY_TICKET_STATUS = "ticketStatus"
        const val BUNDLE_KEY_FIELD_TYPE = "fieldType"

        const val BUNDLE_KEY_ERROR_DATA = "errorData"
        const val BUNDLE_KEY_MODULE_TITLE = "moduleTitle"

        const val BUNDLE_KEY_IS_PREVIEW_ACTION = "isPreviewAction"

        const val BUNDLE_KEY_DEPT_ID = "deptId"
        const val BUNDLE_KEY_IS_HIDE_SIDE_MENU = "isHideSideMenu"

        /**
         * Like the ids above, these three keys are non-const, so Java code reads them through the
         * Companion getters.
         */
        val BUNDLE_KEY_SELECTED_ID = "selectedId"
        val BUNDLE_KEY_SELECTED_VAL = "selectedVal"
        val BUNDLE_KEY_IS_GLOBAL_SEARCH = "isGlobalSearch"

        const val CURRENT_MODULE_ID = "currentModuleId"

        /**
         * These action values are capitalized, unlike most keys here. String comparison with == is
         * case-sensitive, so a caller must match this exact casing.
         */
        const val ACTION_CAMERA_PICK = "Camera"
        const val ACTION_PHOTO_PICK = "Photo"
        const val ACTION_FILES_PICK = "Files"

        const val ZDP_UP_ITEM_ICON = "zpUpItemIcon"
        const val ZDP_DOWN_ITEM_ICON = "zpDownItemIcon"
        const val ZDP_CLOSE_ITEM_ICON = "zpCloseItemIcon"
        const val ZDP_SCROLL_VIEW = "scrollViewHolder"

        const val ZDP_PLAY_BUTTON_HOLDER = "zpPlayButtonHolder"
        const val ZDP_LISTEN_BUTTON_HOLDER = "zpListenButtonHolder"

        const val ZDP_IN_ARTICLE_SEARCH_INPUT = "zpInArticleSearchInput"

        const val ZDP_VIEW_ID_IN_ARTICLE_SEARCH_CONTAINER = "zpInArticleSearchContainer"

        const val ZDP_VIEW_ID_TEXT_TO_SPEECH_CONTAINER = "zpTextToSpeechContainer"

        const val ZDP_TTS_LISTEN_ICON = "zpTtsListenIcon"
        const val ZDP_TTS_LISTEN_LABEL = "zpTtsListenLabel"
        const val ZDP_TTS_PLAY_ICON = "zpTtsPlayIcon"
        const val ZDP_TTS_PLAY_ICON_BACKGROUND = "zpTtsPlayIconBackground"
        const val ZDP_TTS_CANCEL_ICON = "zpTtsCancelIcon"
        const val ZDP_TTS_RESET_ICON = "zpTtsResetIcon"
        const val ZDP_TTS_SPEECH_RATE_LABEL = "zpTtsSpeechRateLabel"
        const val ZDP_IN_ARTICLE_WORD_COUNT = "zpInArticleWordCount"

        const val ACTION_ID_SAVE_AS_DRAFT = "saveAsDraft"

        const val USER_LABEL_SHAPE_RECTANGLE = "rectangle"

        /**
         * These capitalized values sit beside the lowercase USER_LABEL_SHAPE_RECTANGLE. Under ==,
         * "Rectangle" and "rectangle" are different strings.
         */
        const val USER_LABEL_CONDITIONAL_VALUE_ROUNDED = "Rounded"
        const val USER_LABEL_CONDITIONAL_VALUE_RECTANGLE = "Rectangle"

        const val KB_SEARCH_CATEGORY_ID = "kbSearchCategoryId"
        const val COMMUNITY_SEARCH_CATEGORY_ID = "communitySearchCategoryId"

        const val ADD_TOPIC = "addTopic"
        const val ADD_TICKET = "submitTicket"
        const val ANSWER_BOT = "answerBot"
    }
}
