/*
 * Binds the trial form layout, R.layout.fragment_trial_form, to typed fields so code can read and
 * fill its inputs without looking views up by hand. The inflate overloads build the view tree and
 * pass its root to bind. bind finds forty-one required children by ID, stopping at the first one
 * that is absent, and passes them with the root to the constructor. The root is held twice, as
 * rootView and as displayLayout. No field changes after construction.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.platform.fsm.R;

public final class TrialFormBinding implements ViewBinding {
  /**
   * The root LinearLayout that getRoot returns; displayLayout refers to this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Only company, contact and edition have a CardView and a heading TextView. The input groups
   * companyName, mail, name, phone and reason each have a Lay LinearLayout, a Head TextView and a
   * Value field. industry, role and size have Lay and Value fields but no Head field.
   */
  @NonNull
  public final CardView companyCard;

  @NonNull
  public final TextView companyHead;

  /**
   * Divider fields are FrameLayouts and exist only for companyName, industry, mail, name, role and
   * size. phone, reason and edition have none, so code that walks the groups cannot assume each
   * group has a divider.
   */
  @NonNull
  public final FrameLayout companyNameDivider;

  @NonNull
  public final TextView companyNameHead;

  @NonNull
  public final LinearLayout companyNameLay;

  /**
   * Typed inputs are EditText for companyName, industry, mail, name, phone, reason and role;
   * edition and size use Spinner, so their values are read from a selection rather than from text.
   */
  @NonNull
  public final EditText companyNameValue;

  @NonNull
  public final CardView contactCard;

  @NonNull
  public final TextView contactHead;

  /**
   * Never looked up by ID: bind assigns the root itself, so displayLayout and rootView always
   * reference the same LinearLayout.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final CardView editionCard;

  /**
   * edition is the only group that holds both a Field TextView and a Head TextView.
   */
  @NonNull
  public final TextView editionField;

  @NonNull
  public final TextView editionHead;

  @NonNull
  public final LinearLayout editionLay;

  @NonNull
  public final Spinner editionValue;

  @NonNull
  public final FrameLayout industryDivider;

  @NonNull
  public final LinearLayout industryLay;

  @NonNull
  public final EditText industryValue;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FrameLayout mailDivider;

  @NonNull
  public final TextView mailHead;

  @NonNull
  public final LinearLayout mailLay;

  @NonNull
  public final EditText mailValue;

  @NonNull
  public final FrameLayout nameDivider;

  @NonNull
  public final TextView nameHead;

  @NonNull
  public final LinearLayout nameLay;

  @NonNull
  public final EditText nameValue;

  @NonNull
  public final TextView phoneHead;

  @NonNull
  public final LinearLayout phoneLay;

  @NonNull
  public final EditText phoneValue;

  @NonNull
  public final TextView reasonHead;

  @NonNull
  public final LinearLayout reasonLay;

  @NonNull
  public final EditText reasonValue;

  @NonNull
  public final FrameLayout roleDivider;

  @NonNull
  public final LinearLayout roleLay;

  @NonNull
  public final EditText roleValue;

  @NonNull
  public final FrameLayout sizeDivider;

  @NonNull
  public final LinearLayout sizeLay;

  @NonNull
  public final Spinner sizeValue;

  @NonNull
  public final TextView submit;

  @NonNull
  public final ScrollView trialForm;

  @NonNull
  public final Toolbar trialToolbar;

  /**
   * Declared as plain View, so only View methods are available on it without a cast, and bind
   * accepts any view type found under this ID.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  /**
   * Takes all forty-three references in field order and stores them without checks; bind passes
   * the same object for rootView and displayLayout, and a direct caller must do the same to keep
   * them identical.
   */
  public TrialFormBinding(@NonNull LinearLayout rootView, @NonNull CardView companyCard,
      @NonNull TextView companyHead, @NonNull FrameLayout companyNameDivider,
      @NonNull TextView companyNameHead, @NonNull LinearLayout companyNameLay,
      @NonNull EditText companyNameValue, @NonNull CardView contactCard,
      @NonNull TextView contactHead, @NonNull LinearLayout displayLayout,
      @NonNull CardView editionCard, @NonNull TextView editionField,
      @NonNull TextView editionHead, @NonNull LinearLayout editionLay,
      @NonNull Spinner editionValue, @NonNull FrameLayout industryDivider,
      @NonNull LinearLayout industryLay, @NonNull EditText industryValue,
      @NonNull ProgressBar loading, @NonNull FrameLayout mailDivider,
      @NonNull TextView mailHead, @NonNull LinearLayout mailLay, @NonNull EditText mailValue,
      @NonNull FrameLayout nameDivider, @NonNull TextView nameHead, @NonNull LinearLayout nameLay,
      @NonNull EditText nameValue, @NonNull TextView phoneHead, @NonNull LinearLayout phoneLay,
      @NonNull EditText phoneValue, @NonNull TextView reasonHead, @NonNull LinearLayout reasonLay,
      @NonNull EditText reasonValue, @NonNull FrameLayout roleDivider,
      @NonNull LinearLayout roleLay, @NonNull EditText roleValue,
      @NonNull FrameLayout sizeDivider, @NonNull LinearLayout sizeLay,
      @NonNull Spinner sizeValue, @NonNull TextView submit, @NonNull ScrollView trialForm,
      @NonNull Toolbar trialToolbar, @NonNull View viewStatusBarSpacer) {
    this.rootView = rootView;
    this.companyCard = companyCard;
    this.companyHead = companyHead;
    this.companyNameDivider = companyNameDivider;
    this.companyNameHead = companyNameHead;
    this.companyNameLay = companyNameLay;
    this.companyNameValue = companyNameValue;
    this.contactCard = contactCard;
    this.contactHead = contactHead;
    this.displayLayout = displayLayout;
    this.editionCard = editionCard;
    this.editionField = editionField;
    this.editionHead = editionHead;
    this.editionLay = editionLay;
    this.editionValue = editionValue;
    this.industryDivider = industryDivider;
    this.industryLay = industryLay;
    this.industryValue = industryValue;
    this.loading = loading;
    this.mailDivider = mailDivider;
    this.mailHead = mailHead;
    this.mailLay = mailLay;
    this.mailValue = mailValue;
    this.nameDivider = nameDivider;
    this.nameHead = nameHead;
    this.nameLay = nameLay;
    this.nameValue = nameValue;
    this.phoneHead = phoneHead;
    this.phoneLay = phoneLay;
    this.phoneValue = phoneValue;
    this.reasonHead = reasonHead;
    this.reasonLay = reasonLay;
    this.reasonValue = reasonValue;
    this.roleDivider = roleDivider;
    this.roleLay = roleLay;
    this.roleValue = roleValue;
    this.sizeDivider = sizeDivider;
    this.sizeLay = sizeLay;
    this.sizeValue = sizeValue;
    this.submit = submit;
    this.trialForm = trialForm;
    this.trialToolbar = trialToolbar;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
  }

  /**
   * Returns the same LinearLayout that displayLayout holds.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the form root gets no layout parameters from
   * a container.
   */
  @NonNull
  public static TrialFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the form's own root, which bind casts to
    // LinearLayout; a parent-returning inflate would break that cast, so attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.fragment_trial_form, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialFormBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. If
    // company_card through contact_head are found but edition_card is not, the block exits with id
    // equal to R.id.edition_card and the remaining thirty-two lookups never run.
    missingId: {
      id = R.id.company_card;
      // findChildViewById returns the view cast to the variable's type, so a view with this ID but
      // of another class fails with ClassCastException rather than taking the missing-view path.
      CardView companyCard = ViewBindings.findChildViewById(rootView, id);
      if (companyCard == null) {
        break missingId;
      }

      id = R.id.company_head;
      TextView companyHead = ViewBindings.findChildViewById(rootView, id);
      if (companyHead == null) {
        break missingId;
      }

      id = R.id.company_name_divider;
      FrameLayout companyNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (companyNameDivider == null) {
        break missingId;
      }

      id = R.id.company_name_head;
      TextView companyNameHead = ViewBindings.findChildViewById(rootView, id);
      if (companyNameHead == null) {
        break missingId;
      }

      id = R.id.company_name_lay;
      LinearLayout companyNameLay = ViewBindings.findChildViewById(rootView, id);
      if (companyNameLay == null) {
        break missingId;
      }

      id = R.id.company_name_value;
      EditText companyNameValue = ViewBindings.findChildViewById(rootView, id);
      if (companyNameValue == null) {
        break missingId;
      }

      id = R.id.contact_card;
      CardView contactCard = ViewBindings.findChildViewById(rootView, id);
      if (contactCard == null) {
        break missingId;
      }

      id = R.id.contact_head;
      TextView contactHead = ViewBindings.findChildViewById(rootView, id);
      if (contactHead == null) {
        break missingId;
      }

      // The root is cast here, after the first eight lookups, so a root that is not a LinearLayout
      // throws ClassCastException before any later missing view can be reported; this step never
      // sets id and never breaks.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.edition_card;
      CardView editionCard = ViewBindings.findChildViewById(rootView, id);
      if (editionCard == null) {
        break missingId;
      }

      id = R.id.edition_field;
      TextView editionField = ViewBindings.findChildViewById(rootView, id);
      if (editionField == null) {
        break missingId;
      }

      id = R.id.edition_head;
      TextView editionHead = ViewBindings.findChildViewById(rootView, id);
      if (editionHead == null) {
        break missingId;
      }

      id = R.id.edition_lay;
      LinearLayout editionLay = ViewBindings.findChildViewById(rootView, id);
      if (editionLay == null) {
        break missingId;
      }

      id = R.id.edition_value;
      Spinner editionValue = ViewBindings.findChildViewById(rootView, id);
      if (editionValue == null) {
        break missingId;
      }

      id = R.id.industry_divider;
      FrameLayout industryDivider = ViewBindings.findChildViewById(rootView, id);
      if (industryDivider == null) {
        break missingId;
      }

      id = R.id.industry_lay;
      LinearLayout industryLay = ViewBindings.findChildViewById(rootView, id);
      if (industryLay == null) {
        break missingId;
      }

      id = R.id.industry_value;
      EditText industryValue = ViewBindings.findChildViewById(rootView, id);
      if (industryValue == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mail_divider;
      FrameLayout mailDivider = ViewBindings.findChildViewById(rootView, id);
      if (mailDivider == null) {
        break missingId;
      }

      id = R.id.mail_head;
      TextView mailHead = ViewBindings.findChildViewById(rootView, id);
      if (mailHead == null) {
        break missingId;
      }

      id = R.id.mail_lay;
      LinearLayout mailLay = ViewBindings.findChildViewById(rootView, id);
      if (mailLay == null) {
        break missingId;
      }

      id = R.id.mail_value;
      EditText mailValue = ViewBindings.findChildViewById(rootView, id);
      if (mailValue == null) {
        break missingId;
      }

      id = R.id.name_divider;
      FrameLayout nameDivider = ViewBindings.findChildViewById(rootView, id);
      if (nameDivider == null) {
        break missingId;
      }

      id = R.id.name_head;
      TextView nameHead = ViewBindings.findChildViewById(rootView, id);
      if (nameHead == null) {
        break missingId;
      }

      id = R.id.name_lay;
      LinearLayout nameLay = ViewBindings.findChildViewById(rootView, id);
      if (nameLay == null) {
        break missingId;
      }

      id = R.id.name_value;
      EditText nameValue = ViewBindings.findChildViewById(rootView, id);
      if (nameValue == null) {
        break missingId;
      }

      id = R.id.phone_head;
      TextView phoneHead = ViewBindings.findChildViewById(rootView, id);
      if (phoneHead == null) {
        break missingId;
      }

      id = R.id.phone_lay;
      LinearLayout phoneLay = ViewBindings.findChildViewById(rootView, id);
      if (phoneLay == null) {
        break missingId;
      }

      id = R.id.phone_value;
      EditText phoneValue = ViewBindings.findChildViewById(rootView, id);
      if (phoneValue == null) {
        break missingId;
      }

      id = R.id.reason_head;
      TextView reasonHead = ViewBindings.findChildViewById(rootView, id);
      if (reasonHead == null) {
        break missingId;
      }

      id = R.id.reason_lay;
      LinearLayout reasonLay = ViewBindings.findChildViewById(rootView, id);
      if (reasonLay == null) {
        break missingId;
      }

      id = R.id.reason_value;
      EditText reasonValue = ViewBindings.findChildViewById(rootView, id);
      if (reasonValue == null) {
        break missingId;
      }

      id = R.id.role_divider;
      FrameLayout roleDivider = ViewBindings.findChildViewById(rootView, id);
      if (roleDivider == null) {
        break missingId;
      }

      id = R.id.role_lay;
      LinearLayout roleLay = ViewBindings.findChildViewById(rootView, id);
      if (roleLay == null) {
        break missingId;
      }

      id = R.id.role_value;
      EditText roleValue = ViewBindings.findChildViewById(rootView, id);
      if (roleValue == null) {
        break missingId;
      }

      id = R.id.size_divider;
      FrameLayout sizeDivider = ViewBindings.findChildViewById(rootView, id);
      if (sizeDivider == null) {
        break missingId;
      }

      id = R.id.size_lay;
      LinearLayout sizeLay = ViewBindings.findChildViewById(rootView, id);
      if (sizeLay == null) {
        break missingId;
      }

      id = R.id.size_value;
      Spinner sizeValue = ViewBindings.findChildViewById(rootView, id);
      if (sizeValue == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.trial_form;
      ScrollView trialForm = ViewBindings.findChildViewById(rootView, id);
      if (trialForm == null) {
        break missingId;
      }

      id = R.id.trial_toolbar;
      Toolbar trialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (trialToolbar == null) {
        break missingId;
      }

      // This is the last required lookup; getting past it means all forty-one IDs were found.
      id = R.id.view_status_bar_spacer;
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // rootView is cast again and passed next to displayLayout, so both fields receive the same
      // object.
      return new TrialFormBinding((LinearLayout) rootView, companyCard, companyHead,
          companyNameDivider, companyNameHead, companyNameLay, companyNameValue, contactCard,
          contactHead, displayLayout, editionCard, editionField, editionHead, editionLay,
          editionValue, industryDivider, industryLay, industryValue, loading, mailDivider,
          mailHead, mailLay, mailValue, nameDivider, nameHead, nameLay, nameValue, phoneHead,
          phoneLay, phoneValue, reasonHead, reasonLay, reasonValue, roleDivider, roleLay, roleValue,
          sizeDivider, sizeLay, sizeValue, submit, trialForm, trialToolbar, viewStatusBarSpacer);
    }
    // getResourceName converts the failing numeric ID into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind returns only a binding with every field filled, never a partly
    // built one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
