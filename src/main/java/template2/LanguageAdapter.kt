/*
 * Shows template languages in a RecyclerView, marks the row whose code equals selectedCode with a
 * visible check image, and passes a tapped language to onLanguageClick. Two lists are kept, and
 * addLanguages appends to both of them. languageArray is what the adapter counts and binds, while
 * filteredLanguages keeps every added language as the source for searching. The Filter reads
 * filteredLanguages on each query and replaces languageArray with the matches, so clearing the
 * query brings back the full list.
 */
package template2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.UiUtils
import com.zoho.im.sdk.R
import java.util.ArrayList
import java.util.Locale
import zim.model.ZIMTemplateLanguage

class LanguageAdapter(
    context: Context,
    private val selectedCode: String,
    private val onLanguageClick: (ZIMTemplateLanguage) -> Unit,

    ) :
    RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>(), Filterable {


    /**
     * Rows currently shown, which getItemCount and binding read; publishResults swaps in a new
     * list, so this may hold only part of filteredLanguages.
     */
    var languageArray = ArrayList<ZIMTemplateLanguage>()
    /**
     * Collects every language given to addLanguages; filtering never changes it, so each search
     * starts from the complete set rather than from the previous result.
     */
    var filteredLanguages= ArrayList<ZIMTemplateLanguage>()

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.languageName.text = languageArray[position].language
        holder.itemView.setOnClickListener {
            onLanguageClick(languageArray[position])
            // Toggle the check mark depending on whether this row was the selected one
            if(holder.itemView.isSelected) {
                holder.checkBox.visibility = View.GONE
            } else {
                holder.checkBox.visibility = View.VISIBLE
            }
        }
        // Selection state and check visibility are reset before the code test because holders are
        // recycled; without this, a row reused from the selected language would keep showing the
        // check.
        holder.itemView.isSelected = false
        holder.checkBox.visibility = View.GONE
        // Only the row whose code equals selectedCode, fixed at construction, is marked on bind;
        // tapping another row does not change selectedCode.
        if(selectedCode == languageArray[position].code) {
            holder.itemView.isSelected = true
            holder.checkBox.visibility = View.VISIBLE
        }
        UiUtils.applyBackgroundTint(holder.checkBox.context, holder.checkBox.drawable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate( R.layout.item_language, parent, false)
        return LanguageViewHolder(v)
    }

    override fun getItemCount(): Int {
        return languageArray.size
    }

    fun addLanguages(languageList: List<ZIMTemplateLanguage>) {
        languageArray.addAll(languageList)
        notifyDataSetChanged()
        filteredLanguages.addAll(languageList)

    }

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val languageName: TextView = view.findViewById(R.id.languageName)
        val checkBox : ImageView = view.findViewById(R.id.itemSelection)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults? {
                val filterResults = FilterResults()
                // An empty query returns a copy of the full list.
                if (TextUtils.isEmpty(charSequence)) {
                    filterResults.count = filteredLanguages.size
                    filterResults.values = ArrayList(filteredLanguages)
                } else {
                    val query: String = charSequence.toString().lowercase(Locale.getDefault())
                    val list = ArrayList<ZIMTemplateLanguage>()
                    for (item in filteredLanguages) {
                        // Matching is a case-insensitive substring test on the language name, so
                        // the query "EN" matches both "English" and "French"; items with a null
                        // language never match.
                        if (item.language?.lowercase(Locale.ROOT)?.contains(query.lowercase(Locale.ROOT)) == true) {
                            list.add(item)
                        }
                    }
                    filterResults.count = list.size
                    filterResults.values = list
                }
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                // The cast holds because both branches of performFiltering store an ArrayList in
                // values.
                languageArray = filterResults.values as ArrayList<ZIMTemplateLanguage>
                notifyDataSetChanged()
            }



        }
    }
}
