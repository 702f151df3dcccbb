package app.gartelor

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.Layout
import com.zoho.platform.fsm.pricing.PricingUtil
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import app.filter.Skeleton
import app.filter.SkeletonFactory
import app.analytics3.ZennonixTracker
import app.notes.AppointmentStatus
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.PricingDialogs
import form.ReadFormView
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.ui.binding2.GarteLorOverviewBinding
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * Fragment that shows one record held in activity-scoped view models: a title, status, owner,
 * created time and linked appointment, work order and service rows, plus a read-only form view
 * below them. Skeleton placeholders and a shimmer cover the rows until the data is bound. Status
 * buttons let the user switch the record between completed and draft.
 */
class GarteLorFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any method that reads it must run after that point.
     */
    private lateinit var viewBinding: GarteLorOverviewBinding
    /**
     * Both view models come from ViewModelProvider(requireActivity()), so they are scoped to the
     * activity and their data is shared with any other fragment of the same activity.
     */
    private lateinit var jobSheetsViewModel: JobSheetsViewModel
    private lateinit var saViewModel: RalriLorViewModel
    /**
     * Stays null until loadGarteLorPdf gets a non-empty form record. It is replaced with a new
     * instance on each such call and attached to the screen in showPdfView.
     */
    private var garteLorView: ReadFormView? = null
    /**
     * Each skeleton covers one header row. itemsSkeleton covers garteLorAppointment,
     * servicesSkeleton covers garteLorWo, and workOrderSkeleton covers garteLorService.
     */
    private var titleSkeleton: Skeleton? = null
    private var ownerSkeleton: Skeleton? = null
    private var createdSkeleton: Skeleton? = null
    private var itemsSkeleton: Skeleton? = null
    private var servicesSkeleton: Skeleton? = null
    private var workOrderSkeleton: Skeleton? = null
    /**
     * Runs service-name lookups one at a time, in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Posts results from the executor back to the UI thread, because views may only be changed
     * there.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        jobSheetsViewModel = ViewModelProvider(requireActivity())[JobSheetsViewModel::class.java]
        saViewModel = ViewModelProvider(requireActivity())[RalriLorViewModel::class.java]
    }

    override fun onDestroy() {
        // shutdown still lets queued lookups finish, but after this point submit rejects any new
        // task.
        executor.shutdown()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // All skeletons use the same small placeholder layout. They are hidden in
        // bindGarteLorDetails, except workOrderSkeleton, which loadServiceName hides.
        viewBinding = GarteLorOverviewBinding.inflate(inflater, container, false)
        titleSkeleton = SkeletonFactory.create(viewBinding.garteLorName)
            .layout(R.layout.layout_small_skeleton).build()
        ownerSkeleton = SkeletonFactory.create(viewBinding.garteLorOwner)
            .layout(R.layout.layout_small_skeleton).build()
        createdSkeleton = SkeletonFactory.create(viewBinding.garteLorTime)
            .layout(R.layout.layout_small_skeleton).build()
        itemsSkeleton = SkeletonFactory.create(viewBinding.garteLorAppointment)
            .layout(R.layout.layout_small_skeleton).build()
        servicesSkeleton = SkeletonFactory.create(viewBinding.garteLorWo)
            .layout(R.layout.layout_small_skeleton).build()
        workOrderSkeleton = SkeletonFactory.create(viewBinding.garteLorService)
            .layout(R.layout.layout_small_skeleton).build()
        // The shimmer is stopped in bindGarteLorDetails. The formLoading animation is cleared in
        // hideLoadingState or showPdfView.
        viewBinding.garteLorSkeleton.startShimmerAnimation()
        viewBinding.formLoading.animate()

        // The draft label is formatted into the shared "mark as status" string. markAsCompleted
        // below builds its text the same way with the completed label.
        viewBinding.markAsDraft.setText(
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_mark_as_status,
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_label_draft
                )
            )
        )
        viewBinding.markAsCompleted.setText(
            StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_mark_as_status,
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_label_completed
                )
            )
        )
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the direct bind. LiveData also delivers the current
        // value once the view lifecycle starts, so with a value already present
        // bindGarteLorDetails can run twice.
        observeViewModels()
        bindGarteLorDetails()
    }

    /**
     * Binds the header from the current garteLorResult value. For example, name "Sheet A" with
     * layout "Standard" gives the title "Sheet A - Standard". With no layout the title is just the
     * name, and with no record it is null.
     */
    @SuppressLint("SetTextI18n")
    private fun bindGarteLorDetails() {
        try {
            val garteLor = jobSheetsViewModel.garteLorResult.value
            var title = garteLor?.name
            if (garteLor?.layout != null) {
                title = garteLor.name + " - " + garteLor.layout!!.name
            }
            viewBinding.garteLorName.text = title
            // A null or empty status leaves the status text and color as they were. Only completed
            // and draft set a color; any other status keeps the existing color.
            if (garteLor?.status != null && garteLor.status!!.isNotEmpty()) {
                viewBinding.garteLorStatus.text = garteLor.status
                val engStatus = PickListSingleton.getEngValue(garteLor.status)
                // The true argument makes the comparison ignore case.
                if (engStatus.equals(
                        AppointmentStatus.Status.COMPLETED.value,
                        true
                    )
                ) {
                    viewBinding.garteLorStatus.setTextColor(
                        ResourcesCompat.getColor(
                            FSM.getApplicationInstance().resources,
                            R.color.completed_green_color,
                            null
                        )
                    )
                } else if (engStatus.equals(
                        AppointmentStatus.Status.DRAFT.value,
                        true
                    )
                ) {
                    viewBinding.garteLorStatus.setTextColor(
                        ResourcesCompat.getColor(
                            FSM.getApplicationInstance().resources,
                            R.color.pending_green,
                            null
                        )
                    )
                }
            }
            // When a field is missing, its whole row is hidden instead of showing an empty label.
            if (garteLor?.owner != null) {
                viewBinding.ownerLabel.text =
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_text_owner
                    ) + " - "
                viewBinding.owner.text = garteLor.owner!!.name
                viewBinding.garteLorOwner.visibility = View.VISIBLE
            } else {
                viewBinding.garteLorOwner.visibility = View.GONE
            }
            if (garteLor?.createdTime != null) {
                viewBinding.timeLabel.text =
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_text_created_time
                    ) + " - "
                viewBinding.time.text = DateUtils.formatDateTime(garteLor.createdTime!!)
                viewBinding.garteLorTime.visibility = View.VISIBLE
            } else {
                viewBinding.garteLorTime.visibility = View.GONE
            }
            // A completed status shows only "mark as draft". Any other status, including null,
            // shows only "mark as completed", because a null String never equals a value here.
            if (PickListSingleton.getEngValue(jobSheetsViewModel.garteLorResult.value?.status).equals(
                    AppointmentStatus.Status.COMPLETED.value,
                    true
                )
            ) {
                viewBinding.markAsCompleted.visibility = View.GONE
                viewBinding.markAsDraft.visibility = View.VISIBLE
            } else {
                viewBinding.markAsCompleted.visibility = View.VISIBLE
                viewBinding.markAsDraft.visibility = View.GONE
            }
            viewBinding.appointmentLabel.text =
                ModulesSingleton.getModuleName(
                    "Service_Appointments",
                    true
                ) + " - "
            viewBinding.woLabel.text =
                ModulesSingleton.getModuleName("Work_Orders", true) + " - "
            viewBinding.servicesLabel.text =
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_label_services
                ) + " - "

            // The name and blueprint are read once and not observed here. They only refresh when
            // this method runs again.
            viewBinding.appointment.text = saViewModel.name.value
            val blueprintJson = saViewModel.blueprintData.value
            // org.json optJSONObject gives null when "Work_Order" is absent, so the rest of the
            // bind still runs.
            viewBinding.wo.text =
                DataFormatter.getStringField(blueprintJson?.optJSONObject("Work_Order"),
                    "name",
                    "")

            // The service name is resolved off the main thread
            executor.submit { loadServiceName(garteLor) }

            // loadGarteLorPdf is also called from the formRecord observer, so the form view can be
            // built more than once.
            loadGarteLorPdf()

            // The garteLorService row is not hidden here. It waits for loadServiceName, so it
            // stays under its skeleton when the record has no services.
            viewBinding.actionLoading.visibility = View.GONE
            viewBinding.garteLorSkeleton.stopShimmerAnimation()
            ownerSkeleton?.hide()
            createdSkeleton?.hide()
            titleSkeleton?.hide()
            servicesSkeleton?.hide()
            itemsSkeleton?.hide()
        } catch (e: Exception) {
            // Any exception skips the rest of the bind, which can leave the shimmer and skeletons
            // running.
            ZennonixTracker.e(e)
        }
    }

    /**
     * Runs on the executor. Only the first service entry is used, and with a null or empty list
     * nothing is posted.
     */
    private fun loadServiceName(garteLor: GarteLor?) {
        val garteLorServices = garteLor?.garteLorXServices
        if (!garteLorServices.isNullOrEmpty()) {
            val garteLorService = garteLorServices[0]
            val serviceName =
                saViewModel.getServiceNameWithLineItem(garteLorService.serviceLineItem?.id)
            // The lookup result is applied on the UI thread, since the view cannot be touched from
            // the executor thread.
            mainHandler.post {
                viewBinding.services.text = serviceName
                workOrderSkeleton?.hide()
            }
        }
    }

    /**
     * Has three paths: fetch the layout when there is no form record, hide the form area when the
     * record is empty, and otherwise build and load a ReadFormView.
     */
    private fun loadGarteLorPdf() {
        try {
            val garteLorInfo = jobSheetsViewModel.formRecord.value

            // Without a form record, the layout has to be fetched first
            if (garteLorInfo == null) {
                // This path assumes garteLorResult is already set. Without a layout, it returns
                // without fetching anything.
                val garteLor = jobSheetsViewModel.garteLorResult.value!!
                val layout = garteLor.layout
                if (layout != null) {
                    mainHandler.post { applyLayout(layout) }
                }
                return
            }

            // An empty record hides the form area and returns, so no form view is built.
            if (garteLorInfo.length() == 0) {
                mainHandler.post { hideLoadingState() }
                return
            }

            // Built from the record's raw JSON, the form record and the module name "Job_Sheets".
            garteLorView = ReadFormView(
                activity,
                JSONObject(jobSheetsViewModel.garteLorResult.value?.rawJson.toString()),
                garteLorInfo,
                "Job_Sheets"
            )
            // The listener is set before refreshForm so that onPdfReady can receive the load
            // signal for this instance.
            garteLorView!!.setLoadingListener(this::onPdfReady)
            garteLorView!!.refreshForm()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun applyLayout(layout: Layout) {
        // Only the layout id is passed on to the view model.
        jobSheetsViewModel.fetchLayout(layout.id)
    }

    /**
     * Hides the form container and stops the loading animation. The visibility of formLoading
     * itself is left unchanged.
     */
    private fun hideLoadingState() {
        viewBinding.readForm.visibility = View.GONE
        viewBinding.formLoading.clearAnimation()
    }

    /**
     * Always posts, so showPdfView runs on the UI thread whichever thread the form view calls back
     * from.
     */
    private fun onPdfReady() {
        mainHandler.post { showPdfView() }
    }

    /**
     * A View can have only one parent, and addView throws if it already has one. So the form is
     * detached from any earlier parent, and older forms are cleared from readForm first.
     */
    private fun showPdfView() {
        try {
            viewBinding.formLoading.clearAnimation()
            viewBinding.formLoading.visibility = View.GONE
            viewBinding.readForm.removeAllViews()
            if (garteLorView!!.parent != null) {
                (garteLorView!!.parent as ViewGroup).removeView(garteLorView)
            }

            viewBinding.readForm.addView(garteLorView)
            viewBinding.readForm.visibility = View.VISIBLE
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Wires the data observers to this fragment's view lifecycle and connects both status buttons
     * to updateStatus.
     */
    private fun observeViewModels() {
        jobSheetsViewModel.formRecord.observe(
            viewLifecycleOwner,
            object : Function1<JSONObject?, Unit> {
                override fun invoke(p1: JSONObject?) {
                    // Null values are ignored, so clearing the record or form record leaves the
                    // screen as it was.
                    if (p1 != null) {
                        loadGarteLorPdf()
                    }
                }
            })

        jobSheetsViewModel.garteLorResult.observe(
            viewLifecycleOwner,
            object : Function1<GarteLor?, Unit> {
                override fun invoke(p1: GarteLor?) {
                    if (p1 != null) {
                        bindGarteLorDetails()
                    }
                }
            })

        viewBinding.markAsCompleted.setOnClickListener {
            updateStatus(AppointmentStatus.Status.COMPLETED.value)
        }

        viewBinding.markAsDraft.setOnClickListener {
            updateStatus(AppointmentStatus.Status.DRAFT.value)
        }
    }

    /**
     * Two checks run in order: the pricing feature check first, then the record's edit permission.
     * Only when both pass is changeStatus called, with a null status sent as "" along with the
     * current recordIdLive value.
     */
    fun updateStatus(status: String?) {
        if (!PricingUtil.isFeatureEnabledOrTrue("Job_Sheets")) {
            PricingDialogs.showUnsupportedFeatureDialog(
                ModulesSingleton.getModuleName("Job_Sheets", false),
                requireContext(), layoutInflater
            )
            return
        }
        if (jobSheetsViewModel.garteLorResult.value?.permissions?.edit == true) {
            jobSheetsViewModel.changeStatus(
                jobSheetsViewModel.garteLorResult.value!!, status ?: "",
                saViewModel.recordIdLive.value
            )
        } else {
            Toast.makeText(
                FSM.getApplicationInstance(),
                R.string.common_info_no_permission_contact_admin,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
