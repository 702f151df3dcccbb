/*
 * Shows the header of one service report (name, appointment, creator and creation time) and hosts
 * the report's form below it. The report comes from a view model scoped to the host activity, so
 * the fragment reads the same report object the activity and its other fragments see. While data
 * is awaited, startShimmers puts skeleton placeholders over the header rows. bindDetails fills the
 * rows, removes those placeholders through stopShimmers and then shows or refreshes the embedded
 * form through showForm.
 */
package app.servicereport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.filter.AttachmentUploader
import app.filter.SkeletonFactory
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.JsonUtils
import app.strings.FieldsSingleton
import app.ui.binding2.FragmentReportOverviewBinding
import com.example.dynamicfields.utils.FormUtil
import com.zoho.platform.fsm.R
import org.json.JSONObject

class ReportDetailFragment : Fragment() {
    var binding: FragmentReportOverviewBinding? = null
    private var formFragment: ServiceReportFragment? = null
    private var viewModel: ReportDetailViewModel? = null
    private var primarySkeleton: AttachmentUploader? = null
    private var secondarySkeleton: AttachmentUploader? = null
    private var tertiarySkeleton: AttachmentUploader? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the provider to requireActivity() rather than this fragment makes the view model
        // outlive the fragment and be shared with the activity that supplies the report.
        viewModel = ViewModelProvider(requireActivity()).get(ReportDetailViewModel::class.java)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentReportOverviewBinding.inflate(inflater, container, false)
        // Observing must happen after the binding exists, because each emission writes straight
        // into the binding's views.
        observeViewModel()
        return binding!!.root
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so skeletons reappear briefly each time the fragment comes back
        // into view.
        refreshDetails()
    }
    private fun observeViewModel() {
        try {
            // Tying the observer to viewLifecycleOwner stops updates when the view is destroyed,
            // and a recreated view registers a fresh observer.
            viewModel?.reportLiveData?.observe(viewLifecycleOwner) { report ->
                bindDetails(report)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }
    private fun refreshDetails() {
        startShimmers()
        // Binding the value already held right away hides the skeletons just started; if no report
        // is loaded yet they stay until the LiveData emits one.
        viewModel?.reportLiveData?.value?.let { bindDetails(it) }
    }
    /**
     * A null report returns before stopShimmers, so any running skeletons keep showing. Otherwise
     * the header views are filled from JSON paths such as "Created_By/name", and the form is shown
     * last.
     */
    fun bindDetails(report: JSONObject?) {
        if (report == null) return

        try {
            val reportName = DataFormatter.getStringField(report, "Name", "")
            val appointmentName = JsonUtils.findValueByPath(report, "Appointment/name")
            val createdBy = JsonUtils.findValueByPath(report, "Created_By/name")
            val createdTime = JsonUtils.findValueByPath(report, "Created_Time")

            binding?.reportName?.text = reportName
            binding?.appointmentName?.text = appointmentName

            // An empty or missing creator hides the whole creator row, label included, rather than
            // showing a blank value.
            if (!FormUtil.isStringNullOrEmpty(createdBy)) {
                binding?.reportCreatedBy?.visibility = View.VISIBLE
                // The label text comes from the Contacts field metadata, with a trailing space
                // that separates it from the value view.
                binding?.reportCreatedByLabel?.text =
                    "${FieldsSingleton.getFieldLabel("Contacts", "Created_By")} "
                binding?.reportCreatedByValue?.text = createdBy
            } else {
                binding?.reportCreatedBy?.visibility = View.GONE
            }
            // The separator and the time row are shown or hidden together, so no separator is left
            // standing on its own when there is no time.
            if (!FormUtil.isStringNullOrEmpty(createdTime)) {
                binding?.reportSeperator?.visibility = View.VISIBLE
                binding?.reportCreatedTime?.visibility = View.VISIBLE
                binding?.reportCreatedTimeLabel?.text = "${FieldsSingleton.getFieldLabel("Contacts", "Created_Time")} "
                binding?.reportCreatedTimeValue?.text = DateUtils.formatDateTime(createdTime)
            } else {
                binding?.reportSeperator?.visibility = View.GONE
                binding?.reportCreatedTime?.visibility = View.GONE
            }
            stopShimmers()
            showForm()
        } catch (e: Exception) {
            try {
                ZennonixTracker.e(e)
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }
    }
    /**
     * Only the first call creates and attaches the ServiceReportFragment inside read_form. Later
     * calls, such as the rebind from each onResume, ask the existing instance to reload its report
     * instead of adding another one.
     */
    fun showForm() {
        try {
            if (formFragment == null) {
                formFragment = ServiceReportFragment()
                childFragmentManager.beginTransaction()
                    .replace(R.id.read_form, formFragment!!)
                    .addToBackStack(null)
                    .commit()
            } else {
                formFragment?.loadReport()
            }

        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }
    /**
     * Hides only the skeleton handles saved by the most recent startShimmers call.
     */
    fun stopShimmers() {
        try {
            binding?.reportSkeleton?.stopShimmerAnimation()
            primarySkeleton?.hide()
            secondarySkeleton?.hide()
            tertiarySkeleton?.hide()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }
    fun startShimmers() {
        try {
            binding?.reportSkeleton?.startShimmerAnimation()
            // Each call builds new skeletons and overwrites the previous handles, so start and
            // stop must alternate for every placeholder to be hidden.
            primarySkeleton = SkeletonFactory.bind(binding?.reportTitle).load(R.layout.layout_full_skeleton).show()
            secondarySkeleton = SkeletonFactory.bind(binding?.reportCreatedBy).load(R.layout.layout_full_skeleton).show()
            tertiarySkeleton = SkeletonFactory.bind(binding?.reportCreatedTime).load(R.layout.layout_full_skeleton).show()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }
}
