/*
 * Holds the display and behaviour settings the SDK's screens read. A configuration is made either
 * through the public constructor, which takes every core value, or through the nested Builder,
 * whose build hands its current fields to a private constructor. Neither constructor takes the
 * restriction flags, custom-feature switches or template options. These start at their declared
 * defaults and are changed by assigning the properties after construction. The companion object
 * keeps the defaults the Builder starts from, plus two functions that derive attachment-opening
 * limits from the default row limit. Every property stays mutable, so a configuration can still be
 * changed after it is built.
 */
package attachment

import com.zoho.im.sdk.R
import java.util.TimeZone

class UiConfiguration {
    /**
     * Comes from the builder's theme2 or the constructor's sortMode, which defaults to the
     * IMBaseTheme style.
     */
    var sortMode: Int
    var filterMode: Int
    var attachmentProvider: FontSet?
    var showTitle: Boolean
    var showFooter: Boolean
    var spacing: Int
    var theme: Int
    var padding: Int
    var avatarSize: Int
    var dateFormat: String
    var maxItems: Int
    var pageSize: Int
    /**
     * Comes from the builder's rowLimit. The companion's getDefaultRadius (1) and getDefaultWeight
     * (2) are the values compared against it.
     */
    var limit: Int
    var showReceipts: Boolean
    var showDelivered: Boolean
    var enableSound: Boolean
    var showAvatar: Boolean
    var enableSwipe: Boolean
    var enableDrag: Boolean
    var enableSearch: Boolean
    var enableFilter: Boolean
    var showTimestamp: Boolean
    var showTyping: Boolean
    /**
     * With the Builder, this is the JVM default zone as read when that builder was created, unless
     * setTimeZone replaced it.
     */
    var timeZone: TimeZone

    /** Window and input restrictions the SDK's screens apply; all off unless the host turns them on. */
    var portraitLocked: Boolean = false
    var secureInput: Boolean = false
    var downloadHidden: Boolean = false
    var editTextRestricted: Boolean = false
    var secureWindowEnabled: Boolean = false
    var viewHidden: Boolean = false
    /** Whether the conversation offers the host's custom features (end-session link, transcript). */
    var customFeaturesEnabled: Boolean = false

    /** Whether the template sheet shows its language filter header. */
    var isLanguageSearchEnabled: Boolean = false
    /** Whether a session row asks the host's action handler for a custom text of its last message. */
    var isCustomMessageEnabled: Boolean = false
    /** Lines the subject of a session row may take. */
    var subjectMaxLines: Int = 1
    /** Whether a template message shows its sender's image even under another message of the same sender. */
    var showSenderImageForTemplate: Boolean = false

    /**
     * These Java-style accessors read the property each time they are called, so a flag assigned
     * after construction is reflected at once.
     */
    fun isPortraitLocked(): Boolean = portraitLocked
    fun isSecureInput(): Boolean = secureInput
    fun isDownloadHidden(): Boolean = downloadHidden
    fun isEditTextRestricted(): Boolean = editTextRestricted
    fun isSecureWindowEnabled(): Boolean = secureWindowEnabled
    fun isViewHidden(): Boolean = viewHidden
    fun isCustomFeaturesEnabled(): Boolean = customFeaturesEnabled

