/*
 * A screen for choosing LOW, MEDIUM or HIGH for a set of attachments, which previews the resulting
 * HTML in a WebView. It shares two activity-scoped view models: each priority choice asks
 * ReportDetailViewModel to build a payload into recordJson and then save it. The HTML later
 * arriving on blueprintLiveData is shown, or the error state is shown when the result is "false".
 * Saving writes the chosen label to pdfFileSizeLiveData and goes back. View models are set in
 * onCreate, views in onCreateView, and observers and click listeners are attached in onResume.
 */
package app.valrarel

import android.os.Bundle
import app.notes.KeyboardUtils.hideKeyboardForFragment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.lookup.PickListBottomDialog2
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.KeyboardUtils
import app.servicereport.ReportDetailViewModel
import app.ui.binding2.FragmentReportCompressBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment
import com.zoho.platform.fsm.servicereports.ReportDetailActivity
import com.zoho.platform.fsm.servicereports.create.CreateReportActivity
import com.zoho.platform.fsm.servicereports.create.CreateReportViewModel
import org.json.JSONObject
import java.util.Locale

class ValraRelFragment : Fragment() {

    private var binding: FragmentReportCompressBinding? = null

    /**
     * Starts as the "compressedRatio" argument, or "Medium" when that is absent. It is used until
     * a priority is picked and is forwarded to NotesListFragment.
     */
    private var compressedRatio: String? = null
    private var notesViewModel: ReportDetailViewModel? = null
    private var reportViewModel: CreateReportViewModel? = null
    /**
     * A single object that buildNotesPayload fills and saveNotes then receives. Both calls share
     * it, so the build must run before the posted save.
     */
    private var recordJson: JSONObject = JSONObject()

