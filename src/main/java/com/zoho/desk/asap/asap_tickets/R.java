package com.zoho.desk.asap.asap_tickets;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int DeskPortal_Dashboard_addticket_homeTitle = 0x7f130080;
        public static final int DeskPortal_Dashboard_recentTickets = 0x7f130090;
        public static final int DeskPortal_Errormsg_custom_filed_empty = 0x7f13009e;
        public static final int DeskPortal_Errormsg_field_invalid = 0x7f1300a1;
        public static final int DeskPortal_Errormsg_ticket_fetch_failed = 0x7f1300ab;
        public static final int DeskPortal_Errormsg_tickets_fetch_failure = 0x7f1300ac;
        public static final int DeskPortal_Label_SortOption_created_time = 0x7f1300ca;
        public static final int DeskPortal_Label_SortOption_modified_time = 0x7f1300cb;
        public static final int DeskPortal_Label_TicketID = 0x7f1300cf;
        public static final int DeskPortal_Label_draft_at = 0x7f1300dc;
        public static final int DeskPortal_Label_resolution = 0x7f1300e6;
        public static final int DeskPortal_Label_status_closed = 0x7f1300eb;
        public static final int DeskPortal_Label_status_on_hold = 0x7f1300ec;
        public static final int DeskPortal_Label_status_open = 0x7f1300ed;
        public static final int DeskPortal_Label_ticket_template = 0x7f1300f2;
        public static final int DeskPortal_Label_tn_app_nav_to_ticket = 0x7f1300f3;
        public static final int DeskPortal_Label_tn_app_nav_to_ticket_btn = 0x7f1300f4;
        public static final int DeskPortal_Label_tn_app_nav_to_ticket_title = 0x7f1300f5;
        public static final int DeskPortal_MyTicket_Toastmsg_draft_added_success = 0x7f1300f8;
        public static final int DeskPortal_Options_edit_draft = 0x7f130102;
        public static final int DeskPortal_Options_enterMail = 0x7f130103;

        public static final int DeskPortal_Submitticket_success_msg = 0x7f13010d;
        public static final int DeskPortal_Submitticket_update_success_msg = 0x7f13010e;
        public static final int DeskPortal_Ticket_Field_additionalInformation = 0x7f13010f;
        public static final int DeskPortal_Ticket_Field_captchaText = 0x7f130116;
        public static final int DeskPortal_Ticket_Field_captcha_audio = 0x7f130110;
        public static final int DeskPortal_Ticket_Field_captcha_audio_guidance = 0x7f130111;
        public static final int DeskPortal_Ticket_Field_captcha_audio_inputview_desc = 0x7f130112;
        public static final int DeskPortal_Ticket_Field_captcha_fieldName = 0x7f130113;
        public static final int DeskPortal_Ticket_Field_captcha_image = 0x7f130114;
        public static final int DeskPortal_Ticket_Field_captcha_image_description = 0x7f130115;
        public static final int DeskPortal_Ticket_Field_category = 0x7f130117;
        public static final int DeskPortal_Ticket_Field_channel = 0x7f130118;
        public static final int DeskPortal_Ticket_Field_classification = 0x7f130119;
        public static final int DeskPortal_Ticket_Field_contactId = 0x7f13011a;
        public static final int DeskPortal_Ticket_Field_departmentId = 0x7f13011b;
        public static final int DeskPortal_Ticket_Field_description = 0x7f13011c;
        public static final int DeskPortal_Ticket_Field_email = 0x7f13011d;
        public static final int DeskPortal_Ticket_Field_language = 0x7f13011e;
        public static final int DeskPortal_Ticket_Field_layoutId = 0x7f13011f;
        public static final int DeskPortal_Ticket_Field_mobile = 0x7f130120;
        public static final int DeskPortal_Ticket_Field_phone = 0x7f130121;
        public static final int DeskPortal_Ticket_Field_priority = 0x7f130122;
        public static final int DeskPortal_Ticket_Field_status = 0x7f130123;
        public static final int DeskPortal_Ticket_Field_subCategory = 0x7f130124;
        public static final int DeskPortal_Ticket_Field_subject = 0x7f130125;
        public static final int DeskPortal_Ticket_Field_ticketInformation = 0x7f130126;
        public static final int DeskPortal_Ticket_Label_Replies = 0x7f130127;
        public static final int DeskPortal_Ticket_Label_Reply = 0x7f130128;
        public static final int DeskPortal_Ticket_Label_account = 0x7f130129;
        public static final int DeskPortal_Ticket_Label_all_account = 0x7f13012a;
        public static final int DeskPortal_Ticket_Label_all_dept = 0x7f13012b;
        public static final int DeskPortal_Ticket_Label_cc_tickets = 0x7f13012c;
        public static final int DeskPortal_Ticket_Label_ccs = 0x7f13012d;
        public static final int DeskPortal_Ticket_Label_choose_dept = 0x7f13012e;
        public static final int DeskPortal_Ticket_Label_choose_layout = 0x7f13012f;
        public static final int DeskPortal_Ticket_Label_conversaiton = 0x7f130130;
        public static final int DeskPortal_Ticket_Label_dept = 0x7f130131;
        public static final int DeskPortal_Ticket_Label_ephi = 0x7f130132;
        public static final int DeskPortal_Ticket_Label_properites = 0x7f130133;
        public static final int DeskPortal_Ticket_Label_team_tickets = 0x7f130134;
        public static final int DeskPortal_Ticket_Label_tickets = 0x7f130135;
        public static final int DeskPortal_Ticket_Notification_channelName = 0x7f130136;
        public static final int DeskPortal_Tickets_Label_close_ticket_hint = 0x7f130137;
        public static final int DeskPortal_Tickets_Label_created_on = 0x7f130138;
        public static final int DeskPortal_Tickets_Label_onhold_since = 0x7f13013a;
        public static final int DeskPortal_Tickets_Label_overdue = 0x7f13013b;
        public static final int DeskPortal_Tickets_Toast_cc_tooltip = 0x7f13013c;
        public static final int DeskPortal_Tickets_Toastmsg_close_ticket_failure = 0x7f13013d;
        public static final int DeskPortal_Tickets_Toastmsg_close_ticket_success = 0x7f13013e;

        public static final int DeskPortal_Toastmsg_addTicket_validation_failure = 0x7f130141;
        public static final int DeskPortal_Toastmsg_add_ticket_failure = 0x7f130142;

        public static final int DeskPortal_Toastmsg_update_ticket_failure = 0x7f130157;

        public static final int DeskPortal_errormsg_no_conversation_desc = 0x7f13015f;
        public static final int DeskPortal_errormsg_no_conversation_header = 0x7f130160;

        public static final int DeskPortal_errormsg_no_tickets_desc = 0x7f130164;
        public static final int DeskPortal_errormsg_no_tickets_header = 0x7f130165;

        public static final int DeskPortal_timeformat_late_by_day = 0x7f13016c;
        public static final int DeskPortal_timeformat_late_by_days = 0x7f13016d;
        public static final int DeskPortal_timeformat_late_by_hour = 0x7f13016e;
        public static final int DeskPortal_timeformat_late_by_hours = 0x7f13016f;
        public static final int DeskPortal_timeformat_late_by_min = 0x7f130170;
        public static final int DeskPortal_timeformat_late_by_mins = 0x7f130171;
        public static final int DeskPortal_timeformat_late_by_year = 0x7f130172;
        public static final int DeskPortal_timeformat_late_by_years = 0x7f130173;
    }


    public static final class drawable {
        public static final int zdp_ic_agent_default = 0x7f0805cc;
        public static final int zdp_ic_arrow_right = 0x7f0805cf;
        public static final int zdp_ic_channel_chat = 0x7f0805ed;
        public static final int zdp_ic_channel_facebook = 0x7f0805ee;
        public static final int zdp_ic_channel_feedback_widget = 0x7f0805ef;
        public static final int zdp_ic_channel_forum = 0x7f0805f0;
        public static final int zdp_ic_channel_mail = 0x7f0805f1;
        public static final int zdp_ic_channel_telephone = 0x7f0805f2;
        public static final int zdp_ic_channel_twitter = 0x7f0805f3;
        public static final int zdp_ic_channel_web = 0x7f0805f4;
        public static final int zdp_ic_date_field = 0x7f0805f7;
        public static final int zdp_ic_error_no_tickets = 0x7f0805fc;
        public static final int zdp_ic_error_no_tickets_night = 0x7f0805fd;

        public static final int zdp_ic_field_ephi = 0x7f080602;


        public static final int zdp_ic_thread_comment = 0x7f080633;
        public static final int zdp_ic_thread_draft = 0x7f080634;
        public static final int zdp_ic_thread_in = 0x7f080635;
        public static final int zdp_ic_thread_out = 0x7f080636;


        public static final int zdp_ic_ticket_close = 0x7f08063b;
    }
}
