/*
 * Shows an HTML preview of an estimate in a WebView and lets the user switch print templates and
 * download or print the result. On each resume it picks a template and writes it to the print
 * template event of a fragment-scoped PrintViewModel. It prefers the one already selected, then
 * the preview template, then the default. The observer on that event either renders the template's
 * stored HTML or asks the view model to fetch it. Fetched HTML and errors arrive through the error
 * event, whose observer renders the HTML or, when it is empty, shows an internal-error empty
 * state.
 */
package estimate.detail

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.AdapterView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.analytics3.ZennonixTracker
import com.example.dynamicfields.bottomdialog.PickListBottomDialog
import app.modules.list.EmptyStateView
import app.notes.ActionListAdapter
import app.notes.IntentUtils
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.res.ResourcesCompat
import app.servicereport.ReportDetailViewModel
import app.ui.PrintPreviewFragment
import app.ui.PrintPreviewFragment.PrintTemplate
import app.ui.PrintViewModel
import app.ui.binding2.FragmentEstimatePreviewBinding

import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

class EstimatePreviewFragment : Fragment() {
    private var binding: FragmentEstimatePreviewBinding? = null
    /**
     * Scoped to the activity, so it is shared with other fragments of that activity; only its
     * estimate id and name are read here.
     */
    var estimate: EstimateDetailViewModel? = null
    /**
     * Scoped to this fragment, so the template selection and loaded HTML belong to this fragment;
     * downloadPdf copies the selection into the activity-scoped instance.
     */
    private var previewViewModel: PrintViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        estimate = ViewModelProvider(requireActivity()).get(EstimateDetailViewModel::class.java)
        previewViewModel = ViewModelProvider(this).get(PrintViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEstimatePreviewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed. This runs once per view, before the refresh that sets the template event.
        observeData()
    }

    /**
     * Runs on every return to the foreground, so the current template is re-posted and its preview
     * redrawn each time.
     */
    override fun onResume() {
        super.onResume()
        refreshPreview()
    }

    /**
     * Hides both the preview and the empty view behind the loader, then posts reloadPreview to the
     * main looper so the template request runs after the current callback returns.
     */
    fun showEmptyState() {
        binding?.loading?.visibility = View.VISIBLE
        binding?.previewDetails?.visibility = View.GONE
        binding?.emptyView?.root?.visibility = View.GONE
        Handler(Looper.getMainLooper()).post { reloadPreview() }
    }

