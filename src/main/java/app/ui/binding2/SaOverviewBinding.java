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

import j.o0_2;
import j.q0_2;
import kc.a_2;
import kc.b_2;

/**
 * Holds the views of R.layout.fragment_saoverview, looked up once per inflated tree so callers
 * reach them through fields. Holding a binding keeps its whole view tree reachable, so drop it
 * when the tree is discarded.
 */
public final class SaOverviewBinding implements a_2 {
  @o0_2
  public final LinearLayout rootView;

  @o0_2
  public final ImageView actualDurationIcon;

  @o0_2
  public final TextView actualDurationLabel;

  @o0_2
  public final RelativeLayout actualDurationLay;

  @o0_2
  public final TextView actualDurationValue;

  @o0_2
  public final ImageView actualFieldIcon;

  @o0_2
  public final TextView actualTimeFieldName;

  @o0_2
  public final RelativeLayout actualTimeLay;

  @o0_2
  public final TextView actualTimeValue;

  /**
   * Included layouts are held as their own binding objects, not as plain views. Their inner views
   * are reached through those bindings.
   */
  @o0_2
  public final OverviewAddressBinding addressCard;

  @o0_2
  public final OverviewAgentsListBinding agentsCard;

  @o0_2
  public final ReadSimpleCardBinding apUsage;

  @o0_2
  public final SaOverviewApprovalBinding approvalCard;

  @o0_2
  public final SaOverviewAssetBinding assetCard;

  @o0_2
  public final ImageView billingCompanyCall;

  @o0_2
  public final CardView billingCompanyCard;

  @o0_2
  public final RelativeLayout billingCompanyContainer;

  @o0_2
  public final ImageView billingCompanyIcon;

  @o0_2
  public final RelativeLayout billingCompanyLayScreen;

  @o0_2
  public final ImageView billingCompanyMsg;

  @o0_2
  public final TextView billingCompanyName;

  @o0_2
  public final TextView billingCompanyPhone;

  @o0_2
  public final ShimmerLayout billingCompanySkeleton;

  @o0_2
  public final TextView billingCompanyTitle;

  @o0_2
  public final ContactBusinessCardBinding billingContactCard;

  @o0_2
  public final TextView billingNoCompany;

  @o0_2
  public final TextView billingWebsite;

  /**
   * This is a LinearLayout despite its name, and bind casts it as one. The list of quick actions
   * is the RecyclerView in quickActionsList.
   */
  @o0_2
  public final LinearLayout blueprintRecyclerView;

  @o0_2
  public final ShimmerLayout blueprintSkeleton;

  @o0_2
  public final ImageView companyCall;

  @o0_2
  public final CardView companyCard;

  @o0_2
  public final RelativeLayout companyContainer;

  @o0_2
  public final ImageView companyIcon;

  @o0_2
  public final RelativeLayout companyLayScreen;

  @o0_2
  public final ImageView companyMsg;

  @o0_2
  public final TextView companyName;

  @o0_2
  public final TextView companyPhone;

  @o0_2
  public final ShimmerLayout companySkeleton;

  @o0_2
  public final TextView companyTitle;

  @o0_2
  public final ContactBusinessCardBinding contactCard;

  @o0_2
  public final CoordinatorLayout coordinateLayout;

  @o0_2
  public final ImageView elapsedIcon;

  @o0_2
  public final ImageView fieldIcon;

  @o0_2
  public final TextView lastSynced;

  @o0_2
  public final TextView noCompany;

  @o0_2
  public final LinearLayout noWo;

  /**
   * A material Chip. bind casts the looked-up view to Chip, so the layout must use that class or a
   * subclass.
   */
  @o0_2
  public final Chip overlapCount;

  @o0_2
  public final NestedScrollView overviewContainer;

  @o0_2
  public final ImageView quickActionsArrow;

  @o0_2
  public final RelativeLayout quickActionsHeadLay;

