/*
 * Builds the row of blueprint transition controls for a record and routes taps on them to a
 * TransitionListener. createTransitionButtons reads the blueprint's transitions array. It puts the
 * first visible primary transition on a single button, and every other visible transition, plus an
 * optional Resend entry, into a popup menu. Both the button and the menu end in the static
 * showTransitionAction. That method either wraps the transition into a blueprint payload for the
 * listener or, when editing is not allowed, shows a no-permission dialog. The listener and module
 * name are read from the fields when a tap fires, not when the buttons are built, so set them
 * before the user can tap.
 */
package app.blueprint;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;

import app.analytics3.ZennonixTracker;
import app.notes.ActionListAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.widget.ListPopupWindow;

import androidx.core.content.res.ResourcesCompat;

public class BlueprintButtons {
    public Context context;
    public AppCompatActivity activity;
    /**
     * Optional progress dialog; dismissProgress closes it only when one has been assigned.
     */
    public ProgressDialog progressDialog=null;
    /**
     * When true, createTransitionButtons adds a Resend action after its loop; the loop clears it
     * if a visible primary transition named Resend is found.
     */
    public Boolean showResend = false;
    /**
     * Compared against Work_Orders and Service_Appointments to decide whether the approval-pending
     * checks apply; the empty default matches neither, so those checks are skipped.
     */
    public String moduleName = "";
    /**
     * Receives transition payloads and answers approval-pending checks; the click lambdas read
     * this field at tap time.
     */
    public TransitionListener listener;

    /**
     * Leaves context and activity null; showError then skips its toast.
     */
    public BlueprintButtons()
    {

    }
    /**
     * activity anchors the popup window and its adapter, while context is used by showError.
     */
    public BlueprintButtons(AppCompatActivity appActivity, @NonNull Context mainContext)
    {
        context = mainContext;
        activity = appActivity;

    }

    /**
     * Forwards the transition bound to the primary button to showTransitionAction, with the
     * listener and module name current at tap time.
     */
    public final void onPrimaryClick(Context mContext, Boolean edit, JSONObject transaction, JSONObject blueprint, View view)
    {
        showTransitionAction(mContext, edit, transaction, blueprint,listener,getModuleName());

    }

    /**
     * Handles a tap on the standalone Resend button; the transition here is the synthetic object
     * holding only a name, so the payload gets an empty transition_id through optString.
     */
    public final void onResendClick(Context mContext, Boolean edit, JSONObject transaction, JSONObject blueprint, View view)
    {
        showTransitionAction(mContext, edit, transaction, blueprint,listener,getModuleName());
    }

    /**
     * Popup item click. position indexes mTransActions, which createTransitionButtons fills in
     * step with the adapter's display list, so the raw transition name, not its display title, is
     * looked up in actions. The window is dismissed whether or not a lookup happened, and that
     * also restores the menu button background through the dismiss listener.
     */
    public final void onTransitionSelected(ArrayList mTransActions, Context mContext, JSONArray actions, Boolean edit, JSONObject mJson, ListPopupWindow win, AdapterView adapterView, View view, int position, long l)
    {
        if (!mTransActions.isEmpty())
        {
            String selectedTrans = (String) mTransActions.get(position);
            showTransitionByName(mContext, actions, selectedTrans, edit, mJson,listener, getModuleName());
        }
        win.dismiss();
    }

