/*
 * Shows one line item's details in a bottom-sheet dialog, with a layout that depends on the item's
 * "module" value. Construction inflates the binding and fills the parts shared by every item:
 * labels, name, totals, quantity and description. showDialog then runs one module-specific binder,
 * shows the sheet and watches its expanded state. Action taps go through ActionListener only after
 * checks for pending approval, an inactive user and the network. Form results arrive through the
 * activity-scoped FormViewModel intent event and are passed on to resultCallback. Failures are
 * logged through the tracker delegate and swallowed, so the sheet may be left only partly bound.
 */
package app.conflict

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import androidx.core.content.res.ResourcesCompat
import app.compat.resources.ResourceCompat
import app.forms.FormViewModel
import app.lineitems.LineItemActions
import app.lookup.RecordDetailFormBottomDialog
import app.notes.ApplicationUtil
import form.ReadFormView
import app.ui.binding2.LineItemDetailBottomSheetBinding
import app.util.AppSettings
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import com.zoho.platform.fsm.pricing.FsmPriceBook
import com.zoho.platform.fsm.pricing.PriceBookFormHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * lineItem is the JSON record shown. currencySymbol is put in front of every amount. parentView's
 * height decides when the close button appears. extraData, when non-null, is JSON layout text for
 * an embedded ReadFormView.
 */
class LineItemDetailDialog(var activity: FragmentActivity, val lineItem: JSONObject, val currencySymbol: String, val parentView: View, val extraData: String?) {

    /**
     * Assigned once in initViews during construction; every other method reads it, so they all
     * depend on that inflate having succeeded.
     */
    private lateinit var viewBinding : LineItemDetailBottomSheetBinding

    /**
     * Assigned only in showDialog after the dialog is shown, because the sheet container that
     * carries the behaviour is the binding root's parent and only exists once the content is set.
     */
    private lateinit var bottomBehaviour: BottomSheetBehavior<View>

    /**
     * Read by the binders inside showDialog and by the click handlers, so it must be set between
     * construction and showDialog for the action row to show the resolved parent item.
     */
    var actionListener: ActionListener? = null

    /**
     * Receives every non-null intent published on the view model's intent event while a binder's
     * observer is registered.
     */
    var resultCallback : RecordDetailFormBottomDialog.Listener? = null

    private val dialog = BottomSheetDialog(activity)

    /**
     * Scoped to the activity, so this sheet shares the FormViewModel instance, and its intent
     * event, with everything else in that activity that uses the same provider.
     */
    private val viewModel = ViewModelProvider(activity).get(FormViewModel::class.java)

    /**
     * Kept as a field so onDismiss can remove the exact instance that was registered; a new lambda
     * would not match and would stay attached.
     */
    private val editObserver = Observer<Intent?> { onEditResult(it) }

    private val serviceObserver = Observer<Intent?> { onServiceResult(it) }

    /**
     * Runs after the property initializers above, so the binding and the common fields are ready
     * before the caller sets listeners and calls showDialog.
     */
    init{
        initViews()
    }

    /**
     * Callbacks through which the sheet hands user actions back to its host. findServiceLineItem
     * resolves a parent service line item by id, and isApprovalPending gates every action button.
     */
    interface ActionListener{
        fun onSingleAction(name:String, lineItem:JSONObject)
        fun onDetailsAction(name:String?, lineItem: JSONObject, details: JSONObject)
        fun showMenu(button: ImageButton, lineItem: JSONObject, name:String?, details: JSONObject, icon: Drawable?)
        fun showActionMenu(button: ImageButton, lineItem: JSONObject, names: JSONArray, icon: Drawable?)
        fun findServiceLineItem(lineItemId:String):JSONObject
        fun isApprovalPending():Boolean
    }

