package com.zoho.platform.fsm.detailpage.notes

import app.analytics3.ZennonixTracker
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import asset.AssetDetailViewModel
import app.attachments2.NoteViewModel
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import app.company.detail.CompanyDetailViewModel
import app.employees.UserDetailViewModel
import estimate.detail.EstimateDetailViewModel
import app.filter.AttachmentUploader
import app.activityresult.i_2
import app.notes.Note
import app.notes.NoteAttachment
import app.products.ProductDetailViewModel
import garrotor.ContactsViewModel
import app.garrotor.GarroTorViewModel
import request.detail.fragment.RequestDetailViewModel
import app.servicereport.ReportDetailViewModel
import app.ui.binding2.NotesListBinding
import app.workorder.model.WorkOrderDetailViewModel

class NotesListFragment : Fragment() {

    var binding: NotesListBinding? = null
    private var intentLauncher: i_2<Intent>? = null

    private var viewModel: NoteViewModel? = null

    private var contactsViewModel: ContactsViewModel? = null

    private var accountsViewModel: CompanyDetailViewModel? = null
    private var workOrdersViewModel: WorkOrderDetailViewModel? = null
    private var ralriLorViewModel: RalriLorViewModel? = null

    private var productsViewModel: ProductDetailViewModel? = null
    private var assetsViewModel: AssetDetailViewModel? = null
    private var requestsViewModel: RequestDetailViewModel? = null

    private var estimatesViewModel: EstimateDetailViewModel? = null

    private var crewsViewModel: GarroTorViewModel? = null

    private var usersViewModel: UserDetailViewModel? = null

    private var attachmentUploader: ReportDetailViewModel? = null

    private var loadingHelper: AttachmentUploader? = null

    private var notesAdapter: NotesListAdapter? = null
    var progressDialog: ProgressDialog? = null
    var mode: String = ""
    private var selectedAttachment: NoteAttachment? = null

    private fun observeData() {
        // Every observer is bound to viewLifecycleOwner, so this must be called after the view
        // exists and the observers end when the view is destroyed.
        viewModel!!.notesLoaded.observe(viewLifecycleOwner, NotesListObserverWrapper {
            if (it != null) {
                try {
                    updateNotes(viewModel!!.notes.value)
                    val fragment =
                        requireActivity().supportFragmentManager.findFragmentById(R.id.detail_page)

                    // Sync only while no note is being created and this list is the parent's current page
                    val parentModule = viewModel!!.parentModule
                    if (parentModule == SERVICE_APPOINTMENTS_MODULE) {
                        // REPORT_CREATE_MODE blocks syncing only under service appointments; work
                        // orders check just the create screen and the current page.
                        if (fragment !is CreateNoteFragment && mode != REPORT_CREATE_MODE && ralriLorViewModel!!.currentFragment is NotesListFragment)
                            viewModel!!.syncNotes()
                    } else if (parentModule == WORK_ORDERS_MODULE) {
                        if (fragment !is CreateNoteFragment && workOrdersViewModel!!.currentFragment is NotesListFragment)
                            viewModel!!.syncNotes()
                    }
                    // The dialog stays up if an earlier step in this block throws, since the catch
                    // only logs.
                    progressDialog?.dismiss()
                } catch (exception: Exception) {
                    ZennonixTracker.logError(exception)
                }
            }
        })

        viewModel?.attachmentIntent?.observe(viewLifecycleOwner, NotesListObserverWrapper {
            it?.let { intent ->
                intentLauncher!!.b(intent)
                // Clearing the value after launching keeps a later observer, such as one on a
                // recreated view, from launching the same intent again; the null this emits is
                // dropped by the wrapper.
                viewModel?.attachmentIntent?.value = null
            }
        })
        viewModel!!.noteId.observe(viewLifecycleOwner, NotesListObserverWrapper {
            onReportUrlReceived(it)
        })

        viewModel!!.progressMessage.observe(viewLifecycleOwner, NotesListObserverWrapper {
            onProgressMessage(it)
        })

        viewModel!!.errorState.observe(viewLifecycleOwner, NotesListObserverWrapper {
            onErrorStateChanged(it)
        })
        // These listeners and the file size observer exist only in report mode, and
        // attachmentUploader must already be set here.
        if (isReportMode()) {
            viewModel!!.attachmentsByName.observe(viewLifecycleOwner, NotesListObserverWrapper {
                onReportDataLoaded(it)
            })

            binding!!.saveAttach.setOnClickListener {
                onRetryClick(it)
            }

            binding!!.addNotes.setOnClickListener {
                onCreateReportClick(it)
            }

            attachmentUploader!!.notesFileSizeLiveData.observe(viewLifecycleOwner,
                NotesListObserverWrapper {
                    onAttachmentLoadedCallback(it)
                })
        }

        // Each branch dereferences its view model with !!, so the one matching parentModule must
        // be assigned before this runs. Reminders, Tasks and Equipments share the crews view
        // model, and Service_Resources shares the users one. Any other module registers no parent
        // observer.
        when (viewModel!!.parentModule) {
            CONTACTS_MODULE -> {
                contactsViewModel!!.contactData.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onResponseCallback)
                )
            }