    /**
     * Null until updatePriorityLabels first runs; after that it holds the picked id, or "MEDIUM"
     * when the id is null. It also seeds the picker's initial query.
     */
    private var selectedPriority: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModels()
        // requireArguments throws when the fragment has no arguments Bundle.
        val arguments = requireArguments()
        this.compressedRatio = arguments.getString("compressedRatio") ?: "Medium"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentReportCompressBinding.inflate(inflater, container, false)
        try {
            setupToolbar()
            setupWebView()
            // refreshVisibility reads the current attachmentMapLiveData value, so the attachments
            // must already be in the view model when the view is created.
            refreshVisibility()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
        return binding!!.root
    }
    override fun onDestroyView() {
        try {
            super.onDestroyView()
            binding!!.preview.destroy()
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    override fun onResume() {
        super.onResume()
        bindListeners()
    }

    private fun bindListeners() {
        // Removing this owner's observers first keeps repeated onResume calls from stacking a
        // second observer on blueprintLiveData.
        notesViewModel?.blueprintLiveData?.removeObservers(this)
        notesViewModel?.blueprintLiveData
            ?.observe(this) { result -> handleNoteResult(result) }
        binding?.apply {
            saveRatio.setOnClickListener(::onSaveClicked)
            compressRatioLay.setOnClickListener(::onPriorityClicked)
            addAttachFab.setOnClickListener(::onAttachClicked)
        }
    }

    /**
     * A result of "false", ignoring case, shows the error state; any other non-null string is
     * loaded as HTML. The null written afterwards is skipped by the let when it is delivered.
     */
    private fun handleNoteResult(result: String?) {
        result?.let {
            if (it.equals("false", true)) showEmptyState(it)
            else showWebContent(it)
            // The event is consumed once it has been shown
            notesViewModel?.blueprintLiveData?.value = null
        }
    }

    /**
     * These references fit View.OnClickListener's single View parameter; the view itself is not
     * read.
     */
    private fun onSaveClicked(view: View) = saveNote()
    private fun onPriorityClicked(view: View) = showPriorityPicker()
    private fun onAttachClicked(view: View) = openNotesList()

    private fun setupToolbar() {
       try{
           (activity as AppCompatActivity?)?.apply {
               setSupportActionBar(binding!!.attachRatioToolbar)
               supportActionBar?.setDisplayHomeAsUpEnabled(true)
               binding!!.attachRatioToolbar.setNavigationOnClickListener(::onNavigateBackClicked)
           }
       } catch (e: Exception) {
           ZennonixTracker.logError(e)
       }
    }

    /**
     * The back press runs first, then any pending PDF call is cancelled.
     */
    private fun onNavigateBackClicked(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
        notesViewModel?.cancelPdfCall()
    }

    private fun initViewModels() {
        notesViewModel = ViewModelProvider(requireActivity())[ReportDetailViewModel::class.java]
        reportViewModel = ViewModelProvider(requireActivity())[CreateReportViewModel::class.java]
    }

    /**
     * The container depends on the host. ReportDetailActivity uses detail_page with type "Report
     * Edit", CreateReportActivity uses new_report_page with type "Report Create", and any other
     * host uses report_attach_preview_lay with no type. The back stack entry lets back return to
     * this screen.
     */
    private fun openNotesList() {
      try{
          notesViewModel!!.cancelPdfCall()
          val appointment = Bundle()
          appointment.putString("module", "Service_Appointments")
          appointment.putString("id", reportViewModel?.appointmentId)
          appointment.putString("name", DataFormatter.getStringField(reportViewModel?.appointmentRecord, "Name", ""))
          val containerId =  when (activity) {
              is ReportDetailActivity -> {
                  appointment.putString("type", "Report Edit")
                  R.id.detail_page
              }
              is CreateReportActivity -> {
                  appointment.putString("type", "Report Create")
                  R.id.new_report_page
              }
              else -> {
                  R.id.report_attach_preview_lay
              }
          }
          appointment.putString("compressedRatio",this.compressedRatio)
          val fragment = NotesListFragment().apply { arguments = appointment }
          requireActivity().supportFragmentManager.beginTransaction()
              .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                  R.anim.slide_from_left,R.anim.slide_to_right)
              .replace(containerId, fragment, "notesListFragment")
              .addToBackStack(null)
              .commit()
      } catch (e: Exception) {
          ZennonixTracker.logError(e)
      }
    }

    /**
     * A priority other than HIGH or LOW, ignoring case, shows the medium label; this includes null
     * and "Medium", while "high" shows the high label. The raw priority is then passed to
     * updateSelectedPriority, so every label update also starts a new preview build.
     */
    private fun updatePriorityLabels(priority: String?) {
        try {
            val compressLabel = when {
                priority?.equals("HIGH",true)==true -> StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_high)!!
                priority?.equals("LOW",true)==true -> StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_low)!!
                else -> {
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_medium)!!
                }
            }
            val ratioHeader = StringUtils.getStringValue(FSM.applicationInstance, R.string.report_info_compressed_ratio_to,compressLabel)
            binding!!.compressRatioHeader.text = ratioHeader
            binding!!.compressRatio.setText(compressLabel)
            updateSelectedPriority(priority)
        } catch(e:Exception){
            ZennonixTracker.logError(e)
        }
    }


    /**
     * The map goes from localized label to id and keeps LOW, MEDIUM, HIGH order. The picker hands
     * back the id, which becomes the new priority.
     */
    private fun showPriorityPicker() {
       try{
           // A visible keyboard is dismissed first instead of opening the picker
           if(ApplicationUtil.isKeyboardVisible(binding!!.reportAttachPreviewLay)) {
               this@ValraRelFragment.hideKeyboardForFragment()
               return
           } else {
               val options = linkedMapOf(
                   Pair(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_low),
                       "LOW"),
                   Pair(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_medium),
                       "MEDIUM"),
                   Pair(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_high),
                       "HIGH"))
               val dialog   = PickListBottomDialog2(requireActivity(), false, options,
                   StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_compressed_ratio),
                   binding?.reportAttachPreviewLay!!, null)
               dialog.initialQuery = selectedPriority
               dialog.setPickListener(object : PickListBottomDialog2.PickListener {
                   override fun onPickClicked(value: String, id: String) {
                       updatePriorityLabels(id)
                   }
               })
               dialog.show()
           }
       } catch (e: Exception) {
           ZennonixTracker.logError(e)
       }
    }

    /**
     * The loading state is shown first, then the payload is built with the priority uppercased in
     * the default locale. Posting refreshNotes to the main looper runs saveNotes in a later
     * message, after this call returns.
     */
    fun updateSelectedPriority(priority: String?) {
       try{
           selectedPriority = priority ?: "MEDIUM"
           binding!!.apply {
               preview.clearFormData()
               loading.visibility = View.VISIBLE
               previewScrollview.visibility = View.GONE
           }

           notesViewModel?.buildNotesPayload(
               notesViewModel!!.attachmentMapLiveData.value,
               selectedPriority!!.uppercase(Locale.getDefault()),
               recordJson
           )
           Handler(Looper.getMainLooper()).post { refreshNotes() }
       }catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    private fun refreshNotes() {
        notesViewModel!!.saveNotes(recordJson)
    }


    /**
     * A plain WebViewClient keeps link loads inside the preview instead of handing them to another
     * app.
     */
    private fun setupWebView() {
       try{
           binding?.preview?.apply {
               webViewClient = WebViewClient()
           }
       }catch (e: Exception) {
           ZennonixTracker.logError(e)
       }
    }

    fun refreshVisibility() {
       try{
           // With no attachments the no-attachments message is shown. Otherwise a priority already
           // picked takes precedence over the compressedRatio argument.
           val attachments = notesViewModel?.attachmentMapLiveData?.value
           if (attachments.isNullOrEmpty())
               showEmptyState(StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_no_attachments_found))
           else {
               selectedPriority?.let {
                   updatePriorityLabels(it)
               } ?: updatePriorityLabels(compressedRatio)
               binding?.apply {
                   loading.visibility = View.VISIBLE
                   saveRatio.visibility = View.VISIBLE
                   previewScrollview.visibility = View.GONE
                   errorMsg.visibility = View.GONE
               }
           }
       }catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    fun saveNote() {
       try{
           // The label currently in compressRatio is mapped through getPriorityLabel before the
           // screen is closed. setValue is used, so this must run on the main thread, which a
           // click handler does.
           notesViewModel!!.pdfFileSizeLiveData.value =
               ReportDetailViewModel.getPriorityLabel(binding!!.compressRatio.text.toString())
           requireActivity().onBackPressedDispatcher.onBackPressed()
       } catch (e: Exception) {
           ZennonixTracker.logError(e)
       }
    }

    fun showEmptyState(message: String?) {
       try{
           binding!!.apply {
               loading.visibility = View.GONE
               saveRatio.visibility = View.GONE
               bottomLay.visibility = View.GONE
           }
           // Only the no-attachments message, ignoring case, is shown as given. Any other message,
           // including "false" from handleNoteResult, is replaced by the generic unable-to-fetch
           // text. The header is set INVISIBLE, so it keeps its space.
           if(message?.equals(StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_no_attachments_found),true)==true) {
               binding!!.errorMsg.text = message
           } else {
               binding!!.errorMsg.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_unable_fetch_data_from_account)
           }
           binding!!.errorMsg.visibility = View.VISIBLE
           binding!!.compressRatioHeader.visibility = View.INVISIBLE
       } catch (e: Exception) {
           ZennonixTracker.logError(e)
       }
    }

    /**
     * The HTML is loaded with no base URL. The preview and header become visible only from
     * onPageFinished in the client set just after, while the ratio picker and attach button are
     * enabled at once.
     */
    fun showWebContent(html: String?) {
       try{
           binding!!.apply {
               loading.visibility = View.GONE
               errorMsg.visibility = View.GONE
               previewScrollview.visibility = View.VISIBLE
               compressRatioLay.visibility = View.VISIBLE
               addAttachFab.visibility = View.VISIBLE
               compressRatioLay.isClickable = true
               preview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
               preview.webViewClient = object : WebViewClient() {
                   override fun onPageFinished(view: WebView, url: String) {
                       binding!!.preview.visibility = View.VISIBLE
                       binding!!.compressRatioHeader.visibility = View.VISIBLE
                   }
               }
           }
       } catch (e: Exception) {
           ZennonixTracker.logError(e)
       }
    }
}