    /**
     * The binder must run before setContentView, and show() before BottomSheetBehavior.from, which
     * needs the sheet container that the dialog wraps around the content.
     */
    fun showDialog(){
            try{
                val module = lineItem.optString("module")
                // optString returns an empty string when "module" is missing, and that matches no
                // branch, so the sheet then shows only what initViews bound.
                when(module){
                    "Service_Tasks_Line_Items" -> bindServiceTask()
                    "Part_Line_Items" -> bindPartLineItems()
                    "Service_Line_Items" -> bindServiceLineItem()

                }
                dialog.setContentView(viewBinding.root)
                dialog.setOnDismissListener {
                    onDismiss(it)
                }
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()

                // After setContentView the binding root sits inside the dialog's sheet container,
                // and that container is what carries the BottomSheetBehavior.
                val parent = viewBinding.root.parent as View

                bottomBehaviour = BottomSheetBehavior.from(parent)
                bottomBehaviour.addBottomSheetCallback(object : BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // The close button is only needed once the sheet covers the whole parent view
                        if (newState == BottomSheetBehavior.STATE_EXPANDED && bottomSheet.height >= parentView.height){
                            viewBinding.closeLineItemSheet.visibility = View.VISIBLE
                        } else {
                            viewBinding.closeLineItemSheet.visibility = View.GONE
                        }
                    }

                    // Must be overridden because it is abstract in BottomSheetCallback; nothing
                    // reacts to sliding.
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })

            }catch(e:Exception){
                // Any failure here, including in a binder, is only logged, and the dialog may
                // already be on screen.
                ZennonixTracker.delegate.logException(e)
            }

    }

    /**
     * Removes both observers whichever binder registered one; LiveData ignores removing an
     * observer that isn't attached. Without this, the activity-owned registration would keep
     * forwarding intents after the sheet is gone.
     */
    fun onDismiss(di:DialogInterface){
        viewModel.getIntentEvent().removeObserver(editObserver)
        viewModel.getIntentEvent().removeObserver(serviceObserver)
    }


    /**
     * Triggers the dismiss listener set in showDialog, so observers are detached on this path as
     * well.
     */
    fun dismiss(){
        dialog.dismiss()
    }

    /**
     * The labels use the Service_Line_Items field labels with ":" appended. bindServiceTask later
     * replaces the quantity label, and updateWithTotals replaces the list price label with a ": "
     * suffix.
     */
    fun initViews(){
        try{

            viewBinding = LineItemDetailBottomSheetBinding.inflate(activity.layoutInflater)

            val qty = app.strings.FieldsSingleton.getFieldLabel("Service_Line_Items", "Quantity") + ":"
            viewBinding.qtyTitle.setText(qty)
            val listPrice = app.strings.FieldsSingleton.getFieldLabel("Service_Line_Items", "List_Price") + ":"
            viewBinding.listPriceTitle.setText(listPrice)
            val discountPrice = app.strings.FieldsSingleton.getFieldLabel("Service_Line_Items", "Discount") + ":"
            viewBinding.discountTitle.setText(discountPrice)
            val totalTitle = app.strings.FieldsSingleton.getFieldLabel("Service_Line_Items", ServiceTasks.totalTax) + ":"
            viewBinding.totalTitle.setText(totalTitle)

            // Hidden until the sheet callback in showDialog sees a full-height expanded state.
            viewBinding.closeLineItemSheet.visibility = View.GONE

            viewBinding.lineItemNumber.setText(app.notes.DataFormatter.getStringField(lineItem, "Name", ""))

            // Runs before bindQuantity and before any binder, so the module binders in showDialog
            // can hide the price rows shown here.
            updateWithTotals()
            bindQuantity()

            val description = app.notes.DataFormatter.getStringField(lineItem, "Description", "")

            // The !! depends on getStringField returning non-null when given an empty-string
            // default.
            if(description!!.length == 0){
                viewBinding.description.visibility = View.GONE
            }else{
                viewBinding.description.visibility = View.VISIBLE
                viewBinding.description.setText(description)
            }

            viewBinding.closeLineItemSheet.setOnClickListener {
                onCloseClick(it)
            }



        }catch (e:Exception)
        {
            ZennonixTracker.delegate.logException(e)
        }


    }

    fun onCloseClick(v:View) { dismiss() }

    /**
     * Runs after initViews, so hiding the quantity, price, total, discount and description rows
     * here overrides what initViews and updateWithTotals showed.
     */
    fun bindPartLineItems(){
        try{
            val lineItemRef = lineItem.optJSONObject(ServiceTasks.serviceLineItem)

            viewBinding.lineItemName.visibility = View.GONE
            viewBinding.qtyLay.visibility = View.GONE
            viewBinding.listPriceLay.visibility = View.GONE
            viewBinding.description.visibility = View.GONE

            viewBinding.totalLay.visibility = View.GONE
            viewBinding.discountLay.visibility = View.GONE

            // A referenced parent shows its Name in parentheses; a parent named "A1" appears as
            // "(A1)".
            if( lineItemRef != null){
                val serviceLineItem = actionListener?.findServiceLineItem(lineItemRef.optString("id"))

                val serviceLineItemNumber = "(" + app.notes.DataFormatter.getStringField(serviceLineItem, "Name", "") + ")"
                viewBinding.parentNumber.setText(serviceLineItemNumber)
                viewBinding.parentNumber.visibility = View.VISIBLE
            }

            viewBinding.lineItemHead.setText(app.strings.ModulesSingleton.getModuleName("Part_Line_Items", true))

            viewBinding.statusLay.visibility = View.GONE
            viewBinding.actionLay.visibility = View.GONE

            // JSONObject throws JSONException on text that isn't a JSON object; the outer catch
            // then logs it and the detail container stays unfilled.
            if (extraData != null) {
                val layout = JSONObject(extraData)

                // The activity is the lifecycle owner; the observer is removed when the sheet is
                // dismissed.
                viewModel.getIntentEvent().observe(activity, editObserver)
                val readFormView = ReadFormView(
                    activity,
                    lineItem, layout, "Service_Line_Items"
                )
                if(readFormView.parent != null){
                    (readFormView.parent as ViewGroup).removeView(readFormView)
                }
                // Fields are rendered before the view is attached, and the container is made
                // visible only when a form was added.
                readFormView.renderFlatFields()
                viewBinding.detailContainer.addView(readFormView)
                viewBinding.detailContainer.visibility = View.VISIBLE
            }

        }catch(e:Exception){
            ZennonixTracker.delegate.logException(e)
        }


    }


    /**
     * Null values are skipped. After forwarding, the event is reset to null, because LiveData
     * replays its latest value to observers that become active. Without the reset, the same intent
     * would reach resultCallback again. The reset itself notifies observers with null, which the
     * let block ignores.
     */
    fun onEditResult(intent : Intent?) {
        intent?.let { myIntent ->
            resultCallback?.onActivityResult(myIntent)
            viewModel.getIntentEvent()?.value = null
        }
    }

    /**
     * Same handling as onEditResult, kept as a separate observer instance for the service line
     * item binder.
     */
    fun onServiceResult(intent : Intent?) {
        intent?.let { myIntent ->
            resultCallback?.onActivityResult(myIntent)
            viewModel.getIntentEvent()?.value = null
        }
    }

    /**
     * The subject starts from ServiceTask_Name and is replaced by the "name" key of the
     * Service_Task field when that field holds JSON. For Service_Task {"name":"Inspect"}, the
     * sheet shows "Inspect". Text that isn't a JSON object throws, and the outer catch skips the
     * rest of this binder.
     */
    fun bindServiceTask(){

        try{
            var subject = app.notes.DataFormatter.getStringField(lineItem, "ServiceTask_Name","")
            val serviceTask = app.notes.DataFormatter.getStringField(lineItem, "Service_Task", "")
            if(serviceTask!!.length > 0){
                val serviceTaskRef = JSONObject(serviceTask)
                if(serviceTaskRef.has("name")){
                    subject = serviceTaskRef.getString("name")
                }
            }
            viewBinding.lineItemName.setText(subject)

            val status = app.notes.DataFormatter.getStringField(lineItem, "Status", "")
            val key = ServiceTasks.getServiceTaskDurationKey()

            // Replaces the quantity label from initViews with the label of the duration field,
            // because bindQuantity shows a duration for this module.
            val qty = app.strings.FieldsSingleton.getFieldLabel("Service_Tasks_Line_Items", key) + ": "
            viewBinding.qtyTitle.setText(qty)

            // Captured by the click lambdas below. It stays null when there is no parent reference
            // or no listener, which makes onActionMenuClick return early and onDetailsClick
            // dismiss without calling the listener.
            var serviceLineItem: JSONObject? = null
            val lineItemRef = lineItem.optJSONObject(ServiceTasks.serviceLineItem)
            if(lineItemRef != null){
                serviceLineItem = actionListener?.findServiceLineItem(lineItemRef.optString("id"))
                val serviceLineItemNumber = "(" + app.notes.DataFormatter.getStringField(serviceLineItem, "Name", "") + ")"
                viewBinding.parentNumber.setText(serviceLineItemNumber)
                viewBinding.parentNumber.visibility = View.VISIBLE
            }
            viewBinding.lineItemHead.setText(app.strings.ModulesSingleton.getModuleName("Service_Tasks_Line_Items", true))

            viewBinding.status.setText(status)


            try {
                val actionNames = app.notes.DataFormatter.getStringField(lineItem, "\$task_lineitem_actions", "")

                // The text check only guards against a missing field; if the value isn't a JSON
                // array, getJSONArray throws and the inner catch hides the action row.
                if (actionNames!!.length > 0 && lineItem.getJSONArray("\$task_lineitem_actions").length() > 0) {
                    val actionsJson = lineItem.getJSONArray("\$task_lineitem_actions")

                    // Element 0 becomes the primary button, and only element 1 feeds the overflow
                    // menu; any later elements are not used in this binder.
                    val actionJson = actionsJson.getJSONObject(0)

                    val actionName = app.notes.DataFormatter.getStringField(actionJson, "action_name", "")
                    val displayName = app.notes.DataFormatter.getStringField(actionJson, "name", "")
                    viewBinding.actionName.setText(displayName)
                    LineItemActions.setServiceActionIcon(viewBinding.actionIcon, actionName)
                    // The disabled colours are decided once, when the sheet is bound. The click
                    // handlers check the same conditions again at tap time, because the state can
                    // change while the sheet is open.
                    if(ApplicationUtil.isUserInactive || !ApplicationUtil.isNetworkConnected || actionListener?.isApprovalPending() == true){
                        viewBinding.actionName.setTextColor(ResourcesCompat.getColor(FSM.getApplicationInstance().resources, R.color.disable_icon, null));

                        viewBinding.actionIcon.setColorFilter(Color.parseColor("#B1B1B1"))
                        viewBinding.actionMenu.setColorFilter(Color.parseColor("#B1B1B1"))
                    }else{
                        viewBinding.actionName.setTextColor(ResourcesCompat.getColor(FSM.getApplicationInstance().resources, R.color.secondary_text_color, null));

                        viewBinding.actionIcon.clearColorFilter()
                        viewBinding.actionMenu.clearColorFilter()
                    }

                    if(actionsJson.length() > 1){
                        viewBinding.actionMenu.visibility = View.VISIBLE

                        val secondaryActionJson = actionsJson.getJSONObject(1)
                        val secondaryActionname = app.notes.DataFormatter.getStringField(secondaryActionJson, "name", "")
                        viewBinding.actionMenu.setOnClickListener {
                            onActionMenuClick(serviceLineItem, secondaryActionname, it)
                        }

                    }else{
                        viewBinding.actionMenu.visibility = View.GONE
                    }

                    // Passes the internal action_name, not the display name, to the listener.
                    viewBinding.taskAction.setOnClickListener {
                        onDetailsClick(serviceLineItem, actionName, it)
                    }
                    viewBinding.actionLay.visibility = View.VISIBLE

                }else{
                    viewBinding.actionLay.visibility = View.GONE
                }

            }catch(e:Exception){
                ZennonixTracker.delegate.logException(e)
                viewBinding.actionLay.visibility = View.GONE
            }

            LineItemActions.setStatusColor("Service_Tasks_Line_Items", status, viewBinding.status)
            // Service tasks have no billing status, so the billing badge and its divider are
            // always hidden here.
            viewBinding.billingStatus.visibility = View.GONE
            viewBinding.statusDivider.visibility = View.GONE
            viewBinding.statusLay.visibility = View.VISIBLE

        }catch(e:Exception){
            ZennonixTracker.delegate.logException(e)
        }

    }

    /**
     * Approval is checked before connectivity, so when both apply only the approval toast appears.
     * The button shows the selected icon, and the listener receives the plain menu icon along with
     * the button.
     */
    fun onMultiMenuClick(serviceLineActions: JSONArray, view: View){

        if(actionListener?.isApprovalPending() == true){
            Toast.makeText( FSM.getApplicationInstance(), StringUtils.getStringValue( FSM.getApplicationInstance(), R.string.common_text_approval_pending_msg), Toast.LENGTH_LONG).show()
            return
        }

        if(ApplicationUtil.isUserInactive || !ApplicationUtil.isNetworkConnected){
            app.offline.sync.OfflineModeHelper.showOfflineNotSupported(activity)
            return
        }
        viewBinding.actionMenu.setImageDrawable(ResourceCompat.getDrawable( FSM.getApplicationInstance(), R.drawable.menu_selected_icon))

        actionListener?.showActionMenu(viewBinding.actionMenu, lineItem, serviceLineActions, ResourceCompat.getDrawable( FSM.getApplicationInstance(), R.drawable.menu_icon))
    }


    /**
     * Goes straight to the listener, with no approval or network check and without switching to
     * the selected icon.
     */
    fun onSingleMenuClick(serviceLineActions: JSONArray, view: View){
        actionListener?.showActionMenu(viewBinding.actionMenu, lineItem, serviceLineActions, ResourceCompat.getDrawable( FSM.getApplicationInstance(), R.drawable.menu_icon))

    }

    /**
     * The lineItem parameter shadows the property: this.lineItem is the sheet's own item, and the
     * parameter is the resolved parent service line item. If that is null, the method returns
     * after the checks, so a toast can still appear.
     */
    fun onActionMenuClick(lineItem: JSONObject?, name: String?, view: View){
        if(actionListener?.isApprovalPending() == true){
            Toast.makeText( FSM.getApplicationInstance(), StringUtils.getStringValue( FSM.getApplicationInstance(), R.string.common_text_approval_pending_msg), Toast.LENGTH_LONG).show()
            return
        }

        if(ApplicationUtil.isUserInactive || !ApplicationUtil.isNetworkConnected){
            app.offline.sync.OfflineModeHelper.showOfflineNotSupported(activity)
            return
        }
        if(lineItem == null){
            return
        }
        viewBinding.actionMenu.setImageDrawable(ResourceCompat.getDrawable( FSM.getApplicationInstance(), R.drawable.menu_selected_icon))

        actionListener?.showMenu(viewBinding.actionMenu, this.lineItem, name, lineItem, ResourceCompat.getDrawable( FSM.getApplicationInstance(), R.drawable.menu_icon))
    }

    /**
     * The sheet is dismissed before the null check, so a missing parent item closes the sheet
     * without calling the listener.
     */
    fun onDetailsClick(lineItem: JSONObject?, name: String?, view:View){
        if(actionListener?.isApprovalPending() == true){
            Toast.makeText( FSM.getApplicationInstance(), StringUtils.getStringValue( FSM.getApplicationInstance(), R.string.common_text_approval_pending_msg), Toast.LENGTH_LONG).show()
            return
        }


        if(ApplicationUtil.isUserInactive || !ApplicationUtil.isNetworkConnected){
            app.offline.sync.OfflineModeHelper.showOfflineNotSupported(activity)
            return
        }
        dialog.dismiss()

        if(lineItem != null){
            actionListener?.onDetailsAction(name, this.lineItem, lineItem)
        }
    }

    /**
     * The sheet is dismissed first; a null name then throws NullPointerException at the !! and the
     * listener is never called.
     */
    fun onBillingActionClick(name:String?, view:View){
        if(actionListener?.isApprovalPending() == true){
            Toast.makeText( FSM.getApplicationInstance(), StringUtils.getStringValue( FSM.getApplicationInstance(), R.string.common_text_approval_pending_msg), Toast.LENGTH_LONG).show()
            return
        }
        if(ApplicationUtil.isUserInactive || !ApplicationUtil.isNetworkConnected){
            app.offline.sync.OfflineModeHelper.showOfflineNotSupported(activity)
            return
        }
        dialog.dismiss()
        actionListener?.onSingleAction(name!!, this.lineItem)
    }



    /**
     * Menu contents are built from the actions and the billing actions. Actions [A,B,C] with
     * billing [X] give the menu [B,C,X]. Actions [A] with billing [X] give a menu of [X] alone.
     * Actions [A] without billing actions hide the menu. In every case A is the primary button.
     */
    fun bindServiceLineItem(){
        try{
            val status = app.notes.DataFormatter.getStringField(lineItem, "Status", "")
            val billingStatus = app.notes.DataFormatter.getStringField(lineItem, "Billing_Status", "")
            viewBinding.parentNumber.visibility = View.GONE
            viewBinding.lineItemName.visibility = View.GONE
            viewBinding.qtyLay.visibility = View.GONE
            viewBinding.listPriceLay.visibility = View.GONE
            viewBinding.description.visibility = View.GONE

            viewBinding.totalLay.visibility = View.GONE
            viewBinding.discountLay.visibility = View.GONE
            viewBinding.lineItemHead.setText(app.strings.ModulesSingleton.getModuleName("Service_Line_Items", true))

            viewBinding.status.setText(status)

            try {
                val actionNames = app.notes.DataFormatter.getStringField(lineItem, "\$lineitem_actions", "")

                if (actionNames!!.length > 0 && lineItem.getJSONArray("\$lineitem_actions").length() > 0) {
                    val actionsJson = lineItem.getJSONArray("\$lineitem_actions")

                    val actionJson = actionsJson.getJSONObject(0)

                    val actionName = app.notes.DataFormatter.getStringField(actionJson, "action_name", "")
                    val displayName = app.notes.DataFormatter.getStringField(actionJson, "name", "")
                    viewBinding.actionName.setText(displayName)
                    LineItemActions.setServiceActionIcon(viewBinding.actionIcon, actionName)
                    if(ApplicationUtil.isUserInactive || !ApplicationUtil.isNetworkConnected || actionListener?.isApprovalPending() == true){
                        viewBinding.actionName.setTextColor(ResourcesCompat.getColor(FSM.getApplicationInstance().resources, R.color.disable_icon, null));

                        viewBinding.actionIcon.setColorFilter(Color.parseColor("#B1B1B1"))
                        viewBinding.actionMenu.setColorFilter(Color.parseColor("#B1B1B1"))
                    }else{
                        viewBinding.actionName.setTextColor(ResourcesCompat.getColor(FSM.getApplicationInstance().resources, R.color.secondary_text_color, null));

                        viewBinding.actionIcon.clearColorFilter()
                        viewBinding.actionMenu.clearColorFilter()
                    }
                    val billActions = lineItem.optJSONArray("\$lineitem_billing_actions")
                    if(actionsJson.length() > 1){
                        val secondaryActionsArray = JSONArray()
                        for(i in 1 until actionsJson.length()){
                            secondaryActionsArray.put(actionsJson.getJSONObject(i))
                        }
                        // A missing billing actions array adds nothing; optJSONArray returns null
                        // rather than throwing.
                        if(billActions != null) {
                            for(i in 0 until billActions.length()){
                                secondaryActionsArray.put(billActions.getJSONObject(i))
                            }
                        }
                        viewBinding.actionMenu.visibility = View.VISIBLE

                        val secondaryActionJson = actionsJson.getJSONObject(1)
                        val secondaryActionname = app.notes.DataFormatter.getStringField(secondaryActionJson, "name", "")
                        viewBinding.actionMenu.setOnClickListener {
                            onMultiMenuClick(secondaryActionsArray, it)
                        }

                    }else if(billActions != null && billActions.length() > 0){
                        viewBinding.actionMenu.visibility = View.VISIBLE
                        viewBinding.actionMenu.setOnClickListener {
                            onSingleMenuClick(billActions, it)
                        }
                    }else{
                        viewBinding.actionMenu.visibility = View.GONE
                    }

                    // The primary button uses the action_name of element 0, while billing actions
                    // reach the host only through the menu.
                    viewBinding.taskAction.setOnClickListener {
                        onBillingActionClick(actionName, it)
                    }
                    viewBinding.actionLay.visibility = View.VISIBLE

                }else{
                    viewBinding.actionLay.visibility = View.GONE
                }

            }catch(e:Exception){
                ZennonixTracker.delegate.logException(e)
                viewBinding.actionLay.visibility = View.GONE
            }


            LineItemActions.setStatusColor("Service_Line_Items", status, viewBinding.status)
            // The billing badge and the divider separating it from the status appear together, and
            // only when Billing_Status is non-empty.
            if(billingStatus!!.length > 0){
                viewBinding.billingStatus.setText(billingStatus)
                LineItemActions.setBillingStatusColor(billingStatus, viewBinding.billingStatus )
                viewBinding.billingStatus.visibility = View.VISIBLE
                viewBinding.statusDivider.visibility = View.VISIBLE
            }else{
                viewBinding.billingStatus.visibility = View.GONE
                viewBinding.statusDivider.visibility = View.GONE

            }
            viewBinding.statusLay.visibility = View.VISIBLE

            // Same embedded form path as bindPartLineItems, but it registers serviceObserver.
            if (extraData != null) {
                val layout = JSONObject(extraData)
                viewModel.getIntentEvent().observe(activity, serviceObserver)

                val readFormView = ReadFormView(
                    activity,
                    lineItem, layout, "Service_Line_Items"
                )
                if(readFormView.parent != null){
                    (readFormView.parent as ViewGroup).removeView(readFormView)
                }
                readFormView.renderFlatFields()
                viewBinding.detailContainer.addView(readFormView)
                viewBinding.detailContainer.visibility = View.VISIBLE
            }

        }catch(e:Exception){
            ZennonixTracker.delegate.logException(e)
        }

    }




    /**
     * Other modules show the quantity with its unit, so "3" and "hrs" give "3 hrs", and an empty
     * unit gives just "3". Service tasks show a duration, chosen by the runtime type of the value.
     */
    fun bindQuantity(){
        try{
            val module = lineItem.optString("module")
            val isServiceTaskLine = (module == "Service_Tasks_Line_Items")
            if(!isServiceTaskLine){
                val quantity = app.notes.DataFormatter.getStringField(lineItem, "Quantity", "")
                val unitType = app.notes.DataFormatter.getStringField(lineItem, "Unit", "")
                if(unitType!!.length == 0){

                    viewBinding.qtyValue.setText(quantity)
                }else{
                    viewBinding.qtyValue.setText(quantity + " " + unitType)
                }
            }else {
                val duration = lineItem.opt(ServiceTasks.getServiceTaskDurationKey())
                val durationObj:JSONObject?
                if(duration is String || duration is Int){
                    val durationString = app.notes.DataFormatter.getStringField(lineItem, ServiceTasks.getServiceTaskDurationKey(), "0")
                        viewBinding.qtyValue.setText(app.notes.DataFormatter.formatDurationMinutes(durationString!!.toInt()))
                } else if(duration is JSONObject){
                    durationObj = JSONObject(duration.toString())
                    viewBinding.qtyValue.setText(durationObj?.optString("formattedString"))
                }else{
                        viewBinding.qtyValue.setText(app.notes.DataFormatter.formatDurationMinutes(0))
                }

            }
        }catch(e:Exception){
            ZennonixTracker.delegate.logException(e)
        }
    }


    /**
     * Prices appear only when the module isn't a service task, the price setting is on, and the
     * item has the total key. The part and service line item binders then hide the total, discount
     * and list price rows again, which leaves only the price book row from this method.
     */
    fun updateWithTotals(){

        try{
            val moduleName = lineItem.optString("module")
            val shouldShowPrice = (moduleName != "Service_Tasks_Line_Items" && AppSettings.isPriceShown() && lineItem.has(ServiceTasks.totalTax))
            if (!shouldShowPrice) {
                viewBinding.totalLay.visibility = View.GONE
                viewBinding.discountLay.visibility = View.GONE
                viewBinding.listPriceLay.visibility = View.GONE

                viewBinding.priceBookLay.visibility = View.GONE
                return
            }
            val listPrice = app.notes.DataFormatter.getStringField(lineItem, "List_Price", "")
            val discountType = app.notes.DataFormatter.getStringField(lineItem, "Discount_Type", "")
            val total = app.notes.DataFormatter.getStringField(lineItem, ServiceTasks.totalTax, "0.00")

            viewBinding.totalLay.visibility = View.VISIBLE
            viewBinding.discountLay.visibility = View.VISIBLE
            viewBinding.listPriceLay.visibility = View.VISIBLE


            // The symbol is prefixed with a space before the value formatted by formatCurrency; a
            // symbol "$" gives "$ " followed by the formatted total.
            val totalText = currencySymbol + " " + app.notes.DataFormatter.formatCurrency(total, currencySymbol, false, true)

            viewBinding.totalValue.setText(totalText)



            val listPriceTitle = app.strings.FieldsSingleton.getFieldLabel("Service_Line_Items", "List_Price") + ": "
            viewBinding.listPriceTitle.setText(listPriceTitle)
            val listPriceText = currencySymbol + " " + app.notes.DataFormatter.formatCurrency(listPrice, currencySymbol, false, true)
            viewBinding.listPriceValue.setText(listPriceText)


            // The type match ignores case. "currency" formats the amount, with the symbol prefix
            // only when the symbol is non-empty. "percent" appends "%", so "10" becomes "10%". Any
            // other type shows the raw Discount, which defaults to "0".
            if (discountType.equals("currency", true)) {
                if (currencySymbol.length > 0) {
                    val discount = currencySymbol + " " + app.notes.DataFormatter.formatCurrency(app.notes.DataFormatter.getStringField(lineItem, "Discount", "0.00"), currencySymbol, false, true)
                    viewBinding.discountValue.setText(discount)
                } else {
                    val discount = app.notes.DataFormatter.formatCurrency(app.notes.DataFormatter.getStringField(lineItem, "Discount", "0"), currencySymbol, false, true)
                    viewBinding.discountValue.setText(discount)
                }
            } else if (discountType.equals("percent", true)) {
                val discount = app.notes.DataFormatter.getStringField(lineItem, "Discount", "0") + "%"

                viewBinding.discountValue.setText(discount)
            } else {
                val discount = app.notes.DataFormatter.getStringField(lineItem, "Discount", "0")
                viewBinding.discountValue.setText(discount)
            }

            val priceBookName = PriceBookFormHelper.getPriceBookName(lineItem)
            // The price book row needs the feature to be available and a non-empty name from the
            // item.
            val bindPriceBook = FsmPriceBook.isPriceBookAvailable() && priceBookName.length > 0
            if (bindPriceBook) {
                // When "module" is missing, optString gives an empty string, and the label lookup
                // falls back to Service_Line_Items.
                val moduleNameValue = if(moduleName.length == 0) "Service_Line_Items" else moduleName
                val priceBookTitle = app.strings.FieldsSingleton.getFieldLabel(moduleNameValue, "Price_Book") + ":"
                viewBinding.priceBookLay.visibility = View.VISIBLE
                viewBinding.priceBookTitle.setText(priceBookTitle)
                viewBinding.priceBookValue.setText(priceBookName)
            } else {

                viewBinding.priceBookLay.visibility = View.GONE
            }

        }catch(e:Exception){
            ZennonixTracker.delegate.logException(e)
        }


    }

}
