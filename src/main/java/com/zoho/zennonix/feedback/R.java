package com.zoho.zennonix.feedback;

public final class R {

  private R() {
  }

  public static final class attr {
    public static final int zennonixDrawable = 2130968640;

    public static final int zennonixUri = 2130968651;

    public static final int arrowFillColor = 2130968654;

    public static final int feedbackAttachmentBg = 2130969319;

    public static final int feedbackAttachmentDeleteIconColor = 2130969320;

    public static final int feedbackAttachmentNameTextColor = 2130969321;

    public static final int feedbackAttachmentSizeTextColor = 2130969322;

    public static final int feedbackBottomBarColor = 2130969323;

    public static final int feedbackBottomBarIconColor = 2130969324;

    public static final int feedbackBottomBarIconSelectedStateColor = 2130969325;

    public static final int feedbackDividerColor = 2130969326;

    public static final int feedbackHintTextColor = 2130969327;

    public static final int feedbackLogsViewButtonColor = 2130969328;

    public static final int feedbackProgressIndicatorColor = 2130969329;

    public static final int feedbackProgressTrackColor = 2130969330;

    public static final int feedbackSpinnerArrowColor = 2130969331;

    public static final int feedbackSpinnerPopupBgColor = 2130969332;

    public static final int rectanglePaintColor = 2130969938;

    public static final int rectanglePaintStrokeWidth = 2130969939;

    public static final int scribblePaintColor = 2130969960;

    public static final int scribblePaintStrokeWidth = 2130969961;
  }

  public static final class color {
    public static final int zennonixAttachmentBorderSolid = 2131099694;

    public static final int zennonixAttachmentBorderStroke = 2131099695;

    public static final int zennonixDarkerGray = 2131099696;

    public static final int zennonixIconTint = 2131099697;

    public static final int zennonixIconTintSelected = 2131099698;

    public static final int zennonixTextColorPrimary = 2131099699;

    public static final int zennonixTextColorSecondary = 2131099700;

    public static final int zennonix_arrow_color = 2131099701;

    public static final int zennonix_box_color = 2131099702;

    public static final int zennonix_scribble_color = 2131099703;
  }

  public static final class dimen {
    public static final int zennonix_attachment_thumb_size = 2131165267;
  }

  public static final class drawable {
    public static final int zennonix_ic_arrow = 2131230904;

    public static final int zennonix_ic_attachment = 2131230905;

    public static final int zennonix_ic_back_arrow = 2131230906;

    public static final int zennonix_ic_blur = 2131230907;

    public static final int zennonix_ic_brush = 2131230908;

    public static final int zennonix_ic_close = 2131230909;

    public static final int zennonix_ic_done = 2131230910;

    public static final int zennonix_ic_rectangle = 2131230911;

    public static final int zennonix_ic_scribble = 2131230912;

    public static final int zennonix_ic_send = 2131230913;

    public static final int zennonix_ic_submit = 2131230914;

    public static final int feedback_notification_icon = 2131231233;

    public static final int ic_edit = 2131231357;

    public static final int ic_mask_disabled = 2131231446;

    public static final int za_attachment_border = 2131232186;
  }

  public static final class id {
    public static final int arrow = 2131362072;

    public static final int attachmentHeader = 2131362148;

    public static final int attachmentIcon = 2131362149;

    public static final int attachmentItem = 2131362150;

    public static final int attachmentLayout = 2131362152;

    public static final int attachmentListItemLayout = 2131362153;

    public static final int attachmentMainTitle = 2131362154;

    public static final int attachmentSubTitle = 2131362159;

    public static final int attachments_list = 2131362190;

    public static final int blur = 2131362281;

    public static final int bottomBar = 2131362293;

    public static final int clear = 2131362504;

    public static final int closeIcon = 2131362528;

    public static final int diagnosisActivityListView = 2131362832;

    public static final int diagnosisFragmentLayout = 2131362833;

    public static final int diagnosisFragmentProgressBar = 2131362834;

    public static final int diagnosticInfoDivider = 2131362835;

    public static final int diagnosticInfoLayout = 2131362836;

    public static final int diagnosticInfoSwitch = 2131362837;

    public static final int diagnosticInfoText = 2131362838;

    public static final int diagnosticViewButton = 2131362839;

    public static final int editIcon = 2131362935;

    public static final int feedbackMessage = 2131363095;

    public static final int file_attachment = 2131363128;

    public static final int linearLayout = 2131363560;

    public static final int loader = 2131363591;

    public static final int log = 2131363619;

    public static final int logsDivider = 2131363632;