  @o0_2
  public final LinearLayout quickActionsIconsLay;

  @o0_2
  public final RelativeLayout quickActionsLay;

  @o0_2
  public final RecyclerView quickActionsList;

  @o0_2
  public final ImageButton quickAttachment;

  @o0_2
  public final ImageButton quickGarteLor;

  @o0_2
  public final ImageButton quickNote;

  @o0_2
  public final ImageButton quickReport;

  @o0_2
  public final ImageButton quickTimeSheet;

  @o0_2
  public final ImageButton quickTrip;

  @o0_2
  public final LinearLayout readForm;

  @o0_2
  public final ImageView resourceFieldIcon;

  @o0_2
  public final TextView resourceFieldName;

  @o0_2
  public final RelativeLayout resourceLay;

  @o0_2
  public final TextView resourceValue;

  @o0_2
  public final TextView saBillingStatus;

  @o0_2
  public final CardView saCard;

  @o0_2
  public final TextView saDescription;

  @o0_2
  public final TextView saName;

  @o0_2
  public final ShimmerLayout saSkeleton;

  @o0_2
  public final TextView saStatus;

  @o0_2
  public final LinearLayout saType;

  @o0_2
  public final MaterialCardView saTypePickListColor;

  @o0_2
  public final ImageView scheduleDurationIcon;

  @o0_2
  public final TextView scheduleDurationLabel;

  @o0_2
  public final RelativeLayout scheduleDurationLay;

  @o0_2
  public final TextView scheduleDurationValue;

  @o0_2
  public final TextView scheduleTimeFieldName;

  @o0_2
  public final RelativeLayout scheduleTimeLay;

  @o0_2
  public final TextView scheduleTimeValue;

  @o0_2
  public final TextView scheduleType;

  @o0_2
  public final TextView scheduleTypeLabel;

  @o0_2
  public final LinearLayout scheduleTypeLay;

  @o0_2
  public final MaterialCardView scheduleTypePickListColor;

  @o0_2
  public final FrameLayout sheetDivider;

  @o0_2
  public final TextView statusDivider;

  @o0_2
  public final LinearLayout statusLay;

  @o0_2
  public final LinearLayout timeElapsed;

  @o0_2
  public final TextView timer;

  @o0_2
  public final OverviewTimesheetBinding timesheetCard;

  @o0_2
  public final RelativeLayout topLay;

  @o0_2
  public final TransitionBlockedWarningBinding transitionBlockedBanner;

  @o0_2
  public final TextView type;

  @o0_2
  public final TextView typeLabel;

  @o0_2
  public final TextView website;

  @o0_2
  public final SaOverviewWoBinding woCard;

  @o0_2
  public final TextView woError;

