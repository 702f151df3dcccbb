package suggestions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.MentionItem
import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.MentionsEditText
import mentions.QueryToken

/**
 * The mention suggestion list: keeps the results of the token still being typed, and shows the
 * list through [visibilityManager] while it holds any.
 */
class MentionAdapter(
    private val context: Context,
    private val visibilityManager: SuggestionsVisibilityManager,
    private val helper: MentionAdapterHelper
) : BaseAdapter() {

    private val items = ArrayList<MentionItem>()
    private var pendingBuckets: MutableSet<String> = HashSet()
    private var currentToken: QueryToken? = null
    private var awaitingFirstBucket = false
    private var shownTokenString: String? = null

    /** A new token was typed; its suggestions will come from [buckets]. */
    fun onQueryTokenReceived(queryToken: QueryToken, buckets: List<String>) {
        currentToken = queryToken
        pendingBuckets = buckets.toMutableSet()
        awaitingFirstBucket = true
        if (buckets.isEmpty()) {
            items.clear()
            notifyDataSetChanged()
            visibilityManager.displaySuggestions(false)
        }
    }

    /** Shows [result] if it answers the token still under the cursor of [editor]. */
    fun addSuggestions(result: SuggestionsResult, bucket: String, editor: MentionsEditText?) {
        val typed = editor?.getCurrentTokenString()
        if (typed != null && typed != result.queryToken.tokenString) return
        if (typed == null && currentToken != null && result.queryToken.tokenString != currentToken?.tokenString) return
        pendingBuckets.remove(bucket)
        // The first result for a new token replaces what the list shows; later buckets add to it.
        if (awaitingFirstBucket || result.queryToken.tokenString != shownTokenString) {
            items.clear()
            awaitingFirstBucket = false
            shownTokenString = result.queryToken.tokenString
        }
        items.addAll(result.suggestions)
        notifyDataSetChanged()
        visibilityManager.displaySuggestions(items.isNotEmpty())
    }

    fun clearSuggestions() {
        items.clear()
        pendingBuckets.clear()
        notifyDataSetChanged()
        visibilityManager.displaySuggestions(false)
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): MentionItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        helper.getView(items[position], convertView, parent)
}
