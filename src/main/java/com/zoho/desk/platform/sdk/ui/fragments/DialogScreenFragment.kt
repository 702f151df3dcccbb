/*
 * Shows a screen's container segment as a dialog, in one of two ways. A native configuration gets
 * an AlertDialog built from five fixed keys (title, message and three buttons) filled by the view
 * model's bindItems. Any other configuration gets a plain themed Dialog whose content is a
 * FrameLayout rendered from the segment. clearPendingAction must run before bindRequestListeners,
 * because it creates the DetailViewModel that the listeners subscribe to. Button clicks and
 * cancels go back to viewModel.doPerform under their key. The single dialog field is dismissed
 * before it is replaced, after an action and in onStop, and shown again in onResume.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformAlertDialog
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.ui.classic.findViewByKey
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag
import com.zoho.desk.platform.sdk.ui.classic.showLoader
import com.zoho.desk.platform.sdk.ui.classic.screens.DetailAdapterData
import com.zoho.desk.platform.sdk.ui.classic.screens.renderSegmentContent
import com.zoho.desk.platform.sdk.ui.classic.screens.renderSegmentLayout
import com.zoho.desk.platform.sdk.ui.viewmodel.DetailViewModel
import com.zoho.desk.platform.sdk.util.FragmentProducer
import com.zoho.desk.platform.sdk.util.ViewModelStoreProducer
import com.zoho.desk.platform.sdk.util.createViewModel
import com.zoho.desk.platform.sdk.util.observeNonNull
import com.zoho.desk.platform.sdk.util.subscribeNonNull
import com.zoho.desk.platform.sdk.view.R

/**
 * Hosts a classic dialog screen.
 *
 * Supports both native AlertDialog and custom dialog layouts.
 */
