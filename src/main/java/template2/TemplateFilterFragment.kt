/*
 * Shows the payloads for one named filter as a list inside a parent fragment that must implement
 * CannedListener. newInstance stores only the filter name; onCreateView loads it into a
 * fragment-scoped FilterViewModel, resolves the filter, and takes its selected object as the
 * current selection. onViewCreated slides the view in, builds the adapter with a header factory
 * and click callback, observes invoiceList, and starts loading only if no list exists yet. A click
 * records the selection and forwards the payload and filter to the parent.
 */
package template2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.IMDataPayload
import app.chat.ui.ListItemView
import app.chat.ui.TemplateFilter
import app.ui.binding.TemplateFilterFragmentBinding
import attachment.UiUtils
import com.zoho.im.sdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplateFilterFragment : Fragment() {

    private var _binding: TemplateFilterFragmentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the container getters below resolve
     * through it, so they throw outside that window.
     */
    val binding get() = _binding!!

    lateinit var adapter: DataPayloadAdapter


    private lateinit var filterViewModel: FilterViewModel
    private var filterListener: CannedListener? = null

    private val filterEmptyContainer get() = binding.filterEmptyContainer
    private val emptyImage get() = binding.emptyImage
    private val listContainer get() = binding.listContainer

    private val filterProgressContainer get() = binding.filterProgressContainer

    private val filterRecyclerView get() = binding.filterRecyclerView

    /**
     * Needs the adapter created in onViewCreated; calling it earlier throws
     * UninitializedPropertyAccessException.
     */
    fun applyFilter(constraint: CharSequence) {
        adapter.filter.filter(constraint)
    }

    companion object {

        fun newInstance(filter: TemplateFilter): TemplateFilterFragment {
            return TemplateFilterFragment().apply {
                arguments = Bundle().apply {
                    putString("filterName", filter.filterName)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws when there is no parent fragment or it is not a CannedListener, so the fragment
        // cannot be used standalone.
        filterListener = parentFragment as? CannedListener
            ?: throw ClassCastException("Parent must implement FilterItemClickListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        filterViewModel = ViewModelProvider(this)[FilterViewModel::class.java]
        // Throws if the fragment was created without the arguments that newInstance sets.
        filterViewModel.filterName = arguments?.getString("filterName")!!
        filterViewModel.selectFilterByName()
        // Must follow selectFilterByName, since filter is only resolved by that call.
        filterViewModel.selectedInvoice = filterViewModel.filter.selectedObj

        _binding = TemplateFilterFragmentBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Posting waits for layout so width is measured; with a width of 1080 the view starts at
        // translationX 1080 and slides to 0 over 200 ms.
        view.post {
            view.translationX = view.width.toFloat() // Start off-screen
            view.animate()
                .translationX(0f) // Slide in to normal position
                .setDuration(200)
                .start()
        }

        adapter = DataPayloadAdapter(
            { context ->
                val listItem = filterViewModel.filter.filterInterface.createHeader(context) ?: ListItemView(context)
                listItem.layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                listItem
            },
            { item, position -> onFilterItemClicked(item, position) },
            filterViewModel.selectedInvoice
        )

        filterRecyclerView.adapter = adapter

        val activity = activity
        filterRecyclerView.layoutManager = LinearLayoutManager(activity)

        // Only onChanged is overridden, so only whole-dataset notifications toggle the empty,
        // progress and list containers.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (adapter.itemCount == 0) {
                    filterProgressContainer.visibility = View.GONE
                    filterEmptyContainer.visibility = View.VISIBLE
                    filterRecyclerView.visibility = View.GONE
                    // Only the dark theme swaps the image; otherwise the layout's default stays.
                    if (UiUtils.isDarkTheme(emptyImage.context)) {
                        emptyImage.setImageResource(R.drawable.ic_emptyconvo_dark)
                    }
                } else {
                    filterEmptyContainer.visibility = View.GONE
                    filterProgressContainer.visibility = View.GONE
                    filterRecyclerView.visibility = View.VISIBLE
                }
            }
        })

        filterViewModel.invoiceList.observe(viewLifecycleOwner) {
            // Empty results notify the adapter so that its observer shows the empty state.
            if (it.size > 0) {
                adapter.addPayloads(it)
                filterProgressContainer.visibility = View.GONE
                filterRecyclerView.visibility = View.VISIBLE
            } else {
                adapter.notifyDataSetChanged()
            }
        }
        // A retained view model already holding a list redelivers it through observe, so loading
        // runs only when no value has been posted, on the IO dispatcher.
        if (filterViewModel.invoiceList.value == null) {
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    filterViewModel.observeFilterResults()
                }
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    fun onFilterItemClicked(dataPayload: IMDataPayload, position: Int) {
        // The selection is kept in the view model before the parent is told which payload and
        // filter were chosen.
        filterViewModel.selectedInvoice = dataPayload
        filterListener?.applyFilter(dataPayload, filterViewModel.filter)
    }
}