    companion object {
        /**
         * Used only as the Builder's starting filterMode. The public constructor's own default for
         * filterMode is 0, so the two construction paths differ when no value is given.
         */
        val defaultFilterMode: Int = 2
        val defaultCount: Int = 0
        val defaultOffset: Int = 0
        /**
         * Starting rowLimit for the Builder, and the base of getDefaultRadius (1) and
         * getDefaultWeight (1 + 1 = 2).
         */
        val defaultRowLimit: Int = 1
        val defaultDateFormat: String = "MMM dd, yyyy"
        val defaultStyle: Int = R.style.IMBaseTheme
        val defaultAvatarSize: Int = 0
        /** The avatarSize value under which attachments download as soon as their row is bound. */
        val defaultElevation: Int = 1
        val defaultLines: Int = 1
        val defaultTheme: Int = 0
        val defaultColumns: Int = 2
        val defaultRows: Int = 1
        val defaultPadding: Int = 0
        val defaultStep: Int = 1
        val appName: String = "Android IM SDK"
        val defaultScale: Int = 1
        val defaultSpacing: Int = 0
        val defaultDensity: Int = 2
        val defaultPageSize: Int = 1

        /** The limit that opens a tapped attachment in the conversation's attachment pager (the default limit). */
        fun getDefaultRadius(): Int = defaultRowLimit

        /** The limit that opens a tapped attachment as a single file preview. */
        fun getDefaultWeight(): Int = defaultRowLimit + 1
    }

    /**
     * Only sortMode and filterMode have defaults here.
     */
    constructor(
        spacing: Int,
        theme: Int,
        padding: Int,
        avatarSize: Int,
        showAvatar: Boolean,
        dateFormat: String,
        sortMode: Int = R.style.IMBaseTheme,
        filterMode: Int = 0,
        attachmentProvider: FontSet?,
        maxItems: Int,
        limit: Int,
        pageSize: Int,
        showFooter: Boolean,
        showTitle: Boolean,
        enableSwipe: Boolean,
        enableDrag: Boolean,
        enableSearch: Boolean,
        enableFilter: Boolean,
        showTimestamp: Boolean,
        enableSound: Boolean,
        showTyping: Boolean,
        timeZone: TimeZone,
        showReceipts: Boolean,
        showDelivered: Boolean
    ) {
        // The defaulted sortMode and filterMode come before parameters that have no default.
        // Callers can only fall back on those defaults by passing the later arguments by name.
        this.spacing = spacing
        this.padding = padding
        this.theme = theme
        this.showAvatar = showAvatar
        this.avatarSize = avatarSize
        this.dateFormat = dateFormat
        this.filterMode = filterMode
        this.sortMode = sortMode
        this.attachmentProvider = attachmentProvider
        this.maxItems = maxItems
        this.pageSize = pageSize
        this.limit = limit
        this.showFooter = showFooter
        this.showTitle = showTitle
        this.enableSwipe = enableSwipe
        this.enableDrag = enableDrag
        this.enableSearch = enableSearch
        this.enableFilter = enableFilter
        this.showTimestamp = showTimestamp
        this.enableSound = enableSound
        this.showTyping = showTyping
        this.timeZone = timeZone
        this.showReceipts = showReceipts
        this.showDelivered = showDelivered
    }

    /**
     * Reached only from Builder.build. It copies each builder field, reading theme2 into sortMode
     * and rowLimit into limit; every other field keeps its own name.
     */
    private constructor(builder: Builder) {
        this.spacing = builder.spacing
        this.padding = builder.padding
        this.theme = builder.theme
        this.showAvatar = builder.showAvatar
        this.avatarSize = builder.avatarSize
        this.dateFormat = builder.dateFormat
        this.filterMode = builder.filterMode
        this.sortMode = builder.theme2
        this.attachmentProvider = builder.attachmentProvider
        this.maxItems = builder.maxItems
        this.pageSize = builder.pageSize
        this.limit = builder.rowLimit
        this.showFooter = builder.showFooter
        this.showTitle = builder.showTitle
        this.enableSwipe = builder.enableSwipe
        this.enableDrag = builder.enableDrag
        this.enableSearch = builder.enableSearch
        this.enableFilter = builder.enableFilter
        this.showTimestamp = builder.showTimestamp
        this.enableSound = builder.enableSound
        this.showTyping = builder.showTyping
        this.timeZone = builder.timeZone
        this.showReceipts = builder.showReceipts
        this.showDelivered = builder.showDelivered
    }