            ACCOUNTS_MODULE -> {
                accountsViewModel!!.companyDetails.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper {
                        if (it != null) {
                            updateNotesList(it)
                        }
                    }
                )
            }

            WORK_ORDERS_MODULE -> {
                workOrdersViewModel!!.workOrderLive.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper { record ->
                        if (record != null) {
                            /**
                             * The emitted record is only a trigger; the notes are taken from
                             * woJson instead.
                             */
                            val jsonObject = workOrdersViewModel!!.woJson
                            updateNotesList(jsonObject)
                        }
                    }
                )
            }

            SERVICE_APPOINTMENTS_MODULE -> {
                ralriLorViewModel!!.blueprintData.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper {
                        if (it != null) {
                            updateNotesList(it)
                        }
                    }
                )
            }

            PRODUCTS_MODULE -> {
                productsViewModel!!.productDetails.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper {
                        if (it != null) {
                            updateNotesList(it)
                        }
                    }
                )
            }

            "Assets" -> {
                assetsViewModel!!.assetRecord.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper {
                        if (it != null) {
                            updateNotesList(it)
                        }
                    }
                )
            }

            "Requests" -> {
                requestsViewModel!!.recordData.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesFetchSuccess)
                )
            }

            "Estimates" -> {
                estimatesViewModel!!.estimateRecord.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesRefreshSuccess)
                )
            }

            "Crews" -> {
                crewsViewModel!!.recordData.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesSearchSuccess)
                )
            }

            "Reminders", "Tasks", "Equipments" -> {
                crewsViewModel!!.recordData.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesPageSuccess)
                )
            }

            "users" -> {
                usersViewModel!!.userLive.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesReloadSuccess)
                )
            }

            "Service_Resources" -> {
                usersViewModel!!.userLive.observe(
                    viewLifecycleOwner,
                    NotesListObserverWrapper(::onNotesSyncSuccess)
                )
            }

        }

        viewModel!!.updatedNoteTitle.observe(viewLifecycleOwner, NotesListObserverWrapper {
            onAttachmentDeleted(it)
        })
        viewModel!!.deleteStatus.observe(viewLifecycleOwner, NotesListObserverWrapper(::onNoteDeleteResult))
        viewModel!!.pdfReady.observe(viewLifecycleOwner, NotesListObserverWrapper(::onAttachmentPreviewResult))
        viewModel!!.noteGroups.observe(viewLifecycleOwner, NotesListObserverWrapper(::onReportFieldsLoaded))

        // The app-wide note event stream is tied to this view's lifecycle, so events are handled
        // only while the view exists.
        FSM.getInstance().noteEvents.observe(viewLifecycleOwner, NotesListObserverWrapper(::onSyncResult))
    }

    private fun updateNotes(list: ArrayList<Note>?) {
        try {
            binding?.searchLay?.visibility = View.VISIBLE
            // The adapter gets a new list instance, so later changes to the view model's list do
            // not alter what was submitted.
            var shallowCopy = list?.let { ArrayList(it) }
            if (!isReportMode()) {
                shallowCopy = bindNoteList(shallowCopy)
            }
            loadingHelper!!.hideLoading()
            binding!!.recyclerSkeleton.hide()
            // The empty check reads the incoming list, not the result of bindNoteList, so the
            // empty state follows the raw notes.
            if (list.isNullOrEmpty()) {
                if (viewModel?.searchEmpty == true) {
                    showSearchEmptyState()
                } else {
                    showEmptyState()
                }
                // The refresh indicator is stopped here because the early return skips the reset
                // at the end.
                binding!!.swipeRefreshLayout.isRefreshing = false
                return
            }
            notesAdapter?.submitList(shallowCopy)
            // Posted so it runs after the submitted list has been handed to the container; binding
            // is checked again because the view may be gone by the time the post runs.
            binding?.notesContainer?.post {
                binding?.let {
                    it.notesContainer?.T1(0)
                }
            }
            binding!!.notesContainer.visibility = View.VISIBLE
            // Showing the list and hiding the empty view together keeps the two from being visible
            // at once after an earlier empty result.
            binding!!.emptyListView.root.visibility = View.GONE
            binding!!.swipeRefreshLayout.isRefreshing = false
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    companion object {

        private const val ACCOUNTS_MODULE = "Accounts"
        private const val CONTACTS_MODULE = "Contacts"
        private const val WORK_ORDERS_MODULE = "Work_Orders"
        private const val SERVICE_APPOINTMENTS_MODULE = "Service_Appointments"
        private const val PRODUCTS_MODULE = "Products"

        private const val REPORT_CREATE_MODE = "Report Create"
    }
}

class NotesListObserverWrapper<T>(private val observerFun: (T?) -> Unit) : Observer<T> {

    /**
     * Null emissions are dropped here, so every wrapped callback only ever receives a non-null
     * value even though its parameter type allows null.
     */
    override fun onChanged(t: T?) {
        t?.run {
            observerFun(this)
        }
    }

}
