/*
 * Binds a JSONArray of child assets into one of two row layouts, chosen by mode. getItemCount caps
 * the rows in mode 0, onCreateViewHolder picks the binding class by mode, and onBindViewHolder
 * chooses which fields to fill by the binding's class. The two stay in step because both depend
 * only on mode.
 */
package app.appointment.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.notes.DataFormatter
import app.strings.FieldsSingleton
import app.ui.binding2.ChildAssetItemBinding
import app.ui.binding2.ChildAssetItemBinding2
import org.json.JSONArray

/**
 * Rows of an asset's child assets. Mode 0 is the appointment overview card (name and asset
 * number, at most five rows: the card's "view all" shows the rest); mode 1 is the asset sheet of a
 * lookup (name, asset number and product, every row).
 */
class ChildAssetsAdapter(private val assets: JSONArray, private val mode: Int) :
    RecyclerView.Adapter<ChildAssetsAdapter.Holder>() {

    class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * For example, eight assets give five rows in mode 0 and eight rows in mode 1.
     */
    override fun getItemCount(): Int = if (mode == 0) minOf(assets.length(), 5) else assets.length()

    /**
     * viewType is not used; the mode alone decides the layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(
            if (mode == 0) ChildAssetItemBinding.inflate(inflater, parent, false)
            else ChildAssetItemBinding2.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // An entry that is not a JSON object gets no text set.
        val asset = assets.optJSONObject(position) ?: return
        // A missing Name or Asset_Number shows as "-".
        val name = DataFormatter.getStringField(asset, "Name", "-")
        val number = DataFormatter.getStringField(asset, "Asset_Number", "-")
        when (val binding = holder.binding) {
            is ChildAssetItemBinding -> {
                binding.name.text = name
                // Labels are the Assets module's field labels rather than fixed text.
                binding.assetNoHead.text = FieldsSingleton.getFieldLabel("Assets", "Asset_Number")
                binding.assetNo.text = number
            }
            is ChildAssetItemBinding2 -> {
                binding.assetName.text = FieldsSingleton.getFieldLabel("Assets", "Name")
                binding.assetNameValue.text = name
                binding.assetNoName.text = FieldsSingleton.getFieldLabel("Assets", "Asset_Number")
                binding.assetNoValue.text = number
                binding.pdtName.text = FieldsSingleton.getFieldLabel("Assets", "Product")
                // "-" appears only when there is no Product object; a Product without a name gives
                // "".
                binding.pdtValue.text = asset.optJSONObject("Product")?.optString("name") ?: "-"
            }
        }
    }
}