  /**
   * Assigns only. Nothing here looks up or checks a view, so bind is the path that guarantees
   * every field was found. Calling this directly with a null leaves that field null without
   * complaint.
   */
  public SaOverviewBinding(@o0_2 LinearLayout rootView, @o0_2 ImageView actualDurationIcon,
      @o0_2 TextView actualDurationLabel, @o0_2 RelativeLayout actualDurationLay,
      @o0_2 TextView actualDurationValue, @o0_2 ImageView actualFieldIcon,
      @o0_2 TextView actualTimeFieldName, @o0_2 RelativeLayout actualTimeLay,
      @o0_2 TextView actualTimeValue, @o0_2 OverviewAddressBinding addressCard,
      @o0_2 OverviewAgentsListBinding agentsCard, @o0_2 ReadSimpleCardBinding apUsage,
      @o0_2 SaOverviewApprovalBinding approvalCard, @o0_2 SaOverviewAssetBinding assetCard,
      @o0_2 ImageView billingCompanyCall, @o0_2 CardView billingCompanyCard,
      @o0_2 RelativeLayout billingCompanyContainer, @o0_2 ImageView billingCompanyIcon,
      @o0_2 RelativeLayout billingCompanyLayScreen, @o0_2 ImageView billingCompanyMsg,
      @o0_2 TextView billingCompanyName, @o0_2 TextView billingCompanyPhone,
      @o0_2 ShimmerLayout billingCompanySkeleton, @o0_2 TextView billingCompanyTitle,
      @o0_2 ContactBusinessCardBinding billingContactCard, @o0_2 TextView billingNoCompany,
      @o0_2 TextView billingWebsite, @o0_2 LinearLayout blueprintRecyclerView,
      @o0_2 ShimmerLayout blueprintSkeleton, @o0_2 ImageView companyCall,
      @o0_2 CardView companyCard, @o0_2 RelativeLayout companyContainer,
      @o0_2 ImageView companyIcon, @o0_2 RelativeLayout companyLayScreen,
      @o0_2 ImageView companyMsg, @o0_2 TextView companyName, @o0_2 TextView companyPhone,
      @o0_2 ShimmerLayout companySkeleton, @o0_2 TextView companyTitle,
      @o0_2 ContactBusinessCardBinding contactCard, @o0_2 CoordinatorLayout coordinateLayout,
      @o0_2 ImageView elapsedIcon, @o0_2 ImageView fieldIcon, @o0_2 TextView lastSynced,
      @o0_2 TextView noCompany, @o0_2 LinearLayout noWo, @o0_2 Chip overlapCount,
      @o0_2 NestedScrollView overviewContainer, @o0_2 ImageView quickActionsArrow,
      @o0_2 RelativeLayout quickActionsHeadLay, @o0_2 LinearLayout quickActionsIconsLay,
      @o0_2 RelativeLayout quickActionsLay, @o0_2 RecyclerView quickActionsList,
      @o0_2 ImageButton quickAttachment, @o0_2 ImageButton quickGarteLor,
      @o0_2 ImageButton quickNote, @o0_2 ImageButton quickReport,
      @o0_2 ImageButton quickTimeSheet, @o0_2 ImageButton quickTrip,
      @o0_2 LinearLayout readForm, @o0_2 ImageView resourceFieldIcon,
      @o0_2 TextView resourceFieldName, @o0_2 RelativeLayout resourceLay,
      @o0_2 TextView resourceValue, @o0_2 TextView saBillingStatus,
      @o0_2 CardView saCard, @o0_2 TextView saDescription, @o0_2 TextView saName,
      @o0_2 ShimmerLayout saSkeleton, @o0_2 TextView saStatus, @o0_2 LinearLayout saType,
      @o0_2 MaterialCardView saTypePickListColor, @o0_2 ImageView scheduleDurationIcon,
      @o0_2 TextView scheduleDurationLabel, @o0_2 RelativeLayout scheduleDurationLay,
      @o0_2 TextView scheduleDurationValue, @o0_2 TextView scheduleTimeFieldName,
      @o0_2 RelativeLayout scheduleTimeLay, @o0_2 TextView scheduleTimeValue,
      @o0_2 TextView scheduleType, @o0_2 TextView scheduleTypeLabel,
      @o0_2 LinearLayout scheduleTypeLay, @o0_2 MaterialCardView scheduleTypePickListColor,
      @o0_2 FrameLayout sheetDivider, @o0_2 TextView statusDivider,
      @o0_2 LinearLayout statusLay, @o0_2 LinearLayout timeElapsed, @o0_2 TextView timer,
      @o0_2 OverviewTimesheetBinding timesheetCard, @o0_2 RelativeLayout topLay,
      @o0_2 TransitionBlockedWarningBinding transitionBlockedBanner, @o0_2 TextView type,
      @o0_2 TextView typeLabel, @o0_2 TextView website, @o0_2 SaOverviewWoBinding woCard,
      @o0_2 TextView woError) {
    // Every field is final and set only here, so a binding never points at views from a second
    // tree.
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
   * Returns the same view that was passed to bind, the top of the inflated layout.
   */
  @Override
  @o0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. With a null parent the
   * inflater ignores the layout_ attributes on the root element, so the root's width, height and
   * margins are set only once it is added somewhere.
   */
  @o0_2
  public static SaOverviewBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true and parent is
   * null, addView throws a NullPointerException.
   */
  @o0_2
  public static SaOverviewBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is done by hand below, so the root gets layout
    // params built from the parent's type. The false keeps the inflater from attaching it itself,
    // and the return value is then the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_saoverview, parent, false);
    // Attaching happens before bind. bind searches only below root, so whether root is attached
    // does not change what is found.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws. When attachToParent is true, root has already
    // been added to parent at that point and stays there.
    return bind(root);
  }

