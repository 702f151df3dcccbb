/*
 * Holds the community screen's ten on/off switches as read-only values, built only through the
 * nested Builder because the constructor is private. Each Builder setter writes one flag and
 * returns the same Builder so calls can be chained, and build copies all ten stored flags into a
 * new configuration. Flags never set keep the Builder's own defaults, which match the
 * constructor's: true for the first eight and false for the topic like and topic comment switches.
 */
package com.zoho.desk.asap.asap_community.utils

/**
 * Every property is a val, so a built configuration cannot change afterwards; to vary a setting,
 * build a new one.
 */
class ZDPCommunityConfiguration private constructor(
    val isTopicEditAllowed: Boolean = true,
    val isTopicDeleteAllowed: Boolean = true,
    val isReplyAllowed: Boolean = true,
    val isReplyEditAllowed: Boolean = true,
    val isReplyDeleteAllowed: Boolean = true,
    val isTopicDetailSearchAllowed: Boolean = true,
    val disableTextReader: Boolean = true,
    val disableKeySearcher: Boolean = true,
    val disableTopicLike: Boolean = false,
    val disableTopicComment: Boolean = false
) {

    /**
     * Mutable staging area for the flags; one Builder can be reused, and each build call takes a
     * snapshot of its current values into a fresh configuration.
     */
    class Builder {

        /**
         * These defaults mirror the constructor's, so a Builder with no setter calls builds the
         * same values as the constructor defaults.
         */
        private var isTopicEditAllowed: Boolean = true
        private var isTopicDeleteAllowed: Boolean = true
        private var isReplyAllowed: Boolean = true
        private var isReplyEditAllowed: Boolean = true
        private var isReplyDeleteAllowed: Boolean = true
        private var isTopicDetailSearchAllowed: Boolean = true
        private var disableTextReader: Boolean = true
        private var disableKeySearcher: Boolean = true
        private var disableTopicLike: Boolean = false
        private var disableTopicComment: Boolean = false


        fun isTopicEditAllowed(isTopicEditAllowed: Boolean): Builder {
            this.isTopicEditAllowed = isTopicEditAllowed
            return this
        }

        fun isTopicDeleteAllowed(isTopicDeleteAllowed: Boolean): Builder {
            this.isTopicDeleteAllowed = isTopicDeleteAllowed
            return this
        }

        fun isReplyAllowed(isReplyAllowed: Boolean): Builder {
            this.isReplyAllowed = isReplyAllowed
            return this
        }

        fun isReplyEditAllowed(isReplyEditAllowed: Boolean): Builder {
            this.isReplyEditAllowed = isReplyEditAllowed
            return this
        }

        fun isReplyDeleteAllowed(isReplyDeleteAllowed: Boolean): Builder {
            this.isReplyDeleteAllowed = isReplyDeleteAllowed
            return this
        }

        fun isTopicDetailSearchAllowed(isTopicDetailSearchAllowed: Boolean): Builder {
            this.isTopicDetailSearchAllowed = isTopicDetailSearchAllowed
            return this
        }

        fun disableTextReader(disableTextReader: Boolean): Builder {
            this.disableTextReader = !disableTextReader
            return this
        }

        fun disableKeySearcher(disableKeySearcher: Boolean): Builder {
            this.disableKeySearcher = !disableKeySearcher
            return this
        }
        fun disableTopicLike(disableTopicLike: Boolean): Builder {
            this.disableTopicLike = disableTopicLike
            return this
        }

        fun disableTopicComment(disableTopicComment: Boolean): Builder {
            this.disableTopicComment = disableTopicComment
            return this
        }

        /**
         * Arguments are passed by position, so their order here must match the constructor's
         * parameter order; swapping two of these Boolean lines would still compile but would mix
         * up the flags.
         */
        fun build(): ZDPCommunityConfiguration {
            return ZDPCommunityConfiguration(
                isTopicEditAllowed,
                isTopicDeleteAllowed,
                isReplyAllowed,
                isReplyEditAllowed,
                isReplyDeleteAllowed,
                isTopicDetailSearchAllowed,
                disableTextReader,
                disableKeySearcher,
                disableTopicLike,
                disableTopicComment
            )
        }

    }

}
