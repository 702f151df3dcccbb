package app.servicereport

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.lookup.PickListBottomDialog2
import app.notes.AppointmentStatus
import app.notes.DataFormatter
import app.notes.StatusTagUtils
import app.strings.PickListSingleton
import app.ui.PrintPreviewFragment.PrintTemplate
import app.ui.binding2.ReportPreviewBinding
import app.util.AppSettings
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.servicereports.create.CreateReportViewModel
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executors

class ServiceReportFragment : Fragment() {

    /**
     * Shared with the hosting activity through ViewModelProvider(requireActivity()), so other
     * screens in the same activity see the same report data; every read of it here is null-safe
     * because initViewModels swallows failures.
     */
    private var reportViewModel: ReportDetailViewModel? = null

    /**
     * Set in onCreateView and never cleared, so callbacks that arrive later still touch the same
     * binding; every access goes through ?. so a null binding turns the UI updates into no-ops.
     */
    var fragmentServiceReportBinding: ReportPreviewBinding? = null
    private var createViewModel: CreateReportViewModel? = null

    /**
     * One worker thread, so report loads submitted from repeated onResume calls run one after
     * another rather than in parallel.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Used to move work onto the UI thread; the template picker listener also reaches it through
     * its fragment reference.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModels()
    }

    /**
     * Shutting down lets the queued load finish but rejects new submissions; loadReport's catch
     * logs a rejection if one happens.
     */
    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated from the fragment's own layoutInflater and not attached to container; the
        // fragment returns the root and lets the framework attach it.
        fragmentServiceReportBinding = ReportPreviewBinding.inflate(
            layoutInflater
        )
        return fragmentServiceReportBinding!!.root
    }

    /**
     * Runs on every resume, so both the template label and the preview are refreshed each time the
     * screen comes back.
     */
    override fun onResume() {
        super.onResume()
        refreshTemplates()
        loadReport()
    }

    fun loadReport() {
        try {
            // The live data read here holds the HTML to preview: a non-null value, empty or not,
            // is shown at once, and only null starts a background load.
            val html = reportViewModel?.reportIdLiveData?.value
            if (html == null)
            {
                executor.submit {
                    loadReportHtml()
                }
            }
            else showHtml(html)
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(ex)
        }
    }

    // Runs on the background executor, so results are posted to the live data
    private fun loadReportHtml()
    {
        try {
            // The notes data is cast softly, so a missing or non-JSONObject value yields null and
            // the formatter falls back to the empty default.
            val notesData = reportViewModel?.reportLiveData?.value as? JSONObject
            val reportHtml = DataFormatter.getStringField(notesData, "Service_Report_Html", "")!!
            if (reportHtml.isNotEmpty()) {
                // The field is a JSON array text whose first element carries "file_Id"; only that
                // first entry is used, e.g. [{"file_Id":"42"},{"file_Id":"43"}] passes "42" to
                // resolveReportId.
                val array = JSONArray(reportHtml)
                if (array.length() > 0) {
                    val reportId =
                        array.getJSONObject(0).getString("file_Id")
                   reportViewModel?.resolveReportId(reportId)
                } else reportViewModel?.reportIdLiveData?.postValue("")
            } else reportViewModel?.reportIdLiveData?.postValue("")
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(ex)
            // Each failure path posts "", which showHtml turns into the no-preview state, so the
            // UI does not stay stuck waiting when parsing fails.
            reportViewModel?.reportIdLiveData?.postValue("")
        }
    }

    private fun initViewModels() {
        try {
            // Both view models are scoped to the activity; if requireActivity throws, both stay
            // null and the rest of the fragment silently skips its view-model work.
            reportViewModel = ViewModelProvider(requireActivity())[ReportDetailViewModel::class.java]
            createViewModel = ViewModelProvider(requireActivity())[CreateReportViewModel::class.java]
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(ex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered against viewLifecycleOwner here, after the view exists, so they
        // detach with the view rather than with the fragment.
        observeViewModels()
    }

    private fun observeViewModels() {
        try {
            // LiveData redelivers the latest template list to this new observer, so the label is
            // filled as soon as the view is created if templates were already loaded.
            createViewModel?.templates?.observe(viewLifecycleOwner) { templates ->
                updateTemplateView(templates)
            }
            reportViewModel?.reportIdLiveData?.observe(viewLifecycleOwner) { html ->
                showHtml(html)
            }
            // The flag is cleared right after use because LiveData replays its last value to new
            // observers; without the reset the error toast would pop again whenever the view is
            // recreated.
            reportViewModel?.editableLiveData?.observe(viewLifecycleOwner) { editable ->
                if (editable != null && editable) {
                    showTemplateError()
                    reportViewModel?.editableLiveData?.value = null
                }
            }
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(ex)
        }
    }

    /**
     * A null value is ignored entirely, so the progress indicator stays visible until a real value
     * (possibly "") arrives; an empty string means no report exists.
     */
    fun showHtml(html: String?) {
        if (html != null) {
            try {
                if (html.isEmpty()) {
                    fragmentServiceReportBinding?.noPreview?.visibility = View.VISIBLE
                    fragmentServiceReportBinding?.details?.visibility = View.GONE
                } else {
                    // The settings are applied on every call, before loading, so each preview uses
                    // the same zoom and font rules; JavaScript stays off, so the report is shown
                    // as static markup.
                    val webSettings = fragmentServiceReportBinding?.preview?.settings
                    webSettings?.minimumFontSize = 18
                    webSettings?.loadWithOverviewMode = true
                    webSettings?.useWideViewPort = true
                    webSettings?.builtInZoomControls = true
                    webSettings?.displayZoomControls = false
                    webSettings?.javaScriptEnabled = false
                    fragmentServiceReportBinding?.preview?.webChromeClient = WebChromeClient()
                    // Zoom the page out so the whole report fits the preview
                    val reportHtml = ReportDetailViewModel.wrapHtml(html)
                        .replace("initial-scale=1", "initial-scale=0.4")
                    // With a null base URL the WebView treats the page as about:blank, so any
                    // relative links inside the report have nothing to resolve against.
                    fragmentServiceReportBinding?.preview?.loadDataWithBaseURL(
                        null,
                        reportHtml,
                        "text/html",
                        "UTF-8",
                        null
                    )

                    fragmentServiceReportBinding?.details?.visibility = View.VISIBLE
                    fragmentServiceReportBinding?.noPreview?.visibility = View.GONE
                    // The status tag comes from the notes data rather than from the HTML; an empty
                    // Status hides the tag layout instead of showing a blank tag.
                    val notesData = reportViewModel?.reportLiveData?.value as? JSONObject
                    val status = DataFormatter.getStringField(notesData, "Status", "")!!
                    if (status.isNotEmpty()) {
                        StatusTagUtils.applyStatusTag(
                            fragmentServiceReportBinding?.statusTag,
                            status
                        )
                    } else {
                        fragmentServiceReportBinding?.statusTag?.tagLayout?.visibility = View.GONE
                    }
                }
                // Reached for both the empty and non-empty cases, so the progress indicator is
                // hidden once any non-null value is handled.
                fragmentServiceReportBinding?.mapProgress?.visibility = View.GONE
            } catch (ex: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(ex)
            }
        }
    }

    /**
     * Called when the editable flag becomes true; it redraws the template label from the cached
     * list and puts the details view back in place of the progress state.
     */
    fun showTemplateError() {
        Toast.makeText(
            context,
            R.string.common_info_template_change_error,
            Toast.LENGTH_SHORT
        ).show()
        val templates =
            createViewModel?.templates?.value as? ArrayList<PrintTemplate>
        updateTemplateView(templates)
        fragmentServiceReportBinding?.mapProgress?.visibility = View.GONE
        fragmentServiceReportBinding?.noPreview?.visibility = View.GONE
        fragmentServiceReportBinding?.details?.visibility = View.VISIBLE
    }

    fun refreshTemplates() {
        // Nothing happens unless the SR_PDF_TEMP setting is on; the template label then keeps
        // whatever state it already had.
        if (AppSettings.getBooleanSetting("SR_PDF_TEMP")) {
            val templates =
                createViewModel?.templates?.value as? ArrayList<PrintTemplate>
            if (templates == null)
                // With no cached list, generatePdf(null) is posted to run after the current
                // onResume pass rather than inside it; the templates observer then updates the
                // label if the list arrives.
                mainHandler.post { resetTemplates() }
            else
                updateTemplateView(templates)
        }
    }

    private fun resetTemplates() {
        createViewModel?.generatePdf(null)
    }

    fun updateTemplateView(templates: ArrayList<PrintTemplate>?) {
        try {
            // A null or empty list hides the selector entirely, so the picker cannot open with no
            // choices.
            if (templates == null || templates.isEmpty())
                fragmentServiceReportBinding?.templates?.visibility = View.GONE
            else {
                val notesData = reportViewModel?.reportLiveData?.value as? JSONObject
                val templateId = DataFormatter.getStringField(notesData, "Template_Id", "")
                // If no template matches the stored id and HAS_STANDARD_OLD_SR is off, the label
                // text is left unchanged from its previous value.
                val template = PrintTemplate.findById(templates, templateId)
                if (template != null) {
                    fragmentServiceReportBinding?.templates?.text = template.templateName
                } else if (AppSettings.getBooleanSetting("HAS_STANDARD_OLD_SR")) {
                    fragmentServiceReportBinding?.templates?.text = StringUtils.getStringValue(
                        FSM.getAppContext(),
                        R.string.estimate_info_standard_template_old
                    )
                }
                // The status is mapped through PickListSingleton before comparison; an empty
                // mapped value is treated the same as sent and dims the selector.
                val status = DataFormatter.getStringField(notesData, "Status", "")
                // The template can only be changed while the report has a status other than sent
                if (PickListSingleton.getLocalValue(status)
                        .isEmpty() || PickListSingleton.getLocalValue(status)
                        .equals(AppointmentStatus.Status.SENT.value, ignoreCase = true)
                ) {
                    // Only the other branch attaches a click listener, so the dimmed label gets no
                    // new listener from this call.
                    fragmentServiceReportBinding?.templates?.alpha = 0.6f
                } else {
                    fragmentServiceReportBinding?.templates?.setOnClickListener {
                        showTemplatePicker(
                            templates,
                            this@ServiceReportFragment,
                            it
                        )
                    }
                    fragmentServiceReportBinding?.templates?.alpha = 1f
                }
                fragmentServiceReportBinding?.templates?.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(ex)
        }
    }

    /**
     * Nested in the fragment, so it can read the fragment's private reportViewModel and
     * mainHandler through the reference it holds.
     */
    class TemplatePickListener internal constructor(
        private val fragment: ServiceReportFragment,
        private val templates: ArrayList<PrintTemplate>
    ) :
        PickListBottomDialog2.PickListener {
        override fun onPickClicked(itemName: String, itemId: String) {
            try {
                val notesData = fragment.reportViewModel?.reportLiveData?.value as JSONObject?
                val previousTemplate: PrintTemplate? = PrintTemplate.findById(
                    templates,
                    DataFormatter.getStringField(notesData, "Template_Id", "")
                )
                // Switching to an ar_SA template is refused when SUPPORT_ARABIC_ATTACHMENTS is
                // off, unless the current template is already ar_SA; e.g. with no current match,
                // previousTemplate is null, its language code is null, and the switch is blocked.
                val template = PrintTemplate.findById(templates, itemId)
                if (!AppSettings.getBooleanSetting("SUPPORT_ARABIC_ATTACHMENTS")
                    && template != null && template.languageCode == "ar_SA" && previousTemplate?.languageCode != "ar_SA"
                ) {
                    Toast.makeText(
                        FSM.getAppContext(),
                        R.string.common_info_template_change_arabic_error,
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // The UI switches to the progress state before saving, so the old preview is
                // hidden until new HTML is delivered through reportIdLiveData.
                fragment.fragmentServiceReportBinding?.templates?.text = itemName
                fragment.fragmentServiceReportBinding?.mapProgress?.visibility = View.VISIBLE
                fragment.fragmentServiceReportBinding?.noPreview?.visibility = View.GONE
                fragment.fragmentServiceReportBinding?.details?.visibility = View.GONE
                val details = JSONObject()
                // "000" stands for the old standard template
                if (itemId == "000")
                    details.put("Template_Id", "\$_default")
                else
                    details.put("Template_Id", itemId)
                // Only Template_Id is sent; the save is posted to the main thread, so it runs
                // after the picker callback returns.
                fragment.mainHandler.post { fragment.reportViewModel?.saveNotesData(details, true) }
            } catch (ex: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(ex)
            }
        }
    }

    companion object {
        private fun showTemplatePicker(
            templates: ArrayList<PrintTemplate>,
            fragment: ServiceReportFragment,
            view: View
        ) {
            try {
                // A LinkedHashMap keeps insertion order, so the old standard entry, when enabled,
                // is listed first in the picker.
                var templateMap = LinkedHashMap<String, String>()
                if (AppSettings.getBooleanSetting("HAS_STANDARD_OLD_SR")) {
                    templateMap[StringUtils.getStringValue(
                        FSM.getAppContext(),
                        R.string.estimate_info_standard_template_old
                    )] =
                        "000"
                }
                // Walking from the last template to the first reverses the list's order; with a
                // repeated name the lower-index template is written last and wins, e.g. [X id 1, X
                // id 2] ends with X mapped to 1.
                run {
                    var i = templates.size - 1
                    while (i >= 0) {
                        templateMap[templates[i].templateName] = templates[i].templateId
                        i--
                    }
                }
                // The root is force-unwrapped, so a null binding throws here and is caught and
                // logged instead of opening the picker.
                val templatePicker = PickListBottomDialog2(
                    fragment.requireActivity(),
                    false,
                    templateMap,
                    StringUtils.getStringValue(
                        FSM.getAppContext(),
                        R.string.common_action_select_template
                    ),
                    fragment.fragmentServiceReportBinding?.root!!,
                    null
                )
                // The picker's initial query is preset to the current label text, which is either
                // a template name or the old standard label.
                templatePicker.initialQuery = fragment.fragmentServiceReportBinding?.templates?.text?.toString()
                templatePicker.setPickListener(
                    TemplatePickListener(
                        fragment,
                        templates
                    )
                )
                templatePicker.show()
            } catch (ex: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(ex)
            }
        }
    }

}