  /**
   * Resolves every id below rootView and fails as a whole if any is missing, so callers never get
   * a partly filled binding. rootView must be a LinearLayout, but that cast runs only after all
   * lookups succeed. A different root type therefore throws ClassCastException, not the
   * missing-view error.
   */
  @o0_2
  public static SaOverviewBinding bind(@o0_2 View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    // The return at the end of this block is the only way out that does not throw. Any break skips
    // it and goes to the error below.
    missingId: {
      id = R.id.actual_duration_icon;
      // The lookup order decides which id is named when several views are missing: only the first
      // one in this sequence is reported. A view that exists under the id but has another class
      // throws ClassCastException here instead of being reported as missing.
      ImageView actualDurationIcon = (ImageView) b_2.a(rootView, id);
      if (actualDurationIcon == null) {
        break missingId;
      }

      id = R.id.actual_duration_label;
      TextView actualDurationLabel = (TextView) b_2.a(rootView, id);
      if (actualDurationLabel == null) {
        break missingId;
      }

      id = R.id.actual_duration_lay;
      RelativeLayout actualDurationLay = (RelativeLayout) b_2.a(rootView, id);
      if (actualDurationLay == null) {
        break missingId;
      }

      id = R.id.actual_duration_value;
      TextView actualDurationValue = (TextView) b_2.a(rootView, id);
      if (actualDurationValue == null) {
        break missingId;
      }

      id = R.id.actual_field_icon;
      ImageView actualFieldIcon = (ImageView) b_2.a(rootView, id);
      if (actualFieldIcon == null) {
        break missingId;
      }

      id = R.id.actual_time_field_name;
      TextView actualTimeFieldName = (TextView) b_2.a(rootView, id);
      if (actualTimeFieldName == null) {
        break missingId;
      }

      id = R.id.actual_time_lay;
      RelativeLayout actualTimeLay = (RelativeLayout) b_2.a(rootView, id);
      if (actualTimeLay == null) {
        break missingId;
      }

      id = R.id.actual_time_value;
      TextView actualTimeValue = (TextView) b_2.a(rootView, id);
      if (actualTimeValue == null) {
        break missingId;
      }

      // Included layouts are looked up as plain View and handed to their own binding's bind. That
      // call can throw for a view missing inside the included layout, and its message then names
      // the inner id, not address_card.
      id = R.id.address_card;
      View addressCard = b_2.a(rootView, id);
      if (addressCard == null) {
        break missingId;
      }
      // Runs only after the null check above, so the included binding's bind never receives null.
      OverviewAddressBinding addressCardBinding = OverviewAddressBinding.bind(addressCard);

      id = R.id.agents_card;
      View agentsCard = b_2.a(rootView, id);
      if (agentsCard == null) {
        break missingId;
      }
      OverviewAgentsListBinding agentsCardBinding = OverviewAgentsListBinding.bind(agentsCard);

      id = R.id.ap_usage;
      View apUsage = b_2.a(rootView, id);
      if (apUsage == null) {
        break missingId;
      }
      ReadSimpleCardBinding apUsageBinding = ReadSimpleCardBinding.bind(apUsage);

      id = R.id.approval_card;
      View approvalCard = b_2.a(rootView, id);
      if (approvalCard == null) {
        break missingId;
      }
      SaOverviewApprovalBinding approvalCardBinding = SaOverviewApprovalBinding.bind(approvalCard);

      id = R.id.asset_card;
      View assetCard = b_2.a(rootView, id);
      if (assetCard == null) {
        break missingId;
      }
      SaOverviewAssetBinding assetCardBinding = SaOverviewAssetBinding.bind(assetCard);

      id = R.id.billing_company_call;
      ImageView billingCompanyCall = (ImageView) b_2.a(rootView, id);
      if (billingCompanyCall == null) {
        break missingId;
      }

      // This id is spelled in camelCase, unlike most ids here. The lookup needs the exact spelling
      // used in the layout.
      id = R.id.billingCompanyCard;
      CardView billingCompanyCard = (CardView) b_2.a(rootView, id);
      if (billingCompanyCard == null) {
        break missingId;
      }

      id = R.id.billing_company_container;
      RelativeLayout billingCompanyContainer = (RelativeLayout) b_2.a(rootView, id);
      if (billingCompanyContainer == null) {
        break missingId;
      }

      id = R.id.billing_company_icon;
      ImageView billingCompanyIcon = (ImageView) b_2.a(rootView, id);
      if (billingCompanyIcon == null) {
        break missingId;
      }

      id = R.id.billing_company_lay_screen;
      RelativeLayout billingCompanyLayScreen = (RelativeLayout) b_2.a(rootView, id);
      if (billingCompanyLayScreen == null) {
        break missingId;
      }

      id = R.id.billing_company_msg;
      ImageView billingCompanyMsg = (ImageView) b_2.a(rootView, id);
      if (billingCompanyMsg == null) {
        break missingId;
      }

      id = R.id.billing_company_name;
      TextView billingCompanyName = (TextView) b_2.a(rootView, id);
      if (billingCompanyName == null) {
        break missingId;
      }

      id = R.id.billing_company_phone;
      TextView billingCompanyPhone = (TextView) b_2.a(rootView, id);
      if (billingCompanyPhone == null) {
        break missingId;
      }

      id = R.id.billing_company_skeleton;
      ShimmerLayout billingCompanySkeleton = (ShimmerLayout) b_2.a(rootView, id);
      if (billingCompanySkeleton == null) {
        break missingId;
      }

      id = R.id.billing_company_title;
      TextView billingCompanyTitle = (TextView) b_2.a(rootView, id);
      if (billingCompanyTitle == null) {
        break missingId;
      }

      // Another camelCase id. Its view and contact_card below are both bound with
      // ContactBusinessCardBinding, so the two included layouts must share that structure.
      id = R.id.billingContactCard;
      View billingContactCard = b_2.a(rootView, id);
      if (billingContactCard == null) {
        break missingId;
      }
      ContactBusinessCardBinding billingContactCardBinding = ContactBusinessCardBinding.bind(billingContactCard);

      id = R.id.billing_no_company;
      TextView billingNoCompany = (TextView) b_2.a(rootView, id);
      if (billingNoCompany == null) {
        break missingId;
      }

      id = R.id.billing_website;
      TextView billingWebsite = (TextView) b_2.a(rootView, id);
      if (billingWebsite == null) {
        break missingId;
      }

      id = R.id.blueprint_recyclerView;
      LinearLayout blueprintRecyclerView = (LinearLayout) b_2.a(rootView, id);
      if (blueprintRecyclerView == null) {
        break missingId;
      }

      id = R.id.blueprint_skeleton;
      ShimmerLayout blueprintSkeleton = (ShimmerLayout) b_2.a(rootView, id);
      if (blueprintSkeleton == null) {
        break missingId;
      }

      id = R.id.company_call;
      ImageView companyCall = (ImageView) b_2.a(rootView, id);
      if (companyCall == null) {
        break missingId;
      }

      id = R.id.company_card;
      CardView companyCard = (CardView) b_2.a(rootView, id);
      if (companyCard == null) {
        break missingId;
      }

      id = R.id.company_container;
      RelativeLayout companyContainer = (RelativeLayout) b_2.a(rootView, id);
      if (companyContainer == null) {
        break missingId;
      }

      id = R.id.company_icon;
      ImageView companyIcon = (ImageView) b_2.a(rootView, id);
      if (companyIcon == null) {
        break missingId;
      }

      id = R.id.company_lay_screen;
      RelativeLayout companyLayScreen = (RelativeLayout) b_2.a(rootView, id);
      if (companyLayScreen == null) {
        break missingId;
      }

      id = R.id.company_msg;
      ImageView companyMsg = (ImageView) b_2.a(rootView, id);
      if (companyMsg == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = (TextView) b_2.a(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_phone;
      TextView companyPhone = (TextView) b_2.a(rootView, id);
      if (companyPhone == null) {
        break missingId;
      }

      id = R.id.company_skeleton;
      ShimmerLayout companySkeleton = (ShimmerLayout) b_2.a(rootView, id);
      if (companySkeleton == null) {
        break missingId;
      }

      id = R.id.company_title;
      TextView companyTitle = (TextView) b_2.a(rootView, id);
      if (companyTitle == null) {
        break missingId;
      }

      id = R.id.contact_card;
      View contactCard = b_2.a(rootView, id);
      if (contactCard == null) {
        break missingId;
      }
      ContactBusinessCardBinding contactCardBinding = ContactBusinessCardBinding.bind(contactCard);

      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = (CoordinatorLayout) b_2.a(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.elapsed_icon;
      ImageView elapsedIcon = (ImageView) b_2.a(rootView, id);
      if (elapsedIcon == null) {
        break missingId;
      }

      id = R.id.field_icon;
      ImageView fieldIcon = (ImageView) b_2.a(rootView, id);
      if (fieldIcon == null) {
        break missingId;
      }

      id = R.id.last_synced;
      TextView lastSynced = (TextView) b_2.a(rootView, id);
      if (lastSynced == null) {
        break missingId;
      }

      id = R.id.no_company;
      TextView noCompany = (TextView) b_2.a(rootView, id);
      if (noCompany == null) {
        break missingId;
      }

      id = R.id.no_wo;
      LinearLayout noWo = (LinearLayout) b_2.a(rootView, id);
      if (noWo == null) {
        break missingId;
      }

      id = R.id.overlap_count;
      Chip overlapCount = (Chip) b_2.a(rootView, id);
      if (overlapCount == null) {
        break missingId;
      }

      id = R.id.overview_container;
      NestedScrollView overviewContainer = (NestedScrollView) b_2.a(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }

      id = R.id.quick_actions_arrow;
      ImageView quickActionsArrow = (ImageView) b_2.a(rootView, id);
      if (quickActionsArrow == null) {
        break missingId;
      }

      id = R.id.quick_actions_head_lay;
      RelativeLayout quickActionsHeadLay = (RelativeLayout) b_2.a(rootView, id);
      if (quickActionsHeadLay == null) {
        break missingId;
      }

      id = R.id.quick_actions_icons_lay;
      LinearLayout quickActionsIconsLay = (LinearLayout) b_2.a(rootView, id);
      if (quickActionsIconsLay == null) {
        break missingId;
      }

      id = R.id.quick_actions_lay;
      RelativeLayout quickActionsLay = (RelativeLayout) b_2.a(rootView, id);
      if (quickActionsLay == null) {
        break missingId;
      }

      id = R.id.quick_actions_list;
      RecyclerView quickActionsList = (RecyclerView) b_2.a(rootView, id);
      if (quickActionsList == null) {
        break missingId;
      }

      id = R.id.quick_attachment;
      ImageButton quickAttachment = (ImageButton) b_2.a(rootView, id);
      if (quickAttachment == null) {
        break missingId;
      }

      id = R.id.quick_job_sheet;
      ImageButton quickGarteLor = (ImageButton) b_2.a(rootView, id);
      if (quickGarteLor == null) {
        break missingId;
      }

      id = R.id.quick_note;
      ImageButton quickNote = (ImageButton) b_2.a(rootView, id);
      if (quickNote == null) {
        break missingId;
      }

      id = R.id.quick_report;
      ImageButton quickReport = (ImageButton) b_2.a(rootView, id);
      if (quickReport == null) {
        break missingId;
      }

      id = R.id.quick_time_sheet;
      ImageButton quickTimeSheet = (ImageButton) b_2.a(rootView, id);
      if (quickTimeSheet == null) {
        break missingId;
      }

      id = R.id.quick_trip;
      ImageButton quickTrip = (ImageButton) b_2.a(rootView, id);
      if (quickTrip == null) {
        break missingId;
      }

      id = R.id.read_form;
      LinearLayout readForm = (LinearLayout) b_2.a(rootView, id);
      if (readForm == null) {
        break missingId;
      }

      id = R.id.resource_field_icon;
      ImageView resourceFieldIcon = (ImageView) b_2.a(rootView, id);
      if (resourceFieldIcon == null) {
        break missingId;
      }

      id = R.id.resource_field_name;
      TextView resourceFieldName = (TextView) b_2.a(rootView, id);
      if (resourceFieldName == null) {
        break missingId;
      }

      id = R.id.resource_lay;
      RelativeLayout resourceLay = (RelativeLayout) b_2.a(rootView, id);
      if (resourceLay == null) {
        break missingId;
      }

      id = R.id.resource_value;
      TextView resourceValue = (TextView) b_2.a(rootView, id);
      if (resourceValue == null) {
        break missingId;
      }

      id = R.id.sa_billing_status;
      TextView saBillingStatus = (TextView) b_2.a(rootView, id);
      if (saBillingStatus == null) {
        break missingId;
      }

      id = R.id.sa_card;
      CardView saCard = (CardView) b_2.a(rootView, id);
      if (saCard == null) {
        break missingId;
      }

      id = R.id.sa_description;
      TextView saDescription = (TextView) b_2.a(rootView, id);
      if (saDescription == null) {
        break missingId;
      }

      id = R.id.sa_name;
      TextView saName = (TextView) b_2.a(rootView, id);
      if (saName == null) {
        break missingId;
      }

      id = R.id.sa_skeleton;
      ShimmerLayout saSkeleton = (ShimmerLayout) b_2.a(rootView, id);
      if (saSkeleton == null) {
        break missingId;
      }

      id = R.id.sa_status;
      TextView saStatus = (TextView) b_2.a(rootView, id);
      if (saStatus == null) {
        break missingId;
      }

      id = R.id.sa_type;
      LinearLayout saType = (LinearLayout) b_2.a(rootView, id);
      if (saType == null) {
        break missingId;
      }

      // The id mixes case ("List"), so it must be written exactly as here.
      // scheduleTypePickListColor below follows the same pattern.
      id = R.id.sa_type_pick_List_color;
      MaterialCardView saTypePickListColor = (MaterialCardView) b_2.a(rootView, id);
      if (saTypePickListColor == null) {
        break missingId;
      }

      id = R.id.schedule_duration_icon;
      ImageView scheduleDurationIcon = (ImageView) b_2.a(rootView, id);
      if (scheduleDurationIcon == null) {
        break missingId;
      }

      id = R.id.schedule_duration_label;
      TextView scheduleDurationLabel = (TextView) b_2.a(rootView, id);
      if (scheduleDurationLabel == null) {
        break missingId;
      }

      id = R.id.schedule_duration_lay;
      RelativeLayout scheduleDurationLay = (RelativeLayout) b_2.a(rootView, id);
      if (scheduleDurationLay == null) {
        break missingId;
      }

      id = R.id.schedule_duration_value;
      TextView scheduleDurationValue = (TextView) b_2.a(rootView, id);
      if (scheduleDurationValue == null) {
        break missingId;
      }

      id = R.id.schedule_time_field_name;
      TextView scheduleTimeFieldName = (TextView) b_2.a(rootView, id);
      if (scheduleTimeFieldName == null) {
        break missingId;
      }

      id = R.id.schedule_time_lay;
      RelativeLayout scheduleTimeLay = (RelativeLayout) b_2.a(rootView, id);
      if (scheduleTimeLay == null) {
        break missingId;
      }

      id = R.id.schedule_time_value;
      TextView scheduleTimeValue = (TextView) b_2.a(rootView, id);
      if (scheduleTimeValue == null) {
        break missingId;
      }

      id = R.id.schedule_type;
      TextView scheduleType = (TextView) b_2.a(rootView, id);
      if (scheduleType == null) {
        break missingId;
      }

      id = R.id.schedule_type_label;
      TextView scheduleTypeLabel = (TextView) b_2.a(rootView, id);
      if (scheduleTypeLabel == null) {
        break missingId;
      }

      id = R.id.schedule_type_lay;
      LinearLayout scheduleTypeLay = (LinearLayout) b_2.a(rootView, id);
      if (scheduleTypeLay == null) {
        break missingId;
      }

      id = R.id.schedule_type_pick_List_color;
      MaterialCardView scheduleTypePickListColor = (MaterialCardView) b_2.a(rootView, id);
      if (scheduleTypePickListColor == null) {
        break missingId;
      }

      id = R.id.sheet_divider;
      FrameLayout sheetDivider = (FrameLayout) b_2.a(rootView, id);
      if (sheetDivider == null) {
        break missingId;
      }

      id = R.id.status_divider;
      TextView statusDivider = (TextView) b_2.a(rootView, id);
      if (statusDivider == null) {
        break missingId;
      }

      id = R.id.status_lay;
      LinearLayout statusLay = (LinearLayout) b_2.a(rootView, id);
      if (statusLay == null) {
        break missingId;
      }

      id = R.id.time_elapsed;
      LinearLayout timeElapsed = (LinearLayout) b_2.a(rootView, id);
      if (timeElapsed == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = (TextView) b_2.a(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // From here on, each lookup runs only if every earlier one succeeded. A view missing near
      // the top hides any later missing ones until the first is restored.
      id = R.id.timesheet_card;
      View timesheetCard = b_2.a(rootView, id);
      if (timesheetCard == null) {
        break missingId;
      }
      OverviewTimesheetBinding timesheetCardBinding = OverviewTimesheetBinding.bind(timesheetCard);

      id = R.id.top_lay;
      RelativeLayout topLay = (RelativeLayout) b_2.a(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.transition_blocked_banner;
      View transitionBlockedBanner = b_2.a(rootView, id);
      if (transitionBlockedBanner == null) {
        break missingId;
      }
      TransitionBlockedWarningBinding transitionBlockedBannerBinding = TransitionBlockedWarningBinding.bind(transitionBlockedBanner);

      id = R.id.type;
      TextView type = (TextView) b_2.a(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = (TextView) b_2.a(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.website;
      TextView website = (TextView) b_2.a(rootView, id);
      if (website == null) {
        break missingId;
      }

      id = R.id.wo_card;
      View woCard = b_2.a(rootView, id);
      if (woCard == null) {
        break missingId;
      }
      SaOverviewWoBinding woCardBinding = SaOverviewWoBinding.bind(woCard);

      id = R.id.wo_error;
      TextView woError = (TextView) b_2.a(rootView, id);
      if (woError == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. Many adjacent
      // parameters share a type, such as runs of TextView or ImageButton, so swapping two of them
      // still compiles but wires the wrong view to a field.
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
    // id holds the id of the first view not found. getResourceName turns it into the
    // "package:id/entry" form, e.g. "<package>:id/timer" if the timer view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resource name, not as a null
    // return. The null never reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
