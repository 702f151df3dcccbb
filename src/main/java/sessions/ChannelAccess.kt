package sessions

// The chat SDK's channel access after the permission check, held in ZohoIMSDK.selectedIndex
// (-1 until the check has run).

/** No permission source: every channel is fetched. */
const val FETCH_ALL = 0

/** Only the channels of the permitted departments are fetched. */
const val FETCH_FILTERED = 1

/** No permitted channel: the channel sync reports no access. */
const val FETCH_SINCE = 2
