/*
 * Shows crew records in a RecyclerView as cards built and rebound by a shared CustomListView, with
 * an optional loading row at the end. addCrews and clearCrews change the list and refresh the
 * whole view. showLoading and hideLoading add and remove a placeholder CrewList at the end, and
 * the loading flag makes getItemViewType give that last position the loading type. Crew holders
 * read from the same list object the adapter held when they were created, so changes made in place
 * are seen by bind. Exceptions in most methods are logged to ZennonixTracker and not rethrown.
 */
package workforce.crews

import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.CustomListView
import app.ui.binding2.ItemModuleListBinding
import app.workorder.list.BaseViewHolder
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity
import com.zoho.platform.fsm.data.model.responses.CrewList

class CrewsListAdapter(
    private var crews: MutableList<CrewList>?,
    val fragment: FragmentActivity?,
    private var customLv: CustomListView
) : RecyclerView.Adapter<BaseViewHolder>() {

    companion object {
        const val VIEW_TYPE_LOADING = 0
        const val VIEW_TYPE_ITEM = 1
    }

    /**
     * Binds one crew row and opens its detail page on tap; fragment must be non-null for binding
     * and clicks to work.
     */
    internal class CrewViewHolder(
        val binding: ItemModuleListBinding,
        private val crews: MutableList<CrewList>?,
        private val fragment: FragmentActivity?,
        private val customLv: CustomListView
    ) : BaseViewHolder(binding.root) {

        init {
            // Any failure here, such as rowBG's layout params not being
            // RelativeLayout.LayoutParams, is logged and the default alignment stays.
            try {
                val rowBG = itemView.findViewById<LinearLayout>(R.id.rowBG)
                val configuration: Configuration = FSM.getInstance().resources.configuration
                // In right-to-left layouts the row is aligned to the start edge
                if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    val params = rowBG.layoutParams as RelativeLayout.LayoutParams
                    params.addRule(RelativeLayout.ALIGN_PARENT_START)
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    rowBG.layoutParams = params
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        override fun clear() {

        }

        override fun bind(pos: Int) {
            super.bind(pos)
            try {
                val crewListction = crews?.get(pos)

                if (crewListction != null) {
                    // The crew name is written into the raw JSON object before it reaches the
                    // card, so the card can show it next to the raw fields.
                    val dataObject = crewListction.rawJson
                    dataObject.put("name", crewListction.name)
                    val card: View
                    // A fresh holder has no card yet, so one is created and added; a recycled
                    // holder keeps its card at child 0 and only rebinds it.
                    if (binding.rowFG.childCount == 0) {
                        card = customLv.createCard(fragment!!, dataObject)
                        binding.rowFG.addView(card)
                    } else {
                        card = binding.rowFG.getChildAt(0)
                        customLv.bindCard(fragment!!, dataObject, card)
                    }

                    // The listener is replaced on every bind so that it captures the crew bound at
                    // this position.
                    binding.rowFG.setOnClickListener {
                        val intent = Intent(fragment, ModulesDetailPageActivity::class.java)
                        intent.putExtra("SA_NAME", crewListction.name)
                        intent.putExtra("SA_ID", crewListction.id)
                        intent.putExtra("module", "Crews")
                        fragment!!.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
    }

    class LoadingViewHolder(v: View) : BaseViewHolder(v) {
        var progressBar: ProgressBar

        init {
            progressBar = v.findViewById(R.id.progressBar1)
        }

        override fun clear() {

        }
    }


    private var loading: Boolean = false

    override fun getItemCount(): Int {
        return crews?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position is the loading row, and only while loading is true: with 10 crews
        // plus the placeholder, the size is 11 and position 10 gives 0, the loading type.
        return if (loading && position == (crews?.size ?: 0) - 1) {
            0
        } else {
            VIEW_TYPE_ITEM
        }
    }

    fun addCrews(crews: List<CrewList>?) {
        try {
            if (crews != null) {

                if (this.crews == null) {
                    this.crews = ArrayList()
                }
                this.crews?.addAll(crews)

            }
            // The view is refreshed even when null was passed and nothing was added.
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    fun showLoading() {
        try {
            loading = true
            if (crews == null) {
                crews = ArrayList()
            }
            // An empty CrewList stands as the loading row; the loading flag is already set, so it
            // is given the loading type when inserted at size - 1.
            crews?.add(CrewList())
            crews?.let { notifyItemInserted(it.size - 1) }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    fun clearCrews() {
        try {
            // The list is cleared in place rather than replaced, so holders that share it see the
            // same empty list.
            crews?.clear()
            notifyDataSetChanged()
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    fun getCrew(position: Int): CrewList? {
        return crews?.get(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var viewHolder: BaseViewHolder? = null
        // Type 0 gets the loading layout; every other type gets a crew card row.
        if (viewType == VIEW_TYPE_LOADING) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.loading, parent, false)
            viewHolder = LoadingViewHolder(view)
        } else {
            val binding = ItemModuleListBinding.inflate(fragment!!.layoutInflater, parent, false)
            viewHolder = CrewViewHolder(binding, crews, fragment, customLv)
        }
        return viewHolder
    }

    fun hideLoading() {
        try {
            loading = false
            if (crews?.size != null) {
                // The last element is removed whether or not it is the placeholder; on an empty
                // list getCrew(-1) throws and the exception is logged.
                val position = crews!!.size - 1
                val item = getCrew(position)
                if (item != null) {
                    crews?.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    fun openCustomView(cvName: String) {
        // This changes the shared CustomListView, so it affects cards built or rebound after this
        // call.
        customLv.cvName = cvName
    }

}
