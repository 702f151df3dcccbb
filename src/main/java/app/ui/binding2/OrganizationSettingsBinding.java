/*
 * Holds typed references to the views of the organization settings layout so callers can reach
 * them without repeated id lookups. Instances are built by inflate, which inflates
 * R.layout.activity_organization_settings and may attach it to a parent, and then by bind, which
 * finds each child id under the root, stops at the first one absent and passes all found views to
 * the constructor. The root must be a LinearLayout, because bind casts it to that type. After
 * construction the object exposes only final fields and getRoot, so it keeps no mutable state of
 * its own.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Implements ViewBinding so code written against that interface can take any binding and call
 * getRoot on it; every field below is final and is set exactly once, in the constructor.
 */
public final class OrganizationSettingsBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout; bind passes the same object here and to
   * displayLayout, so the two fields always hold one view.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Views ending in Head and Value come in pairs (address, company, currency, date, distance, fax,
   * industry, mobile, phone, time, timezone, website, week starts, business days, business hours);
   * bind looks each one up separately, so a layout missing either half of a pair fails as a whole.
   */
  @NonNull
  public final TextView addressHead;

  @NonNull
  public final TextView addressValue;

  @NonNull
  public final LinearLayout basicBottomLay;

  /**
   * CardView containers: basic, business, location and preference each have a card, a shimmer, a
   * title and a bottom layout field, and every one of those is required by bind.
   */
  @NonNull
  public final CardView basicLayout;

  /**
   * ShimmerLayout comes from the io.supercharge shimmer library rather than the Android framework;
   * the binding only stores the reference and never starts or stops the effect itself.
   */
  @NonNull
  public final ShimmerLayout basicShimmer;

  @NonNull
  public final TextView basicTitle;

  @NonNull
  public final LinearLayout businessBottomLay;

  @NonNull
  public final TextView businessDaysHead;

  @NonNull
  public final LinearLayout businessDaysLay;

  @NonNull
  public final TextView businessDaysValue;

  @NonNull
  public final TextView businessHoursHead;

  @NonNull
  public final TextView businessHoursValue;

  @NonNull
  public final LinearLayout businessHrsLay;

  @NonNull
  public final CardView businessLayout;

  @NonNull
  public final TextView businessNotConfigure;

  @NonNull
  public final ShimmerLayout businessShimmer;

  @NonNull
  public final TextView businessTitle;

  @NonNull
  public final TextView companyHead;

  @NonNull
  public final TextView companyValue;

  @NonNull
  public final TextView currencyHead;

  @NonNull
  public final TextView currencyValue;

  @NonNull
  public final TextView dateHead;

  @NonNull
  public final TextView dateValue;

  /**
   * Not found by id in bind: it is the root view cast to LinearLayout, so it is never null when
   * the root is a LinearLayout and it can never trigger the missing-view error.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final TextView distanceHead;

  @NonNull
  public final TextView distanceValue;

  /**
   * Both dividers are FrameLayouts found under the ids divider and divider_1; the field name drops
   * the underscore, so a search for the field name alone will not find its resource id.
   */
  @NonNull
  public final FrameLayout divider;

  @NonNull
  public final FrameLayout divider1;

  /**
   * A TextView like the other labels; the binding assigns it no text or visibility, so whatever
   * state it shows comes from the layout file or from calling code.
   */
  @NonNull
  public final TextView error;

  @NonNull
  public final TextView faxHead;

  @NonNull
  public final TextView faxValue;

  @NonNull
  public final ImageView helpOrg;

  @NonNull
  public final TextView industryHead;

  @NonNull
  public final TextView industryValue;

  @NonNull
  public final RelativeLayout locationBottomLay;

  @NonNull
  public final CardView locationLayout;

  @NonNull
  public final ShimmerLayout locationShimmer;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final TextView mobileHead;

  @NonNull
  public final TextView mobileValue;

  @NonNull
  public final RelativeLayout orgDetails;

  @NonNull
  public final LinearLayout orgDetailsLay;

  @NonNull
  public final ImageView orgImage;

  @NonNull
  public final RelativeLayout orgImgLay;

  @NonNull
  public final RelativeLayout orgLay;

  @NonNull
  public final TextView orgName;

  /**
   * A CoordinatorLayout found as a descendant of the root, not the root itself; the root is always
   * the LinearLayout held in rootView.
   */
  @NonNull
  public final CoordinatorLayout orgPage;

  @NonNull
  public final ImageView orgPhoto;

  @NonNull
  public final TextView orgSummary;

  /**
   * Typed as the AppCompat Toolbar, so the layout must declare that class for this id; a framework
   * Toolbar under the same id would fail the implicit cast in bind.
   */
  @NonNull
  public final Toolbar orgToolbar;

  @NonNull
  public final TextView phoneHead;

  @NonNull
  public final TextView phoneValue;

  @NonNull
  public final LinearLayout preferenceBottomLay;

  @NonNull
  public final CardView preferenceLayout;

  @NonNull
  public final ShimmerLayout preferenceShimmer;

  @NonNull
  public final TextView preferenceTitle;

  /**
   * The lookup type is the framework ScrollView; a NestedScrollView under this id would not match
   * the declared type and would fail the implicit cast in bind.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView timeHead;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView timezoneHead;

  @NonNull
  public final TextView timezoneValue;

  /**
   * Declared as plain View, so any widget type placed under this id in the layout is accepted
   * without a cast failure.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final TextView websiteHead;

  @NonNull
  public final TextView websiteValue;

  @NonNull
  public final LinearLayout weekLay;

  @NonNull
  public final TextView weekStartsHead;

  @NonNull
  public final TextView weekStartsValue;

  /**
   * Stores the given references without checking them; the NonNull annotations are compile-time
   * hints and are not enforced at run time, so a direct caller passing null would only fail later
   * on use, while bind never passes null.
   */
  public OrganizationSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView addressHead,
      @NonNull TextView addressValue, @NonNull LinearLayout basicBottomLay,
      @NonNull CardView basicLayout, @NonNull ShimmerLayout basicShimmer,
      @NonNull TextView basicTitle, @NonNull LinearLayout businessBottomLay,
      @NonNull TextView businessDaysHead, @NonNull LinearLayout businessDaysLay,
      @NonNull TextView businessDaysValue, @NonNull TextView businessHoursHead,
      @NonNull TextView businessHoursValue, @NonNull LinearLayout businessHrsLay,
      @NonNull CardView businessLayout, @NonNull TextView businessNotConfigure,
      @NonNull ShimmerLayout businessShimmer, @NonNull TextView businessTitle,
      @NonNull TextView companyHead, @NonNull TextView companyValue, @NonNull TextView currencyHead,
      @NonNull TextView currencyValue, @NonNull TextView dateHead, @NonNull TextView dateValue,
      @NonNull LinearLayout displayLayout, @NonNull TextView distanceHead,
      @NonNull TextView distanceValue, @NonNull FrameLayout divider, @NonNull FrameLayout divider1,
      @NonNull TextView error, @NonNull TextView faxHead, @NonNull TextView faxValue,
      @NonNull ImageView helpOrg, @NonNull TextView industryHead, @NonNull TextView industryValue,
      @NonNull RelativeLayout locationBottomLay, @NonNull CardView locationLayout,
      @NonNull ShimmerLayout locationShimmer, @NonNull TextView locationTitle,
      @NonNull TextView mobileHead, @NonNull TextView mobileValue, @NonNull RelativeLayout orgDetails,
      @NonNull LinearLayout orgDetailsLay, @NonNull ImageView orgImage,
      @NonNull RelativeLayout orgImgLay, @NonNull RelativeLayout orgLay, @NonNull TextView orgName,
      @NonNull CoordinatorLayout orgPage, @NonNull ImageView orgPhoto,
      @NonNull TextView orgSummary, @NonNull Toolbar orgToolbar, @NonNull TextView phoneHead,
      @NonNull TextView phoneValue, @NonNull LinearLayout preferenceBottomLay,
      @NonNull CardView preferenceLayout, @NonNull ShimmerLayout preferenceShimmer,
      @NonNull TextView preferenceTitle, @NonNull ScrollView scrollview, @NonNull TextView timeHead,
      @NonNull TextView timeValue, @NonNull TextView timezoneHead, @NonNull TextView timezoneValue,
      @NonNull View viewStatusBarSpacer, @NonNull TextView websiteHead,
      @NonNull TextView websiteValue, @NonNull LinearLayout weekLay,
      @NonNull TextView weekStartsHead, @NonNull TextView weekStartsValue) {
    // Plain assignments in field order; each parameter maps to the field of the same name, and
    // nothing is copied or wrapped.
    this.rootView = rootView;
    this.addressHead = addressHead;
    this.addressValue = addressValue;
    this.basicBottomLay = basicBottomLay;
    this.basicLayout = basicLayout;
    this.basicShimmer = basicShimmer;
    this.basicTitle = basicTitle;
    this.businessBottomLay = businessBottomLay;
    this.businessDaysHead = businessDaysHead;
    this.businessDaysLay = businessDaysLay;
    this.businessDaysValue = businessDaysValue;
    this.businessHoursHead = businessHoursHead;
    this.businessHoursValue = businessHoursValue;
    this.businessHrsLay = businessHrsLay;
    this.businessLayout = businessLayout;
    this.businessNotConfigure = businessNotConfigure;
    this.businessShimmer = businessShimmer;
    this.businessTitle = businessTitle;
    this.companyHead = companyHead;
    this.companyValue = companyValue;
    this.currencyHead = currencyHead;
    this.currencyValue = currencyValue;
    this.dateHead = dateHead;
    this.dateValue = dateValue;
    this.displayLayout = displayLayout;
    this.distanceHead = distanceHead;
    this.distanceValue = distanceValue;
    this.divider = divider;
    this.divider1 = divider1;
    this.error = error;
    this.faxHead = faxHead;
    this.faxValue = faxValue;
    this.helpOrg = helpOrg;
    this.industryHead = industryHead;
    this.industryValue = industryValue;
    this.locationBottomLay = locationBottomLay;
    this.locationLayout = locationLayout;
    this.locationShimmer = locationShimmer;
    this.locationTitle = locationTitle;
    this.mobileHead = mobileHead;
    this.mobileValue = mobileValue;
    this.orgDetails = orgDetails;
    this.orgDetailsLay = orgDetailsLay;
    this.orgImage = orgImage;
    this.orgImgLay = orgImgLay;
    this.orgLay = orgLay;
    this.orgName = orgName;
    this.orgPage = orgPage;
    this.orgPhoto = orgPhoto;
    this.orgSummary = orgSummary;
    this.orgToolbar = orgToolbar;
    this.phoneHead = phoneHead;
    this.phoneValue = phoneValue;
    this.preferenceBottomLay = preferenceBottomLay;
    this.preferenceLayout = preferenceLayout;
    this.preferenceShimmer = preferenceShimmer;
    this.preferenceTitle = preferenceTitle;
    this.scrollview = scrollview;
    this.timeHead = timeHead;
    this.timeValue = timeValue;
    this.timezoneHead = timezoneHead;
    this.timezoneValue = timezoneValue;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.websiteHead = websiteHead;
    this.websiteValue = websiteValue;
    this.weekLay = weekLay;
    this.weekStartsHead = weekStartsHead;
    this.weekStartsValue = weekStartsValue;
  }

  /**
   * Returns the root LinearLayout, which callers typically pass to setContentView or return from
   * onCreateView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout parameters on the root are not resolved against any
   * container; suited to whole-screen use where the caller sets the root as content.
   */
  @NonNull
  public static OrganizationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the three-argument overload never
    // reaches parent.addView on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called directly and a null parent would throw NullPointerException.
   */
  @NonNull
  public static OrganizationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false as attachToRoot even when the caller wants attachment, because
    // LayoutInflater.inflate returns the parent instead of the inflated view when attaching;
    // inflating unattached keeps root as the layout's own top view while still letting a non-null
    // parent supply layout parameters.
    View root = inflater.inflate(R.layout.activity_organization_settings, parent, false);
    // Attachment is done manually after inflation, so root is added as the parent's last child
    // before any view lookups happen.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the inflated root whether or not it was attached, so attaching does not
    // change which views bind finds.
    return bind(root);
  }

  /**
   * Accepts any already-inflated root, so it also works for views inflated elsewhere or reused
   * from a list, as long as the root is a LinearLayout holding every required id.
   */
  @NonNull
  public static OrganizationSettingsBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight past the return to the error path;
    // id always holds the last id attempted, so the message names the view that was not found.
    // Example: if address_head is present but address_value is missing, the second check breaks
    // out with id set to R.id.address_value.
    missingId: {
      // Lookups run in alphabetical order of field name, so when several views are missing only
      // the first in that order is reported; later ids are not checked at all.
      id = R.id.address_head;
      // ViewBindings.findChildViewById searches the root's descendants through their findViewById,
      // not the root itself, so an id placed only on the root element would not be found here.
      TextView addressHead = ViewBindings.findChildViewById(rootView, id);
      if (addressHead == null) {
        break missingId;
      }

      id = R.id.address_value;
      TextView addressValue = ViewBindings.findChildViewById(rootView, id);
      if (addressValue == null) {
        break missingId;
      }

      id = R.id.basic_bottom_lay;
      LinearLayout basicBottomLay = ViewBindings.findChildViewById(rootView, id);
      if (basicBottomLay == null) {
        break missingId;
      }

      id = R.id.basic_layout;
      CardView basicLayout = ViewBindings.findChildViewById(rootView, id);
      if (basicLayout == null) {
        break missingId;
      }

      id = R.id.basic_shimmer;
      ShimmerLayout basicShimmer = ViewBindings.findChildViewById(rootView, id);
      if (basicShimmer == null) {
        break missingId;
      }

      id = R.id.basic_title;
      TextView basicTitle = ViewBindings.findChildViewById(rootView, id);
      if (basicTitle == null) {
        break missingId;
      }

      id = R.id.business_bottom_lay;
      LinearLayout businessBottomLay = ViewBindings.findChildViewById(rootView, id);
      if (businessBottomLay == null) {
        break missingId;
      }

      id = R.id.business_days_head;
      TextView businessDaysHead = ViewBindings.findChildViewById(rootView, id);
      if (businessDaysHead == null) {
        break missingId;
      }

      id = R.id.business_days_lay;
      LinearLayout businessDaysLay = ViewBindings.findChildViewById(rootView, id);
      if (businessDaysLay == null) {
        break missingId;
      }

      id = R.id.business_days_value;
      TextView businessDaysValue = ViewBindings.findChildViewById(rootView, id);
      if (businessDaysValue == null) {
        break missingId;
      }

      id = R.id.business_hours_head;
      TextView businessHoursHead = ViewBindings.findChildViewById(rootView, id);
      if (businessHoursHead == null) {
        break missingId;
      }

      id = R.id.business_hours_value;
      TextView businessHoursValue = ViewBindings.findChildViewById(rootView, id);
      if (businessHoursValue == null) {
        break missingId;
      }

      id = R.id.business_hrs_lay;
      LinearLayout businessHrsLay = ViewBindings.findChildViewById(rootView, id);
      if (businessHrsLay == null) {
        break missingId;
      }

      id = R.id.business_layout;
      CardView businessLayout = ViewBindings.findChildViewById(rootView, id);
      if (businessLayout == null) {
        break missingId;
      }

      id = R.id.business_not_configure;
      TextView businessNotConfigure = ViewBindings.findChildViewById(rootView, id);
      if (businessNotConfigure == null) {
        break missingId;
      }

      id = R.id.business_shimmer;
      ShimmerLayout businessShimmer = ViewBindings.findChildViewById(rootView, id);
      if (businessShimmer == null) {
        break missingId;
      }

      id = R.id.business_title;
      TextView businessTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessTitle == null) {
        break missingId;
      }

      id = R.id.company_head;
      TextView companyHead = ViewBindings.findChildViewById(rootView, id);
      if (companyHead == null) {
        break missingId;
      }

      id = R.id.company_value;
      TextView companyValue = ViewBindings.findChildViewById(rootView, id);
      if (companyValue == null) {
        break missingId;
      }

      id = R.id.currency_head;
      TextView currencyHead = ViewBindings.findChildViewById(rootView, id);
      if (currencyHead == null) {
        break missingId;
      }

      id = R.id.currency_value;
      TextView currencyValue = ViewBindings.findChildViewById(rootView, id);
      if (currencyValue == null) {
        break missingId;
      }

      id = R.id.date_head;
      TextView dateHead = ViewBindings.findChildViewById(rootView, id);
      if (dateHead == null) {
        break missingId;
      }

      id = R.id.date_value;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      // Assigned from the root without a lookup, so no id is stored in id at this step and this
      // view cannot be the one named in the missing-view message.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.distance_head;
      TextView distanceHead = ViewBindings.findChildViewById(rootView, id);
      if (distanceHead == null) {
        break missingId;
      }

      id = R.id.distance_value;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      // The id name divider also appears as a field name; it is looked up under the root like any
      // other view and must exist for bind to succeed.
      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_1;
      FrameLayout divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.fax_head;
      TextView faxHead = ViewBindings.findChildViewById(rootView, id);
      if (faxHead == null) {
        break missingId;
      }

      id = R.id.fax_value;
      TextView faxValue = ViewBindings.findChildViewById(rootView, id);
      if (faxValue == null) {
        break missingId;
      }

      id = R.id.help_org;
      ImageView helpOrg = ViewBindings.findChildViewById(rootView, id);
      if (helpOrg == null) {
        break missingId;
      }

      id = R.id.industry_head;
      TextView industryHead = ViewBindings.findChildViewById(rootView, id);
      if (industryHead == null) {
        break missingId;
      }

      id = R.id.industry_value;
      TextView industryValue = ViewBindings.findChildViewById(rootView, id);
      if (industryValue == null) {
        break missingId;
      }

      id = R.id.location_bottom_lay;
      RelativeLayout locationBottomLay = ViewBindings.findChildViewById(rootView, id);
      if (locationBottomLay == null) {
        break missingId;
      }

      id = R.id.location_layout;
      CardView locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_shimmer;
      ShimmerLayout locationShimmer = ViewBindings.findChildViewById(rootView, id);
      if (locationShimmer == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.mobile_head;
      TextView mobileHead = ViewBindings.findChildViewById(rootView, id);
      if (mobileHead == null) {
        break missingId;
      }

      id = R.id.mobile_value;
      TextView mobileValue = ViewBindings.findChildViewById(rootView, id);
      if (mobileValue == null) {
        break missingId;
      }

      id = R.id.org_details;
      RelativeLayout orgDetails = ViewBindings.findChildViewById(rootView, id);
      if (orgDetails == null) {
        break missingId;
      }

      id = R.id.org_details_lay;
      LinearLayout orgDetailsLay = ViewBindings.findChildViewById(rootView, id);
      if (orgDetailsLay == null) {
        break missingId;
      }

      id = R.id.org_image;
      ImageView orgImage = ViewBindings.findChildViewById(rootView, id);
      if (orgImage == null) {
        break missingId;
      }

      id = R.id.org_img_lay;
      RelativeLayout orgImgLay = ViewBindings.findChildViewById(rootView, id);
      if (orgImgLay == null) {
        break missingId;
      }

      id = R.id.org_lay;
      RelativeLayout orgLay = ViewBindings.findChildViewById(rootView, id);
      if (orgLay == null) {
        break missingId;
      }

      id = R.id.org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.org_page;
      CoordinatorLayout orgPage = ViewBindings.findChildViewById(rootView, id);
      if (orgPage == null) {
        break missingId;
      }

      id = R.id.org_photo;
      ImageView orgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (orgPhoto == null) {
        break missingId;
      }

      id = R.id.org_summary;
      TextView orgSummary = ViewBindings.findChildViewById(rootView, id);
      if (orgSummary == null) {
        break missingId;
      }

      id = R.id.org_toolbar;
      Toolbar orgToolbar = ViewBindings.findChildViewById(rootView, id);
      if (orgToolbar == null) {
        break missingId;
      }

      id = R.id.phone_head;
      TextView phoneHead = ViewBindings.findChildViewById(rootView, id);
      if (phoneHead == null) {
        break missingId;
      }

      id = R.id.phone_value;
      TextView phoneValue = ViewBindings.findChildViewById(rootView, id);
      if (phoneValue == null) {
        break missingId;
      }

      id = R.id.preference_bottom_lay;
      LinearLayout preferenceBottomLay = ViewBindings.findChildViewById(rootView, id);
      if (preferenceBottomLay == null) {
        break missingId;
      }

      id = R.id.preference_layout;
      CardView preferenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (preferenceLayout == null) {
        break missingId;
      }

      id = R.id.preference_shimmer;
      ShimmerLayout preferenceShimmer = ViewBindings.findChildViewById(rootView, id);
      if (preferenceShimmer == null) {
        break missingId;
      }

      id = R.id.preference_title;
      TextView preferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (preferenceTitle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.time_head;
      TextView timeHead = ViewBindings.findChildViewById(rootView, id);
      if (timeHead == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.timezone_head;
      TextView timezoneHead = ViewBindings.findChildViewById(rootView, id);
      if (timezoneHead == null) {
        break missingId;
      }

      id = R.id.timezone_value;
      TextView timezoneValue = ViewBindings.findChildViewById(rootView, id);
      if (timezoneValue == null) {
        break missingId;
      }

      // Because the local type is View, this lookup only checks presence, never widget class,
      // unlike the typed lookups around it.
      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      id = R.id.website_head;
      TextView websiteHead = ViewBindings.findChildViewById(rootView, id);
      if (websiteHead == null) {
        break missingId;
      }

      id = R.id.website_value;
      TextView websiteValue = ViewBindings.findChildViewById(rootView, id);
      if (websiteValue == null) {
        break missingId;
      }

      id = R.id.week_lay;
      LinearLayout weekLay = ViewBindings.findChildViewById(rootView, id);
      if (weekLay == null) {
        break missingId;
      }

      id = R.id.week_starts_head;
      TextView weekStartsHead = ViewBindings.findChildViewById(rootView, id);
      if (weekStartsHead == null) {
        break missingId;
      }

      id = R.id.week_starts_value;
      TextView weekStartsValue = ViewBindings.findChildViewById(rootView, id);
      if (weekStartsValue == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is cast to LinearLayout a
      // second time here, and a root of another type would throw ClassCastException at the earlier
      // displayLayout cast before this point.
      return new OrganizationSettingsBinding((LinearLayout) rootView, addressHead, addressValue,
          basicBottomLay, basicLayout, basicShimmer, basicTitle, businessBottomLay,
          businessDaysHead, businessDaysLay, businessDaysValue, businessHoursHead,
          businessHoursValue, businessHrsLay, businessLayout, businessNotConfigure, businessShimmer,
          businessTitle, companyHead, companyValue, currencyHead, currencyValue, dateHead,
          dateValue, displayLayout, distanceHead, distanceValue, divider, divider1, error, faxHead,
          faxValue, helpOrg, industryHead, industryValue, locationBottomLay, locationLayout,
          locationShimmer, locationTitle, mobileHead, mobileValue, orgDetails, orgDetailsLay,
          orgImage, orgImgLay, orgLay, orgName, orgPage, orgPhoto, orgSummary, orgToolbar,
          phoneHead, phoneValue, preferenceBottomLay, preferenceLayout, preferenceShimmer,
          preferenceTitle, scrollview, timeHead, timeValue, timezoneHead, timezoneValue,
          viewStatusBarSpacer, websiteHead, websiteValue, weekLay, weekStartsHead, weekStartsValue);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // failing view easy to find in the layout; it relies on the id belonging to the same resources
    // as the root's context.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown rather than returning null, so callers never receive a
    // partially filled binding; the message is the fixed prefix followed by the resource name from
    // the previous step.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
