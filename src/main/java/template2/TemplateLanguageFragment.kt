/*
 * Shows the template languages in a list with a slide-in animation and passes the tapped language
 * to the parent fragment, which must implement LanguageClickListener. newInstance stores the
 * current language code in the arguments. onViewCreated reads that code, builds the adapter with
 * it and starts CannedListViewModel loading. It then fills the adapter when the items LiveData
 * emits. The binding and the private view getters built on it are valid only between onCreateView
 * and onDestroyView. filterLanguages passes the query to the adapter's filter, so it works only
 * after onViewCreated has set the adapter.
 */
package template2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TemplateLanguageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zim.model.ZIMTemplateLanguage as TemplateLanguage

public class TemplateLanguageFragment : Fragment() {
    
    private var _binding: TemplateLanguageBinding? = null
    /**
     * Throws before onCreateView and after onDestroyView, because _binding is null at those times.
     */
    val binding: TemplateLanguageBinding get() = _binding!!
    
    lateinit var adapter: LanguageAdapter
    private  var listener: LanguageClickListener? = null
    private lateinit var languageViewModel: CannedListViewModel
    private  var selectedLanguage: String = "en"

    /**
     * Needs onViewCreated to have run first, or the lateinit adapter throws
     * UninitializedPropertyAccessException.
     */
    fun filterLanguages(contraint: CharSequence) {
        adapter.filter.filter(contraint)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent that is not a LanguageClickListener, or a null parent when the fragment is
        // hosted straight by an activity, makes attach throw.
        listener = parentFragment as? LanguageClickListener
            ?: throw ClassCastException("Parent must implement LangItemClickListener")
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?): View? {
        // The ViewModel is scoped to this fragment, so it lasts as long as the fragment does.
        languageViewModel = ViewModelProvider(this).get(CannedListViewModel::class.java)
        _binding = TemplateLanguageBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Slide the view in from the right
        view.post {
            // Posting waits for layout so that width is measured. The view starts one full width
            // to the right, then moves to 0 over 200 ms.
            view.translationX = view.width.toFloat()
            view.animate().translationX(0f).setDuration(200).start()
        }

        // loadItems runs on the main thread, and its results come back through the items LiveData
        // observed below.
        MainScope().launch {
            withContext(Dispatchers.Main) {
                languageViewModel.loadItems()
            }
        }
        // Reads the key that newInstance writes and uses "en" when the key is absent.
        selectedLanguage = arguments?.getString("selectedLang", "en")!!

        // Each tapped row's language goes to dispatchItemClick.
        adapter = LanguageAdapter(requireContext(),
        selectedLanguage) { lang: TemplateLanguage -> dispatchItemClick(lang) }

        languageRecyclerView.adapter = adapter
        languageRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView,
            newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the soft keyboard as soon as a drag on the list begins.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(recyclerView.windowToken, 0)
                }
            }
        })
        languageRecyclerView.layoutManager = LinearLayoutManager(activity)

        languageViewModel.items.observe(viewLifecycleOwner) {
            // An empty list leaves the progress container shown and the list hidden.
            if (it.size > 0) {
                adapter.addLanguages(it)
               
                languageProgressContainer.visibility = View.GONE
                languageRecyclerView.visibility = View.VISIBLE
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so that the fragment holds no reference to them after they are
        // destroyed.
        _binding = null
    }
    
    fun dispatchItemClick(item: TemplateLanguage) {
        // Nothing happens when no listener is set.
        listener?.onLanguageClick(item)
    }
    
    private val listContainer: LinearLayout
        get() = binding.listContainer
    
    private val languageRecyclerView: RecyclerView
        get() = binding.languageRecyclerView
    
    private val languageProgressContainer: FrameLayout
        get() = binding.languageProgressContainer
    
    companion object {
        /**
         * Stores the code under "selectedLang", the same key that onViewCreated reads.
         */
        fun newInstance(languageCode: String): TemplateLanguageFragment{
            val fragment = TemplateLanguageFragment()
            val args = Bundle()
            args.putString("selectedLang", languageCode)
            fragment.arguments = args
            return fragment
        }
    }
}
