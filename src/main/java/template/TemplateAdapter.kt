/*
 * Shows a list of WhatsApp templates as cards in a RecyclerView and reports the tapped template
 * through the constructor callback. The adapter holds the current list, each inner view holder
 * fills its inflated binding from one template, and a click on the card passes that template to
 * the callback.
 */
package template

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.strings.PickListSingleton
import app.ui.binding2.WhatsAppTemplateItemBinding

class TemplateAdapter(
  private val onTemplateClick: (WhatsappTemplate) -> Unit
) : RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {

  private var templates = listOf<WhatsappTemplate>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
    val binding = WhatsAppTemplateItemBinding.inflate(
      LayoutInflater.from(parent.context), parent, false
    )
    return TemplateViewHolder(binding)
  }

  override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
    holder.bind(templates[position])
  }

  override fun getItemCount(): Int = templates.size

  /**
   * The list is replaced as a whole and every row is redrawn. No item diff is done, and the
   * caller's list is kept as given.
   */
  fun submitList(newTemplates: List<WhatsappTemplate>) {
    templates = newTemplates
    notifyDataSetChanged()
  }

  inner class TemplateViewHolder(
    private val binding: WhatsAppTemplateItemBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(template: WhatsappTemplate) {
      binding.templateName.text = template.name
      binding.templateCategory.text = template.category
      binding.templateContent.text = template.content
      // The label text goes through PickListSingleton, but the visibility check below uses the raw
      // status string.
      binding.status.text = PickListSingleton.getEngValue(template.status)
      binding.createdTime.text = template.createdTime

      // Hide the status label when there is no status
      binding.status.visibility = if (template.status.isNotEmpty()) {
        android.view.View.VISIBLE
      } else {
        android.view.View.GONE
      }

      // Full card click
      binding.root.setOnClickListener {
        onTemplateClick(template)
      }
    }
  }
}
