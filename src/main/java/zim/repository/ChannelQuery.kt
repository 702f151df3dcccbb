package zim.repository

/**
 * Which channels a channel fetch returns: every channel, or only the active ones. It is the
 * channel sources' StatusFilter under the name the repository's channel fetches use.
 */
typealias ChannelQuery = StatusFilter