    private fun refreshPreview() {
        try {
            val templates = previewViewModel?.getTemplates(PrintPreviewFragment.OutputType.PREVIEW)
            if (templates.isNullOrEmpty()) { showEmptyState(); return }
            // An already chosen print template wins, which keeps the user's pick across resumes;
            // otherwise the preview template event's value is used, and last
            // PrintTemplate.findDefault over the list.
            val current = previewViewModel?.getPrintTemplateEvent()?.value
                ?: previewViewModel?.getPreviewTemplateEvent()?.value ?: PrintTemplate.findDefault(templates)
            if (current == null) { showEmptyState(); return }
            // Setting the value, even to the same template, notifies the observer in observeData,
            // which calls showItem.
            previewViewModel?.getPrintTemplateEvent()?.value = current
        } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logException(e) }
    }

    private fun observeData() {
        // This event carries the preview HTML as well as the error state: a non-empty string is
        // rendered and an empty one shows the error view.
        previewViewModel?.getErrorEvent()?.observe(viewLifecycleOwner) { onHtmlChanged(it) }
        previewViewModel?.getPrintTemplateEvent()?.observe(viewLifecycleOwner) { onPreviewItemChanged(it) }
    }

    private fun onHtmlChanged(html: String?) {
        if (html != null) {
            try {
                if (html.isNotEmpty()) loadPreviewHtml(html) else {
                    binding?.loading?.visibility = View.GONE
                    binding?.previewDetails?.visibility = View.GONE
                    binding?.emptyView?.root?.visibility = View.VISIBLE
                    binding?.previewTemplateLay?.visibility = View.GONE
                    EmptyStateView("Estimates", binding?.emptyView!!, "InternalError", requireActivity())
                    previewViewModel?.setErrorMessage("")
                }
            } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logException(e) }
        }
        // These listeners are attached only here, so the template name and menu buttons respond
        // only after the error event has emitted at least once, null included.
        binding?.templateName?.setOnClickListener(::onFilterButtonClick)
        binding?.menu?.setOnClickListener(::onMenuButtonClick)
    }

    private fun onFilterButtonClick(view: View) { showFilterDialog() }
    private fun onMenuButtonClick(view: View) { showActionMenu() }

    private fun loadPreviewHtml(html: String) {
        try {
            binding?.loading?.visibility = View.GONE
            binding?.previewDetails?.visibility = View.VISIBLE
            binding?.emptyView?.root?.visibility = View.GONE
            val settings = binding?.previewHtml?.settings
            // Overview mode with a wide viewport fits the whole page width to the screen, and zoom
            // stays pinch-only because the on-screen controls are hidden.
            settings?.minimumFontSize = 18
            settings?.loadWithOverviewMode = true
            settings?.useWideViewPort = true
            settings?.builtInZoomControls = true
            settings?.displayZoomControls = false
            settings?.javaScriptEnabled = false
            binding?.previewHtml?.webChromeClient = WebChromeClient()
            // The raw template HTML is wrapped by ReportDetailViewModel.wrapHtml before loading,
            // so the WebView never receives it unwrapped.
            val formattedHtml = ReportDetailViewModel.wrapHtml(html)
            binding?.previewHtml?.loadDataWithBaseURL(null, formattedHtml, "text/html", "UTF-8", null)
        } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logException(e) }
    }

    private fun onPreviewItemChanged(item: PrintTemplate?) {
        if (item != null) {
            try { showItem(item) } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logException(e) }
        }
    }

    /**
     * Example: a template whose preview HTML is non-empty renders at once; one with an empty
     * string shows the loader and calls fetchTemplateHtml with this estimate's id, and the fetched
     * result comes back through the error event into onHtmlChanged.
     */
    private fun showItem(item: PrintTemplate) {
        val html = item.getPreviewHtml()
        binding?.templateName?.text = item.getTemplateName()
        binding?.filterSeparator?.visibility = View.VISIBLE
        binding?.previewTemplateLay?.visibility = View.VISIBLE
        if (html!!.isNotEmpty()) { loadPreviewHtml(html); return }
        binding?.loading?.visibility = View.VISIBLE
        binding?.previewDetails?.visibility = View.GONE
        previewViewModel?.fetchTemplateHtml(item, estimate?.estimateId, "Estimates", PrintPreviewFragment.OutputType.PREVIEW)
    }

    private fun reloadPreview() { previewViewModel?.loadTemplates("Estimates", PrintPreviewFragment.OutputType.PREVIEW) }

    fun showActionMenu() {
        try {
            binding?.menu?.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.resources, R.drawable.menu_selected, null))
            val sheet = ListPopupWindow(requireContext())
            // ListPopupWindow takes this width in pixels, not dp.
            sheet.width = 430
            val itemList = ArrayList<String>()
            itemList.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_download))
            itemList.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_print))
            sheet.setOnItemClickListener { parent, view, position, id ->
                try {
                    // The tapped entry is matched against freshly looked-up localized strings, so
                    // the list entries and the branches below must use the same resource ids; an
                    // entry matching neither branch only dismisses the popup.
                    val selectedItem = itemList[position]
                    when (selectedItem) {
                        StringUtils.getStringValue(FSM.instance, R.string.common_action_download) -> downloadPdf()
                        StringUtils.getStringValue(FSM.instance, R.string.common_action_print) -> printPdf()
                    }
                    sheet.dismiss()
                } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logException(e) }
            }
            sheet.setAnchorView(binding?.menu)
            sheet.setDropDownGravity(Gravity.END)
            sheet.setAdapter(ActionListAdapter(requireActivity(), itemList, R.layout.sheet_action_popup))
            // Restores the unselected icon however the popup closes, by an item tap or a touch
            // outside.
            sheet.setOnDismissListener {
                binding?.menu?.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.resources, R.drawable.menu_not_selected, null))
            }
            sheet.show()
        } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logException(e) }
    }

    private fun downloadPdf() {
        try {
            val fileName = estimate?.estimateName + ".pdf"
            val intent = IntentUtils.createDocumentIntent(fileName)
            // When no app can handle the create-document intent, a toast is shown and nothing else
            // changes.
            if (activity != null && intent.resolveActivity(requireActivity().packageManager) == null) {
                Toast.makeText(activity, StringUtils.getStringValue(FSM.instance, R.string.note_info_no_activity_found), Toast.LENGTH_LONG).show()
                return
            }
            // Copies the current template into the activity-scoped PrintViewModel, which outlives
            // this fragment, before starting the picker with request code 7206; the result is
            // delivered to the activity, not to this fragment.
            val templateViewModel = ViewModelProvider(requireActivity()).get(PrintViewModel::class.java)
            templateViewModel.getPrintTemplateEvent().value = previewViewModel?.getPrintTemplateEvent()?.value
            requireActivity().startActivityForResult(intent, 7206)
        } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logException(e) }
    }

    private fun printPdf() {
        try {
            val printManager = requireActivity().getSystemService(Context.PRINT_SERVICE) as PrintManager
            // Example: app name "Field" and estimate name "EST-1" give the job name "Field
            // EST-1.pdf".
            val jobName = "${StringUtils.getStringValue(FSM.instance, com.zoho.pubsub.R.string.app_name)} ${estimate?.estimateName}.pdf"
            // Prints whatever the WebView currently shows; the default PrintAttributes leave page
            // size and margins to the system print dialog.
            val printAdapter = binding?.previewHtml?.createPrintDocumentAdapter(jobName)
            if (printAdapter != null) printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
        } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logException(e) }
    }

    fun showFilterDialog() {
        try {
            val templates = previewViewModel?.getTemplates(PrintPreviewFragment.OutputType.PREVIEW)
            // Keys are template names in list order; if two templates share a name, only the later
            // one's id is kept.
            val filterMap = LinkedHashMap<String, String>().apply {
                templates?.forEach { this[it.getTemplateName()] = it.getTemplateId() } }
            val hint = StringUtils.getStringValue(FSM.instance, R.string.common_action_choose_filter_field,
                StringUtils.getStringValue(FSM.instance, R.string.common_text_template_type))
            val picker = PickListBottomDialog(requireActivity(), false, filterMap, hint, binding?.previewDetails!!, null)
            picker.pickCallback = object : PickListBottomDialog.OnPickClickCallback {
                override fun onPickClicked(value: String, id: String) {
                    // Looks up the id in the same list captured when the dialog opened; a null
                    // result reaches onPreviewItemChanged, which ignores it.
                    val selectedItem = PrintTemplate.findById(templates, id)
                    previewViewModel?.getPrintTemplateEvent()?.value = selectedItem
                }
            }
            picker.show()
        } catch (e: Exception) { ZennonixTracker.ERROR_LOGGER.logException(e) }
    }
}
