/*
 * Adapts a fixed list of canned messages to a filterable drop-down. The filter derives the shown
 * list from cannedMessages by a case-insensitive match on title or tags, and publishResults swaps
 * it in. The adapter then counts and binds rows from the shown list. convertResultToString
 * supplies the text that replaces the typed query when a row is chosen.
 */
package alnotor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import app.ui.binding.CannedFilterMessageItemBinding
import java.util.Locale

/**
 * The canned-message suggestions of the attachment caption box: typing '#' and part of a title
 * or tag lists the matching canned messages; picking one puts its text in the box, and the preview
 * icon opens the message through the listener.
 */
class CannedFilterAdapter(
    private val cannedMessages: List<CannedDataModel>,
    private val context: Context,
    private val listener: MessageUpdateListener,
    private val contactId: String?
) : BaseAdapter(), Filterable {

    /**
     * The filtered view of cannedMessages; it starts as the whole list and is replaced on each
     * filter pass, while cannedMessages itself never changes.
     */
    private var shown: List<CannedDataModel> = cannedMessages

    override fun getCount(): Int = shown.size

    override fun getItem(position: Int): CannedDataModel = shown[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is rebound to its existing views instead of being inflated again.
        val binding = convertView?.let { CannedFilterMessageItemBinding.bind(it) }
            ?: CannedFilterMessageItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val item = getItem(position)
        binding.subject.text = item.titleValue
        binding.summary.text = item.messageValue
        binding.tagId.text = item.tagsValue
        // The listener receives the contact id and the item captured at bind time.
        binding.itemPreviewIcon.setOnClickListener { listener.onMessageUpdated(contactId, item) }
        return binding.root
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null or empty constraint becomes "", which matches every message.
            val query = constraint?.toString()?.lowercase(Locale.getDefault()) ?: ""
            val matches = cannedMessages.filter {
                // For example, the query "del" matches the title "Delay notice" or the tags
                // "delivery"; the case of the input is ignored.
                query.isEmpty() || it.titleValue.lowercase(Locale.getDefault()).contains(query) ||
                    it.tagsValue.lowercase(Locale.getDefault()).contains(query)
            }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Results that are not a list leave the drop-down empty.
            shown = results?.values as? List<CannedDataModel> ?: emptyList()
            notifyDataSetChanged()
        }

        // A message with no text puts "" in the box.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? CannedDataModel)?.messageValue ?: ""
    }
}
