/*
 * Binds a layout that has a LinearLayout at its root, by looking up each required child view by
 * resource id and keeping them as typed, final fields. One path creates the view tree with a
 * LayoutInflater through inflate, which hands the new root to bind. The other path calls bind on
 * an existing tree. bind checks every id in a fixed order and stops at the first one it cannot
 * find, then throws with that id's resource name. Included sub-layouts are wrapped in their own
 * binding objects, so callers reach their views through those fields instead of direct view
 * references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable holder. Every field is set once in the constructor and never reassigned, so one
 * instance stays tied to the single view tree it was bound from. If the views are re-inflated, a
 * new binding must be created, or the fields keep pointing at the old tree.
 */
public final class SaOverviewBinding implements ViewBinding {
  /**
   * The root LinearLayout that getRoot returns. When built through bind, it is the same View
   * object that was passed in, after a cast.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView actualDurationIcon;

  @NonNull
  public final TextView actualDurationLabel;

  @NonNull
  public final RelativeLayout actualDurationLay;

  @NonNull
  public final TextView actualDurationValue;

  @NonNull
  public final ImageView actualFieldIcon;

  @NonNull
  public final TextView actualTimeFieldName;

  @NonNull
  public final RelativeLayout actualTimeLay;

  @NonNull
  public final TextView actualTimeValue;

  /**
   * A nested binding, not a View. It was created by calling OverviewAddressBinding.bind on the
   * view found under the address_card id. Its own child views are reached through this object.
   */
  @NonNull
  public final OverviewAddressBinding addressCard;

  @NonNull
  public final OverviewAgentsListBinding agentsCard;

  /**
   * The ReadSimpleCardBinding wrapping the view found under the ap_usage id. Callers must go
   * through it to reach that card's inner views.
   */
  @NonNull
  public final ReadSimpleCardBinding apUsage;

  @NonNull
  public final SaOverviewApprovalBinding approvalCard;

  @NonNull
  public final SaOverviewAssetBinding assetCard;

  /**
   * The billingCompany* fields below are a separate set of views from the company* fields further
   * down. They have matching types but are found under their own ids, so updating one set leaves
   * the other unchanged.
   */
  @NonNull
  public final ImageView billingCompanyCall;

  @NonNull
  public final CardView billingCompanyCard;

  @NonNull
  public final RelativeLayout billingCompanyContainer;

  @NonNull
  public final ImageView billingCompanyIcon;

  @NonNull
  public final RelativeLayout billingCompanyLayScreen;

  @NonNull
  public final ImageView billingCompanyMsg;

  @NonNull
  public final TextView billingCompanyName;

  @NonNull
  public final TextView billingCompanyPhone;

  /**
   * A ShimmerLayout, one of several in this binding (also blueprintSkeleton, companySkeleton and
   * saSkeleton). It is bound like any other view, and bind itself does not start or stop its
   * animation.
   */
  @NonNull
  public final ShimmerLayout billingCompanySkeleton;

  @NonNull
  public final TextView billingCompanyTitle;

  /**
   * One of two ContactBusinessCardBinding fields. This one is bound from the billingContactCard id
   * and contactCard from the contact_card id, so they are distinct objects over different views.
   */
  @NonNull
  public final ContactBusinessCardBinding billingContactCard;

  @NonNull
  public final TextView billingNoCompany;

  @NonNull
  public final TextView billingWebsite;

  /**
   * Declared and cast as a LinearLayout, not a RecyclerView, whatever its name says. Only
   * LinearLayout and ViewGroup methods are available on it. If the layout ever holds a different
   * view type under this id, bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout blueprintRecyclerView;

  @NonNull
  public final ShimmerLayout blueprintSkeleton;

  /**
   * The company* fields mirror the billingCompany* group in type and role. They are bound from the
   * company_* ids and kept as separate references.
   */
  @NonNull
  public final ImageView companyCall;

  @NonNull
  public final CardView companyCard;

  @NonNull
  public final RelativeLayout companyContainer;

  @NonNull
  public final ImageView companyIcon;

  @NonNull
  public final RelativeLayout companyLayScreen;

  @NonNull
  public final ImageView companyMsg;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView companyPhone;

  @NonNull
  public final ShimmerLayout companySkeleton;

  @NonNull
  public final TextView companyTitle;

  /**
   * A second, independent ContactBusinessCardBinding, bound from the contact_card id. Changes made
   * through billingContactCard do not reach it.
   */
  @NonNull
  public final ContactBusinessCardBinding contactCard;

