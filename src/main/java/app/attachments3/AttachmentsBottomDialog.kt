/*
 * Shows a bottom sheet with a grid of attachments that the user can tick and then hand back to the
 * parent fragment. show() packs the arguments, onCreateDialog copies them into an
 * AttachmentViewModel shared with the parent, onCreateView builds the adapter, and onStart wires
 * the buttons and observers before it either loads or replays the cached list. Incoming lists are
 * marked from viewModel.selectedIds, which is seeded once from the parent's SelectionCallback and
 * survives rotation. Confirming sends every listed item, each with its selected flag, to the
 * parent, and dismissing for real clears the stored selection.
 */
package app.attachments3

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment.Companion.DetailsBottomDialog

import app.analytics3.ZennonixTracker
import app.notes.ActionListAdapter
import app.notes.DataFormatter
import app.notes.Pref
import app.ui.binding2.DialogAttachmentsBottomBinding
import app.modules.list.EmptyStateView
import app.compat.resources.ResourceCompat
import app.filter.SkeletonUtil

class AttachmentsBottomDialog : BottomSheetDialogFragment() {

    /**
     * Implemented by the parent fragment. getSelectedIds seeds the starting selection, and
     * onSelectionConfirmed receives every item in the adapter list, not only the ticked ones, each
     * with its selected flag.
     */
    interface SelectionCallback {
        fun onSelectionConfirmed(selected: List<ResultAttachment<Attachment, Nothing?>>)
        fun getSelectedIds(): List<String>
    }

    companion object {

        /**
         * Each call builds a fresh instance and sets its arguments before show(), so they are
         * already in place when onCreateDialog reads them.
         */
        @JvmStatic
        fun show(
            childFragmentManager: FragmentManager,
            module: String?,
            parentId: String?,
            name: String?,
            type: String = ""
        ) {
            val dialog = AttachmentsBottomDialog()
            Bundle().apply {
                putString("module", module)
                putString("id", parentId)
                putString("name", name)
                putString("type", type)
                dialog.arguments = this
            }.also {
                dialog.show(childFragmentManager, "NotesListFragment2")
            }
        }
    }

    // region ===== Dependencies =====

    // The view model is shared with the parent fragment
    private val viewModel by viewModels<AttachmentViewModel>({ requireParentFragment() })

    /**
     * Resolved on first use. It is null when the parent does not implement SelectionCallback, and
     * then confirm reports nothing and the selection starts empty.
     */
    private val parentCallback: SelectionCallback? by lazy {
        requireParentFragment() as? SelectionCallback
    }

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding() throws outside that
     * window, and most callers catch that in their own try blocks.
     */
    private var binding: DialogAttachmentsBottomBinding? = null

    private fun getBinding(): DialogAttachmentsBottomBinding = binding!!

    private lateinit var attachmentAdapter: AttachmentsListAdapter

    // endregion

