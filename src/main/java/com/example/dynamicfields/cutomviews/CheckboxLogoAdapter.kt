/*
 * Adapter that shows each CheckboxItem as a card with a checkbox and a logo. It holds the caller's
 * list by reference, so toggles write isSelected straight into those items and then report the
 * whole current selection through onSelectionChanged. The logo source is chosen in priority order:
 * resource id, then a local file under fileDir, then a remote URL through Glide; otherwise the
 * image is cleared.
 */
package com.example.dynamicfields.cutomviews

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.dynamicfields.R
import com.example.dynamicfields.databinding.PaymentCardItemBinding

class CheckboxLogoAdapter(
    private val checkboxList: List<CheckboxItem>,
    val fileDir:String = "",
    private val onSelectionChanged: (List<CheckboxItem>) -> Unit
) : RecyclerView.Adapter<CheckboxLogoAdapter.CheckboxLogoViewHolder>() {

    /**
     * Inner so bind can reach checkboxList and fileDir.
     */
    inner class CheckboxLogoViewHolder(private val binding: PaymentCardItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled, so every branch below must overwrite the logo state left by the
         * previous item. The new listener is attached last, so setting isChecked above cannot
         * write into this item.
         */
        fun bind(gateway: CheckboxItem) {
            // Detach the listener of a previously bound item before updating the state
            binding.cbPaymentGateway.setOnCheckedChangeListener(null)

            // Set checkbox state
            binding.cbPaymentGateway.isChecked = gateway.isSelected

            // Set logo - prioritize drawable resource over URL
            when {
                // A resource id of 0 is treated as no resource.
                gateway.logoResId != null && gateway.logoResId != 0 -> {
                    binding.ivPaymentLogo.setImageResource(gateway.logoResId)
                }
                !gateway.logoUrl.isNullOrEmpty() -> {
                    // Local files are decoded directly, anything else is loaded with Glide
                    when {
                        // Only paths starting with fileDir are decoded directly. If decoding
                        // throws, setImageDrawable is skipped.
                        fileDir.isNotEmpty() && gateway.logoUrl?.startsWith(fileDir) == true -> {
                            try {
                                val drawable = Drawable.createFromPath(gateway.logoUrl)
                                binding.ivPaymentLogo.setImageDrawable(drawable)
                            } catch (e: Exception) {
                            }
                        }
                        else -> {
                            // The placeholder shows until Glide finishes loading the URL.
                            Glide.with(binding.root.context)
                                .load(gateway.logoUrl)
                                .placeholder(R.drawable.ic_close_chip)
                                .fitCenter()
                                .into(binding.ivPaymentLogo)
                        }
                    }
                }
                else -> {
                    // Clearing cancels any pending Glide load into this recycled view before it is
                    // emptied.
                    Glide.with(binding.root.context).clear(binding.ivPaymentLogo)
                    binding.ivPaymentLogo.setImageDrawable(null)
                }
            }

            // on checkbox checked change listener
            binding.cbPaymentGateway.setOnCheckedChangeListener { _, isChecked ->
                gateway.isSelected = isChecked

                // Get selected checkboxes and notify through lambda
                val selectedCheckboxes = checkboxList.filter { it.isSelected }
                // Passes the full selected list, not only the toggled item.
                onSelectionChanged(selectedCheckboxes)
            }

            // Toggle the checkbox when the card is clicked
            binding.cardView.setOnClickListener {
                // Changing isChecked fires the listener above, so card clicks and checkbox clicks
                // follow the same update path.
                binding.cbPaymentGateway.isChecked = !binding.cbPaymentGateway.isChecked
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckboxLogoViewHolder {
        // Not attached here, because RecyclerView adds the row itself.
        val binding = PaymentCardItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CheckboxLogoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CheckboxLogoViewHolder, position: Int) {
        holder.bind(checkboxList[position])
    }

    override fun getItemCount(): Int = checkboxList.size

    /**
     * Get selected checkboxes
     */
    fun getSelectedCheckboxes(): List<CheckboxItem> {
        // Builds a new list on each call, but its elements are the same shared items.
        return checkboxList.filter { it.isSelected }
    }
}
