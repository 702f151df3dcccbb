package suggestions

import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.MentionItem
import mentions.QueryToken

/** The mentionable items found for one typed token. */
class SuggestionsResult(val queryToken: QueryToken, val suggestions: List<MentionItem>)