  @NonNull
  public final CoordinatorLayout coordinateLayout;

  @NonNull
  public final ImageView elapsedIcon;

  @NonNull
  public final ImageView fieldIcon;

  @NonNull
  public final TextView lastSynced;

  @NonNull
  public final TextView noCompany;

  @NonNull
  public final LinearLayout noWo;

  /**
   * A Material Chip, so it supports chip-specific APIs as well as TextView text.
   */
  @NonNull
  public final Chip overlapCount;

  @NonNull
  public final NestedScrollView overviewContainer;

  @NonNull
  public final ImageView quickActionsArrow;

  @NonNull
  public final RelativeLayout quickActionsHeadLay;

  @NonNull
  public final LinearLayout quickActionsIconsLay;

  @NonNull
  public final RelativeLayout quickActionsLay;

  /**
   * The only RecyclerView in this binding. Binding it does not attach an adapter or a layout
   * manager.
   */
  @NonNull
  public final RecyclerView quickActionsList;

  @NonNull
  public final ImageButton quickAttachment;

  /**
   * Filled from the view with id quick_job_sheet, not from an id matching the field name. Keep
   * that pairing when renaming either side.
   */
  @NonNull
  public final ImageButton quickGarteLor;

  @NonNull
  public final ImageButton quickNote;

  @NonNull
  public final ImageButton quickReport;

  @NonNull
  public final ImageButton quickTimeSheet;

  @NonNull
  public final ImageButton quickTrip;

  @NonNull
  public final LinearLayout readForm;

  @NonNull
  public final ImageView resourceFieldIcon;

  @NonNull
  public final TextView resourceFieldName;

  @NonNull
  public final RelativeLayout resourceLay;

  @NonNull
  public final TextView resourceValue;

  @NonNull
  public final TextView saBillingStatus;

  @NonNull
  public final CardView saCard;

  @NonNull
  public final TextView saDescription;

  @NonNull
  public final TextView saName;

  @NonNull
  public final ShimmerLayout saSkeleton;

  @NonNull
  public final TextView saStatus;

  @NonNull
  public final LinearLayout saType;

  /**
   * A MaterialCardView, which allows card-level styling such as a background colour, unlike the
   * TextView fields around it. scheduleTypePickListColor has the same type.
   */
  @NonNull
  public final MaterialCardView saTypePickListColor;

  @NonNull
  public final ImageView scheduleDurationIcon;

  @NonNull
  public final TextView scheduleDurationLabel;

  @NonNull
  public final RelativeLayout scheduleDurationLay;

  @NonNull
  public final TextView scheduleDurationValue;

  @NonNull
  public final TextView scheduleTimeFieldName;

  @NonNull
  public final RelativeLayout scheduleTimeLay;

  @NonNull
  public final TextView scheduleTimeValue;

  @NonNull
  public final TextView scheduleType;

  @NonNull
  public final TextView scheduleTypeLabel;

  @NonNull
  public final LinearLayout scheduleTypeLay;

  @NonNull
  public final MaterialCardView scheduleTypePickListColor;

  @NonNull
  public final FrameLayout sheetDivider;

  @NonNull
  public final TextView statusDivider;

  @NonNull
  public final LinearLayout statusLay;

  @NonNull
  public final LinearLayout timeElapsed;

  @NonNull
  public final TextView timer;

  /**
   * Nested binding from OverviewTimesheetBinding.bind over the view under the timesheet_card id.
   */
  @NonNull
  public final OverviewTimesheetBinding timesheetCard;

  @NonNull
  public final RelativeLayout topLay;

  /**
   * Nested binding from TransitionBlockedWarningBinding.bind over the view under the
   * transition_blocked_banner id.
   */
  @NonNull
  public final TransitionBlockedWarningBinding transitionBlockedBanner;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView typeLabel;

  @NonNull
  public final TextView website;

  /**
   * Nested binding from SaOverviewWoBinding.bind over the view under the wo_card id. It is
   * distinct from the woError and noWo views, which are direct fields.
   */
  @NonNull
  public final SaOverviewWoBinding woCard;

  @NonNull
  public final TextView woError;