    /**
     * A fluent builder: each setter returns the same builder through apply, and a later call to a
     * setter overwrites an earlier one. showReceipts and showDelivered start as true. Every other
     * boolean starts as false.
     */
    class Builder {
        var theme: Int = defaultTheme; private set
        var theme2: Int = R.style.IMBaseTheme; private set
        var spacing: Int= defaultSpacing; private set
        var showAvatar:Boolean= false; private set
        var padding: Int= defaultPadding; private set
        var avatarSize: Int= defaultAvatarSize; private set
        var dateFormat: String = defaultDateFormat; private set
        /**
         * Starts at defaultFilterMode, which is 2, not the 0 the public constructor uses.
         */
        var filterMode: Int=defaultFilterMode; private set
        var attachmentProvider: FontSet? = null; private set
        var showFooter: Boolean = false; private set
        var showTitle: Boolean = false; private set
        var maxItems: Int= R.drawable.ic_notif_send; private set
        var pageSize: Int= defaultPageSize; private set
        var rowLimit: Int= defaultRowLimit; private set
        var showReceipts: Boolean = true; private set
        var showDelivered: Boolean = true; private set
        var enableSound: Boolean = false; private set
        var enableSwipe: Boolean = false; private set
        var enableDrag: Boolean = false; private set
        var enableSearch: Boolean = false; private set
        var enableFilter: Boolean = false; private set
        var showTimestamp: Boolean = false; private set
        var showTyping: Boolean = false; private set
        /**
         * TimeZone.getDefault() is evaluated once per builder, so a later change to the JVM
         * default zone does not reach a builder that already exists.
         */
        var timeZone: TimeZone = TimeZone.getDefault(); private set

        fun setFilterMode(filterMode: Int) = apply { this.filterMode = filterMode }

        fun setAttachmentProvider(attachmentProvider: FontSet?) = apply { this.attachmentProvider = attachmentProvider }

        fun setShowFooter(showFooter: Boolean) = apply { this.showFooter = showFooter }

        fun setShowTitle(showTitle: Boolean) = apply { this.showTitle = showTitle }

        fun setEnableSound(enableSound: Boolean) = apply { this.enableSound = enableSound }

        fun setEnableSwipe(enableSwipe: Boolean) = apply { this.enableSwipe = enableSwipe }

        fun setEnableDrag(enableDrag: Boolean) = apply { this.enableDrag = enableDrag }

        fun setEnableSearch(enableSearch: Boolean) = apply { this.enableSearch = enableSearch }

        fun setEnableFilter(enableFilter: Boolean) = apply { this.enableFilter = enableFilter }

        fun setShowTimestamp(showTimestamp: Boolean) = apply { this.showTimestamp = showTimestamp }

        fun setShowTyping(showTyping: Boolean) = apply { this.showTyping = showTyping }

        fun setShowReceipts(showReceipts: Boolean) = apply { this.showReceipts = showReceipts }

        fun setShowDelivered(showDelivered: Boolean) = apply { this.showDelivered = showDelivered }

        fun setTheme2(theme2: Int) = apply { this.theme2 = theme2 }

        fun setSpacing(spacing: Int) = apply { this.spacing = spacing }

        fun setPadding(padding: Int) = apply { this.padding = padding }

        fun setDateFormat(dateFormat: String) = apply { this.dateFormat = dateFormat }

        fun setMaxItems(maxItems: Int) = apply { this.maxItems = maxItems }

        fun setPageSize(pageSize: Int) = apply { this.pageSize = pageSize }

        fun setRowLimit(rowLimit: Int) = apply { this.rowLimit = rowLimit }

        fun setTheme(theme: Int) = apply { this.theme = theme }

        fun setShowAvatar(showAvatar: Boolean) = apply { this.showAvatar = showAvatar }

        fun setAvatarSize(avatarSize: Int) = apply { this.avatarSize = avatarSize }

        fun setTimeZone(timeZone: TimeZone) = apply { this.timeZone = timeZone }

        /**
         * Each call makes a new configuration from the builder's current values, so one builder
         * can be reused or changed between builds.
         */
        fun build() = UiConfiguration(this)
    }

}