    /**
     * Opens the transition menu anchored to the menu button, showing display titles from
     * mMenuActions while clicks resolve through mTransActions. For Service_Appointments with a
     * pending approval it shows a toast and opens nothing. Any exception while building the window
     * is logged and no popup appears.
     */
    public final void showTransitionPopup(AppCompatButton mMenu, ArrayList mTransActions, Context mContext, JSONArray actions, Boolean edit, JSONObject mJson, ArrayList mMenuActions, View view)
    {
        try {
            String moduleName=getModuleName();
            if (moduleName.equals("Service_Appointments") &&  listener.isApprovalPending()){
                Toast.makeText(FSM.instance, R.string.common_text_approval_pending_msg, Toast.LENGTH_LONG).show();
                return;
            }
            // Gives the menu button a distinct background for as long as the popup is open; the
            // dismiss listener below sets the other drawable back.
            Drawable panelDrawable = ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.sync_btn_bg, null);
            mMenu.setBackground(panelDrawable);
            ListPopupWindow win = new ListPopupWindow(activity);
            // Fixed popup width of 168dp converted to pixels for the current density, e.g. 168 ×
            // 3.0 = 504px on a density of 3.0.
            int windowWidthInPixel = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,168, activity.getResources().getDisplayMetrics()));
            win.setWidth(windowWidthInPixel);
            // The lambda captures win itself so the selection handler can dismiss it.
            win.setOnItemClickListener((adapterView, view1, position, l) -> onTransitionSelected(mTransActions, mContext, actions, edit, mJson, win, adapterView, view1, position, l));
            win.setAnchorView(mMenu);
            win.setDropDownGravity(Gravity.START);
            ActionListAdapter aListAdapter=new ActionListAdapter(activity,mMenuActions,R.layout.blueprint_popup_window);
            aListAdapter.setShowIcon(false);
            win.setAdapter(aListAdapter);
            win.setOnDismissListener(() -> {
                Drawable panelDrawable1 = ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.preview_item_selected_bg, null);
                mMenu.setBackground(panelDrawable1);
            });
            win.show();
        }
        catch (Exception mException) {
            ZennonixTracker.logThrowable(mException);
        }

    }

    /**
     * Returns a horizontal container holding the inflated blueprint_container layout, with the
     * status label, primary button and menu button set up from blueprint. If anything throws, such
     * as a missing process_info or transitions key, the error is logged and the container is still
     * returned, possibly only partly set up.
     */
    public LinearLayout createTransitionButtons(final Context mContext, final JSONObject blueprint, final Boolean editMode, Boolean isStatusFieldVisible) {
        LinearLayout llcontainerButtons = new LinearLayout(mContext);
        try {

            llcontainerButtons.setOrientation(LinearLayout.HORIZONTAL);
            llcontainerButtons.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            LayoutInflater linflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, inflate returns the root, so linearButtons is
            // llcontainerButtons itself and the lookups below search its inflated children.
            LinearLayout linearButtons = (LinearLayout) linflate.inflate(R.layout.blueprint_container, llcontainerButtons, true);

            AppCompatButton mPrimaryButton = linearButtons.findViewById(R.id.reports_button);
            AppCompatButton mMenu = linearButtons.findViewById(R.id.menu);
            // Title of the record's current status; the same variable is reused as the
            // per-transition title once the loop starts.
            String eventName = BlueprintTransitionHandler.getEventTitle(blueprint.getJSONObject("process_info").getString("field_value"));
            TextView blueprintFieldValue = linearButtons.findViewById(R.id.blueprint_field_value);


            TextView blueprintFieldLabel = linearButtons.findViewById(R.id.field_label);
            if(isStatusFieldVisible){

                blueprintFieldValue.setVisibility(View.VISIBLE);
                blueprintFieldLabel.setVisibility(View.VISIBLE);
                blueprintFieldValue.setText(eventName);
            }else{
                blueprintFieldValue.setVisibility(View.GONE);
                blueprintFieldLabel.setVisibility(View.GONE);
            }
            // Only the first visible primary transition takes the button; later primaries fall
            // through to the menu.
            Boolean primaryButtonFlag = false;
            // mTransActionList holds raw transition names and mMenuActionList their display titles
            // at matching indexes; the popup relies on that alignment.
            ArrayList mTransActionList = new ArrayList();
            ArrayList mMenuActionList = new ArrayList();
            JSONArray actions = blueprint.getJSONArray("transitions");

            for (int i = 0; i < actions.length(); i++) {
                JSONObject transition = actions.getJSONObject(i);
                String actionName = transition.getString("name");
                eventName = BlueprintTransitionHandler.getEventTitle(actionName);
                String actionType = "";

                Boolean addToMenuItem = false;
                // A transition is shown unless is_hidden is true; a missing is_hidden counts as
                // visible.
                if(transition.has("is_hidden")){
                    addToMenuItem = !transition.getBoolean("is_hidden");

                }else{
                    addToMenuItem = true;
                }
                if(addToMenuItem){
                    // An explicit type wins; otherwise is_primary maps to primary or secondary,
                    // and with neither key actionType stays empty, so the transition goes to the
                    // menu.
                    if(transition.has("type")){
                        actionType = transition.getString("type");
                    }else{
                        if(transition.has("is_primary")){
                            if(transition.getBoolean("is_primary")){
                                actionType = "primary";
                            }else{
                                actionType = "secondary";
                            }
                        }
                    }
                    if(primaryButtonFlag == false){
                        if(actionType.equalsIgnoreCase("primary")){
                            // A primary Resend transition already provides that action, so the
                            // extra Resend entry after the loop is suppressed.
                            if(actionName.equalsIgnoreCase("Resend")){
                                setShowResend(false);
                            }
                            mPrimaryButton.setText(eventName);
                            // The lambda captures this transition object, so a click sends exactly
                            // the transition that took the button.
                            mPrimaryButton.setOnClickListener(view -> onPrimaryClick(mContext, editMode, transition, blueprint, view));
                            mPrimaryButton.setVisibility(View.VISIBLE);
                            primaryButtonFlag = true;
                        }else{
                            mTransActionList.add(actionName);
                            mMenuActionList.add(eventName);
                        }
                    }else{
                        mTransActionList.add(actionName);
                        mMenuActionList.add(eventName);
                    }
                    // Visibility is recomputed after each visible transition, and hidden ones hide
                    // the menu while its list is still empty. So with at least one transition, the
                    // menu ends up visible exactly when a menu entry exists.
                    if(!mTransActionList.isEmpty()){
                        mMenu.setVisibility(View.VISIBLE);
                    }else{
                        mMenu.setVisibility(View.GONE);
                    }
                }

                if(!addToMenuItem && mTransActionList.size()<=0){
                    mMenu.setVisibility(View.GONE);
                }
            }
            // With no primary button taken, Resend becomes the primary button; otherwise it is
            // appended to both menu lists and to actions, so showTransitionByName can find it by
            // name.
            if(getShowResend() == true){
                if(!primaryButtonFlag){
                    mPrimaryButton.setText(StringUtils.getStringValue(FSM.instance, R.string.common_action_send_mail_resend));

                    // Synthetic transition with only a name; its missing id becomes an empty
                    // transition_id in the payload.
                    JSONObject resend = new JSONObject();
                    resend.put("name","Resend");
                    mPrimaryButton.setOnClickListener(view -> onResendClick(mContext, editMode, resend, blueprint, view));
                    mPrimaryButton.setVisibility(View.VISIBLE);
                }else{
                    mTransActionList.add("Resend");
                    mMenuActionList.add(StringUtils.getStringValue(FSM.instance, R.string.common_action_send_mail_resend));
                    JSONObject resend = new JSONObject();
                    resend.put("name","Resend");
                    actions.put(resend);
                    mMenu.setVisibility(View.VISIBLE);
                }
            }
            // The menu click passes the same list objects and actions array built above, including
            // any Resend entry.
            mMenu.setOnClickListener(view -> showTransitionPopup(mMenu, mTransActionList, mContext, actions, editMode, blueprint, mMenuActionList, view));
            return llcontainerButtons;

        }
        catch (Exception mException) {
            ZennonixTracker.logThrowable(mException);
        }
        return llcontainerButtons;
    }

    public void setModuleName(String moduleName){
        this.moduleName=moduleName;
    }

    public String getModuleName(){
        return moduleName;
    }


    public Boolean getShowResend() {
        return showResend;
    }
    public void setShowResend(Boolean showResendFlag) {
        showResend = showResendFlag;
    }

    /**
     * Searches actions linearly by exact, case-sensitive name, and every matching entry triggers
     * showTransitionAction. An entry without a name key throws; the exception is logged and ends
     * the search.
     */
    public static void showTransitionByName(Context mContext, JSONArray actions, String transition,Boolean edit, JSONObject blueprint,TransitionListener listener,String moduleName)
    {
        try
        {
            for (int i=0; i < actions.length(); i++)
            {
                JSONObject mJson = actions.getJSONObject(i);
                if (transition.equals(mJson.getString("name")))
                {
                    showTransitionAction(mContext, edit, mJson, blueprint,listener,moduleName);
                }
            }
        }
        catch (Exception mException)
        {
            ZennonixTracker.logThrowable(mException);
        }
    }

    /**
     * Central handler for a chosen transition. For Work_Orders, Cancel or Terminate
     * (case-insensitive) is refused with a toast while an approval is pending. With edit true it
     * builds {"blueprint":[{"transition_id":id,"data":{"Transition Name":name}}]} and passes it to
     * the listener with showError false. With edit false it shows a no-permission dialog instead.
     */
    public static void showTransitionAction(Context mContext, Boolean edit, JSONObject mJson, final JSONObject blueprint,TransitionListener listener,String moduleName)
    {
        try
        {
            // optString yields an empty id for a transition without one, such as the synthetic
            // Resend entry, while a missing name throws.
            String action_id = mJson.optString("id");
            String action_name = mJson.getString("name");

            if(moduleName.equalsIgnoreCase("Work_Orders") && (action_name.equalsIgnoreCase("Cancel")||action_name.equalsIgnoreCase("Terminate")) &&  listener.isApprovalPending()){
                Toast.makeText(FSM.instance, R.string.common_text_approval_pending_msg, Toast.LENGTH_LONG).show();
                return;
            }
            if (edit)
            {
                try
                {
                    JSONObject data = new JSONObject();
                    data.put("Transition Name", action_name);
                    JSONObject blueprint_info = new JSONObject();
                    blueprint_info.put("transition_id", action_id);
                    blueprint_info.put("data", data);
                    JSONArray blueprintInfo = new JSONArray();
                    blueprintInfo.put(blueprint_info);
                    JSONObject payload = new JSONObject();
                    payload.put("blueprint", blueprintInfo);
                    // The inner catch logs a failure from onTransitionRequested, which may throw
                    // JSONException, so it never reaches the outer handler.
                    listener.onTransitionRequested(payload, false, mJson, blueprint);
                }
                catch (Exception mException)
                {
                    ZennonixTracker.logThrowable(mException);
                }

            }
            else
            {
                //Show a popup
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.common_info_no_permission_to_access_this);
                // The OK label is wrapped in a font tag so Html.fromHtml renders it in the fixed
                // colour.
                String actionOk="<font color='#3F51B5'>"+StringUtils.getStringValue(FSM.instance,R.string.common_action_ok)+"</font>";
                builder.setPositiveButton(Html.fromHtml(actionOk), (dialog, which) -> dialog.dismiss());
                builder.show();
            }
        }
        catch (Exception mException)
        {
            ZennonixTracker.logThrowable(mException);
        }
    }

    /**
     * Closes any progress dialog first, then toasts msg only when context is non-null.
     */
    public void showError(String msg) {
        dismissProgress();
        if(context !=null)
            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();

    }
    public void dismissProgress(){
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
    public void setListener(TransitionListener listener){
        this.listener=listener;
    }
}
