/*
 * Shows a list of canned message templates in a RecyclerView, with optional filter chips in a
 * header, and sends a tapped template either to a preview activity or straight to the parent
 * listener. The companion factory packs the arguments, and onViewCreated copies them into a
 * TemplateListViewModel. That view model's templates and errorData LiveData switch between the
 * progress, empty and content containers, and the adapter's data observer does the same when its
 * item count changes. Template loading runs in a MainScope switched to the IO dispatcher, both
 * when the view is created and after a filter change, and the scope is cancelled in onDestroyView.
 */
package template2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.ui.IMDataPayload
import app.chat.ui.TemplateFilter
import app.core2.ZohoIMSDK
import app.messages.MessageFragment
import attachment.UiUtils
import alnotor.CannedDataModel
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.template.TemplatePreviewActivity
import com.zoho.im.sdk.ui.utils.views.IMTextView
import im.model.IMClientError

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passed as the item click listener to every template item view, so taps on a row come back
 * through onTemplateClicked.
 */
class TemplateListFragment : Fragment(), EditorConfig {
    private lateinit var headerView: LinearLayout
    private lateinit var contentView: View
    /**
     * Set in onAttach from the parent fragment, so it is null before attach and every call goes
     * through a safe call.
     */
    private var headerClickListener: FilterListener? = null
    private lateinit var templateListViewModel: TemplateListViewModel
    /**
     * Null until onViewCreated builds it, so filterTemplates called earlier has no effect.
     */
    private var cannedAdapter: CannedAdapter? = null
    /**
     * Replaced in onViewCreated, because onDestroyView cancels the scope and a cancelled scope
     * launches nothing when the view is created again.
     */
    private var templateScope = MainScope()

    /**
     * Used as the OK button handler so the button only dismisses the dialog.
     */
    private fun ignoreDialogClick(di: DialogInterface, i: Int) {}