class DialogScreenFragment : ClassicScreenFragment(), DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * Assigned in clearPendingAction; reading it earlier throws, as it is lateinit.
     */
    override lateinit var viewModel: DetailViewModel
    /**
     * First taken from the inflated layout, then replaced by a new FrameLayout on every
     * renderDialogContent call.
     */
    lateinit var containerLayout: FrameLayout
    /**
     * Built in bindRequestListeners, so custom content can only be rendered after that has run.
     */
    lateinit var detailAdapterData: DetailAdapterData

    /**
     * When non-null, it is searched instead of containerLayout for keyed and tagged views.
     */
    var parentGroup: ViewGroup? = null

    /**
     * The dialog currently owned by this screen, native or custom; null once it is dismissed while
     * resumed.
     */
    var dialog: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.zplatform_fragment_dialog, container, false).also {
            // Ties the root view's id to the hash of the screen's rUid.
            it.id = screen.value.rUid.hashCode()
            containerLayout = it.findViewById(R.id.container)
            stateLayout = it.findViewById(R.id.error_wrapper)
        }
    }

    /**
     * Renders the container layout into the inflated container, then creates a fragment-scoped
     * DetailViewModel. It sets baseViewModel before loadBinder, so the base class sees the same
     * instance once loading starts.
     */
    override fun clearPendingAction() {
        pendingAction = null
        containerSegment?.let { segment ->
            renderSegmentLayout(containerLayout, segment, componentListener)
        }
        viewModel = createViewModel(
            DetailViewModel::class,
            ViewModelStoreProducer(FragmentProducer(this)),
            ViewModelFactory
        ) as DetailViewModel
        baseViewModel = viewModel
        viewModel.loadBinder(providerLazy.value.binderHolder, hostKeyLazy.value, screen.value, pendingArguments)
    }

    override fun performAction(action: ZPAction, data: ZPlatformPatternData?) {
        super.performAction(action, data)
        // Whatever the action did, any open dialog is closed afterwards.
        dialog?.dismiss()
    }

    override fun showLoaderPattern(key: String) {
        findViewByKey(key, parentGroup, containerLayout)?.showLoader()
    }

    override fun bindRequestListeners() {
        super.bindRequestListeners()

        // Must exist before any segment content is rendered, since renderDialogContent passes it
        // to renderSegmentContent.
        detailAdapterData = DetailAdapterData(ItemsBinder(this), ViewGroupSetter(this), componentListener)
        viewModel.dialogEvent.observeNonNull(viewLifecycleOwner, HeaderDataLoader(this))
        viewModel.listSubject.subscribeNonNull(disposable, ViewDataDispatcher(this))
        viewModel.resultDataSubject.subscribeNonNull(disposable, ResultHandler(this))
    }

    override fun renderSegment(segmentType: ZPSegmentType) {
        // Only the container segment is rendered; other segment types are ignored here.
        if (segmentType == ZPSegmentType.container) {
            containerSegment?.let { segment ->
                segment.configuration?.let { configuration ->
                    if (configuration.isNative) {
                        // Each key is requested with empty data; bindItems returns the list with
                        // values filled, or null.
                        val viewDataList = arrayListOf(
                            ZPlatformViewData(ZPlatformAlertDialog.TITLE.key),
                            ZPlatformViewData(ZPlatformAlertDialog.MESSAGE.key),
                            ZPlatformViewData(ZPlatformAlertDialog.POSITIVE_BUTTON.key),
                            ZPlatformViewData(ZPlatformAlertDialog.NEUTRAL_BUTTON.key),
                            ZPlatformViewData(ZPlatformAlertDialog.NEGATIVE_BUTTON.key)
                        )
                        // DEFAULT_FLAG gives the pattern key "0". A null result shows no dialog,
                        // and the return below still skips custom rendering.
                        viewModel.bindItems(ZPlatformContentPatternData(DEFAULT_FLAG.toString(), null), viewDataList)?.let {
                            // A dialog already shown gives way to the new one.
                            dialog?.dismiss()
                            dialog = it.buildAlertDialog()
                            dialog?.showDialog(null)
                        }
                        return
                    }
                }
            }
            // Reached when the configuration is missing or not native, so the segment is drawn as
            // a custom layout keyed "container".
            val patternData = ZPlatformContentPatternData(segmentType.name)
            renderDialogContent(patternData)
        }
    }

    /**
     * Keys outside the five are skipped, and a null dataValue leaves that title, message or button
     * text null.
     */
    private fun ArrayList<ZPlatformViewData>.buildAlertDialog(): AlertDialog {
        val alertBuilder = AlertDialog.Builder(context)
        forEach { viewData ->
            when (viewData.key) {
                ZPlatformAlertDialog.TITLE.key -> {
                    alertBuilder.setTitle(viewData.dataValue?.data)
                }

                ZPlatformAlertDialog.MESSAGE.key -> {
                    alertBuilder.setMessage(viewData.dataValue?.data)
                }

                ZPlatformAlertDialog.POSITIVE_BUTTON.key -> {
                    alertBuilder.setPositiveButton(viewData.dataValue?.data) { dialog, flag ->
                        onPositiveClick(viewData, dialog, flag)
                    }
                }

                ZPlatformAlertDialog.NEUTRAL_BUTTON.key -> {
                    alertBuilder.setNeutralButton(viewData.dataValue?.data) { dialog, flag ->
                        onNeutralClick(viewData, dialog, flag)
                    }
                }

                ZPlatformAlertDialog.NEGATIVE_BUTTON.key -> {
                    alertBuilder.setNegativeButton(viewData.dataValue?.data) { dialog, flag ->
                        onNegativeClick(viewData, dialog, flag)
                    }
                }
            }
        }
        return alertBuilder.create()
    }

    private fun Dialog.showDialog(view: View?) {
        containerSegment?.configuration?.let { configuration ->
            if (!configuration.isNative) {
                // A default ColorDrawable has color 0, so the window background is transparent and
                // only the custom layout is visible.
                window!!.setBackgroundDrawable(ColorDrawable())
            }
        }
        setOnCancelListener(this@DialogScreenFragment)
        setOnDismissListener(this@DialogScreenFragment)
        // When interactive dismiss is disabled, back presses and outside touches do not cancel the
        // dialog.
        setCancelable(!screen.value.configuration.isInteractiveDismissDisabled)
        view?.let {
            setContentView(view)
        }
        hideStateLayout()
        setLoading(false)
        // This shows the dialog field, which at both call sites is the receiver itself.
        dialog?.show()
    }

    override fun onCancel(dialog: DialogInterface?) {
        dialog?.cancel()
        // Cancelling reports the DIALOG_CANCELLED key with no data; a dismiss, and with it
        // onDismiss, follows.
        viewModel.doPerform(ZPlatformAlertDialog.DIALOG_CANCELLED.key, null)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dialog?.dismiss()
        // A dialog closed while the fragment is resumed is finished, so onResume must not show it again.
        if (isResumed && this.dialog === dialog) this.dialog = null
    }

    /**
     * Each call builds a fresh wrap-content container, renders layout and content into it, and
     * replaces any previous dialog with one using the AppCompat alert theme.
     */
    internal fun renderDialogContent(patternData: ZPlatformContentPatternData) {
        containerLayout = FrameLayout(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        containerSegment?.let { segment ->
            renderSegmentLayout(containerLayout, segment, componentListener)
            renderSegmentContent(containerLayout, segment, patternData, detailAdapterData, false)
        }
        dialog?.dismiss()
        dialog = Dialog(requireContext(), androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
        dialog?.showDialog(containerLayout)
    }

    /**
     * Only the container segment maps to a view group. Each view data is delivered to the view
     * whose tag matches its key by invoking that tag's UILiveData postValue; items with no
     * matching view are skipped.
     */
    override fun renderSegmentItems(segmentType: ZPSegmentType, viewDataList: List<*>) {
        when (segmentType) {
            ZPSegmentType.container -> parentGroup ?: containerLayout
            else -> null
        }?.let { viewGroup ->
            viewDataList.filterIsInstance<ZPlatformViewData>().forEach { viewData ->
                findViewByTag(viewGroup, viewData.key)?.let { view ->
                    @Suppress("UNCHECKED_CAST")
                    ((view.tag as? UILiveData)?.postValue as? (ZPlatformViewData) -> Unit)?.invoke(viewData)
                }
            }
        }
    }

    private fun onPositiveClick(viewData: ZPlatformViewData, dialog: DialogInterface?, flag: Int) {
        // The button's key is both the action key and the pattern key, and the button's label is
        // the pattern data.
        val patternData = ZPlatformContentPatternData(viewData.key, viewData.dataValue?.data)
        viewModel.doPerform(viewData.key, patternData)
    }

    private fun onNeutralClick(viewData: ZPlatformViewData, dialog: DialogInterface?, flag: Int) {
        val patternData = ZPlatformContentPatternData(viewData.key, viewData.dataValue?.data)
        viewModel.doPerform(viewData.key, patternData)
    }

    private fun onNegativeClick(viewData: ZPlatformViewData, dialog: DialogInterface?, flag: Int) {
        val patternData = ZPlatformContentPatternData(viewData.key, viewData.dataValue?.data)
        viewModel.doPerform(viewData.key, patternData)
    }

    override fun onResume() {
        super.onResume()
        // Shows again a dialog that was dismissed in onStop; one the user closed while resumed was
        // cleared in onDismiss and stays null.
        dialog?.show()
    }

    override fun onStop() {
        // isResumed is already false at this point, so onDismiss keeps the field and onResume can
        // show it again.
        dialog?.dismiss()
        super.onStop()
    }

    companion object {

        /**
         * Its string form "0" is the pattern key for native dialog items.
         */
        const val DEFAULT_FLAG = 0x00000000
    }
}