    public static final int mailLayout = 2131363642;

    public static final int mailLayoutDivider = 2131363643;

    public static final int mailLayoutItemView = 2131363644;

    public static final int middleGuideline = 2131363730;

    public static final int ok = 2131363999;

    public static final int progress_title = 2131364331;

    public static final int radioLayout = 2131364366;

    public static final int rectangle = 2131364397;

    public static final int root_view = 2131364542;

    public static final int screen_record = 2131364660;

    public static final int scribble = 2131364661;

    public static final int scribblingView = 2131364662;

    public static final int sendItem = 2131364749;

    public static final int smartMask = 2131364972;

    public static final int systemLogsDivider = 2131365129;

    public static final int systemLogsLayout = 2131365130;

    public static final int systemLogsSwitch = 2131365131;

    public static final int systemLogsText = 2131365132;

    public static final int systemLogsViewButton = 2131365133;

    public static final int toolbar = 2131365368;

    public static final int toolbar_back_action = 2131365370;

    public static final int toolbar_title = 2131365372;
  }

  public static final class layout {
    public static final int activity_zennonix_feedback_activity = 2131558433;

    public static final int activity_zennonix_feedback_diagnostics = 2131558434;

    public static final int activity_zennonix_image_annotation = 2131558435;

    public static final int appcompat_progress_loader = 2131558501;

    public static final int log_list_heading_item = 2131558869;

    public static final int log_list_item = 2131558870;

    public static final int progress_loader = 2131558993;

    public static final int za_attachment_item = 2131559149;

    public static final int za_mail_spinner_layout = 2131559150;
  }

  public static final class menu {
    public static final int zennonix_feedback_menu = 2131689473;

    public static final int zennonix_image_annotation_menu = 2131689474;

    public static final int attachment_menu = 2131689475;
  }

  public static final class string {
    public static final int zennonix_anonymous_alert = 2131952133;

    public static final int zennonix_attachment_limit_exceeded = 2131952134;

    public static final int zennonix_attachments = 2131952135;

    public static final int zennonix_choose_account_name = 2131952136;

    public static final int zennonix_feedback_accessory_title_diagnosticinfo = 2131952144;

    public static final int zennonix_feedback_accessory_title_systemlogs = 2131952145;

    public static final int zennonix_feedback_failure = 2131952146;

    public static final int zennonix_feedback_label_title_anonymous = 2131952147;

    public static final int zennonix_feedback_navbar_title_diagnosticinfo = 2131952148;

    public static final int zennonix_feedback_navbar_title_feedback = 2131952149;

    public static final int zennonix_feedback_navbar_title_reportbug = 2131952150;

    public static final int zennonix_feedback_navbar_title_systemlogs = 2131952151;

    public static final int zennonix_feedback_progress = 2131952152;

    public static final int zennonix_feedback_retry = 2131952153;

    public static final int zennonix_feedback_success = 2131952154;

    public static final int zennonix_feedback_textview_placeholder = 2131952155;

    public static final int zennonix_image_processing_progress = 2131952156;

    public static final int zennonix_invalid_file = 2131952157;

    public static final int zennonix_invalid_file_format = 2131952158;

    public static final int zennonix_max_file_size = 2131952159;

    public static final int zennonix_network_error = 2131952160;

    public static final int zennonix_no_txt_warning = 2131952161;

    public static final int zennonix_no_txt_warning_action = 2131952162;

    public static final int zennonix_shake_alert_dont_show_again = 2131952174;

    public static final int zennonix_shake_alert_title = 2131952175;

    public static final int zennonix_something_went_wrong = 2131952176;

    public static final int zennonix_thank_you = 2131952177;

    public static final int log_view = 2131953482;
  }

  public static final class style {
    public static final int ZennonixFeedbackTheme = 2132017171;
  }

  public static final class styleable {
    public static final int ZennonixImageAnnotation[] = new int[]{2130968640, 2130968651, 2130968654, 2130969938, 2130969939, 2130969960, 2130969961};

    public static final int ZennonixImageAnnotation_zennonixDrawable = 0;

    public static final int ZennonixImageAnnotation_zennonixUri = 1;

    public static final int ZennonixImageAnnotation_arrowFillColor = 2;

    public static final int ZennonixImageAnnotation_rectanglePaintColor = 3;

    public static final int ZennonixImageAnnotation_rectanglePaintStrokeWidth = 4;

    public static final int ZennonixImageAnnotation_scribblePaintColor = 5;

    public static final int ZennonixImageAnnotation_scribblePaintStrokeWidth = 6;
  }
}
