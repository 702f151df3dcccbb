/*
 * Shows one record's read-only detail form in a bottom sheet, optionally with a Select or Clear
 * action and, for assets, a toggle between the form and the record's child assets. The constructor
 * inflates the binding and shows the sheet at once in a loading state. setupButtons must be called
 * next: it wires the action button and then either renders the record directly or first fetches it
 * through fetchFromServer. Rendering goes through showLayout, which builds a ReadFormView from a
 * layout JSON picked by module or supplied by a BottomSetup, and falls back to showEmptyState.
 * While a form is shown, Intents posted to the activity-scoped FormViewModel are forwarded to the
 * Listener.
 */
package app.lookup

import app.appointment.overview.ChildAssetsAdapter as AssetsAdapter
import app.analytics3.ZennonixTracker
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import app.callback.ResultCallback
import app.compat.resources.ResourceCompat
import app.ui.binding2.RecordDetailBottomSheetBinding
import app.ui.spinner.SpacingItemDecoration
import androidx.core.content.res.ResourcesCompat
import app.fetch.FetchRecordUseCase
import app.fetch.RelatedListUseCase
import form.ReadFormView
import app.lineitems.LineItemActions
import app.strings.ModulesSingleton
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.permissions.PermissionUtils
import request.FlagRequest
import request.PayloadRequest
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.FieldUtil2
import app.forms.FormViewModel

/**
 * When both selectable and clearable are true, setupButtons takes the select branch and ignores
 * clearable. searchField names the record key shown as the header when selectable. parentView's
 * height is what decides whether the expanded sheet counts as fullscreen.
 */