    // region ===== Lifecycle =====
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Any exception while copying the arguments goes to ZennonixTracker.e, and the dialog is
        // still created.
        try {
            arguments?.apply {
                viewModel.parentId = getString("module")
                viewModel.parentType = getString("id")
                viewModel.fileName = getString("name")
            }
        }catch (e : Exception){
            ZennonixTracker.e(e)
        }

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DialogAttachmentsBottomBinding.inflate(inflater, container, false).apply {
            head.text = StringUtils.getStringValue(
                FSM.applicationInstance, R.string.form_info_select_a_item,
                FSM.getLocalizedString(R.string.common_text_attachments)
            )
        }
        // Must run after binding is assigned, because it reads getBinding() and creates
        // attachmentAdapter, which the observers, counters and click handlers all use.
        setupRecyclerView()
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try {
            // During a configuration change the selection stays in the shared view model so the
            // recreated dialog restores it. A real dismissal nulls it, so the next showing
            // re-seeds it from the parent.
            if (requireActivity().isChangingConfigurations) return
            viewModel.selectedIds = null
        }catch (e : Exception){
            ZennonixTracker.e(e)
        }
    }

    override fun onStart() {
        super.onStart()
        try{
            // Runs on every start. The loading state is shown first, then listeners and observers
            // are attached, then data is fetched or replayed; any exception switches to the error
            // state.
            showLoadingState()
            setupClickListeners()
            observeViewModel()

            viewModel.attachmentsLiveData.let {liveData ->
                if(liveData.value == null){
                    loadAttachments()
                }else{
                    // Re-dispatch the cached list to the new observers
                    liveData.value = liveData.value
                }
            }
        }catch(e : Exception){
            ZennonixTracker.e(e)
            showErrorState()
        }
    }

    private fun observeViewModel() {

        // Observers are bound to the fragment itself and onStart can run many times, so old ones
        // are removed first to avoid duplicate callbacks.
        viewModel.attachmentsLiveData.removeObservers(this)
        viewModel.errorLiveData.removeObservers(this)
        viewModel.previewsLiveData.removeObservers(this)

        viewModel.attachmentsLiveData.observe(this) { items ->
            handleAttachmentsList(items)
        }

        viewModel.errorLiveData.observe(this) {
            showErrorState()
        }

        // Each id in the emitted list has its row refreshed on its own; a null emission does
        // nothing.
        viewModel.previewsLiveData.observe(this) { updatedIds ->
            try {
                updatedIds?.forEach { id ->
                    attachmentAdapter.notifyItemChanged(attachmentAdapter.indexOfId(id))
                }
            }catch (e : Exception){
                ZennonixTracker.e(e)
            }
        }
    }

    // endregion

    // region ===== Async Operations =====

    private fun loadAttachments() {
        try {
            // In offline mode the network check is skipped. Otherwise online must be exactly true,
            // so a null value counts as no network and shows the retry screen.
            if (!Pref.isOfflineMode() && FSM.globalViewModel.online.value != true) {
                showNoNetwork()
                return
            }
            showLoadingState()
            viewModel.loadAttachments()
        } catch (ex: Exception) {
            ZennonixTracker.e(ex)
            showErrorState()
        }
    }

    private fun handleAttachmentsList(items: List<Attachment>?) {
        try {
            // Null and empty lists both show the empty state without submitting a new list. The
            // count is refreshed on both paths.
            if (items.isNullOrEmpty()) {
                showEmptyState()
                updateSelectionCount()
                return
            }

            setAttachments(items)
            updateSelectionCount()
        }catch (e : Exception){
            ZennonixTracker.e(e)
            showErrorState()
        }
    }

    private fun onConfirmClick(view: View) {
        try {
            // Checked first, so a selection holding an unsupported file shows a toast and nothing
            // is sent or dismissed.
            if (!allSelectedSupported()) {
                Toast.makeText(requireContext(), R.string.report_info_attach_not_supported, Toast.LENGTH_LONG).show()
                return
            }

            val attachments : ArrayList<ResultAttachment<Attachment, Nothing?>> = arrayListOf()
            // Example: three items with two ticked give a list of three results, two flagged true.
            // Ticked items are reset to UNSELECTED on the shared objects, so only the flag carries
            // the choice to the parent.
            attachmentAdapter.currentList.forEach {
                val isSelected = it.selectStatus == Attachment.SelectStatus.SELECTED.value
                if(isSelected) it.selectStatus = Attachment.SelectStatus.UNSELECTED.value
                val attachment = ResultAttachment(isSelected, it, null)
                attachments.add(attachment)
            }
            parentCallback?.onSelectionConfirmed(attachments)
            dismiss()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun showNoNetwork() {
        try {
            // The three state screens reuse emptyListView with a different variant key. NoNetwork
            // and InternalError attach a retry that runs loadAttachments, which re-checks the
            // network; EmptyPage gets no retry.
            EmptyStateView(
                module = "Attachments",
                viewBinding = getBinding().emptyListView,
                "NoNetwork",
                activity = requireActivity(),
            ).setRetryListener {loadAttachments()}
            getBinding().emptyListView.root.visibility = View.VISIBLE
            getBinding().attachmentsRecyclerView.visibility = View.GONE
            getBinding().progressBar.visibility = View.GONE
        }catch (e : Exception){
            ZennonixTracker.e(e)
        }
    }

    private fun showEmptyState() {
        try {
            EmptyStateView(
                module = "Attachments",
                viewBinding = getBinding().emptyListView,
                "EmptyPage",
                activity = requireActivity(),
            )
            getBinding().emptyListView.root.visibility = View.VISIBLE
            getBinding().progressBar.visibility = View.GONE
            getBinding().attachmentsRecyclerView.visibility = View.GONE
        }catch (e : Exception){
            ZennonixTracker.e(e)
        }
    }

    private fun showErrorState() {
        try {
            EmptyStateView(
                module = "Attachments",
                viewBinding = getBinding().emptyListView,
                "InternalError",
                activity = requireActivity(),
            ).setRetryListener {loadAttachments()}
            getBinding().emptyListView.root.visibility = View.VISIBLE
            getBinding().attachmentsRecyclerView.visibility = View.GONE
            getBinding().progressBar.visibility = View.GONE
        }catch (e : Exception){
            ZennonixTracker.e(e)
        }

    }

    private fun allSelectedSupported(): Boolean {
        try {
            val selected =  attachmentAdapter.currentList.filter {
                it.selectStatus == Attachment.SelectStatus.SELECTED.value
            }

            // With nothing ticked this returns true, so confirming an empty selection goes ahead.
            if (selected.isEmpty()) return true

            return selected.all {
                // The extension is the text after the last dot, compared without any case change:
                // "report.pdf" gives "pdf", "README" gives "", and a null fileName gives null. An
                // exception returns false and blocks confirm.
                val extension = it.fileName?.substringAfterLast('.', "")
                extension in MediaTypeChecker.allowedExtensions
            }
        }catch (e : Exception){
            ZennonixTracker.e(e)
            return false
        }

    }

    private fun setAttachments(items: List<Attachment>) {
        try {
            // A null list means this is the first load since a real dismissal. The parent's ids
            // are copied into a new mutable list, so ticking and clearing here leave the parent's
            // list untouched. Later loads and rotations reuse the stored list.
            if (viewModel.selectedIds == null) {
                val existingIds = parentCallback?.getSelectedIds().orEmpty()

                viewModel.selectedIds = existingIds.toMutableList()
            }
            items.forEach {
                // Every item's status is rewritten from the id list, which overrides any status
                // left on the Attachment objects from an earlier showing.
                if (viewModel.selectedIds!!.contains(it.id)) {
                    it.selectStatus = Attachment.SelectStatus.SELECTED.value
                } else {
                    it.selectStatus = Attachment.SelectStatus.UNSELECTED.value
                }
            }
            attachmentAdapter.submitList(items)
            showList()
        }catch (e : Exception){
            ZennonixTracker.e(e)
            showErrorState()
        }
    }
    private fun showList() {
        try {
            getBinding().attachmentsRecyclerView.visibility = View.VISIBLE
            getBinding().emptyListView.root.visibility = View.GONE
            getBinding().progressBar.visibility = View.GONE
        }catch (e : Exception){
            ZennonixTracker.e(e)
            showErrorState()
        }
    }

    private fun showLoadingState() {
        try {
            getBinding().attachmentsRecyclerView.visibility = View.GONE
            getBinding().emptyListView.root.visibility = View.GONE
            getBinding().progressBar.visibility = View.VISIBLE
        }catch (e : Exception){
            ZennonixTracker.e(e)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun updateSelectionCount() {
        try {
            // The count comes from the selectStatus of the items in the adapter list, not from the
            // id list. The clear button is visible only when the count is above zero.
            val count = attachmentAdapter.currentList.count {
                it.selectStatus == Attachment.SelectStatus.SELECTED.value
            }

            val message = FSM.applicationInstance.let {
                StringUtils.getStringValue(it, R.string.note_info_selected_item_counts, count)
            }
            getBinding().apply {
                selectedCount.text = "($message)"
                clearSelection.visibility = if (count > 0) View.VISIBLE else View.GONE
            }
        }catch (e : Exception){
            ZennonixTracker.e(e)
        }
    }

    private fun onClearClick(view: View) {
        try {
            // Every listed item is marked unselected, but only rows whose id was really removed
            // from selectedIds are redrawn. When selectedIds is null, no rows are redrawn.
            attachmentAdapter.currentList.forEachIndexed { index, item ->
                item.selectStatus = Attachment.SelectStatus.UNSELECTED.value

                val removedFromSelection = viewModel.selectedIds
                    ?.remove(item.id) ?: false

                if (removedFromSelection) {
                    attachmentAdapter.notifyItemChanged(index)
                }
            }
            updateSelectionCount()
        }catch (e : Exception){
            ZennonixTracker.e(e)
        }
    }

    private fun setupClickListeners() {
        getBinding().apply {
            save.setOnClickListener {onConfirmClick(it)}
            clearSelection.setOnClickListener{onClearClick(it)}
        }
    }

    private fun setupRecyclerView() {
        attachmentAdapter = AttachmentsListAdapter(
            listener = object : AttachmentsListAdapter.OnAttachmentActionListener {
                override fun onSelectionChanged() {
                    updateSelectionCount()
                }

                override fun onMenuOpened(
                    attachMenu: ImageView,
                    attachment: Attachment,
                    position: Int
                ) {
                    showAttachMenu(attachMenu, attachment)
                }

                // Hands the adapter the view model's own list when there is one, so ticks made in
                // the adapter land in the stored selection.
                override fun getSelectedIds(): MutableList<String> {
                    return viewModel.selectedIds ?: mutableListOf()
                }

                override fun isSelectionEnabled() = true
                override fun isCheckboxVisible() = true

                override fun onAttachmentClick(attachment: Attachment, position: Int) {}

                override fun onAttachmentLongClick(attachment: Attachment) {}

                override fun onSelectionModeChanged(enabled: Boolean) {}

                override fun onAttachmentAction(position: Int, attachment: Attachment) {}
            },
            context = requireActivity(),
            editEnabled = false,
            true
        )
        // The grid starts at two columns. post() waits for layout so the real width is known when
        // updateSpanCount runs.
        var spanCount = 2
        getBinding().attachmentsRecyclerView.layoutManager =
            GridLayoutManager(activity, spanCount)
        getBinding().attachmentsRecyclerView.adapter = attachmentAdapter

        val recyclerView = getBinding().attachmentsRecyclerView
        try {
            recyclerView.post {
                updateSpanCount(recyclerView, spanCount)
            }
        }catch (e : Exception){
            ZennonixTracker.e(e)
        }
    }

    private fun updateSpanCount(recyclerView: RecyclerView, spanCount: Int) {
        var spanCount1 = spanCount
        val width = recyclerView.width
        val minItemWidthPx = SkeletonUtil.dpToPx(300)
        // Example: if dpToPx(300) is 600 and dpToPx(150) is 300, a 900-wide list gets 900 / 300 =
        // 3 columns, and a 500-wide or zero-wide list gets 2.
        val desiredSpanCount = if (width < minItemWidthPx) {
            2
        } else {
            width / SkeletonUtil.dpToPx(150)
        }

        // The layout manager is replaced only when the column count changes.
        if (desiredSpanCount == spanCount1) return
        spanCount1 = desiredSpanCount
        recyclerView.layoutManager = GridLayoutManager(activity, spanCount1)
    }

    private fun showAttachMenu(anchorView: ImageView, attachment: Attachment) {
        try{
            if (context == null) return

            val listPopupWindow = ListPopupWindow(requireContext())

            // The icon shows the selected drawable while the popup is open, and the dismiss
            // listener below swaps it back.
            anchorView.setImageDrawable(
                ResourceCompat.getDrawable(
                    FSM.applicationInstance, R.drawable.menu_selected
                )
            )

            listPopupWindow.width = 400

            // The label order must match the positions that onPopupItemClick switches on: 0 is
            // preview, 1 is details.
            val labels = listOf<String>(
                FSM.getLocalizedString(R.string.common_action_preview),
                FSM.getLocalizedString(R.string.common_action_details)
            )

            listPopupWindow.setOnItemClickListener(
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    onPopupItemClick(attachment, listPopupWindow, parent, view, position, id)
                })

            listPopupWindow.anchorView = anchorView
            listPopupWindow.setDropDownGravity(Gravity.END)

            listPopupWindow.setAdapter(
                ActionListAdapter(
                    activity,
                    ArrayList(labels),
                    R.layout.sheet_action_popup
                )
            )

            listPopupWindow.setOnDismissListener { resetMenuIcon(anchorView) }

            listPopupWindow.show()
        }catch (e: Exception){
            ZennonixTracker.e(e)
        }

    }

    private fun resetMenuIcon(anchorView: ImageView) {
        anchorView.setImageDrawable(
            ResourceCompat.getDrawable(
                FSM.applicationInstance, R.drawable.menu_not_selected
            )
        )
    }

    private fun onPopupItemClick(
        attachment: Attachment,
        popupWindow: ListPopupWindow,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long,
    ) {
        try{
            // Position 0 passes this fragment to AttachmentPicker.pick without adding to a
            // comment, and position 1 opens the file details dialog. Any other position only
            // closes the popup.
            when (position) {
                0 -> {
                    AttachmentPicker.pick(
                        attachment,
                        this,
                        addToComment = false
                    )
                }

                1 -> {
                    DetailsBottomDialog(
                        requireActivity(),
                        isFileAttachment = true,
                    ).showAttachment(attachment)
                }
            }
            // Closing the popup fires its dismiss listener, which resets the menu icon.
            popupWindow.dismiss()
        }catch(e : Exception){
            ZennonixTracker.e(e)
        }
    }

    // endregion
}
