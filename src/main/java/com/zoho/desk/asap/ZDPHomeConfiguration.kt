/*
 * Holds a fixed set of Boolean feature switches plus an optional Int icon id and two optional
 * message strings. Instances are created only through the nested Builder, because the constructor
 * is private. Every switch starts true and every optional value starts null, both in the
 * constructor defaults and in the Builder fields. So a bare Builder().build() yields all switches
 * on and all three optional values null. Each setter returns the same Builder, so calls can be
 * chained in any order before build().
 */
package com.zoho.desk.asap

/**
 * Values are fixed once built because every property is a read-only val. The private constructor
 * means outside code gets instances only from Builder.build(), which passes all thirteen values
 * positionally.
 */
class ZDPHomeConfiguration private constructor(
    val isKBEnabled: Boolean = true
    ,
    val isCommunityEnabled: Boolean = true,
    val isSubmitTicketEnabled: Boolean = true,
    val isAddTopicEnabled: Boolean = true,
    val isMyTicketsEnabled: Boolean = true,
    val isLiveChatEnabled: Boolean = true,
    val isChatBotEnabled: Boolean = true,
    val isAnswerBotEnabled: Boolean = true,
    val isBMEnabled: Boolean = true,
    val brandIcon: Int? = null,
    val introMessage: String? = null,
    val greetMessage: String? = null,
    val isBrandLogoEnabled: Boolean = true
) {
    /**
     * Mutable staging object whose fields mirror the constructor parameters one to one with the
     * same defaults; no value is validated.
     */
    class Builder {
        private var isKBEnabled: Boolean = true
        private var isCommunityEnabled: Boolean = true
        private var isSubmitTicketEnabled: Boolean = true
        private var isAddTopicEnabled: Boolean = true
        private var isMyTicketsEnabled: Boolean = true
        private var isLiveChatEnabled: Boolean = true
        private var isChatBotEnabled: Boolean = true
        private var isAnswerBotEnabled: Boolean = true
        private var isBMEnabled: Boolean = true
        /**
         * Stays null unless setBrandIcon is called, and since every setter takes a non-null value,
         * it cannot be reset to null on the same Builder.
         */
        private var brandIcon: Int? = null
        private var introMessage: String? = null
        private var greetMessage: String? = null
        private var isBrandLogoEnabled: Boolean = true

        /**
         * Arguments are positional, so their order must match the constructor's parameter order
         * exactly; swapping two adjacent Booleans would still compile but cross the switches. Each
         * call creates a new instance from the Builder's current values.
         */
        fun build() = ZDPHomeConfiguration(
            isKBEnabled, isCommunityEnabled, isSubmitTicketEnabled, isAddTopicEnabled, isMyTicketsEnabled, isLiveChatEnabled, isChatBotEnabled, isAnswerBotEnabled, isBMEnabled, brandIcon, introMessage, greetMessage, isBrandLogoEnabled
        )

        fun isAddTopicEnabled(isAddTopicEnabled: Boolean): Builder {
            this.isAddTopicEnabled = isAddTopicEnabled
            return this
        }

        fun isAnswerBotEnabled(isAnswerBotEnabled: Boolean): Builder {
            this.isAnswerBotEnabled = isAnswerBotEnabled
            return this
        }

        fun isBMEnabled(isBMEnabled: Boolean): Builder {
            this.isBMEnabled = isBMEnabled
            return this
        }

        fun isBrandLogoEnabled(isBrandLogoEnabled: Boolean): Builder {
            this.isBrandLogoEnabled = isBrandLogoEnabled
            return this
        }

        fun isChatBotEnabled(isChatBotEnabled: Boolean): Builder {
            this.isChatBotEnabled = isChatBotEnabled
            return this
        }

        fun isCommunityEnabled(isCommunityEnabled: Boolean): Builder {
            this.isCommunityEnabled = isCommunityEnabled
            return this
        }

        fun isKBEnabled(isKBEnabled: Boolean): Builder {
            this.isKBEnabled = isKBEnabled
            return this
        }

        fun isLiveChatEnabled(isLiveChatEnabled: Boolean): Builder {
            this.isLiveChatEnabled = isLiveChatEnabled
            return this
        }

        fun isMyTicketsEnabled(isMyTicketsEnabled: Boolean): Builder {
            this.isMyTicketsEnabled = isMyTicketsEnabled
            return this
        }

        fun isSubmitTicketEnabled(isSubmitTicketEnabled: Boolean): Builder {
            this.isSubmitTicketEnabled = isSubmitTicketEnabled
            return this
        }

        /**
         * Setters only store the value, so when a field is set twice the last call wins.
         */
        fun setBrandIcon(brandIcon: Int): Builder {
            this.brandIcon = brandIcon
            return this
        }
        fun setIntroMessage(message: String): Builder {
            this.introMessage = message
            return this
        }
        fun setGreetMessage(message: String): Builder {
            this.greetMessage = message
            return this
        }

    }
}
