package com.zoho.desk.asap.asap_tickets.utils

/**
 * A class to configure ticket-related features including reply, comment, ticket updates, 
 * search/filter capabilities, and more.
 * 
 * This class uses the Builder pattern to construct configuration instances.
 */
class ZDPTicketConfiguration private constructor(
    /** Whether users can reply to tickets */
    val isReplyAllowed: Boolean = true,
    
    /** Whether users can add comments to tickets */
    val isCommentAllowed: Boolean = true,
    
    /** Whether users can update ticket information */
    val isTicketUpdateAllowed: Boolean = true,
    
    /** Whether users can edit comments */
    val isCommentEditAllowed: Boolean = true,
    
    /** Whether users can delete comments */
    val isCommentDeleteAllowed: Boolean = true,
    
    /** Whether users can create new ticket */
    val isAddTicketAllowed: Boolean = true,
    
    /** Whether the happiness thread is allowed */
    val isHappinessThreadAllowed: Boolean = true,
    
    /** Whether ticket properties are allowed */
    val isTicketPropertiesAllowed: Boolean = true,
    
    /** Whether the ticket channel is allowed */
    val isTicketChannelAllowed: Boolean = true,
    
    /** Whether search functionality is available in ticket detail */
    val isTicketDetailSearchAllowed: Boolean = true,
    
    /** Whether filter functionality is available */
    val isTicketFilterAllowed: Boolean = true
) {

    /**
     * Builder class for constructing ZDPTicketConfiguration instances.
     * All features are enabled by default.
     */
    class Builder {
        /**
         * These are public, so callers can also assign them directly instead of using the setters.
         * All start as true, matching the constructor defaults, so an untouched Builder enables
         * every feature.
         */
        var isReplyAllowed = true
        var isCommentAllowed = true
        var isTicketUpdateAllowed = true
        var isCommentEditAllowed = true
        var isCommentDeleteAllowed = true
        var isAddTicketAllowed = true
        var isHappinessThreadAllowed = true
        var isTicketPropertiesAllowed = true
        var isTicketChannelAllowed = true
        var isTicketDetailSearchAllowed = true
        var isTicketFilterAllowed = true

        /**
         * Sets whether users can add new support tickets
         */
        fun isAddTicketAllowed(isAddTicketAllowed: Boolean): Builder {
            // Each setter returns the same Builder so calls can be chained; setting one flag twice
            // keeps the last value.
            this.isAddTicketAllowed = isAddTicketAllowed
            return this
        }

        /**
         * Sets whether users can add comments to tickets
         */
        fun isCommentAllowed(isCommentAllowed: Boolean): Builder {
            this.isCommentAllowed = isCommentAllowed
            return this
        }

        /**
         * Sets whether users can delete comments
         */
        fun isCommentDeleteAllowed(isCommentDeleteAllowed: Boolean): Builder {
            this.isCommentDeleteAllowed = isCommentDeleteAllowed
            return this
        }

        /**
         * Sets whether users can edit comments
         */
        fun isCommentEditAllowed(isCommentEditAllowed: Boolean): Builder {
            this.isCommentEditAllowed = isCommentEditAllowed
            return this
        }

        /**
         * Sets whether the happiness thread is allowed
         */
        fun isHappinessThreadAllowed(isHappinessThreadAllowed: Boolean): Builder {
            this.isHappinessThreadAllowed = isHappinessThreadAllowed
            return this
        }

        /**
         * Sets whether users can reply to tickets
         */
        fun isReplyAllowed(isReplyAllowed: Boolean): Builder {
            this.isReplyAllowed = isReplyAllowed
            return this
        }

        /**
         * Sets whether the ticket channel is allowed
         */
        fun isTicketChannelAllowed(isTicketChannelAllowed: Boolean): Builder {
            this.isTicketChannelAllowed = isTicketChannelAllowed
            return this
        }

        /**
         * Sets whether search functionality is available in ticket detail view
         */
        fun isTicketDetailSearchAllowed(isTicketDetailSearchAllowed: Boolean): Builder {
            this.isTicketDetailSearchAllowed = isTicketDetailSearchAllowed
            return this
        }

        /**
         * Sets whether ticket filtering options are available
         */
        fun isTicketFilterAllowed(isTicketFilterAllowed: Boolean): Builder {
            this.isTicketFilterAllowed = isTicketFilterAllowed
            return this
        }

        /**
         * Sets whether ticket properties are allowed
         */
        fun isTicketPropertiesAllowed(isTicketPropertiesAllowed: Boolean): Builder {
            this.isTicketPropertiesAllowed = isTicketPropertiesAllowed
            return this
        }

        /**
         * Sets whether ticket information can be updated
         */
        fun isTicketUpdateAllowed(isTicketUpdateAllowed: Boolean): Builder {
            this.isTicketUpdateAllowed = isTicketUpdateAllowed
            return this
        }

        /**
         * Creates an instance of ZDPTicketConfiguration with the specified settings
         */
        fun build(): ZDPTicketConfiguration {
            // The constructor is private, so this is the only way to get an instance. Arguments
            // are passed by position and are all Boolean, so their order must match the
            // constructor's parameter order; swapping two still compiles but crosses their
            // settings. Every flag is passed, so the constructor defaults never apply here. The
            // Booleans are copied, so changing the Builder afterwards leaves an instance already
            // built unchanged.
            return ZDPTicketConfiguration(
                isReplyAllowed,
                isCommentAllowed,
                isTicketUpdateAllowed,
                isCommentEditAllowed,
                isCommentDeleteAllowed,
                isAddTicketAllowed,
                isHappinessThreadAllowed,
                isTicketPropertiesAllowed,
                isTicketChannelAllowed,
                isTicketDetailSearchAllowed,
                isTicketFilterAllowed
            )
        }
    }
}