  /**
   * Only stores the given references and performs no lookups or null checks. Any caller other than
   * bind must pass views that belong to the same tree as rootView. The NonNull annotations are
   * compile-time hints only, so a null argument is accepted here and only fails later when the
   * field is used.
   */
  public SaOverviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView actualDurationIcon,
      @NonNull TextView actualDurationLabel, @NonNull RelativeLayout actualDurationLay,
      @NonNull TextView actualDurationValue, @NonNull ImageView actualFieldIcon,
      @NonNull TextView actualTimeFieldName, @NonNull RelativeLayout actualTimeLay,
      @NonNull TextView actualTimeValue, @NonNull OverviewAddressBinding addressCard,
      @NonNull OverviewAgentsListBinding agentsCard, @NonNull ReadSimpleCardBinding apUsage,
      @NonNull SaOverviewApprovalBinding approvalCard, @NonNull SaOverviewAssetBinding assetCard,
      @NonNull ImageView billingCompanyCall, @NonNull CardView billingCompanyCard,
      @NonNull RelativeLayout billingCompanyContainer, @NonNull ImageView billingCompanyIcon,
      @NonNull RelativeLayout billingCompanyLayScreen, @NonNull ImageView billingCompanyMsg,
      @NonNull TextView billingCompanyName, @NonNull TextView billingCompanyPhone,
      @NonNull ShimmerLayout billingCompanySkeleton, @NonNull TextView billingCompanyTitle,
      @NonNull ContactBusinessCardBinding billingContactCard, @NonNull TextView billingNoCompany,
      @NonNull TextView billingWebsite, @NonNull LinearLayout blueprintRecyclerView,
      @NonNull ShimmerLayout blueprintSkeleton, @NonNull ImageView companyCall,
      @NonNull CardView companyCard, @NonNull RelativeLayout companyContainer,
      @NonNull ImageView companyIcon, @NonNull RelativeLayout companyLayScreen,
      @NonNull ImageView companyMsg, @NonNull TextView companyName, @NonNull TextView companyPhone,
      @NonNull ShimmerLayout companySkeleton, @NonNull TextView companyTitle,
      @NonNull ContactBusinessCardBinding contactCard, @NonNull CoordinatorLayout coordinateLayout,
      @NonNull ImageView elapsedIcon, @NonNull ImageView fieldIcon, @NonNull TextView lastSynced,
      @NonNull TextView noCompany, @NonNull LinearLayout noWo, @NonNull Chip overlapCount,
      @NonNull NestedScrollView overviewContainer, @NonNull ImageView quickActionsArrow,
      @NonNull RelativeLayout quickActionsHeadLay, @NonNull LinearLayout quickActionsIconsLay,
      @NonNull RelativeLayout quickActionsLay, @NonNull RecyclerView quickActionsList,
      @NonNull ImageButton quickAttachment, @NonNull ImageButton quickGarteLor,
      @NonNull ImageButton quickNote, @NonNull ImageButton quickReport,
      @NonNull ImageButton quickTimeSheet, @NonNull ImageButton quickTrip,
      @NonNull LinearLayout readForm, @NonNull ImageView resourceFieldIcon,
      @NonNull TextView resourceFieldName, @NonNull RelativeLayout resourceLay,
      @NonNull TextView resourceValue, @NonNull TextView saBillingStatus,
      @NonNull CardView saCard, @NonNull TextView saDescription, @NonNull TextView saName,
      @NonNull ShimmerLayout saSkeleton, @NonNull TextView saStatus, @NonNull LinearLayout saType,
      @NonNull MaterialCardView saTypePickListColor, @NonNull ImageView scheduleDurationIcon,
      @NonNull TextView scheduleDurationLabel, @NonNull RelativeLayout scheduleDurationLay,
      @NonNull TextView scheduleDurationValue, @NonNull TextView scheduleTimeFieldName,
      @NonNull RelativeLayout scheduleTimeLay, @NonNull TextView scheduleTimeValue,
      @NonNull TextView scheduleType, @NonNull TextView scheduleTypeLabel,
      @NonNull LinearLayout scheduleTypeLay, @NonNull MaterialCardView scheduleTypePickListColor,
      @NonNull FrameLayout sheetDivider, @NonNull TextView statusDivider,
      @NonNull LinearLayout statusLay, @NonNull LinearLayout timeElapsed, @NonNull TextView timer,
      @NonNull OverviewTimesheetBinding timesheetCard, @NonNull RelativeLayout topLay,
      @NonNull TransitionBlockedWarningBinding transitionBlockedBanner, @NonNull TextView type,
      @NonNull TextView typeLabel, @NonNull TextView website, @NonNull SaOverviewWoBinding woCard,
      @NonNull TextView woError) {
    // Each argument is stored in the field of the same name. The argument order must match the
    // order bind passes them in, because many neighbouring parameters share a type and a swap
    // would still compile.
    this.rootView = rootView;
    this.actualDurationIcon = actualDurationIcon;
    this.actualDurationLabel = actualDurationLabel;
    this.actualDurationLay = actualDurationLay;
    this.actualDurationValue = actualDurationValue;
    this.actualFieldIcon = actualFieldIcon;
    this.actualTimeFieldName = actualTimeFieldName;
    this.actualTimeLay = actualTimeLay;
    this.actualTimeValue = actualTimeValue;
    this.addressCard = addressCard;
    this.agentsCard = agentsCard;
    this.apUsage = apUsage;
    this.approvalCard = approvalCard;
    this.assetCard = assetCard;
    this.billingCompanyCall = billingCompanyCall;
    this.billingCompanyCard = billingCompanyCard;
    this.billingCompanyContainer = billingCompanyContainer;
    this.billingCompanyIcon = billingCompanyIcon;
    this.billingCompanyLayScreen = billingCompanyLayScreen;
    this.billingCompanyMsg = billingCompanyMsg;
    this.billingCompanyName = billingCompanyName;
    this.billingCompanyPhone = billingCompanyPhone;
    this.billingCompanySkeleton = billingCompanySkeleton;
    this.billingCompanyTitle = billingCompanyTitle;
    this.billingContactCard = billingContactCard;
    this.billingNoCompany = billingNoCompany;
    this.billingWebsite = billingWebsite;
    this.blueprintRecyclerView = blueprintRecyclerView;
    this.blueprintSkeleton = blueprintSkeleton;
    this.companyCall = companyCall;
    this.companyCard = companyCard;
    this.companyContainer = companyContainer;
    this.companyIcon = companyIcon;
    this.companyLayScreen = companyLayScreen;
    this.companyMsg = companyMsg;
    this.companyName = companyName;
    this.companyPhone = companyPhone;
    this.companySkeleton = companySkeleton;
    this.companyTitle = companyTitle;
    this.contactCard = contactCard;
    this.coordinateLayout = coordinateLayout;
    this.elapsedIcon = elapsedIcon;
    this.fieldIcon = fieldIcon;
    this.lastSynced = lastSynced;
    this.noCompany = noCompany;
    this.noWo = noWo;
    this.overlapCount = overlapCount;
    this.overviewContainer = overviewContainer;
    this.quickActionsArrow = quickActionsArrow;
    this.quickActionsHeadLay = quickActionsHeadLay;
    this.quickActionsIconsLay = quickActionsIconsLay;
    this.quickActionsLay = quickActionsLay;
    this.quickActionsList = quickActionsList;
    this.quickAttachment = quickAttachment;
    this.quickGarteLor = quickGarteLor;
    this.quickNote = quickNote;
    this.quickReport = quickReport;
    this.quickTimeSheet = quickTimeSheet;
    this.quickTrip = quickTrip;
    this.readForm = readForm;
    this.resourceFieldIcon = resourceFieldIcon;
    this.resourceFieldName = resourceFieldName;
    this.resourceLay = resourceLay;
    this.resourceValue = resourceValue;
    this.saBillingStatus = saBillingStatus;
    this.saCard = saCard;
    this.saDescription = saDescription;
    this.saName = saName;
    this.saSkeleton = saSkeleton;
    this.saStatus = saStatus;
    this.saType = saType;
    this.saTypePickListColor = saTypePickListColor;
    this.scheduleDurationIcon = scheduleDurationIcon;
    this.scheduleDurationLabel = scheduleDurationLabel;
    this.scheduleDurationLay = scheduleDurationLay;
    this.scheduleDurationValue = scheduleDurationValue;
    this.scheduleTimeFieldName = scheduleTimeFieldName;
    this.scheduleTimeLay = scheduleTimeLay;
    this.scheduleTimeValue = scheduleTimeValue;
    this.scheduleType = scheduleType;
    this.scheduleTypeLabel = scheduleTypeLabel;
    this.scheduleTypeLay = scheduleTypeLay;
    this.scheduleTypePickListColor = scheduleTypePickListColor;
    this.sheetDivider = sheetDivider;
    this.statusDivider = statusDivider;
    this.statusLay = statusLay;
    this.timeElapsed = timeElapsed;
    this.timer = timer;
    this.timesheetCard = timesheetCard;
    this.topLay = topLay;
    this.transitionBlockedBanner = transitionBlockedBanner;
    this.type = type;
    this.typeLabel = typeLabel;
    this.website = website;
    this.woCard = woCard;
    this.woError = woError;
  }

  /**
   * Satisfies ViewBinding by returning the stored root. No lookup happens here, so repeated calls
   * return the same object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent. LayoutInflater ignores the layout attributes of the XML
   * root when no parent is given, so the returned root carries no parent-derived LayoutParams
   * until it is added somewhere.
   */
  @NonNull
  public static SaOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the three-argument version never reaches its addView
    // branch on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, and then binds. If attachToParent is true,
   * parent must be non-null, because parent.addView is called on it directly.
   */
  @NonNull
  public static SaOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attachment even when the caller asked to attach. This lets the
    // parent generate LayoutParams while the returned View stays the layout's own root rather than
    // the parent. If true were passed here, inflate would return the parent, and bind would then
    // search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_saoverview, parent, false);
    // Attachment happens only after inflation finished, adding the root as the last child of
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing view is reported only once the root is already
    // attached to the parent.
    return bind(root);
  }

  /**
   * Looks up every required view beneath rootView, in a fixed order, and returns a new binding.
   * rootView must be a LinearLayout or the final cast throws ClassCastException. If an id is not
   * found, this method throws instead of returning null.
   */
  @NonNull
  public static SaOverviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    // Labeled block that serves as a single exit for all failures. Every null lookup breaks here,
    // and normal completion never falls through, because the block ends in a return.
    missingId: {
      id = R.id.actual_duration_icon;
      // Each lookup follows the same pattern: set id first, then search, then break on null.
      // Setting id before the search is what lets the error message after the block name exactly
      // the view that was missing.
      ImageView actualDurationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actualDurationIcon == null) {
        break missingId;
      }

      id = R.id.actual_duration_label;
      TextView actualDurationLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actualDurationLabel == null) {
        break missingId;
      }

      id = R.id.actual_duration_lay;
      RelativeLayout actualDurationLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (actualDurationLay == null) {
        break missingId;
      }

      id = R.id.actual_duration_value;
      TextView actualDurationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actualDurationValue == null) {
        break missingId;
      }

      id = R.id.actual_field_icon;
      ImageView actualFieldIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actualFieldIcon == null) {
        break missingId;
      }

      id = R.id.actual_time_field_name;
      TextView actualTimeFieldName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actualTimeFieldName == null) {
        break missingId;
      }

      id = R.id.actual_time_lay;
      RelativeLayout actualTimeLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (actualTimeLay == null) {
        break missingId;
      }

      id = R.id.actual_time_value;
      TextView actualTimeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actualTimeValue == null) {
        break missingId;
      }

      id = R.id.address_card;
      // Included layouts are first fetched as plain Views with no cast, so they can be handed to
      // their own binding's bind method.
      View addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }
      // Binds the included layout on the spot. If that nested bind throws for one of its own
      // missing views, the error escapes straight from here, and the ids checked later in this
      // method are never reached.
      OverviewAddressBinding addressCardBinding = OverviewAddressBinding.bind(addressCard);

      id = R.id.agents_card;
      View agentsCard = ViewBindings.findChildViewById(rootView, id);
      if (agentsCard == null) {
        break missingId;
      }
      OverviewAgentsListBinding agentsCardBinding = OverviewAgentsListBinding.bind(agentsCard);

      id = R.id.ap_usage;
      View apUsage = ViewBindings.findChildViewById(rootView, id);
      if (apUsage == null) {
        break missingId;
      }
      ReadSimpleCardBinding apUsageBinding = ReadSimpleCardBinding.bind(apUsage);

      id = R.id.approval_card;
      View approvalCard = ViewBindings.findChildViewById(rootView, id);
      if (approvalCard == null) {
        break missingId;
      }
      SaOverviewApprovalBinding approvalCardBinding = SaOverviewApprovalBinding.bind(approvalCard);

      id = R.id.asset_card;
      View assetCard = ViewBindings.findChildViewById(rootView, id);
      if (assetCard == null) {
        break missingId;
      }
      SaOverviewAssetBinding assetCardBinding = SaOverviewAssetBinding.bind(assetCard);

      id = R.id.billing_company_call;
      ImageView billingCompanyCall = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanyCall == null) {
        break missingId;
      }

      // The id resource name is camelCase here, unlike most ids in this method. The lookup uses
      // the name exactly as written.
      id = R.id.billingCompanyCard;
      CardView billingCompanyCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanyCard == null) {
        break missingId;
      }

      id = R.id.billing_company_container;
      RelativeLayout billingCompanyContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanyContainer == null) {
        break missingId;
      }

      id = R.id.billing_company_icon;
      ImageView billingCompanyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanyIcon == null) {
        break missingId;
      }

      id = R.id.billing_company_lay_screen;
      RelativeLayout billingCompanyLayScreen = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanyLayScreen == null) {
        break missingId;
      }

      id = R.id.billing_company_msg;
      ImageView billingCompanyMsg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanyMsg == null) {
        break missingId;
      }

      id = R.id.billing_company_name;
      TextView billingCompanyName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanyName == null) {
        break missingId;
      }

      id = R.id.billing_company_phone;
      TextView billingCompanyPhone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanyPhone == null) {
        break missingId;
      }

      id = R.id.billing_company_skeleton;
      ShimmerLayout billingCompanySkeleton = (ShimmerLayout) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanySkeleton == null) {
        break missingId;
      }

      id = R.id.billing_company_title;
      TextView billingCompanyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (billingCompanyTitle == null) {
        break missingId;
      }

      // Same pattern as the address card: plain View lookup, a null check, then a nested
      // ContactBusinessCardBinding.bind.
      id = R.id.billingContactCard;
      View billingContactCard = ViewBindings.findChildViewById(rootView, id);
      if (billingContactCard == null) {
        break missingId;
      }
      ContactBusinessCardBinding billingContactCardBinding = ContactBusinessCardBinding.bind(billingContactCard);

      id = R.id.billing_no_company;
      TextView billingNoCompany = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (billingNoCompany == null) {
        break missingId;
      }

      id = R.id.billing_website;
      TextView billingWebsite = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (billingWebsite == null) {
        break missingId;
      }

      // Cast to LinearLayout. A view of another type under this id makes the cast throw
      // ClassCastException rather than take the missing-view exit.
      id = R.id.blueprint_recyclerView;
      LinearLayout blueprintRecyclerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (blueprintRecyclerView == null) {
        break missingId;
      }

      id = R.id.blueprint_skeleton;
      ShimmerLayout blueprintSkeleton = (ShimmerLayout) ViewBindings.findChildViewById(rootView, id);
      if (blueprintSkeleton == null) {
        break missingId;
      }

      id = R.id.company_call;
      ImageView companyCall = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (companyCall == null) {
        break missingId;
      }

      id = R.id.company_card;
      CardView companyCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (companyCard == null) {
        break missingId;
      }

      id = R.id.company_container;
      RelativeLayout companyContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (companyContainer == null) {
        break missingId;
      }

      id = R.id.company_icon;
      ImageView companyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (companyIcon == null) {
        break missingId;
      }

      id = R.id.company_lay_screen;
      RelativeLayout companyLayScreen = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (companyLayScreen == null) {
        break missingId;
      }

      id = R.id.company_msg;
      ImageView companyMsg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (companyMsg == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_phone;
      TextView companyPhone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (companyPhone == null) {
        break missingId;
      }

      id = R.id.company_skeleton;
      ShimmerLayout companySkeleton = (ShimmerLayout) ViewBindings.findChildViewById(rootView, id);
      if (companySkeleton == null) {
        break missingId;
      }

      id = R.id.company_title;
      TextView companyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (companyTitle == null) {
        break missingId;
      }

      // Second lookup that produces a ContactBusinessCardBinding. It searches a different id from
      // billingContactCard, so the two results are unrelated objects.
      id = R.id.contact_card;
      View contactCard = ViewBindings.findChildViewById(rootView, id);
      if (contactCard == null) {
        break missingId;
      }
      // A fresh ContactBusinessCardBinding built over the contact_card view. It does not share
      // state with billingContactCardBinding.
      ContactBusinessCardBinding contactCardBinding = ContactBusinessCardBinding.bind(contactCard);

      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.elapsed_icon;
      ImageView elapsedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (elapsedIcon == null) {
        break missingId;
      }

      id = R.id.field_icon;
      ImageView fieldIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fieldIcon == null) {
        break missingId;
      }

      id = R.id.last_synced;
      TextView lastSynced = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastSynced == null) {
        break missingId;
      }

      id = R.id.no_company;
      TextView noCompany = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noCompany == null) {
        break missingId;
      }

      id = R.id.no_wo;
      LinearLayout noWo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noWo == null) {
        break missingId;
      }

      id = R.id.overlap_count;
      Chip overlapCount = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (overlapCount == null) {
        break missingId;
      }

      id = R.id.overview_container;
      NestedScrollView overviewContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }

      id = R.id.quick_actions_arrow;
      ImageView quickActionsArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quickActionsArrow == null) {
        break missingId;
      }

      id = R.id.quick_actions_head_lay;
      RelativeLayout quickActionsHeadLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (quickActionsHeadLay == null) {
        break missingId;
      }

      id = R.id.quick_actions_icons_lay;
      LinearLayout quickActionsIconsLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (quickActionsIconsLay == null) {
        break missingId;
      }

      id = R.id.quick_actions_lay;
      RelativeLayout quickActionsLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (quickActionsLay == null) {
        break missingId;
      }

      id = R.id.quick_actions_list;
      RecyclerView quickActionsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (quickActionsList == null) {
        break missingId;
      }

      id = R.id.quick_attachment;
      ImageButton quickAttachment = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (quickAttachment == null) {
        break missingId;
      }

      // The quick_job_sheet id feeds the quickGarteLor field. This is the one lookup where the
      // local variable name does not follow the id name.
      id = R.id.quick_job_sheet;
      ImageButton quickGarteLor = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (quickGarteLor == null) {
        break missingId;
      }

      id = R.id.quick_note;
      ImageButton quickNote = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (quickNote == null) {
        break missingId;
      }

      id = R.id.quick_report;
      ImageButton quickReport = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (quickReport == null) {
        break missingId;
      }

      id = R.id.quick_time_sheet;
      ImageButton quickTimeSheet = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (quickTimeSheet == null) {
        break missingId;
      }

      id = R.id.quick_trip;
      ImageButton quickTrip = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (quickTrip == null) {
        break missingId;
      }

      id = R.id.read_form;
      LinearLayout readForm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (readForm == null) {
        break missingId;
      }

      id = R.id.resource_field_icon;
      ImageView resourceFieldIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (resourceFieldIcon == null) {
        break missingId;
      }

      id = R.id.resource_field_name;
      TextView resourceFieldName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resourceFieldName == null) {
        break missingId;
      }

      id = R.id.resource_lay;
      RelativeLayout resourceLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (resourceLay == null) {
        break missingId;
      }

      id = R.id.resource_value;
      TextView resourceValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resourceValue == null) {
        break missingId;
      }

      id = R.id.sa_billing_status;
      TextView saBillingStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saBillingStatus == null) {
        break missingId;
      }

      id = R.id.sa_card;
      CardView saCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (saCard == null) {
        break missingId;
      }

      id = R.id.sa_description;
      TextView saDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saDescription == null) {
        break missingId;
      }

      id = R.id.sa_name;
      TextView saName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.sa_skeleton;
      ShimmerLayout saSkeleton = (ShimmerLayout) ViewBindings.findChildViewById(rootView, id);
      if (saSkeleton == null) {
        break missingId;
      }

      id = R.id.sa_status;
      TextView saStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saStatus == null) {
        break missingId;
      }

      id = R.id.sa_type;
      LinearLayout saType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (saType == null) {
        break missingId;
      }

      id = R.id.sa_type_pick_List_color;
      MaterialCardView saTypePickListColor = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (saTypePickListColor == null) {
        break missingId;
      }

      id = R.id.schedule_duration_icon;
      ImageView scheduleDurationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleDurationIcon == null) {
        break missingId;
      }

      id = R.id.schedule_duration_label;
      TextView scheduleDurationLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleDurationLabel == null) {
        break missingId;
      }

      id = R.id.schedule_duration_lay;
      RelativeLayout scheduleDurationLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (scheduleDurationLay == null) {
        break missingId;
      }

      id = R.id.schedule_duration_value;
      TextView scheduleDurationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleDurationValue == null) {
        break missingId;
      }

      id = R.id.schedule_time_field_name;
      TextView scheduleTimeFieldName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleTimeFieldName == null) {
        break missingId;
      }

      id = R.id.schedule_time_lay;
      RelativeLayout scheduleTimeLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (scheduleTimeLay == null) {
        break missingId;
      }

      id = R.id.schedule_time_value;
      TextView scheduleTimeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleTimeValue == null) {
        break missingId;
      }

      id = R.id.schedule_type;
      TextView scheduleType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleType == null) {
        break missingId;
      }

      id = R.id.schedule_type_label;
      TextView scheduleTypeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleTypeLabel == null) {
        break missingId;
      }

      id = R.id.schedule_type_lay;
      LinearLayout scheduleTypeLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scheduleTypeLay == null) {
        break missingId;
      }

      id = R.id.schedule_type_pick_List_color;
      MaterialCardView scheduleTypePickListColor = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleTypePickListColor == null) {
        break missingId;
      }

      id = R.id.sheet_divider;
      FrameLayout sheetDivider = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sheetDivider == null) {
        break missingId;
      }

      id = R.id.status_divider;
      TextView statusDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.time_elapsed;
      LinearLayout timeElapsed = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeElapsed == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // Timesheet card lookup. A null result exits with id still equal to timesheet_card.
      id = R.id.timesheet_card;
      View timesheetCard = ViewBindings.findChildViewById(rootView, id);
      if (timesheetCard == null) {
        break missingId;
      }
      // Nested bind for the timesheet card. Its internal failures stop this method at this point.
      OverviewTimesheetBinding timesheetCardBinding = OverviewTimesheetBinding.bind(timesheetCard);

      id = R.id.top_lay;
      RelativeLayout topLay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      // Banner lookup. A null result exits with id still equal to transition_blocked_banner.
      id = R.id.transition_blocked_banner;
      View transitionBlockedBanner = ViewBindings.findChildViewById(rootView, id);
      if (transitionBlockedBanner == null) {
        break missingId;
      }
      // Nested bind for the banner, the second-to-last included layout in the sequence.
      TransitionBlockedWarningBinding transitionBlockedBannerBinding = TransitionBlockedWarningBinding.bind(transitionBlockedBanner);

      id = R.id.type;
      TextView type = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.website;
      TextView website = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      id = R.id.wo_card;
      View woCard = ViewBindings.findChildViewById(rootView, id);
      if (woCard == null) {
        break missingId;
      }
      SaOverviewWoBinding woCardBinding = SaOverviewWoBinding.bind(woCard);

      // The last lookup. Reaching the return below means every earlier id was found and every
      // nested bind succeeded.
      id = R.id.wo_error;
      TextView woError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (woError == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The nested binding objects,
      // not their raw Views, go into the slots for included layouts. The cast of rootView is the
      // last check, so a non-LinearLayout root is reported only after all children were found.
      return new SaOverviewBinding((LinearLayout) rootView, actualDurationIcon, actualDurationLabel,
          actualDurationLay, actualDurationValue, actualFieldIcon, actualTimeFieldName,
          actualTimeLay, actualTimeValue, addressCardBinding, agentsCardBinding, apUsageBinding,
          approvalCardBinding, assetCardBinding, billingCompanyCall, billingCompanyCard,
          billingCompanyContainer, billingCompanyIcon, billingCompanyLayScreen, billingCompanyMsg,
          billingCompanyName, billingCompanyPhone, billingCompanySkeleton, billingCompanyTitle,
          billingContactCardBinding, billingNoCompany, billingWebsite, blueprintRecyclerView,
          blueprintSkeleton, companyCall, companyCard, companyContainer, companyIcon,
          companyLayScreen, companyMsg, companyName, companyPhone, companySkeleton, companyTitle,
          contactCardBinding, coordinateLayout, elapsedIcon, fieldIcon, lastSynced, noCompany,
          noWo, overlapCount, overviewContainer, quickActionsArrow, quickActionsHeadLay,
          quickActionsIconsLay, quickActionsLay, quickActionsList, quickAttachment, quickGarteLor,
          quickNote, quickReport, quickTimeSheet, quickTrip, readForm, resourceFieldIcon,
          resourceFieldName, resourceLay, resourceValue, saBillingStatus, saCard, saDescription,
          saName, saSkeleton, saStatus, saType, saTypePickListColor, scheduleDurationIcon,
          scheduleDurationLabel, scheduleDurationLay, scheduleDurationValue, scheduleTimeFieldName,
          scheduleTimeLay, scheduleTimeValue, scheduleType, scheduleTypeLabel, scheduleTypeLay,
          scheduleTypePickListColor, sheetDivider, statusDivider, statusLay, timeElapsed, timer,
          timesheetCardBinding, topLay, transitionBlockedBannerBinding, type, typeLabel, website,
          woCardBinding, woError);
    }
    // id holds the first id that failed, because each lookup assigns id before searching.
    // getResourceName returns a name of the form package:type/entry. For example, if company_phone
    // is the first id not found, the message ends with the package followed by
    // ":id/company_phone". An id that is unknown to the Resources makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, not as a
    // null return. Callers cannot check for null and must catch this exception if they want to
    // handle the failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
