/*
 * Wraps one inflated copy of the fragment_user_overview layout and exposes each of its id-bearing
 * views as a typed, final field, so callers can reach those views without repeated lookups.
 * Control enters either through inflate, which builds the view tree with a LayoutInflater and may
 * attach it to a parent, or through bind, when a tree already exists. Both paths end in bind,
 * which looks up every view by id beneath the root and hands the results to the constructor in one
 * call. No binding is created unless every lookup succeeds, so a finished binding never holds a
 * null view. The class keeps no other state and does no work after construction.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.platform.fsm.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class UserOverviewBinding implements ViewBinding {
  /**
   * Holds the view that bind received, cast to LinearLayout. It is stored under the name root even
   * though the constructor parameter is called rootView, and getRoot returns exactly this
   * reference.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The address views follow a pattern that several groups below share: a CardView, a heading
   * TextView, a ShimmerLayout and content views. Each field's type must match the class of the
   * element under that id in the layout. bind assigns the lookup result straight to a local of
   * this type, so a mismatch fails with a ClassCastException inside bind, not when the field is
   * later used.
   */
  @NonNull
  public final CardView addressCard;

  @NonNull
  public final TextView addressHead;

  @NonNull
  public final ShimmerLayout addressSkeleton;

  @NonNull
  public final TextView addressValue;

  /**
   * The type is CoordinatorLayout, not one of the plain containers used elsewhere. Changing the
   * element's class in the layout means changing this field, the matching constructor parameter
   * and the local in bind together.
   */
  @NonNull
  public final CoordinatorLayout coordinateLayout;

  /**
   * The crew, shift and territory groups each hold the same set of members: a CardView, a heading
   * TextView, an ImageView, a RelativeLayout, a RecyclerView, a trailing TextView and a
   * ShimmerLayout. The skills group differs only in its list type.
   */
  @NonNull
  public final CardView crewCard;

  @NonNull
  public final TextView crewHead;

  @NonNull
  public final ImageView crewIcon;

  @NonNull
  public final RelativeLayout crewLay;

  @NonNull
  public final RecyclerView crewList;

  @NonNull
  public final TextView crewMore;

  @NonNull
  public final ShimmerLayout crewSkeleton;

  /**
   * email and emailLabel are TextViews reached directly, while their row, userEmail, is a
   * LinearLayout rather than the RelativeLayout used by most other user rows.
   */
  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emailLabel;

  /**
   * empId is a TextView separate from the empIdLabel/empIdValue pair, so the binding exposes three
   * text views carrying that prefix. Each one is found by its own id.
   */
  @NonNull
  public final TextView empId;

  @NonNull
  public final ImageView empIdFieldIcon;

  @NonNull
  public final TextView empIdLabel;

  @NonNull
  public final TextView empIdValue;

  /**
   * fullNameLabel and fullNameValue have no FieldIcon field with the same prefix, unlike the emp
   * id, language, last name, mobile and phone rows.
   */
  @NonNull
  public final TextView fullNameLabel;

  @NonNull
  public final TextView fullNameValue;

  /**
   * The info group has only a card, a heading and a skeleton. It has no list or empty-state view
   * of its own.
   */
  @NonNull
  public final CardView infoCard;

  @NonNull
  public final TextView infoHead;

  @NonNull
  public final ShimmerLayout infoSkeleton;

  /**
   * The language, last name, mobile and phone rows each follow one shape: a FieldIcon ImageView, a
   * Label TextView and a Value TextView, wrapped in a user-prefixed RelativeLayout further down.
   */
  @NonNull
  public final ImageView languageFieldIcon;

  @NonNull
  public final TextView languageLabel;

  @NonNull
  public final TextView languageValue;

  @NonNull
  public final ImageView lastNameFieldIcon;

  @NonNull
  public final TextView lastNameLabel;

  @NonNull
  public final TextView lastNameValue;

  @NonNull
  public final ImageView mobileFieldIcon;

  @NonNull
  public final TextView mobileLabel;

  @NonNull
  public final TextView mobileValue;

  /**
   * An ImageView with no label or value field sharing its prefix. It is looked up and required
   * like every other view.
   */
  @NonNull
  public final ImageView nameFieldIcon;

  /**
   * These five TextViews sit beside the lists of their groups as separate views. The binding sets
   * no visibility on any view, so choosing between a list and its no-prefixed view is left
   * entirely to the caller.
   */
  @NonNull
  public final TextView noAddress;

  @NonNull
  public final TextView noCrew;

  @NonNull
  public final TextView noShift;

  @NonNull
  public final TextView noSkills;

  @NonNull
  public final TextView noTerritory;

  /**
   * A NestedScrollView. Its id is looked up like the rest, so the scroll container must carry the
   * overview_container id somewhere beneath the root.
   */
  @NonNull
  public final NestedScrollView overviewContainer;

  /**
   * A LinearLayout. Like every field here it is final and assigned once, so it cannot be swapped
   * for another view after binding.
   */
  @NonNull
  public final LinearLayout ownerLayout;

  @NonNull
  public final ImageView phoneFieldIcon;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final TextView phoneValue;

  /**
   * profile and profileLabel are both TextViews. Their enclosing row, userProfile, is a
   * LinearLayout.
   */
  @NonNull
  public final TextView profile;

  @NonNull
  public final TextView profileLabel;

  /**
   * The shift group's ids are read as R.id.shiftCard, R.id.shiftHead and so on, in camel case,
   * unlike the snake-case ids of most other groups. A rename in the layout must keep that exact
   * spelling, or bind will fail on the first shift lookup.
   */
  @NonNull
  public final CardView shiftCard;

  @NonNull
  public final TextView shiftHead;

  @NonNull
  public final ImageView shiftIcon;

  @NonNull
  public final RelativeLayout shiftLay;

  @NonNull
  public final RecyclerView shiftList;

  @NonNull
  public final TextView shiftMore;

  @NonNull
  public final ShimmerLayout shiftSkeleton;

  /**
   * The skills group matches the crew and territory groups, except that its list is a
   * FlexboxLayout.
   */
  @NonNull
  public final CardView skillsCard;

  @NonNull
  public final TextView skillsHead;

  @NonNull
  public final ImageView skillsIcon;

  @NonNull
  public final RelativeLayout skillsLay;

  /**
   * A FlexboxLayout rather than a RecyclerView, so it has no adapter API. Any entries shown in it
   * are child views of this layout itself.
   */
  @NonNull
  public final FlexboxLayout skillsList;

  @NonNull
  public final TextView skillsMore;

  @NonNull
  public final ShimmerLayout skillsSkeleton;

  /**
   * The territory group mirrors the crew group member for member, including a RecyclerView list
   * and a ShimmerLayout skeleton.
   */
  @NonNull
  public final CardView territoryCard;

  @NonNull
  public final TextView territoryHead;

  @NonNull
  public final ImageView territoryIcon;

  @NonNull
  public final RelativeLayout territoryLay;

  @NonNull
  public final RecyclerView territoryList;

  @NonNull
  public final TextView territoryMore;

  @NonNull
  public final ShimmerLayout territorySkeleton;

  /**
   * A RelativeLayout found by the top_lay id. It must be present for binding to succeed, like
   * every other field.
   */
  @NonNull
  public final RelativeLayout topLay;

  /**
   * The user card is a CardView. Unlike the address, crew and other cards, no heading field shares
   * its prefix.
   */
  @NonNull
  public final CardView userCard;

  /**
   * The user rows have mixed types: userEmail and userProfile are LinearLayouts, while the emp id,
   * full name, language, last name, mobile and phone rows are RelativeLayouts. A caller that casts
   * a row to another layout class must follow these declared types.
   */
  @NonNull
  public final LinearLayout userEmail;

  @NonNull
  public final RelativeLayout userEmpId;

  @NonNull
  public final RelativeLayout userFullName;

  /**
   * An ImageView. The binding only holds the reference and loads no image into it.
   */
  @NonNull
  public final ImageView userImage;

  @NonNull
  public final RelativeLayout userLanguage;

  @NonNull
  public final RelativeLayout userLastName;

  @NonNull
  public final RelativeLayout userMobile;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RelativeLayout userPhone;

  @NonNull
  public final LinearLayout userProfile;

  /**
   * Holds the ShimmerLayout for the user group. ShimmerLayout comes from the io.supercharge
   * library, so this field's type depends on that library being on the classpath.
   */
  @NonNull
  public final ShimmerLayout userSkeleton;

  /**
   * The last field. Its position matters because it is also the last constructor parameter and the
   * last argument in bind's call.
   */
  @NonNull
  public final TextView userStatus;

  /**
   * Takes every view positionally, with no checks of its own; bind is what guarantees that none is
   * null. Many parameters share the type TextView or RelativeLayout, so the argument order in bind
   * must match this parameter order exactly. A swapped pair would still compile, but it would
   * store one view under another view's field.
   */
  public UserOverviewBinding(@NonNull LinearLayout rootView, @NonNull CardView addressCard,
      @NonNull TextView addressHead, @NonNull ShimmerLayout addressSkeleton,
      @NonNull TextView addressValue, @NonNull CoordinatorLayout coordinateLayout,
      @NonNull CardView crewCard, @NonNull TextView crewHead, @NonNull ImageView crewIcon,
      @NonNull RelativeLayout crewLay, @NonNull RecyclerView crewList, @NonNull TextView crewMore,
      @NonNull ShimmerLayout crewSkeleton, @NonNull TextView email, @NonNull TextView emailLabel,
      @NonNull TextView empId, @NonNull ImageView empIdFieldIcon, @NonNull TextView empIdLabel,
      @NonNull TextView empIdValue, @NonNull TextView fullNameLabel, @NonNull TextView fullNameValue,
      @NonNull CardView infoCard, @NonNull TextView infoHead, @NonNull ShimmerLayout infoSkeleton,
      @NonNull ImageView languageFieldIcon, @NonNull TextView languageLabel,
      @NonNull TextView languageValue, @NonNull ImageView lastNameFieldIcon,
      @NonNull TextView lastNameLabel, @NonNull TextView lastNameValue,
      @NonNull ImageView mobileFieldIcon, @NonNull TextView mobileLabel,
      @NonNull TextView mobileValue, @NonNull ImageView nameFieldIcon, @NonNull TextView noAddress,
      @NonNull TextView noCrew, @NonNull TextView noShift, @NonNull TextView noSkills,
      @NonNull TextView noTerritory, @NonNull NestedScrollView overviewContainer,
      @NonNull LinearLayout ownerLayout, @NonNull ImageView phoneFieldIcon,
      @NonNull TextView phoneLabel, @NonNull TextView phoneValue, @NonNull TextView profile,
      @NonNull TextView profileLabel, @NonNull CardView shiftCard, @NonNull TextView shiftHead,
      @NonNull ImageView shiftIcon, @NonNull RelativeLayout shiftLay,
      @NonNull RecyclerView shiftList, @NonNull TextView shiftMore,
      @NonNull ShimmerLayout shiftSkeleton, @NonNull CardView skillsCard,
      @NonNull TextView skillsHead, @NonNull ImageView skillsIcon,
      @NonNull RelativeLayout skillsLay, @NonNull FlexboxLayout skillsList,
      @NonNull TextView skillsMore, @NonNull ShimmerLayout skillsSkeleton,
      @NonNull CardView territoryCard, @NonNull TextView territoryHead,
      @NonNull ImageView territoryIcon, @NonNull RelativeLayout territoryLay,
      @NonNull RecyclerView territoryList, @NonNull TextView territoryMore,
      @NonNull ShimmerLayout territorySkeleton, @NonNull RelativeLayout topLay,
      @NonNull CardView userCard, @NonNull LinearLayout userEmail,
      @NonNull RelativeLayout userEmpId, @NonNull RelativeLayout userFullName,
      @NonNull ImageView userImage, @NonNull RelativeLayout userLanguage,
      @NonNull RelativeLayout userLastName, @NonNull RelativeLayout userMobile,
      @NonNull TextView userName, @NonNull RelativeLayout userPhone,
      @NonNull LinearLayout userProfile, @NonNull ShimmerLayout userSkeleton,
      @NonNull TextView userStatus) {
    // The parameter rootView is stored in the field named root, which is the only assignment whose
    // names differ.
    this.root = rootView;
    this.addressCard = addressCard;
    this.addressHead = addressHead;
    this.addressSkeleton = addressSkeleton;
    this.addressValue = addressValue;
    this.coordinateLayout = coordinateLayout;
    this.crewCard = crewCard;
    this.crewHead = crewHead;
    this.crewIcon = crewIcon;
    this.crewLay = crewLay;
    this.crewList = crewList;
    this.crewMore = crewMore;
    this.crewSkeleton = crewSkeleton;
    this.email = email;
    this.emailLabel = emailLabel;
    this.empId = empId;
    this.empIdFieldIcon = empIdFieldIcon;
    this.empIdLabel = empIdLabel;
    this.empIdValue = empIdValue;
    this.fullNameLabel = fullNameLabel;
    this.fullNameValue = fullNameValue;
    this.infoCard = infoCard;
    this.infoHead = infoHead;
    this.infoSkeleton = infoSkeleton;
    this.languageFieldIcon = languageFieldIcon;
    this.languageLabel = languageLabel;
    this.languageValue = languageValue;
    this.lastNameFieldIcon = lastNameFieldIcon;
    this.lastNameLabel = lastNameLabel;
    this.lastNameValue = lastNameValue;
    this.mobileFieldIcon = mobileFieldIcon;
    this.mobileLabel = mobileLabel;
    this.mobileValue = mobileValue;
    this.nameFieldIcon = nameFieldIcon;
    this.noAddress = noAddress;
    this.noCrew = noCrew;
    this.noShift = noShift;
    this.noSkills = noSkills;
    this.noTerritory = noTerritory;
    this.overviewContainer = overviewContainer;
    this.ownerLayout = ownerLayout;
    this.phoneFieldIcon = phoneFieldIcon;
    this.phoneLabel = phoneLabel;
    this.phoneValue = phoneValue;
    this.profile = profile;
    this.profileLabel = profileLabel;
    this.shiftCard = shiftCard;
    this.shiftHead = shiftHead;
    this.shiftIcon = shiftIcon;
    this.shiftLay = shiftLay;
    this.shiftList = shiftList;
    this.shiftMore = shiftMore;
    this.shiftSkeleton = shiftSkeleton;
    this.skillsCard = skillsCard;
    this.skillsHead = skillsHead;
    this.skillsIcon = skillsIcon;
    this.skillsLay = skillsLay;
    this.skillsList = skillsList;
    this.skillsMore = skillsMore;
    this.skillsSkeleton = skillsSkeleton;
    this.territoryCard = territoryCard;
    this.territoryHead = territoryHead;
    this.territoryIcon = territoryIcon;
    this.territoryLay = territoryLay;
    this.territoryList = territoryList;
    this.territoryMore = territoryMore;
    this.territorySkeleton = territorySkeleton;
    this.topLay = topLay;
    this.userCard = userCard;
    this.userEmail = userEmail;
    this.userEmpId = userEmpId;
    this.userFullName = userFullName;
    this.userImage = userImage;
    this.userLanguage = userLanguage;
    this.userLastName = userLastName;
    this.userMobile = userMobile;
    this.userName = userName;
    this.userPhone = userPhone;
    this.userProfile = userProfile;
    this.userSkeleton = userSkeleton;
    this.userStatus = userStatus;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers get the
   * layout's root with its own type and need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same reference on every call; no view is inflated here.
    return root;
  }

  /**
   * With a null parent the inflater has no container to build LayoutParams from, so the layout_
   * attributes on the layout's root element are not applied. The three-argument form avoids that
   * when a parent is known.
   */
  @NonNull
  public static UserOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which keeps the null parent from ever
    // reaching addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the parent is used only to build LayoutParams. With
    // false, inflate returns the new view itself; with true it would return the parent, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_user_overview, parent, false);
    // Attaching here instead of through the inflater keeps root pointing at the inflated view.
    // Passing true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind used for trees inflated elsewhere, so both entry points apply identical
    // checks.
    return bind(root);
  }

  /**
   * Takes a view tree that already exists and requires it to be a LinearLayout. The cast happens
   * only after every lookup has succeeded, so a tree missing views fails with the missing-id
   * message before any cast can fail. Each lookup searches beneath rootView. If the same id occurs
   * twice under it, the lookup keeps whichever match it finds first.
   */
  @NonNull
  public static UserOverviewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break leaves the id of the missing view.
    int id;
    // A labeled block stands in for a chain of nested ifs. Any break jumps past the return to the
    // error path below, with id still holding the failing lookup's id.
    missingId: {
      // The lookups run in the same order as the fields, and the first null stops the scan. If
      // several views are missing, only the first one in this order is reported.
      id = R.id.address_card;
      CardView addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = R.id.address_head;
      TextView addressHead = ViewBindings.findChildViewById(rootView, id);
      if (addressHead == null) {
        break missingId;
      }

      id = R.id.address_skeleton;
      ShimmerLayout addressSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (addressSkeleton == null) {
        break missingId;
      }

      id = R.id.address_value;
      TextView addressValue = ViewBindings.findChildViewById(rootView, id);
      if (addressValue == null) {
        break missingId;
      }

      id = R.id.coordinate_layout;
      CoordinatorLayout coordinateLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinateLayout == null) {
        break missingId;
      }

      id = R.id.crew_card;
      CardView crewCard = ViewBindings.findChildViewById(rootView, id);
      if (crewCard == null) {
        break missingId;
      }

      id = R.id.crew_head;
      TextView crewHead = ViewBindings.findChildViewById(rootView, id);
      if (crewHead == null) {
        break missingId;
      }

      id = R.id.crew_icon;
      ImageView crewIcon = ViewBindings.findChildViewById(rootView, id);
      if (crewIcon == null) {
        break missingId;
      }

      id = R.id.crew_lay;
      RelativeLayout crewLay = ViewBindings.findChildViewById(rootView, id);
      if (crewLay == null) {
        break missingId;
      }

      id = R.id.crew_list;
      RecyclerView crewList = ViewBindings.findChildViewById(rootView, id);
      if (crewList == null) {
        break missingId;
      }

      id = R.id.crew_more;
      TextView crewMore = ViewBindings.findChildViewById(rootView, id);
      if (crewMore == null) {
        break missingId;
      }

      id = R.id.crew_skeleton;
      ShimmerLayout crewSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (crewSkeleton == null) {
        break missingId;
      }

      // From here the user detail views are looked up one by one. Each must exist somewhere
      // beneath the root, not necessarily as a direct child.
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.emp_id;
      TextView empId = ViewBindings.findChildViewById(rootView, id);
      if (empId == null) {
        break missingId;
      }

      id = R.id.emp_id_field_icon;
      ImageView empIdFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (empIdFieldIcon == null) {
        break missingId;
      }

      id = R.id.emp_id_label;
      TextView empIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (empIdLabel == null) {
        break missingId;
      }

      id = R.id.emp_id_value;
      TextView empIdValue = ViewBindings.findChildViewById(rootView, id);
      if (empIdValue == null) {
        break missingId;
      }

      id = R.id.full_name_label;
      TextView fullNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (fullNameLabel == null) {
        break missingId;
      }

      id = R.id.full_name_value;
      TextView fullNameValue = ViewBindings.findChildViewById(rootView, id);
      if (fullNameValue == null) {
        break missingId;
      }

      id = R.id.info_card;
      CardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.info_head;
      TextView infoHead = ViewBindings.findChildViewById(rootView, id);
      if (infoHead == null) {
        break missingId;
      }

      id = R.id.info_skeleton;
      ShimmerLayout infoSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (infoSkeleton == null) {
        break missingId;
      }

      id = R.id.language_field_icon;
      ImageView languageFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (languageFieldIcon == null) {
        break missingId;
      }

      id = R.id.language_label;
      TextView languageLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }

      id = R.id.language_value;
      TextView languageValue = ViewBindings.findChildViewById(rootView, id);
      if (languageValue == null) {
        break missingId;
      }

      id = R.id.last_name_field_icon;
      ImageView lastNameFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (lastNameFieldIcon == null) {
        break missingId;
      }

      id = R.id.last_name_label;
      TextView lastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLabel == null) {
        break missingId;
      }

      id = R.id.last_name_value;
      TextView lastNameValue = ViewBindings.findChildViewById(rootView, id);
      if (lastNameValue == null) {
        break missingId;
      }

      id = R.id.mobile_field_icon;
      ImageView mobileFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (mobileFieldIcon == null) {
        break missingId;
      }

      id = R.id.mobile_label;
      TextView mobileLabel = ViewBindings.findChildViewById(rootView, id);
      if (mobileLabel == null) {
        break missingId;
      }

      id = R.id.mobile_value;
      TextView mobileValue = ViewBindings.findChildViewById(rootView, id);
      if (mobileValue == null) {
        break missingId;
      }

      id = R.id.name_field_icon;
      ImageView nameFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (nameFieldIcon == null) {
        break missingId;
      }

      id = R.id.no_address;
      TextView noAddress = ViewBindings.findChildViewById(rootView, id);
      if (noAddress == null) {
        break missingId;
      }

      id = R.id.no_crew;
      TextView noCrew = ViewBindings.findChildViewById(rootView, id);
      if (noCrew == null) {
        break missingId;
      }

      // Uses the camel-case id noShift, while the neighboring empty-state views use snake case
      // such as no_crew and no_skills.
      id = R.id.noShift;
      TextView noShift = ViewBindings.findChildViewById(rootView, id);
      if (noShift == null) {
        break missingId;
      }

      id = R.id.no_skills;
      TextView noSkills = ViewBindings.findChildViewById(rootView, id);
      if (noSkills == null) {
        break missingId;
      }

      id = R.id.no_territory;
      TextView noTerritory = ViewBindings.findChildViewById(rootView, id);
      if (noTerritory == null) {
        break missingId;
      }

      // The scroll container is looked up like any other descendant. Its nesting beneath other
      // views does not affect the search.
      id = R.id.overview_container;
      NestedScrollView overviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }

      id = R.id.owner_layout;
      LinearLayout ownerLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerLayout == null) {
        break missingId;
      }

      id = R.id.phone_field_icon;
      ImageView phoneFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneFieldIcon == null) {
        break missingId;
      }

      id = R.id.phone_label;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.phone_value;
      TextView phoneValue = ViewBindings.findChildViewById(rootView, id);
      if (phoneValue == null) {
        break missingId;
      }

      id = R.id.profile;
      TextView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profile_label;
      TextView profileLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileLabel == null) {
        break missingId;
      }

      // Starts the run of camel-case shift ids that continues through shiftSkeleton.
      id = R.id.shiftCard;
      CardView shiftCard = ViewBindings.findChildViewById(rootView, id);
      if (shiftCard == null) {
        break missingId;
      }

      id = R.id.shiftHead;
      TextView shiftHead = ViewBindings.findChildViewById(rootView, id);
      if (shiftHead == null) {
        break missingId;
      }

      id = R.id.shiftIcon;
      ImageView shiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (shiftIcon == null) {
        break missingId;
      }

      id = R.id.shiftLay;
      RelativeLayout shiftLay = ViewBindings.findChildViewById(rootView, id);
      if (shiftLay == null) {
        break missingId;
      }

      id = R.id.shiftList;
      RecyclerView shiftList = ViewBindings.findChildViewById(rootView, id);
      if (shiftList == null) {
        break missingId;
      }

      id = R.id.shiftMore;
      TextView shiftMore = ViewBindings.findChildViewById(rootView, id);
      if (shiftMore == null) {
        break missingId;
      }

      id = R.id.shiftSkeleton;
      ShimmerLayout shiftSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (shiftSkeleton == null) {
        break missingId;
      }

      id = R.id.skills_card;
      CardView skillsCard = ViewBindings.findChildViewById(rootView, id);
      if (skillsCard == null) {
        break missingId;
      }

      id = R.id.skills_head;
      TextView skillsHead = ViewBindings.findChildViewById(rootView, id);
      if (skillsHead == null) {
        break missingId;
      }

      id = R.id.skills_icon;
      ImageView skillsIcon = ViewBindings.findChildViewById(rootView, id);
      if (skillsIcon == null) {
        break missingId;
      }

      id = R.id.skills_lay;
      RelativeLayout skillsLay = ViewBindings.findChildViewById(rootView, id);
      if (skillsLay == null) {
        break missingId;
      }

      // The result goes into a FlexboxLayout local. If the layout declares another class under
      // skills_list, the assignment throws a ClassCastException here rather than returning null.
      id = R.id.skills_list;
      FlexboxLayout skillsList = ViewBindings.findChildViewById(rootView, id);
      if (skillsList == null) {
        break missingId;
      }

      id = R.id.skills_more;
      TextView skillsMore = ViewBindings.findChildViewById(rootView, id);
      if (skillsMore == null) {
        break missingId;
      }

      id = R.id.skills_skeleton;
      ShimmerLayout skillsSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (skillsSkeleton == null) {
        break missingId;
      }

      id = R.id.territory_card;
      CardView territoryCard = ViewBindings.findChildViewById(rootView, id);
      if (territoryCard == null) {
        break missingId;
      }

      id = R.id.territory_head;
      TextView territoryHead = ViewBindings.findChildViewById(rootView, id);
      if (territoryHead == null) {
        break missingId;
      }

      id = R.id.territory_icon;
      ImageView territoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (territoryIcon == null) {
        break missingId;
      }

      id = R.id.territory_lay;
      RelativeLayout territoryLay = ViewBindings.findChildViewById(rootView, id);
      if (territoryLay == null) {
        break missingId;
      }

      id = R.id.territory_list;
      RecyclerView territoryList = ViewBindings.findChildViewById(rootView, id);
      if (territoryList == null) {
        break missingId;
      }

      id = R.id.territory_more;
      TextView territoryMore = ViewBindings.findChildViewById(rootView, id);
      if (territoryMore == null) {
        break missingId;
      }

      id = R.id.territory_skeleton;
      ShimmerLayout territorySkeleton = ViewBindings.findChildViewById(rootView, id);
      if (territorySkeleton == null) {
        break missingId;
      }

      id = R.id.top_lay;
      RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.user_card;
      CardView userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      id = R.id.user_email;
      LinearLayout userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_emp_id;
      RelativeLayout userEmpId = ViewBindings.findChildViewById(rootView, id);
      if (userEmpId == null) {
        break missingId;
      }

      id = R.id.user_full_name;
      RelativeLayout userFullName = ViewBindings.findChildViewById(rootView, id);
      if (userFullName == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_language;
      RelativeLayout userLanguage = ViewBindings.findChildViewById(rootView, id);
      if (userLanguage == null) {
        break missingId;
      }

      id = R.id.user_last_name;
      RelativeLayout userLastName = ViewBindings.findChildViewById(rootView, id);
      if (userLastName == null) {
        break missingId;
      }

      id = R.id.user_mobile;
      RelativeLayout userMobile = ViewBindings.findChildViewById(rootView, id);
      if (userMobile == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_phone;
      RelativeLayout userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      id = R.id.user_profile;
      LinearLayout userProfile = ViewBindings.findChildViewById(rootView, id);
      if (userProfile == null) {
        break missingId;
      }

      id = R.id.user_skeleton;
      ShimmerLayout userSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (userSkeleton == null) {
        break missingId;
      }

      // The final lookup; reaching the return below means every required view was found.
      id = R.id.user_status;
      TextView userStatus = ViewBindings.findChildViewById(rootView, id);
      if (userStatus == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only on this success path and throws a ClassCastException if
      // rootView is some other kind of view. Arguments are listed in constructor parameter order.
      return new UserOverviewBinding((LinearLayout) rootView, addressCard, addressHead,
          addressSkeleton, addressValue, coordinateLayout, crewCard, crewHead, crewIcon, crewLay,
          crewList, crewMore, crewSkeleton, email, emailLabel, empId, empIdFieldIcon, empIdLabel,
          empIdValue, fullNameLabel, fullNameValue, infoCard, infoHead, infoSkeleton,
          languageFieldIcon, languageLabel, languageValue, lastNameFieldIcon, lastNameLabel,
          lastNameValue, mobileFieldIcon, mobileLabel, mobileValue, nameFieldIcon, noAddress, noCrew,
          noShift, noSkills, noTerritory, overviewContainer, ownerLayout, phoneFieldIcon,
          phoneLabel, phoneValue, profile, profileLabel, shiftCard, shiftHead, shiftIcon, shiftLay,
          shiftList, shiftMore, shiftSkeleton, skillsCard, skillsHead, skillsIcon, skillsLay,
          skillsList, skillsMore, skillsSkeleton, territoryCard, territoryHead, territoryIcon,
          territoryLay, territoryList, territoryMore, territorySkeleton, topLay, userCard,
          userEmail, userEmpId, userFullName, userImage, userLanguage, userLastName, userMobile,
          userName, userPhone, userProfile, userSkeleton, userStatus);
    }
    // Reached only through a break, so id names the first view that was not found. getResourceName
    // turns the integer into a readable package:type/entry name. For example, if no_crew is
    // absent, every lookup up to no_address succeeds, the no_crew lookup returns null, and the
    // name ends in id/no_crew.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match this binding. No partial binding is returned, so
    // callers never see some fields filled and others null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
