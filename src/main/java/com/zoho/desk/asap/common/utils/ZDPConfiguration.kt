/*
 * Holds an immutable set of on/off switches for the ASAP screens and features. The primary
 * constructor is private, so code outside the class creates instances through the nested Builder.
 * A caller creates a Builder, chains any of its setters (each returns the same Builder), then
 * calls build(), which copies the builder's current values into a new configuration in a fixed
 * positional order. Every switch defaults to true except module-based search, which defaults to
 * false. The builder repeats those same defaults, so a flag that is never set keeps them. The
 * values are copied Booleans, so later setter calls do not change configurations already built.
 */
package com.zoho.desk.asap.common.utils

/**
 * The parameter defaults apply only when the constructor is called with fewer arguments. build()
 * passes all eighteen explicitly, so in practice the Builder's field initializers decide the
 * defaults.
 */
class ZDPConfiguration private constructor(
    val isSideMenuEnabled: Boolean = true,
    val isLangChooserEnabled: Boolean = true,
    val isPoweredByFooterEnabled: Boolean = true,
    val isGlobalSearchEnabled: Boolean = true,
    val isKBEnabled: Boolean = true,
    val isCommunityEnabled: Boolean = true,
    val isSubmitTicketEnabled: Boolean = true,
    val isAddTopicEnabled: Boolean = true,
    val isMyTicketsEnabled: Boolean = true,
    val isLiveChatEnabled: Boolean = true,
    val isChatBotEnabled: Boolean = true,
    val isShareEnabled: Boolean = true,
    val isAttachmentDownloadEnabled: Boolean = true,
    val isAttachmentUploadEnabled: Boolean = true,
    val isModuleBasedSearchEnabled: Boolean = false,
    val isAnswerBotEnabled: Boolean = true,
    val isBusinessMessengerEnabled: Boolean = true,
    val isVoiceToSearchEnabled: Boolean = true
){

    /**
     * Each setter uses apply to assign its field and return this builder, so calls chain. For
     * example, Builder().isKBEnabled(false).isLiveChatEnabled(false).build() yields a
     * configuration with those two switches false and every other switch at its default.
     */
    class Builder(){
        private var isSideMenuEnabled: Boolean = true
        private var isLangChooserEnabled: Boolean = true
        private var isPoweredByFooterEnabled: Boolean = true
        private var isGlobalSearchEnabled: Boolean = true
        private var isKBEnabled: Boolean = true
        private var isCommunityEnabled: Boolean = true
        private var isSubmitTicketEnabled: Boolean = true
        private var isAddTopicEnabled: Boolean= true
        private var isMyTicketsEnabled: Boolean = true
        private var isLiveChatEnabled: Boolean = true
        private var isChatBotEnabled: Boolean = true
        private var isShareEnabled: Boolean = true
        private var isAttachmentDownloadEnabled: Boolean = true
        private var isAttachmentUploadEnabled: Boolean = true
        /**
         * Unlike every field above, this one starts false, so module-based search stays off unless
         * a caller sets it to true.
         */
        private var isModuleBasedSearchEnabled = false
        private var isAnswerBotEnabled = true
        private var isBusinessMessengerEnabled = true
        private var isVoiceToSearchEnabled = true

        /**
         * A setter may be called more than once; the last value set before build() is the one
         * copied.
         */
        fun isSideMenuEnabled(isSideMenuEnabled: Boolean): Builder = apply {
            this.isSideMenuEnabled = isSideMenuEnabled
        }

        fun isLangChooserEnabled(isLangChooserEnabled: Boolean): Builder = apply {
            this.isLangChooserEnabled = isLangChooserEnabled
        }

        fun isPoweredByFooterEnabled(isPoweredByFooterEnabled: Boolean): Builder = apply {
            this.isPoweredByFooterEnabled = isPoweredByFooterEnabled
        }

        fun isGlobalSearchEnabled(isGlobalSearchEnabled: Boolean): Builder = apply {
            this.isGlobalSearchEnabled = isGlobalSearchEnabled
        }

        fun isKBEnabled(isKBEnabled: Boolean): Builder = apply {
            this.isKBEnabled = isKBEnabled
        }

        fun isCommunityEnabled(isCommunityEnabled: Boolean): Builder = apply {
            this.isCommunityEnabled = isCommunityEnabled
        }

        fun isSubmitTicketEnabled(isSubmitTicketEnabled: Boolean): Builder = apply {
            this.isSubmitTicketEnabled = isSubmitTicketEnabled
        }

        fun isAddTopicEnabled(isAddTopicEnabled: Boolean): Builder = apply {
            this.isAddTopicEnabled = isAddTopicEnabled
        }

        fun isMyTicketsEnabled(isMyTicketsEnabled: Boolean): Builder = apply {
            this.isMyTicketsEnabled = isMyTicketsEnabled
        }

        fun isLiveChatEnabled(isLiveChatEnabled: Boolean): Builder = apply {
            this.isLiveChatEnabled = isLiveChatEnabled
        }

        fun isChatBotEnabled(isChatBotEnabled: Boolean): Builder = apply {
            this.isChatBotEnabled = isChatBotEnabled
        }

        fun isShareEnabled(isShareEnabled: Boolean): Builder = apply {
            this.isShareEnabled = isShareEnabled
        }

        fun isAttachmentDownloadEnabled(isAttachmentDownloadEnabled: Boolean): Builder = apply {
            this.isAttachmentDownloadEnabled = isAttachmentDownloadEnabled
        }

        fun isAttachmentUploadEnabled(isAttachmentUploadEnabled: Boolean): Builder = apply {
            this.isAttachmentUploadEnabled = isAttachmentUploadEnabled
        }

        fun isModuleBasedSearchEnabled(isModuleBasedSearchEnabled: Boolean): Builder = apply {
            this.isModuleBasedSearchEnabled = isModuleBasedSearchEnabled
        }

        /**
         * These last three setters omit the declared Builder return type. apply still returns this
         * same Builder, so chaining works unchanged.
         */
        fun isAnswerBotEnabled(isAnswerBotEnabled: Boolean) = apply {
            this.isAnswerBotEnabled = isAnswerBotEnabled
        }

        fun isBusinessMessengerEnabled(isBusinessMessengerEnabled: Boolean) = apply {
            this.isBusinessMessengerEnabled = isBusinessMessengerEnabled
        }

        fun isVoiceToSearchEnabled(isVoiceToSearchEnabled: Boolean) = apply {
            this.isVoiceToSearchEnabled = isVoiceToSearchEnabled
        }

        /**
         * Arguments are positional and must stay in the constructor's declared order. All of them
         * are Booleans, so swapping two would still compile but would silently swap those two
         * switches. Each call returns a new instance, so one builder can produce several
         * configurations. For example, build(), then isShareEnabled(false), then build() again
         * gives two objects that differ only in isShareEnabled.
         */
        fun build(): ZDPConfiguration {
            return ZDPConfiguration(isSideMenuEnabled,
                isLangChooserEnabled,
                isPoweredByFooterEnabled,
                isGlobalSearchEnabled,
                isKBEnabled,
                isCommunityEnabled,
                isSubmitTicketEnabled,
                isAddTopicEnabled,
                isMyTicketsEnabled,
                isLiveChatEnabled,
                isChatBotEnabled,
                isShareEnabled,
                isAttachmentDownloadEnabled,
                isAttachmentUploadEnabled,
                isModuleBasedSearchEnabled,
                isAnswerBotEnabled,
                isBusinessMessengerEnabled,
                isVoiceToSearchEnabled)
        }
    }
}
