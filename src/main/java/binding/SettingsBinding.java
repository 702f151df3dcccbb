/*
 * Holds typed references to every view of the fragment_settings layout that has an id, so screen
 * code can reach them as fields instead of repeating lookups. Control enters through one of the
 * two inflate overloads, which build the view tree, or goes straight to bind when a tree already
 * exists. Both paths end in bind, which looks up each id under the root in a fixed order and stops
 * at the first one it cannot find. Only when every lookup succeeds does bind pass the views to the
 * constructor, so a built SettingsBinding never holds a null reference. The edition_name include
 * is kept as its own StatusTagBinding rather than as a raw view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.ui.binding2.StatusTagBinding;
import com.zoho.platform.fsm.R;

/**
 * Every field is public and final and is assigned exactly once in the constructor, so the
 * references never change after bind returns. They stay tied to the one view tree that was bound,
 * and a newly inflated tree needs a new binding object.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns. bind casts the view it was given to
   * LinearLayout, so a layout whose root is another class fails with a ClassCastException before
   * this field is ever set.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView appointmentCredit;

  @NonNull
  public final LinearLayout appointmentCreditLay;

  @NonNull
  public final ImageButton changeOrg;

  @NonNull
  public final TextView community;

  @NonNull
  public final TextView creditHelp;

  @NonNull
  public final CardView dataStorageCard;

  @NonNull
  public final TextView displayLanguage;

  @NonNull
  public final TextView displayLanguageColon;

  @NonNull
  public final TextView displayLanguageValue;

  /**
   * Not looked up by id. bind fills it with the same cast root that it passes as rootView, so the
   * two fields refer to one object, and changes made through either one show up on the other.
   */
  @NonNull
  public final LinearLayout displayLayout;

  @NonNull
  public final ImageView downloadImg;

  /**
   * A nested binding for the edition_name include, not a view. The include's inner views are
   * reached through this object's own fields, and its root is the view that bind found under the
   * edition_name id.
   */
  @NonNull
  public final StatusTagBinding editionName;

  @NonNull
  public final SwitchCompat enableDev;

  @NonNull
  public final TextView faq;

  @NonNull
  public final TextView helpGuide;

  @NonNull
  public final CardView imageProcess;

  @NonNull
  public final ImageView imgProcessIcon;

  @NonNull
  public final TextView imgProcessInnerDesc;

  @NonNull
  public final TextView imgProcessTitle;

  @NonNull
  public final LinearLayout invoiceLay;

  @NonNull
  public final TextView invoiceLimit;

  @NonNull
  public final CardView language;

  @NonNull
  public final ImageView languageImg;

  @NonNull
  public final TextView languageTitle;

  @NonNull
  public final TextView liveWebinar;

  @NonNull
  public final TextView loginTime;

  @NonNull
  public final ImageButton logout;

  @NonNull
  public final TextView needHelp;

  @NonNull
  public final CardView needHelpLay;

  @NonNull
  public final LinearLayout notificationSettings;

  @NonNull
  public final ImageView notificationSettingsIcon;

  @NonNull
  public final TextView notificationSettingsTitle;

  @NonNull
  public final ImageView offlineImg;

  @NonNull
  public final TextView offlineInnerDesc;

  @NonNull
  public final TextView offlineInnerTitle;

  /**
   * This field and the three evsaNo fields below it are filled from the offline_log_desc,
   * offline_log_img, offline_log_layout and offline_log_title ids. Searching the layout for the
   * field names finds nothing, because the pairing exists only in bind.
   */
  @NonNull
  public final TextView evsaNoDesc;

  @NonNull
  public final ImageView evsaNoImg;

  @NonNull
  public final CardView evsaNoLayout;

  @NonNull
  public final TextView evsaNoTitle;

  @NonNull
  public final CardView offlineModeLayout;

  @NonNull
  public final TextView orgDesc;

  @NonNull
  public final ImageView orgIcon;

  @NonNull
  public final TextView orgId;

  @NonNull
  public final TextView orgIdColon;

  @NonNull
  public final TextView orgIdLabel;

  @NonNull
  public final ImageView orgImg;

  @NonNull
  public final TextView orgName;

  @NonNull
  public final TextView orgTitle;

  @NonNull
  public final CardView organizationLayout;

  @NonNull
  public final CardView organizationSwitchLayout;

  @NonNull
  public final ImageView permissionIcon;

  @NonNull
  public final LinearLayout permissionSettings;

  @NonNull
  public final TextView permissionTitle;

  @NonNull
  public final TextView personalDesc;

  @NonNull
  public final ImageView personalImg;

  @NonNull
  public final CardView personalSettingLayout;

  @NonNull
  public final TextView personalTitle;

  @NonNull
  public final TextView prTitle;

  @NonNull
  public final CardView privacy;

  @NonNull
  public final TextView privacyDesc;

  @NonNull
  public final ImageView privacyImg;

  @NonNull
  public final RelativeLayout profileDetails;

  @NonNull
  public final RelativeLayout profileLay;

  @NonNull
  public final ImageView profilePhoto;

  @NonNull
  public final CardView refresh;

  @NonNull
  public final TextView refreshDesc;

  @NonNull
  public final ImageView refreshImg;

  @NonNull
  public final TextView refreshTitle;

  @NonNull
  public final TextView renewalDate;

  @NonNull
  public final LinearLayout renewalLay;

  @NonNull
  public final LinearLayout reportIssue;

  @NonNull
  public final TextView requestDemo;

  @NonNull
  public final LinearLayout saLay;

  @NonNull
  public final TextView saLimit;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView selectedLanguage;

  @NonNull
  public final TextView selectedLanguageColon;

  @NonNull
  public final TextView selectedLanguageValue;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final LinearLayout settingsMainLay;

  @NonNull
  public final CoordinatorLayout settingsPage;

  @NonNull
  public final Toolbar settingsToolbar;

  @NonNull
  public final TextView storageDesc;

  @NonNull
  public final TextView storageHead;

  @NonNull
  public final ImageView storageImg;

  @NonNull
  public final RelativeLayout storageLay;

  @NonNull
  public final LinearProgressIndicator storageProgress;

  @NonNull
  public final TextView storageTitle;

  @NonNull
  public final TextView subHead;

  @NonNull
  public final RelativeLayout subscriptionLay;

  @NonNull
  public final CardView timezone;

  @NonNull
  public final ImageView timezoneImg;

  /**
   * Only a reference is held here: the binding sets no adapter and no selection, so the spinner
   * shows whatever the screen code later assigns to it.
   */
  @NonNull
  public final Spinner timezoneSpinner;

  @NonNull
  public final TextView timezoneTitle;

  @NonNull
  public final FrameLayout topDivider;

  @NonNull
  public final TextView trialMsg;

  @NonNull
  public final RelativeLayout unsync;

  @NonNull
  public final CardView unsyncDownload;

  @NonNull
  public final TextView unsyncTitle;

  @NonNull
  public final TextView usedGb;

  @NonNull
  public final TextView usedStoragePercent;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final CardView version;

  @NonNull
  public final TextView versionDesc;

  @NonNull
  public final ImageView versionImg;

  @NonNull
  public final TextView versionTitle;

  /**
   * Typed as plain View, so bind accepts whatever view class carries the view_status_bar_spacer
   * id, and callers get only View methods on it.
   */
  @NonNull
  public final View viewStatusBarSpacer;

  @NonNull
  public final TextView writeToUs;

  /**
   * Only stores the references it is given and does no lookup or null check of its own, which is
   * why bind checks every view first. Many parameters share the type TextView or ImageView, so two
   * swapped arguments of the same type would still compile and silently wire a field to the wrong
   * view. The argument list in bind must stay in the same order as these parameters.
   */
  public SettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appointmentCredit, @NonNull LinearLayout appointmentCreditLay,
      @NonNull ImageButton changeOrg, @NonNull TextView community, @NonNull TextView creditHelp,
      @NonNull CardView dataStorageCard, @NonNull TextView displayLanguage,
      @NonNull TextView displayLanguageColon, @NonNull TextView displayLanguageValue,
      @NonNull LinearLayout displayLayout, @NonNull ImageView downloadImg,
      @NonNull StatusTagBinding editionName, @NonNull SwitchCompat enableDev,
      @NonNull TextView faq, @NonNull TextView helpGuide, @NonNull CardView imageProcess,
      @NonNull ImageView imgProcessIcon, @NonNull TextView imgProcessInnerDesc,
      @NonNull TextView imgProcessTitle, @NonNull LinearLayout invoiceLay,
      @NonNull TextView invoiceLimit, @NonNull CardView language, @NonNull ImageView languageImg,
      @NonNull TextView languageTitle, @NonNull TextView liveWebinar, @NonNull TextView loginTime,
      @NonNull ImageButton logout, @NonNull TextView needHelp, @NonNull CardView needHelpLay,
      @NonNull LinearLayout notificationSettings, @NonNull ImageView notificationSettingsIcon,
      @NonNull TextView notificationSettingsTitle, @NonNull ImageView offlineImg,
      @NonNull TextView offlineInnerDesc, @NonNull TextView offlineInnerTitle,
      @NonNull TextView evsaNoDesc, @NonNull ImageView evsaNoImg,
      @NonNull CardView evsaNoLayout, @NonNull TextView evsaNoTitle,
      @NonNull CardView offlineModeLayout, @NonNull TextView orgDesc, @NonNull ImageView orgIcon,
      @NonNull TextView orgId, @NonNull TextView orgIdColon, @NonNull TextView orgIdLabel,
      @NonNull ImageView orgImg, @NonNull TextView orgName, @NonNull TextView orgTitle,
      @NonNull CardView organizationLayout, @NonNull CardView organizationSwitchLayout,
      @NonNull ImageView permissionIcon, @NonNull LinearLayout permissionSettings,
      @NonNull TextView permissionTitle, @NonNull TextView personalDesc,
      @NonNull ImageView personalImg, @NonNull CardView personalSettingLayout,
      @NonNull TextView personalTitle, @NonNull TextView prTitle, @NonNull CardView privacy,
      @NonNull TextView privacyDesc, @NonNull ImageView privacyImg,
      @NonNull RelativeLayout profileDetails, @NonNull RelativeLayout profileLay,
      @NonNull ImageView profilePhoto, @NonNull CardView refresh, @NonNull TextView refreshDesc,
      @NonNull ImageView refreshImg, @NonNull TextView refreshTitle, @NonNull TextView renewalDate,
      @NonNull LinearLayout renewalLay, @NonNull LinearLayout reportIssue,
      @NonNull TextView requestDemo, @NonNull LinearLayout saLay, @NonNull TextView saLimit,
      @NonNull ScrollView scrollview, @NonNull TextView selectedLanguage,
      @NonNull TextView selectedLanguageColon, @NonNull TextView selectedLanguageValue,
      @NonNull LinearLayout settingsLayout, @NonNull LinearLayout settingsMainLay,
      @NonNull CoordinatorLayout settingsPage, @NonNull Toolbar settingsToolbar,
      @NonNull TextView storageDesc, @NonNull TextView storageHead, @NonNull ImageView storageImg,
      @NonNull RelativeLayout storageLay, @NonNull LinearProgressIndicator storageProgress,
      @NonNull TextView storageTitle, @NonNull TextView subHead,
      @NonNull RelativeLayout subscriptionLay, @NonNull CardView timezone,
      @NonNull ImageView timezoneImg, @NonNull Spinner timezoneSpinner,
      @NonNull TextView timezoneTitle, @NonNull FrameLayout topDivider, @NonNull TextView trialMsg,
      @NonNull RelativeLayout unsync, @NonNull CardView unsyncDownload,
      @NonNull TextView unsyncTitle, @NonNull TextView usedGb,
      @NonNull TextView usedStoragePercent, @NonNull TextView userEmail, @NonNull TextView userName,
      @NonNull CardView version, @NonNull TextView versionDesc, @NonNull ImageView versionImg,
      @NonNull TextView versionTitle, @NonNull View viewStatusBarSpacer,
      @NonNull TextView writeToUs) {
    // Plain reference assignments in parameter order. Each field points at the live view in the
    // bound tree, so later changes to a view are seen through its field.
    this.rootView = rootView;
    this.appointmentCredit = appointmentCredit;
    this.appointmentCreditLay = appointmentCreditLay;
    this.changeOrg = changeOrg;
    this.community = community;
    this.creditHelp = creditHelp;
    this.dataStorageCard = dataStorageCard;
    this.displayLanguage = displayLanguage;
    this.displayLanguageColon = displayLanguageColon;
    this.displayLanguageValue = displayLanguageValue;
    this.displayLayout = displayLayout;
    this.downloadImg = downloadImg;
    this.editionName = editionName;
    this.enableDev = enableDev;
    this.faq = faq;
    this.helpGuide = helpGuide;
    this.imageProcess = imageProcess;
    this.imgProcessIcon = imgProcessIcon;
    this.imgProcessInnerDesc = imgProcessInnerDesc;
    this.imgProcessTitle = imgProcessTitle;
    this.invoiceLay = invoiceLay;
    this.invoiceLimit = invoiceLimit;
    this.language = language;
    this.languageImg = languageImg;
    this.languageTitle = languageTitle;
    this.liveWebinar = liveWebinar;
    this.loginTime = loginTime;
    this.logout = logout;
    this.needHelp = needHelp;
    this.needHelpLay = needHelpLay;
    this.notificationSettings = notificationSettings;
    this.notificationSettingsIcon = notificationSettingsIcon;
    this.notificationSettingsTitle = notificationSettingsTitle;
    this.offlineImg = offlineImg;
    this.offlineInnerDesc = offlineInnerDesc;
    this.offlineInnerTitle = offlineInnerTitle;
    this.evsaNoDesc = evsaNoDesc;
    this.evsaNoImg = evsaNoImg;
    this.evsaNoLayout = evsaNoLayout;
    this.evsaNoTitle = evsaNoTitle;
    this.offlineModeLayout = offlineModeLayout;
    this.orgDesc = orgDesc;
    this.orgIcon = orgIcon;
    this.orgId = orgId;
    this.orgIdColon = orgIdColon;
    this.orgIdLabel = orgIdLabel;
    this.orgImg = orgImg;
    this.orgName = orgName;
    this.orgTitle = orgTitle;
    this.organizationLayout = organizationLayout;
    this.organizationSwitchLayout = organizationSwitchLayout;
    this.permissionIcon = permissionIcon;
    this.permissionSettings = permissionSettings;
    this.permissionTitle = permissionTitle;
    this.personalDesc = personalDesc;
    this.personalImg = personalImg;
    this.personalSettingLayout = personalSettingLayout;
    this.personalTitle = personalTitle;
    this.prTitle = prTitle;
    this.privacy = privacy;
    this.privacyDesc = privacyDesc;
    this.privacyImg = privacyImg;
    this.profileDetails = profileDetails;
    this.profileLay = profileLay;
    this.profilePhoto = profilePhoto;
    this.refresh = refresh;
    this.refreshDesc = refreshDesc;
    this.refreshImg = refreshImg;
    this.refreshTitle = refreshTitle;
    this.renewalDate = renewalDate;
    this.renewalLay = renewalLay;
    this.reportIssue = reportIssue;
    this.requestDemo = requestDemo;
    this.saLay = saLay;
    this.saLimit = saLimit;
    this.scrollview = scrollview;
    this.selectedLanguage = selectedLanguage;
    this.selectedLanguageColon = selectedLanguageColon;
    this.selectedLanguageValue = selectedLanguageValue;
    this.settingsLayout = settingsLayout;
    this.settingsMainLay = settingsMainLay;
    this.settingsPage = settingsPage;
    this.settingsToolbar = settingsToolbar;
    this.storageDesc = storageDesc;
    this.storageHead = storageHead;
    this.storageImg = storageImg;
    this.storageLay = storageLay;
    this.storageProgress = storageProgress;
    this.storageTitle = storageTitle;
    this.subHead = subHead;
    this.subscriptionLay = subscriptionLay;
    this.timezone = timezone;
    this.timezoneImg = timezoneImg;
    this.timezoneSpinner = timezoneSpinner;
    this.timezoneTitle = timezoneTitle;
    this.topDivider = topDivider;
    this.trialMsg = trialMsg;
    this.unsync = unsync;
    this.unsyncDownload = unsyncDownload;
    this.unsyncTitle = unsyncTitle;
    this.usedGb = usedGb;
    this.usedStoragePercent = usedStoragePercent;
    this.userEmail = userEmail;
    this.userName = userName;
    this.version = version;
    this.versionDesc = versionDesc;
    this.versionImg = versionImg;
    this.versionTitle = versionTitle;
    this.viewStatusBarSpacer = viewStatusBarSpacer;
    this.writeToUs = writeToUs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind received, which is also the value of displayLayout; this is the
    // root the ViewBinding interface exposes to generic code.
    return rootView;
  }

  /**
   * Builds the tree with no parent, so the root's layout attributes are not turned into
   * LayoutParams for any container, and the result is not attached anywhere. Callers add getRoot
   * to a container themselves if they need to.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the one combination where the
    // three-argument form never touches parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_settings and binds it. When parent is given, it decides the LayoutParams
   * type for the root, but it is changed only when attachToParent is true.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below keeps two steps apart. The inflater still uses parent
    // to build the root's LayoutParams, but the return value stays the inflated layout root rather
    // than the parent, and that root is what bind needs to receive.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    // The view is added before bind runs, so if bind then throws, the view has already been added
    // to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing id makes bind throw, so inflate either returns a complete binding or throws; it
    // never returns a partial one.
    return bind(root);
  }

  /**
   * Checks the tree against the layout's ids before creating the binding. rootView must be a
   * LinearLayout with a descendant of a fitting class for every id looked up below, which a tree
   * inflated from fragment_settings is expected to provide.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // A labeled block gives every failed lookup one shared exit. Each break skips the return at
    // the end of the block, so control reaches the error code below with id still holding the id
    // that failed.
    missingId: {
      // The lookup order decides which id is reported when several are missing, because only the
      // first failure is named. Example: if both appointment_credit_lay and write_to_us are
      // absent, the message names appointment_credit_lay, and write_to_us is never searched for.
      id = R.id.appointment_credit;
      // findChildViewById is generic in its return type, so the result is cast to the declared
      // type at this assignment. A view that has this id but another class throws
      // ClassCastException instead of reaching the null check.
      TextView appointmentCredit = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under rootView carries this id. Every later lookup follows the
      // same pattern of assign id, search, then break on null.
      if (appointmentCredit == null) {
        break missingId;
      }

      id = R.id.appointment_credit_lay;
      LinearLayout appointmentCreditLay = ViewBindings.findChildViewById(rootView, id);
      if (appointmentCreditLay == null) {
        break missingId;
      }

      // This id is spelled changeOrg, in camel case, unlike the snake_case ids around it, and a
      // failure message would show it exactly that way.
      id = R.id.changeOrg;
      ImageButton changeOrg = ViewBindings.findChildViewById(rootView, id);
      if (changeOrg == null) {
        break missingId;
      }

      id = R.id.community;
      TextView community = ViewBindings.findChildViewById(rootView, id);
      if (community == null) {
        break missingId;
      }

      id = R.id.credit_help;
      TextView creditHelp = ViewBindings.findChildViewById(rootView, id);
      if (creditHelp == null) {
        break missingId;
      }

      id = R.id.data_storage_card;
      CardView dataStorageCard = ViewBindings.findChildViewById(rootView, id);
      if (dataStorageCard == null) {
        break missingId;
      }

      id = R.id.display_language;
      TextView displayLanguage = ViewBindings.findChildViewById(rootView, id);
      if (displayLanguage == null) {
        break missingId;
      }

      id = R.id.display_language_colon;
      TextView displayLanguageColon = ViewBindings.findChildViewById(rootView, id);
      if (displayLanguageColon == null) {
        break missingId;
      }

      id = R.id.display_language_value;
      TextView displayLanguageValue = ViewBindings.findChildViewById(rootView, id);
      if (displayLanguageValue == null) {
        break missingId;
      }

      // No lookup happens for this field: the root itself is cast and reused. This step cannot
      // fail on a missing id, only with a ClassCastException if the root is not a LinearLayout.
      LinearLayout displayLayout = (LinearLayout) rootView;

      id = R.id.download_img;
      ImageView downloadImg = ViewBindings.findChildViewById(rootView, id);
      if (downloadImg == null) {
        break missingId;
      }

      id = R.id.edition_name;
      // The include is fetched as a plain View because its inner views belong to
      // StatusTagBinding. Only the presence of the include's root is checked here.
      View editionName = ViewBindings.findChildViewById(rootView, id);
      if (editionName == null) {
        break missingId;
      }
      // Any exception thrown by StatusTagBinding.bind is not caught here, so it leaves this method
      // directly instead of going through the missing-id message below.
      StatusTagBinding binding_editionName = StatusTagBinding.bind(editionName);

      id = R.id.enable_dev;
      // SwitchCompat is the AppCompat class, not the framework Switch. Neither extends the other,
      // so a framework Switch at enable_dev would fail the cast.
      SwitchCompat enableDev = ViewBindings.findChildViewById(rootView, id);
      if (enableDev == null) {
        break missingId;
      }

      id = R.id.faq;
      TextView faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.help_guide;
      TextView helpGuide = ViewBindings.findChildViewById(rootView, id);
      if (helpGuide == null) {
        break missingId;
      }

      id = R.id.image_process;
      CardView imageProcess = ViewBindings.findChildViewById(rootView, id);
      if (imageProcess == null) {
        break missingId;
      }

      id = R.id.img_process_icon;
      ImageView imgProcessIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgProcessIcon == null) {
        break missingId;
      }

      id = R.id.img_process_inner_desc;
      TextView imgProcessInnerDesc = ViewBindings.findChildViewById(rootView, id);
      if (imgProcessInnerDesc == null) {
        break missingId;
      }

      id = R.id.img_process_title;
      TextView imgProcessTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgProcessTitle == null) {
        break missingId;
      }

      id = R.id.invoice_lay;
      LinearLayout invoiceLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceLay == null) {
        break missingId;
      }

      id = R.id.invoice_limit;
      TextView invoiceLimit = ViewBindings.findChildViewById(rootView, id);
      if (invoiceLimit == null) {
        break missingId;
      }

      id = R.id.language;
      CardView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_img;
      ImageView languageImg = ViewBindings.findChildViewById(rootView, id);
      if (languageImg == null) {
        break missingId;
      }

      id = R.id.language_title;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      id = R.id.live_webinar;
      TextView liveWebinar = ViewBindings.findChildViewById(rootView, id);
      if (liveWebinar == null) {
        break missingId;
      }

      id = R.id.login_time;
      TextView loginTime = ViewBindings.findChildViewById(rootView, id);
      if (loginTime == null) {
        break missingId;
      }

      id = R.id.logout;
      ImageButton logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.need_help;
      TextView needHelp = ViewBindings.findChildViewById(rootView, id);
      if (needHelp == null) {
        break missingId;
      }

      id = R.id.need_help_lay;
      CardView needHelpLay = ViewBindings.findChildViewById(rootView, id);
      if (needHelpLay == null) {
        break missingId;
      }

      id = R.id.notification_settings;
      LinearLayout notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }

      id = R.id.notification_settings_icon;
      ImageView notificationSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsIcon == null) {
        break missingId;
      }

      id = R.id.notification_settings_title;
      TextView notificationSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsTitle == null) {
        break missingId;
      }

      id = R.id.offline_img;
      ImageView offlineImg = ViewBindings.findChildViewById(rootView, id);
      if (offlineImg == null) {
        break missingId;
      }

      id = R.id.offline_inner_desc;
      TextView offlineInnerDesc = ViewBindings.findChildViewById(rootView, id);
      if (offlineInnerDesc == null) {
        break missingId;
      }

      id = R.id.offline_inner_title;
      TextView offlineInnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (offlineInnerTitle == null) {
        break missingId;
      }

      // The four offline_log ids are read into variables named evsaNo. On failure the message
      // shows the offline_log id name, not the variable name.
      id = R.id.offline_log_desc;
      TextView evsaNoDesc = ViewBindings.findChildViewById(rootView, id);
      if (evsaNoDesc == null) {
        break missingId;
      }

      id = R.id.offline_log_img;
      ImageView evsaNoImg = ViewBindings.findChildViewById(rootView, id);
      if (evsaNoImg == null) {
        break missingId;
      }

      id = R.id.offline_log_layout;
      CardView evsaNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (evsaNoLayout == null) {
        break missingId;
      }

      id = R.id.offline_log_title;
      TextView evsaNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (evsaNoTitle == null) {
        break missingId;
      }

      id = R.id.offline_mode_layout;
      CardView offlineModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (offlineModeLayout == null) {
        break missingId;
      }

      id = R.id.org_desc;
      TextView orgDesc = ViewBindings.findChildViewById(rootView, id);
      if (orgDesc == null) {
        break missingId;
      }

      id = R.id.org_icon;
      ImageView orgIcon = ViewBindings.findChildViewById(rootView, id);
      if (orgIcon == null) {
        break missingId;
      }

      id = R.id.org_id;
      TextView orgId = ViewBindings.findChildViewById(rootView, id);
      if (orgId == null) {
        break missingId;
      }

      id = R.id.org_id_colon;
      TextView orgIdColon = ViewBindings.findChildViewById(rootView, id);
      if (orgIdColon == null) {
        break missingId;
      }

      id = R.id.org_id_label;
      TextView orgIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (orgIdLabel == null) {
        break missingId;
      }

      id = R.id.org_img;
      ImageView orgImg = ViewBindings.findChildViewById(rootView, id);
      if (orgImg == null) {
        break missingId;
      }

      id = R.id.org_name;
      TextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.org_title;
      TextView orgTitle = ViewBindings.findChildViewById(rootView, id);
      if (orgTitle == null) {
        break missingId;
      }

      id = R.id.organization_layout;
      CardView organizationLayout = ViewBindings.findChildViewById(rootView, id);
      if (organizationLayout == null) {
        break missingId;
      }

      id = R.id.organization_switch_layout;
      CardView organizationSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (organizationSwitchLayout == null) {
        break missingId;
      }

      id = R.id.permission_icon;
      ImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = R.id.permission_settings;
      LinearLayout permissionSettings = ViewBindings.findChildViewById(rootView, id);
      if (permissionSettings == null) {
        break missingId;
      }

      id = R.id.permission_title;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      id = R.id.personal_desc;
      TextView personalDesc = ViewBindings.findChildViewById(rootView, id);
      if (personalDesc == null) {
        break missingId;
      }

      id = R.id.personal_img;
      ImageView personalImg = ViewBindings.findChildViewById(rootView, id);
      if (personalImg == null) {
        break missingId;
      }

      id = R.id.personal_setting_layout;
      CardView personalSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalSettingLayout == null) {
        break missingId;
      }

      id = R.id.personal_title;
      TextView personalTitle = ViewBindings.findChildViewById(rootView, id);
      if (personalTitle == null) {
        break missingId;
      }

      id = R.id.pr_title;
      TextView prTitle = ViewBindings.findChildViewById(rootView, id);
      if (prTitle == null) {
        break missingId;
      }

      id = R.id.privacy;
      CardView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.privacy_desc;
      TextView privacyDesc = ViewBindings.findChildViewById(rootView, id);
      if (privacyDesc == null) {
        break missingId;
      }

      id = R.id.privacy_img;
      ImageView privacyImg = ViewBindings.findChildViewById(rootView, id);
      if (privacyImg == null) {
        break missingId;
      }

      id = R.id.profile_details;
      RelativeLayout profileDetails = ViewBindings.findChildViewById(rootView, id);
      if (profileDetails == null) {
        break missingId;
      }

      id = R.id.profile_lay;
      RelativeLayout profileLay = ViewBindings.findChildViewById(rootView, id);
      if (profileLay == null) {
        break missingId;
      }

      id = R.id.profile_photo;
      ImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      id = R.id.refresh;
      CardView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.refresh_desc;
      TextView refreshDesc = ViewBindings.findChildViewById(rootView, id);
      if (refreshDesc == null) {
        break missingId;
      }

      id = R.id.refresh_img;
      ImageView refreshImg = ViewBindings.findChildViewById(rootView, id);
      if (refreshImg == null) {
        break missingId;
      }

      id = R.id.refresh_title;
      TextView refreshTitle = ViewBindings.findChildViewById(rootView, id);
      if (refreshTitle == null) {
        break missingId;
      }

      id = R.id.renewal_date;
      TextView renewalDate = ViewBindings.findChildViewById(rootView, id);
      if (renewalDate == null) {
        break missingId;
      }

      id = R.id.renewal_lay;
      LinearLayout renewalLay = ViewBindings.findChildViewById(rootView, id);
      if (renewalLay == null) {
        break missingId;
      }

      id = R.id.report_issue;
      LinearLayout reportIssue = ViewBindings.findChildViewById(rootView, id);
      if (reportIssue == null) {
        break missingId;
      }

      id = R.id.request_demo;
      TextView requestDemo = ViewBindings.findChildViewById(rootView, id);
      if (requestDemo == null) {
        break missingId;
      }

      id = R.id.sa_lay;
      LinearLayout saLay = ViewBindings.findChildViewById(rootView, id);
      if (saLay == null) {
        break missingId;
      }

      id = R.id.sa_limit;
      TextView saLimit = ViewBindings.findChildViewById(rootView, id);
      if (saLimit == null) {
        break missingId;
      }

      // The ScrollView is found like any other view. The views inside it are still searched from
      // rootView, so their lookups work no matter how deeply the scroll content nests them.
      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.selected_language;
      TextView selectedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (selectedLanguage == null) {
        break missingId;
      }

      id = R.id.selected_language_colon;
      TextView selectedLanguageColon = ViewBindings.findChildViewById(rootView, id);
      if (selectedLanguageColon == null) {
        break missingId;
      }

      id = R.id.selected_language_value;
      TextView selectedLanguageValue = ViewBindings.findChildViewById(rootView, id);
      if (selectedLanguageValue == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.settings_main_lay;
      LinearLayout settingsMainLay = ViewBindings.findChildViewById(rootView, id);
      if (settingsMainLay == null) {
        break missingId;
      }

      // Container views are searched from rootView just like leaf views, not from the container
      // that holds them. Each id therefore needs to be unique under the root: if an id occurs more
      // than once, the first match the search meets is the one bound.
      id = R.id.settings_page;
      CoordinatorLayout settingsPage = ViewBindings.findChildViewById(rootView, id);
      if (settingsPage == null) {
        break missingId;
      }

      id = R.id.settings_toolbar;
      // This Toolbar is the AppCompat one imported from androidx.appcompat.widget, not
      // android.widget.Toolbar, so the layout must declare that class or a subclass at
      // settings_toolbar.
      Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      id = R.id.storage_desc;
      TextView storageDesc = ViewBindings.findChildViewById(rootView, id);
      if (storageDesc == null) {
        break missingId;
      }

      id = R.id.storage_head;
      TextView storageHead = ViewBindings.findChildViewById(rootView, id);
      if (storageHead == null) {
        break missingId;
      }

      id = R.id.storage_img;
      ImageView storageImg = ViewBindings.findChildViewById(rootView, id);
      if (storageImg == null) {
        break missingId;
      }

      id = R.id.storage_lay;
      RelativeLayout storageLay = ViewBindings.findChildViewById(rootView, id);
      if (storageLay == null) {
        break missingId;
      }

      id = R.id.storage_progress;
      // LinearProgressIndicator comes from the Material Components library, so the layout must use
      // that class or a subclass at storage_progress. A plain ProgressBar there would fail the
      // cast.
      LinearProgressIndicator storageProgress = ViewBindings.findChildViewById(rootView, id);
      if (storageProgress == null) {
        break missingId;
      }

      id = R.id.storage_title;
      TextView storageTitle = ViewBindings.findChildViewById(rootView, id);
      if (storageTitle == null) {
        break missingId;
      }

      id = R.id.sub_head;
      TextView subHead = ViewBindings.findChildViewById(rootView, id);
      if (subHead == null) {
        break missingId;
      }

      id = R.id.subscription_lay;
      RelativeLayout subscriptionLay = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLay == null) {
        break missingId;
      }

      id = R.id.timezone;
      CardView timezone = ViewBindings.findChildViewById(rootView, id);
      if (timezone == null) {
        break missingId;
      }

      id = R.id.timezone_img;
      ImageView timezoneImg = ViewBindings.findChildViewById(rootView, id);
      if (timezoneImg == null) {
        break missingId;
      }

      // The Spinner is located and nothing more. bind sets no adapter, listener or state on any
      // view it finds.
      id = R.id.timezone_spinner;
      Spinner timezoneSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timezoneSpinner == null) {
        break missingId;
      }

      id = R.id.timezone_title;
      TextView timezoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (timezoneTitle == null) {
        break missingId;
      }

      id = R.id.top_divider;
      // top_divider must be a FrameLayout or a subclass of it. A plain View used at this id would
      // fail the cast even though the id is present.
      FrameLayout topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.trial_msg;
      TextView trialMsg = ViewBindings.findChildViewById(rootView, id);
      if (trialMsg == null) {
        break missingId;
      }

      id = R.id.unsync;
      RelativeLayout unsync = ViewBindings.findChildViewById(rootView, id);
      if (unsync == null) {
        break missingId;
      }

      id = R.id.unsync_download;
      CardView unsyncDownload = ViewBindings.findChildViewById(rootView, id);
      if (unsyncDownload == null) {
        break missingId;
      }

      id = R.id.unsync_title;
      TextView unsyncTitle = ViewBindings.findChildViewById(rootView, id);
      if (unsyncTitle == null) {
        break missingId;
      }

      id = R.id.used_gb;
      TextView usedGb = ViewBindings.findChildViewById(rootView, id);
      if (usedGb == null) {
        break missingId;
      }

      id = R.id.used_storage_percent;
      TextView usedStoragePercent = ViewBindings.findChildViewById(rootView, id);
      if (usedStoragePercent == null) {
        break missingId;
      }

      id = R.id.user_email;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.version;
      CardView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.version_desc;
      TextView versionDesc = ViewBindings.findChildViewById(rootView, id);
      if (versionDesc == null) {
        break missingId;
      }

      id = R.id.version_img;
      ImageView versionImg = ViewBindings.findChildViewById(rootView, id);
      if (versionImg == null) {
        break missingId;
      }

      id = R.id.version_title;
      TextView versionTitle = ViewBindings.findChildViewById(rootView, id);
      if (versionTitle == null) {
        break missingId;
      }

      id = R.id.view_status_bar_spacer;
      // Because the target type is View, any view class at this id passes, so only the id being
      // absent can fail this step.
      View viewStatusBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpacer == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means every id was found with the expected class.
      id = R.id.write_to_us;
      TextView writeToUs = ViewBindings.findChildViewById(rootView, id);
      if (writeToUs == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, and it is the same object as
      // displayLayout. binding_editionName, not the raw include view, goes to the constructor. The
      // argument order must match the constructor's parameter list exactly.
      return new SettingsBinding((LinearLayout) rootView, appointmentCredit, appointmentCreditLay,
          changeOrg, community, creditHelp, dataStorageCard, displayLanguage, displayLanguageColon,
          displayLanguageValue, displayLayout, downloadImg, binding_editionName,
          enableDev, faq, helpGuide, imageProcess, imgProcessIcon, imgProcessInnerDesc,
          imgProcessTitle, invoiceLay, invoiceLimit, language, languageImg, languageTitle,
          liveWebinar, loginTime, logout, needHelp, needHelpLay, notificationSettings,
          notificationSettingsIcon, notificationSettingsTitle, offlineImg, offlineInnerDesc,
          offlineInnerTitle, evsaNoDesc, evsaNoImg, evsaNoLayout, evsaNoTitle,
          offlineModeLayout, orgDesc, orgIcon, orgId, orgIdColon, orgIdLabel, orgImg, orgName,
          orgTitle, organizationLayout, organizationSwitchLayout, permissionIcon, permissionSettings,
          permissionTitle, personalDesc, personalImg, personalSettingLayout, personalTitle,
          prTitle, privacy, privacyDesc, privacyImg, profileDetails, profileLay, profilePhoto,
          refresh, refreshDesc, refreshImg, refreshTitle, renewalDate, renewalLay, reportIssue,
          requestDemo, saLay, saLimit, scrollview, selectedLanguage, selectedLanguageColon,
          selectedLanguageValue, settingsLayout, settingsMainLay, settingsPage, settingsToolbar,
          storageDesc, storageHead, storageImg, storageLay, storageProgress, storageTitle, subHead,
          subscriptionLay, timezone, timezoneImg, timezoneSpinner, timezoneTitle, topDivider,
          trialMsg, unsync, unsyncDownload, unsyncTitle, usedGb, usedStoragePercent, userEmail,
          userName, version, versionDesc, versionImg, versionTitle, viewStatusBarSpacer, writeToUs);
    }
    // Reached only through a break, with id set to the first id that failed. getResourceName turns
    // the integer id into its full package:type/entry name, so the message shows a readable id
    // name rather than a number. If the integer itself is unknown to the resources,
    // getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null. A layout that lacks any of
    // these ids therefore fails as soon as bind runs, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