class RecordDetailFormBottomDialog(
    val activity: FragmentActivity,
    val record: JSONObject,
    val module: String,
    val selectable: Boolean,
    val searchField: String,
    private val clearable: Boolean,
    val parentView: View,
) {
    /**
     * If null, select and clear still dismiss the sheet, but no callback fires.
     */
    @JvmField var listener: Listener? = null
    private var behavior: BottomSheetBehavior<View>? = null
    /**
     * The view model is scoped to the activity, so this FormViewModel and its intent event are
     * shared with anything else using the same activity.
     */
    private val viewModel = ViewModelProvider(activity)[FormViewModel::class.java]
    /**
     * A single observer instance, so the exact object can be removed before re-observing in
     * showLayout and again on dismiss.
     */
    private val intentObserver = Observer<Intent?> { data: Intent? -> handleIntentResult(this, data) }
    private val dialog: BottomSheetDialog = BottomSheetDialog(activity)
    private var binding: RecordDetailBottomSheetBinding? = null
    /**
     * When set, its title replaces the header text and its record replaces the module layout JSON
     * in showLayout.
     */
    private var bottomSetup: BottomSetup? = null

    interface Listener {
        /**
         * notifySelected catches anything thrown here and then skips dismissing, so the sheet
         * stays open.
         */
        @Throws(JSONException::class)
        fun onSelected(record: JSONObject?)
        /**
         * Called only from the Clear path, after dialog.dismiss().
         */
        fun onDismiss()
        /**
         * Receives only non-null Intents, via handleIntentResult.
         */
        fun onActivityResult(data: Intent)
    }

    init {
        try {
            // Any failure from here on is caught at the end of init, leaving binding null or the
            // sheet partly set up.
            binding = RecordDetailBottomSheetBinding.inflate(activity.layoutInflater)
            binding?.let { b: RecordDetailBottomSheetBinding ->
                val childLabel: String = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_child)
                val parentLabel: String = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_parent)

                val assetName: String? =
                    ModulesSingleton.getModuleName("Assets", false)
                val toggleParentName: String? =
                    ModulesSingleton.getModuleName("Assets", true)

                b.childAssetBtn.text = "$childLabel $assetName"
                b.parentAssetBtn.text = "$parentLabel $toggleParentName"

                // The close button starts hidden; the sheet callback below shows it only when the
                // expanded sheet fills the parent.
                b.closeDetailSheet.setOnClickListener { v: View? -> dialog.dismiss() }
                b.closeDetailSheet.visibility = View.GONE
                // Loading state: spinner visible, form and child list invisible. It stays this way
                // until setupButtons leads to showLayout or showEmptyState.
                b.detailLoading.visibility = View.VISIBLE
                b.detailContainer.visibility = View.INVISIBLE
                b.childAssetsList.visibility = View.INVISIBLE

                // The 'label' lookup, which itself falls back to 'name' and then to an empty
                // string, is passed as the default for 'Name'. A record with only label "Pump"
                // therefore shows "Pump".
                b.recordName.text = DataFormatter.getStringField(
                    record, "Name",
                    DataFormatter.getStringField(
                        record, "label",
                        DataFormatter.getStringField(record, "name", "")
                    )
                )

                b.noDetail.visibility = View.GONE
                b.select.visibility = View.GONE

                // The parent (form) tab starts selected and the child tab unselected.
                // selectLeftTab and selectRightTab swap these same colours and backgrounds.
                if (module == "Assets") {
                    // Set initial styles for toggle buttons
                    b.parentAssetBtn.setTextColor(-0x1)
                    b.childAssetBtn.setTextColor(
                        FSM.applicationInstance.resources.getColor(R.color.value_text_color)
                    )
                    b.parentAssetBtn.background = ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.toggle_left_bg_select,
                        null
                    )
                    b.childAssetBtn.background = ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.toggle_right_bg_non_select,
                        null
                    )
                } else {
                    // Non-asset modules never show the toggle, and showLayout turns it on only for
                    // Assets.
                    b.assetToggleLay.visibility = View.GONE
                    b.childAssetsList.visibility = View.INVISIBLE
                }

                dialog.setContentView(b.root)
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                // Dismissing by any route (outside touch, back, close button, select or clear)
                // detaches the intent observer, so later events are not forwarded.
                dialog.setOnDismissListener { viewModel.getIntentEvent().removeObserver(intentObserver) }
                dialog.show()

                // The BottomSheetBehavior is attached to the container the dialog wraps around the
                // content root, which is why it is looked up from the root's parent after
                // setContentView and show.
                val bottomSheet = b.root.getParent() as View
                behavior = BottomSheetBehavior.from(bottomSheet)
                behavior?.addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        try {
                            // Only the expanded state can reveal the close button. For example,
                            // with parentView 1920 px tall, an expanded sheet 1920 px tall shows
                            // it, while one 1200 px tall or any collapsed or dragging state hides
                            // it.
                            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                                val isFullscreen: Boolean =
                                    bottomSheet.getHeight() >= parentView.height
                                if (isFullscreen) {
                                    binding?.closeDetailSheet?.visibility = View.VISIBLE
                                } else {
                                    binding?.closeDetailSheet?.visibility = View.GONE
                                }
                            } else {
                                binding?.closeDetailSheet?.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.e(e)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    fun getListener(): Listener? {
        return listener
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * The header is rebound immediately. For its record to drive the form, this must be called
     * before showLayout runs, i.e. before or shortly after setupButtons.
     */
    fun setBottomSetup(bottomSetup: BottomSetup) {
        this.bottomSetup = bottomSetup
        bindSetupContent()
    }

    /**
     * Fills the header and, for line-item modules only, adds extra views to customContainer. Each
     * call appends views, and other modules get only the title.
     */
    private fun bindSetupContent() {
        try {
            if (bottomSetup != null) {
                val b = binding
                b!!.recordName.text = bottomSetup?.title

                // The bottom margin of 7 is in raw pixels, since LayoutParams take pixels.
                val layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.bottomMargin = 7

                // Service line items get a name line plus a status line. With Status "Completed"
                // and Billing_Status "Billed", the second line is a horizontal row reading
                // "Completed | Billed". With an empty Billing_Status it is only the status view.
                if (module == "Service_Line_Items") {
                    val ownerNameView: TextView = TextView(this.activity)
                    var ownerStatusLay: View

                    val statusText = DataFormatter.getStringField(record, "Status", "")
                    val billStatusText =
                        DataFormatter.getStringField(record, "Billing_Status", "")

                    // Status TextView
                    val statusTextView: TextView = TextView(this.activity)
                    statusTextView.text = statusText
                    // LineItemActions colours the status text according to the status value.
                    LineItemActions.setStatusColor("Service_Line_Items", statusText, statusTextView)

                    ownerStatusLay = statusTextView

                    // An empty billing status leaves ownerStatusLay as the bare status TextView,
                    // so no separator is drawn.
                    if (billStatusText!!.length != 0) {
                        val billingTextView: TextView = TextView(this.activity)
                        billingTextView.text = billStatusText
                        LineItemActions.setBillingStatusColor(billStatusText, billingTextView)

                        val horizontalLayout: ViewGroup = LinearLayout(this.activity)
                        val separator: TextView = TextView(this.activity)
                        separator.text = " | "
                        separator.setTextColor(
                            ResourceCompat.getColorStateList(
                                FSM.applicationInstance, R.color.divider_dark
                            )
                        )

                        horizontalLayout.addView(ownerStatusLay)

                        horizontalLayout.addView(separator)

                        horizontalLayout.addView(billingTextView)

                        // The combined row replaces the status view as the single child added to
                        // the container below.
                        ownerStatusLay = horizontalLayout
                    }
                    ownerNameView.text = DataFormatter.getStringField(record, "Name", "")
                    ownerNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    ownerNameView.setTextColor(
                        ResourceCompat.getColorStateList(
                            FSM.applicationInstance, R.color.text_color
                        )
                    )
                    ownerNameView.layoutParams = layoutParams

                    b.customContainer?.addView(ownerNameView)
                    b.customContainer?.addView(ownerStatusLay)
                    b.customContainer?.visibility = View.VISIBLE
                } else if (module == "Part_Line_Items") {
                    val ownerNameView: TextView = TextView(this.activity)
                    ownerNameView.text = DataFormatter.getStringField(record, "Name", "")
                    ownerNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    ownerNameView.setTextColor(
                        ResourceCompat.getColorStateList(
                            FSM.applicationInstance, R.color.text_color
                        )
                    )
                    ownerNameView.layoutParams = layoutParams

                    b.customContainer?.addView(ownerNameView)
                    b.customContainer?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Must be called after construction, or the sheet stays on its loading spinner. The select
     * button's click handler set here uses the record passed in, and searchServer later replaces
     * it with the fetched record when selectable.
     */
    fun setupButtons() {
        try {
            // true when neither selecting nor clearing: the select button stays hidden
            var showLayout: Boolean = true
            if (selectable) {
                // In select mode the header switches to the searchField value, overriding the name
                // or BottomSetup title set earlier.
                binding!!.recordName.text = DataFormatter.getStringField(record, searchField, "")
                binding!!.select.text =
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_select)
                binding!!.select.setOnClickListener { v: View? -> onSelectClick(this, v) }
                showLayout = false
            } else if (clearable) {
                binding!!.select.text =
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_clear)
                binding!!.select.setOnClickListener { v: View? -> onClearClick(this, v) }
                showLayout = false
            }

            // A record already carrying "server" (set by fetchFromServer) is rendered at once. Any
            // other record is fetched first, 100 ms later on the main thread.
            if (record.has("server")) {
                showLayout(record, module, showLayout)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    searchServer(
                        this,
                        showLayout
                    )
                }, 100)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Rebuilds the detail area from scratch on each call; removeAllViews drops any earlier form.
     * showLayout true keeps the select button hidden, and false shows it.
     */
    private fun showLayout(record: JSONObject?, module: String, showLayout: Boolean) {
        try {
            binding?.detailContainer?.removeAllViews()

            // Only Accounts, Contacts and Assets have a stored read-layout pattern. For any other
            // module flow stays "" unless a BottomSetup supplies one, and the empty state is
            // shown.
            var flow: String? = ""
            if ("Accounts" == module) {
                flow = PermissionUtils.getSyncData("Company Read layout pattern_New")
            } else if ("Contacts" == module) {
                flow = PermissionUtils.getSyncData("Contact Read layout pattern_New")
            } else if ("Assets" == module) {
                flow = PermissionUtils.getSyncData("Asset Read layout pattern_New")
            }

            // A BottomSetup record always wins over the module's stored pattern, even for the
            // three modules above.
            if (bottomSetup != null) {
                flow = bottomSetup?.record.toString()
            }

            // The layout must parse as a JSON object; a parse error lands in the catch below and
            // leaves the current views as they are.
            if (flow!!.length > 0) {
                val flowJ = JSONObject(flow)
                // Removing before observing keeps repeated showLayout calls from registering the
                // observer twice on the activity lifecycle.
                viewModel.getIntentEvent().removeObserver(intentObserver)
                viewModel.getIntentEvent()
                    .observe(
                        activity,
                        intentObserver)
                // The form gets the record being shown, which after a fetch is the server copy,
                // not the constructor's record.
                val formView = ReadFormView(activity, record, flowJ, module)

                if (formView.parent != null) {
                    (formView.parent as ViewGroup).removeView(formView)
                }

                formView.buildForm()
                binding?.detailContainer?.addView(formView)
                binding?.detailContainer?.visibility = View.VISIBLE
                binding?.childAssetsList?.visibility = View.INVISIBLE

                if (showLayout) {
                    binding?.select?.visibility = View.GONE
                } else {
                    binding?.select?.visibility = View.VISIBLE
                }
                binding?.detailLoading?.visibility = View.GONE

                binding?.noDetail?.visibility = View.GONE
                // The open icon appears only when FieldUtil2 maps the module to a detail activity.
                val clazz: Class<*>? = FieldUtil2.getDetailActivity(module)
                if (clazz != null) {
                    binding?.detailPageIcon?.visibility = View.VISIBLE
                }
                binding?.detailPageIcon?.setOnClickListener { v: View? ->
                    onOpenClick(
                        this,
                        clazz,
                        record,
                        v
                    )
                }

                // The toggle is shown only after a successful render, so a failed fetch never
                // exposes the child-assets tab.
                if (module == "Assets") {
                    binding?.assetToggleLay?.visibility = View.VISIBLE

                    binding?.parentAssetBtn?.setOnClickListener { v: View? ->
                        selectLeftTab(
                            this,
                            v
                        )
                    }

                    binding?.childAssetBtn?.setOnClickListener { v: View? ->
                        selectRightTab(
                            this,
                            record,
                            v
                        )
                    }
                }
            } else {
                // Reached when no layout JSON is available. noDetail keeps whatever text it
                // already has.
                showEmptyState()
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Hides every content and action view and shows noDetail. It does not set noDetail's text, so
     * callers set the message before calling it.
     */
    private fun showEmptyState() {
        binding?.select?.visibility = View.GONE
        binding?.detailLoading?.visibility = View.GONE
        binding?.detailPageIcon?.visibility = View.GONE
        binding?.assetToggleLay?.visibility = View.GONE
        binding?.childAssetsList?.visibility = View.INVISIBLE

        binding?.detailContainer?.visibility = View.INVISIBLE
        binding?.noDetail?.visibility = View.VISIBLE
    }

    /**
     * Shows the child-asset list, or a "no records" message when the array is null or empty.
     * Either way the loading spinner is hidden.
     */
    private fun showChildList(array: JSONArray?) {
        try {
            if (array != null && array.length() > 0) {
                val layoutManager = LinearLayoutManager(activity)

                val spacingItemDecoration =
                    SpacingItemDecoration(activity)
                // Added only while the list has no decorations, so switching to the child tab
                // repeatedly does not stack extra spacing.
                if (binding?.childAssetsList?.itemDecorationCount == 0) {
                    binding?.childAssetsList?.addItemDecoration(spacingItemDecoration)
                }

                binding?.childAssetsList?.layoutManager = layoutManager
                binding?.childAssetsList?.adapter = AssetsAdapter(array, 1)

                binding?.noDetail?.visibility = View.GONE
                binding?.childAssetsList?.visibility = View.VISIBLE
            } else {
                binding?.childAssetsList?.visibility = View.INVISIBLE
                binding?.noDetail?.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_no_records
                )
                binding?.noDetail?.visibility = View.VISIBLE
            }
            binding?.detailLoading?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * The listener is notified before dismissing. If onSelected throws, the catch skips dismiss()
     * and the sheet stays open.
     */
    private fun notifySelected(record: JSONObject?) {
        try {
            if (this.listener != null) {
                listener!!.onSelected(record)
            }
            dialog.dismiss()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Dismisses first and then notifies. The dismiss listener has already removed the intent
     * observer by the time onDismiss runs.
     */
    private fun dismissAndCancel() {
        dialog.dismiss()
        if (this.listener != null) {
            listener!!.onDismiss()
        }
    }

    /**
     * Loads up to 50 child assets of the given asset through its Child_Assets related list, sorted
     * by Created_Time. It reads offline data when ApplicationUtil.isUserInactive is true and
     * online data otherwise. The callback always gets onSuccess, never onError.
     */
    fun fetchChildAssets(mainAssetId: String?, callback: ResultCallback<JSONArray>) {
        val builder = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText(if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "ONLINE_ONLY")

        val request = builder.build()
        val r = RelatedListUseCase.RelatedListRequest(
            mainAssetId,
            "Assets",
            "Child_Assets",
            false
        )
        r.setSortByField("Created_Time")
        r.setPerPage(50)
        UseCaseHandler.getInstance(activity).execute(
            RelatedListUseCase(), request, r,
            object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult?> {
                // Errors are reported as an empty array, so callers cannot tell a failure from an
                // asset with no children.
                override fun onError(response: ZennonixTracker) {
                    callback.onSuccess(JSONArray())
                }

                override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
                    if (response?.getJsonArray() != null) {
                        callback.onSuccess(response.getJsonArray())
                    } else {
                        callback.onSuccess(JSONArray())
                    }
                }
            })
    }

    /**
     * Resolves selectedItem to its full server copy and delivers it through callback.onSuccess. A
     * missing id or a response without data falls back to selectedItem itself. showLayout only
     * decides the error path: true forwards the error, and false substitutes selectedItem.
     */
    fun fetchFromServer(
        selectedItem: JSONObject,
        searchModule: String,
        showLayout: Boolean,
        callback: ResultCallback<JSONObject?>
    ) {
        val id: String = selectedItem.optString("id")

        // optString returns "" for a missing id, so such items skip the network and come back
        // unchanged.
        if (id.length > 0) {
            val builder = PayloadRequest.Builder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")

            UseCaseHandler.getInstance(FSM.applicationInstance)
                .execute(
                    FetchRecordUseCase(),
                    builder.build(),
                    FetchRecordUseCase.RequestValues(id, searchModule),
                    object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues?> {
                        // searchServer always passes true, so its fetch failures reach its onError
                        // and end in the empty state.
                        override fun onError(response: ZennonixTracker) {
                            if (showLayout) {
                                callback.onError(response)
                            } else {
                                callback.onSuccess(selectedItem)
                            }
                        }

                        override fun onSuccess(response: FetchRecordUseCase.ResponseValues?) {
                            if (response?.getData() != null) {
                                try {
                                    response.getData().put(
                                        "Module",
                                        searchModule
                                    )
                                    // The "server" marker lets setupButtons render the record
                                    // directly if it is passed in again, without another fetch.
                                    response.getData().put("server", true)

                                    // For Addresses marked importedFromBooks, ZBillingID and the
                                    // importedFromBooks flag are copied from the selected item
                                    // onto the fetched record.
                                    if (searchModule == "Addresses" && selectedItem.has("importedFromBooks")) {
                                        response.getData().put(
                                            "ZBillingID",
                                            selectedItem.optString("ZBillingID")
                                        )
                                        response.getData().put(
                                            "importedFromBooks",
                                            selectedItem.optBoolean("importedFromBooks")
                                        )
                                    }
                                } catch (e: JSONException) {
                                    ZennonixTracker.e(e)
                                }
                                callback.onSuccess(response.getData())
                            } else {
                                callback.onSuccess(selectedItem)
                            }
                        }
                    })
        } else {
            callback.onSuccess(selectedItem)
        }
    }

    /**
     * Opens the module's detail activity with the record id and display name (same Name, label,
     * name fallback as the header). Without read permission it only shows a toast.
     */
    private fun openRecordActivity(clazz: Class<*>?, record: JSONObject?) {
        if (PermissionUtils.isReadPermittedByJson(record)) {
            val intent: Intent = Intent(this.activity, clazz)
            intent.putExtra("WO_ID", record?.optString("id"))

            intent.putExtra(
                "WO_NAME",
                DataFormatter.getStringField(
                    record, "Name",
                    DataFormatter.getStringField(
                        record, "label",
                        DataFormatter.getStringField(
                            record, "name",
                            ""
                        )
                    )
                )
            )
            activity.startActivity(intent)
        } else {
            Toast.makeText(
                FSM.applicationInstance,
                R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {

        /**
         * title feeds the header, and record is parsed as the layout JSON in showLayout.
         */
        interface BottomSetup {
            val title: String
            val items: List<String>
            val record: JSONObject
        }

        /**
         * Switches back to the form tab. The form built earlier is only made visible again, with
         * no refetch.
         */
        private fun selectLeftTab(dialog: RecordDetailFormBottomDialog, v: View?) {
            dialog.binding?.parentAssetBtn?.setTextColor(-0x1)
            dialog.binding?.detailScroll?.smoothScrollTo(0, 0)
            dialog.binding?.noDetail?.visibility = View.GONE
            dialog.binding?.childAssetBtn
                ?.setTextColor(
                    FSM.applicationInstance.getResources()
                        .getColor(R.color.value_text_color)
                )
            dialog.binding?.parentAssetBtn
                ?.setBackground(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.getResources(),
                        R.drawable.toggle_left_bg_select, null
                    )
                )
            dialog.binding?.childAssetBtn
                ?.setBackground(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.getResources(),
                        R.drawable.toggle_right_bg_non_select, null
                    )
                )
            dialog.binding?.childAssetsList?.visibility = View.INVISIBLE
            dialog.binding?.detailLoading?.visibility = View.GONE
            dialog.binding?.detailContainer?.visibility = View.VISIBLE
        }

        /**
         * Switches to the child-assets tab. It hides the form and shows the spinner until the
         * fetch answers. Each click starts a new fetch of the record's children.
         */
        private fun selectRightTab(
            dialog: RecordDetailFormBottomDialog,
            record: JSONObject?,
            v: View?
        ) {
            dialog.binding?.detailScroll?.smoothScrollTo(0, 0)
            dialog.binding?.childAssetBtn?.setTextColor(-0x1)
            dialog.binding?.detailContainer?.visibility = View.INVISIBLE
            dialog.binding?.parentAssetBtn
                ?.setTextColor(
                    FSM.applicationInstance.getResources()
                        .getColor(R.color.value_text_color)
                )
            dialog.binding?.parentAssetBtn
                ?.setBackground(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.getResources(),
                        R.drawable.toggle_left_bg_non_select, null
                    )
                )
            dialog.binding?.childAssetBtn
                ?.setBackground(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.getResources(),
                        R.drawable.toggle_right_bg_select, null
                    )
                )
            dialog.binding?.noDetail?.visibility = View.GONE
            dialog.binding?.detailLoading?.visibility = View.VISIBLE
            dialog.binding?.childAssetsList?.visibility = View.INVISIBLE


            // Posting to the main looper makes the fetch start after the toggle styling and
            // spinner changes above have been applied.
            Handler(
                Looper.getMainLooper()
            ).post {
                dialog.fetchChildAssets(record?.optString("id"), object : ResultCallback<JSONArray> {
                    override fun onSuccess(assets: JSONArray) {
                        dialog.showChildList(assets)
                    }

                    override fun onError(error: ZennonixTracker) {
                    }
                })
            }
        }

        private fun onOpenClick(dialog: RecordDetailFormBottomDialog, clazz: Class<*>?, record: JSONObject?, v: View?) {
            dialog.openRecordActivity(clazz, record)
        }

        private fun onSelectClick(dialog: RecordDetailFormBottomDialog, v: View?) {
            dialog.notifySelected(dialog.record)
        }

        private fun onClearClick(dialog: RecordDetailFormBottomDialog, v: View?) {
            dialog.dismissAndCancel()
        }

        /**
         * Runs the delayed fetch from setupButtons. Its onSuccess renders the result, and its
         * onError chooses the message that the empty state shows.
         */
        private fun searchServer(dialog: RecordDetailFormBottomDialog, showLayout: Boolean) {
            dialog.fetchFromServer(
                dialog.record, dialog.module, true,
                object : ResultCallback<JSONObject?> {
                    override fun onSuccess(server: JSONObject?) {
                        // In select mode the Select button is rebound to deliver the fetched
                        // record rather than the constructor's record.
                        if (dialog.selectable) {
                            dialog.binding!!.select
                                .setOnClickListener { v ->
                                    onRecordSelected(
                                        dialog,
                                        server
                                    )
                                }
                        }
                        dialog.showLayout(server, dialog.module, showLayout)
                    }

                    override fun onError(response: ZennonixTracker) {
                        // A NO_PERMISSION detail also hides the toggle and open icon and shows the
                        // contact-admin message. Any other error shows the generic fetch-failed
                        // message.
                        if (response.detail != null && response.detail == "NO_PERMISSION") {
                            dialog.binding!!.assetToggleLay.visibility = View.GONE
                            dialog.binding!!.detailPageIcon.visibility = View.GONE
                            dialog.binding!!.noDetail
                                .setText(
                                    StringUtils.getStringValue(
                                        FSM.applicationInstance,
                                        R.string.common_info_no_permission_contact_admin
                                    )
                                )
                        } else {
                            dialog.binding!!.noDetail
                                .setText(
                                    StringUtils.getStringValue(
                                        FSM.applicationInstance,
                                        R.string.common_info_unable_fetch_data_from_account
                                    )
                                )
                        }
                        dialog.showEmptyState()
                    }
                })
        }

        private fun onRecordSelected(dialog: RecordDetailFormBottomDialog, server: JSONObject?) {
            dialog.notifySelected(server)
        }

        /**
         * Null values are ignored, which includes the null this method writes back itself.
         */
        private fun handleIntentResult(dialog: RecordDetailFormBottomDialog, data: Intent?) {
            if (data != null) {
                if (dialog.listener != null) {
                    dialog.listener?.onActivityResult(data)
                }
                // Clearing the event value keeps the same Intent from being delivered again when
                // showLayout re-observes, since a newly added LiveData observer receives the
                // current value.
                dialog.viewModel.getIntentEvent()?.value = null
            }
        }
    }
}