    /**
     * Keeps the left, top and right padding and replaces the bottom padding with the navigation
     * bar height, so the last rows can scroll clear of the bar; the insets are returned as
     * received.
     */
    private fun applyNavigationBarInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPadding(
            v.paddingLeft,
            v.paddingTop,
            v.paddingRight,
            navigationBarInsets.bottom
        )
        return insets
    }

    /**
     * Has three outcomes: blocking dialog, preview activity, or direct selection.
     * isLanguageChanged holds the KEY_DISABLE_MARKETING argument; when it is set, tagsValue must
     * be non-null and any tag text containing "MARKETING" in any letter case blocks the template.
     */
    override fun onTemplateClicked(contactId: String?, message: CannedDataModel) {
        if (templateListViewModel.isLanguageChanged && message.tagsValue!!.contains(
                "MARKETING",
                true
            )
        ) {
            val context = requireContext()
            // Despite its name, this holds a dialog builder, which is rebuilt with the dark style
            // when the current theme is dark.
            var themeId = AlertDialog.Builder(context, R.style.IMAlertDialogLight)

            if ((UiUtils.isDarkTheme(context))) {
                themeId = AlertDialog.Builder(requireContext(), R.style.IMAlertDialogDark)
            }
            themeId.setTitle(null)
            themeId.setMessage(getString(R.string.disable_marketing_text))
            themeId.setPositiveButton(android.R.string.ok) { di, i ->
                ignoreDialogClick(
                    di,
                    i
                )
            }
            themeId.show()
            return
        }
        // isErrorShown holds the KEY_IS_PREVIEW_REQUIRED argument, which defaults to true, so by
        // default a tap opens the preview instead of selecting at once.
        if (templateListViewModel.isErrorShown) {
            val intent = Intent(
                activity,
                TemplatePreviewActivity::class.java
            )
            intent.putExtra("KEY_CANNEDID", message.idValue)
            intent.putExtra("KEY_CONTACTID", contactId)
            intent.putExtra("KEY_CHANNELID", templateListViewModel.channelId)
            intent.putExtra("KEY_TITLE", message.titleValue)
            intent.putExtra("KEY_TAGS", message.tagsValue)
            intent.putExtra("KEY_SESSIONID", templateListViewModel.sessionId)
            // The whole model travels as a serializable extra; onActivityResult reads it back from
            // the returned data under the same key.
            intent.putExtra("KEY_CANNEDDATAMODEL", message)
            intent.putExtra("KEY_LANGUAGE", templateListViewModel.languageCode)
            // Request code 102 is the only one onActivityResult acts on.
            startActivityForResult(intent, 102)
        } else {
            headerClickListener?.onCannedSelected(message, templateListViewModel.languageCode)
        }
    }

    /**
     * Delegates to the adapter's filter; an empty adapter result shows the empty state through the
     * data observer registered in onViewCreated.
     */
    fun filterTemplates(contraint: CharSequence) {
        cannedAdapter?.getFilter()?.filter(contraint)
    }

    /**
     * Builds one header chip: a horizontal container holding a single text view that shows the
     * filter's default name and an arrow at its end. The container's tag holds the filter, and
     * updateFilter relies on both the tag and the text view being child 0.
     */
    fun createFilterChip(filter: TemplateFilter): View {
        val container = LinearLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            isClickable = true
            isFocusable = true
            setPadding(
                0,
                0,
                0,
                0
            )
        }

        val textView = IMTextView(requireContext()).apply {
            setTextColor(
                UiUtils.resolveThemeAttr(
                    requireContext(),
                    R.attr.imTextColorPrimary
                )
            )
            val arrowDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_scroll_to_bottom)?.let { drawable ->
                DrawableCompat.wrap(drawable).mutate().apply {
                    DrawableCompat.setTint(
                        this, UiUtils.resolveThemeAttr(
                            requireContext(),
                            R.attr.imTextColorPrimary
                        )
                    )
                    DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_IN)
                }
            }

            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

            // The relative end slot puts the arrow on the right in left-to-right layouts and on
            // the left in right-to-left ones.
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null)
            compoundDrawablePadding = UiUtils.dpToPx(8)
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 16f
            )
            setPadding(
                UiUtils.dpToPx(16),
                UiUtils.dpToPx(16),
                UiUtils.dpToPx(16),
                UiUtils.dpToPx(16)
            )
            text = filter.defaultDisplayName
        }

        container.addView(textView)

        container.tag = filter
        container.setOnClickListener { view ->
            // Ignore repeated taps for a short while
            container.apply {
                // Clicks stay disabled for 500 ms, then resetHeaderClickable turns them back on,
                // so a double tap opens the filter only once.
                isClickable = false
                postDelayed({ resetHeaderClickable(container) }, 500L)
            }
            headerClickListener?.openFilter(filter)
        }

        return container
    }

    private fun resetHeaderClickable(headerLayout: LinearLayout) {
        headerLayout.isClickable = true
    }

    /**
     * Acts only on RESULT_OK with request code 102, and the result must carry the model extra or
     * the non-null assertion throws. If a fragment tagged "messageFragment" exists in the SDK's
     * fragment manager, the template is sent there directly and the listener is asked to close;
     * otherwise the listener receives the selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            val messageFragment =
                ZohoIMSDK.getInstance().fragmentManager?.findFragmentByTag("messageFragment")
            if (messageFragment != null) {
                val fragment = messageFragment as MessageFragment
                val cannedDataModel =
                    data?.extras?.getSerializable("KEY_CANNEDDATAMODEL")!! as CannedDataModel
                fragment.sendZensaRio(cannedDataModel, templateListViewModel.languageCode)
                headerClickListener?.close()
            } else {
                headerClickListener?.onCannedSelected(
                    data?.extras?.getSerializable("KEY_CANNEDDATAMODEL")!! as CannedDataModel,
                    templateListViewModel.languageCode
                )
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This fragment must be added as a child of a fragment implementing FilterListener; any
        // other host makes attach throw.
        headerClickListener = (parentFragment as? FilterListener)
            ?: throw ClassCastException("Parent must implement HeaderClickListener")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers for options menu callbacks before the base onCreate runs.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in contentView so later methods and the adapter observer can look up child views
        // after onCreateView returns.
        contentView = View.inflate(context, R.layout.fragment_templatelist, null)
        return contentView
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {

        // The adapter calls this factory for each item view. A view from the SDK's view factory is
        // used when one is configured and returns non-null; otherwise a TemplateItemView gets the
        // same arguments. removePreview is the inverse of KEY_IS_PREVIEW_REQUIRED, so with the
        // default true it is false.
        cannedAdapter = CannedAdapter { context ->
            (ZohoIMSDK.getInstance().imClientInterface.viewFactory?.createPicker(
                context,
                this@TemplateListFragment,
                !arguments?.getBoolean("KEY_IS_PREVIEW_REQUIRED", true)!!,
                arguments?.getBoolean("KEY_DISABLE_MARKETING", false)!!,
                arguments?.getString("KEY_SELECTED_CANNEDID"),
                arguments?.getString("KEY_CONTACTID")
            ) ?: TemplateItemView(
                context = context,
                itemClickListener = this@TemplateListFragment,
                removePreview = !arguments?.getBoolean(
                    "KEY_IS_PREVIEW_REQUIRED",
                    true
                )!!,
                disableMarketingTemplate = arguments?.getBoolean(
                    "KEY_DISABLE_MARKETING",
                    false
                )!!,
                selectedCannedId = arguments?.getString(
                    "KEY_SELECTED_CANNEDID"
                ),
                imContactId = arguments?.getString("KEY_CONTACTID")
            )).apply {
                // Rows take the full list width and their own content height.
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }.apply {
            // Only onChanged is overridden, so the switch between the empty state and the list
            // follows whole-data change notifications, such as filter results, and not range
            // updates.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    if (cannedAdapter?.itemCount == 0) {
                        contentView.findViewById<View>(R.id.cannedProgressContainer).visibility = View.GONE
                        contentView.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.VISIBLE
                        contentView.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).visibility = View.GONE
                        // The layout's default empty image stays in light theme; dark theme swaps
                        // in the dark variant.
                        if (contentView.findViewById<ImageView>(R.id.emptyImage).context.let {
                                UiUtils.isDarkTheme(
                                    it
                                )
                            }) {
                            contentView.findViewById<ImageView>(R.id.emptyImage)
                                .setImageResource(R.drawable.ic_emptyconvo_dark)
                        }

                    } else {
                        contentView.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.GONE
                        contentView.findViewById<View>(R.id.cannedProgressContainer).visibility = View.GONE
                        contentView.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).visibility = View.VISIBLE
                    }
                }
            })
        }

        contentView.findViewById<RecyclerView>(R.id.zensaRioRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = cannedAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Hides the soft keyboard as soon as the user starts dragging the list.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        val imm =
                            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(recyclerView.windowToken, 0)
                    }
                }
            })
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    RecyclerView.VERTICAL
                )
            )
        }
        // Scoped to this fragment. The session and channel arguments must be present, or the
        // non-null assertions throw here.
        templateListViewModel = ViewModelProvider(this@TemplateListFragment)[TemplateListViewModel::class.java]
        templateListViewModel.sessionId = arguments?.getString("KEY_SESSIONID")!!
        templateListViewModel.channelId = arguments?.getString("KEY_CHANNELID")!!
        // templateId takes the KEY_CONTACTID argument and templateName the KEY_CLEINT_CONTACTID
        // argument.
        templateListViewModel.templateId = arguments?.getString("KEY_CONTACTID")
        templateListViewModel.templateName = arguments?.getString("KEY_CLEINT_CONTACTID")
        templateListViewModel.isErrorShown = arguments?.getBoolean(
            "KEY_IS_PREVIEW_REQUIRED", true)!!
        templateListViewModel.isLanguageChanged = arguments?.getBoolean(
            "KEY_DISABLE_MARKETING", false)!!

        // Bound to the view lifecycle so updates stop once the view is destroyed.
        templateListViewModel.templates.observe(viewLifecycleOwner) {
            showTemplates(it, contentView)
        }
        templateListViewModel.errorData.observe(viewLifecycleOwner) {
            showError(it, contentView)
        }
        templateScope = MainScope()
        templateScope.launch {
            // The load runs on the IO dispatcher, and the observers above update the screen.
            withContext(Dispatchers.IO) {
                templateListViewModel.getTemplatesMessages()
            }
        }
        headerView = contentView.findViewById(R.id.headerContainer)
        // The header stays hidden unless language search is enabled in the SDK's UI configuration.
        headerView.visibility = View.GONE
        if (ZohoIMSDK.getInstance().imuiConfiguration.isLanguageSearchEnabled) {
            headerView.visibility = View.VISIBLE
            // Overwrites the SDK-wide pendingTasks list with the view factory's filters, or with a
            // single default "language" filter preset to English. updateFilter later writes the
            // chosen value back into this shared list.
            ZohoIMSDK.getInstance().pendingTasks =
                ZohoIMSDK.getInstance().imClientInterface.viewFactory?.items
                    ?: listOf(
                        TemplateFilter(
                            filterName = "language",
                            defaultDisplayName = "English",
                            searchHint = getString(R.string.search_language_text),
                            selectedObj = IMDataPayload(
                                displayName = "English", value1 = null, value2 = null, map = null
                            ),
                            filterInterface = TemplateRepository()
                        )
                    )
            // A configured but empty filter list hides the header again; otherwise one chip is
            // added per filter.
            if (!ZohoIMSDK.getInstance().pendingTasks.isNullOrEmpty()) {
                headerView.visibility = View.VISIBLE
                ZohoIMSDK.getInstance().pendingTasks?.forEach { filter ->
                    headerView.addView(createFilterChip(filter))
                }
            } else {
                headerView.visibility = View.GONE
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(
            contentView.findViewById<RecyclerView>(R.id.zensaRioRecyclerView)
        ) { v, insets ->
            applyNavigationBarInsets(
                v,
                insets
            )
        }
        super.onViewCreated(contentView, savedInstanceState)
    }

    override fun onDestroyView() {
        // Cancelling stops pending loads from touching the view after it is gone.
        templateScope.cancel()
        super.onDestroyView()
    }


    /**
     * Shows the empty container and hides the progress bar and content. Every error except code
     * 204 is also shown as a long toast with its message.
     */
    fun showError(error: IMClientError, view: View) {
        view.findViewById<FrameLayout>(R.id.cannedEmptyContainer).visibility = View.VISIBLE
        view.findViewById<View>(R.id.progressBar).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.contentContainer).visibility = View.GONE
        if (error.errorCode != 204) {
            Toast.makeText(view.context, error.errorMessage, Toast.LENGTH_LONG).show()
        }
        if (view.findViewById<ImageView>(R.id.emptyImage).context.let { UiUtils.isDarkTheme(it) }) {
            view.findViewById<ImageView>(R.id.emptyImage)
                .setImageResource(R.drawable.ic_emptyconvo_dark)
        }
    }

    /**
     * A non-empty list is pushed to the adapter and the content shown. An empty list only shows
     * the empty state and leaves the adapter's previous items in place, hidden.
     */
    fun showTemplates(
        list: List<CannedDataModel>, view: View
    ) {
        if (list.isNotEmpty()) {
            view.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.GONE
            view.findViewById<View>(R.id.cannedProgressContainer).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.contentContainer).visibility = View.VISIBLE
            cannedAdapter?.updateTemplates(list)

        } else {
            view.findViewById<View>(R.id.cannedProgressContainer).visibility = View.GONE
            view.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.contentContainer).visibility = View.GONE
            if (view.findViewById<ImageView>(R.id.emptyImage).context.let {
                    UiUtils.isDarkTheme(
                        it
                    )
                }) {
                view.findViewById<ImageView>(R.id.emptyImage)
                    .setImageResource(R.drawable.ic_emptyconvo_dark)
            }
        }
    }

    /**
     * Skips the update when the chosen display name equals the stored one. Before any selection
     * the stored value is null, so a payload whose displayName is null is also skipped.
     */
    fun updateFilter(filter: TemplateFilter, filterDataObj: IMDataPayload) {
        //IF THE SAME VALUE IS ALREADY SELECTED DONT UPDATE

        val presentUserDetails = templateListViewModel.userDetails
        if(presentUserDetails?.displayName == filterDataObj.displayName)  {
            return
        }
        headerView.children.forEach { view ->
            val tag = view.tag as TemplateFilter
            if (tag.filterName == filter.filterName) {
                // Only chips whose filterName matches get the new label.
                val textView = (view as LinearLayout).getChildAt(0) as TextView
                textView.text = filterDataObj.displayName
            }
        }
        // The selection is stored and the language code recomputed before the reload below, so the
        // load uses the new choice.
        templateListViewModel.userDetails = filterDataObj
        templateListViewModel.updateLanguageCode()
        // The selected value is written back into the shared filter list so other readers see the
        // current choice.
        ZohoIMSDK.getInstance().pendingTasks?.forEach {
            if (it.filterName == filter.filterName) {
                it.selectedObj = filterDataObj
            }
        }
        // Shows the progress container while the templates reload with the new filter.
        contentView.findViewById<View>(R.id.cannedProgressContainer).visibility = View.VISIBLE
        contentView.findViewById<View>(R.id.cannedEmptyContainer).visibility = View.GONE
        contentView.findViewById<LinearLayout>(R.id.contentContainer).visibility = View.GONE
        templateScope.launch {
            withContext(Dispatchers.IO) {
                templateListViewModel.getTemplatesMessages()
            }
        }
    }

    /**
     * Passes only displayText on, and only when the given fragment is a MessageFragment; otherwise
     * nothing happens.
     */
    fun insertDisplayText(
        fragment: Fragment,
        originalText: String,
        displayText: String,
        cannedId: String
    ) {
        if (fragment is MessageFragment) {
            fragment.insertCannedText(displayText)
        }
    }

    companion object Factory {
        /**
         * Argument keys must match the ones read in onViewCreated and onTemplateClicked. contactId
         * feeds both the view model and every item view, and both boolean flags are read with
         * non-null assertions, so fragments should be created through this method.
         */
        fun newInstance(
            sessionId: String,
            channelId: String,
            contactId: String?,
            clientContactId: String?,
            isPreviewRequired: Boolean,
            selectedCannedId: String?,
            disableMarketing: Boolean
        ): TemplateListFragment {
            val fragment = TemplateListFragment()
            val args = Bundle()
            args.putString("KEY_SESSIONID", sessionId)
            args.putString("KEY_CHANNELID", channelId)
            args.putString("KEY_CONTACTID", contactId)
            args.putString("KEY_CLEINT_CONTACTID", clientContactId)
            args.putBoolean("KEY_IS_PREVIEW_REQUIRED", isPreviewRequired)
            args.putString("KEY_SELECTED_CANNEDID", selectedCannedId)
            args.putBoolean("KEY_DISABLE_MARKETING", disableMarketing)
            fragment.arguments = args
            return fragment
        }
    }
}
