package com.zoho.desk.asap.asap_community;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int DeskPortal_Community_AddTopic_tag_placeholder = 2131951674;
        public static final int DeskPortal_Community_Label_activity = 2131951680;
        public static final int DeskPortal_Community_Label_awaiting_moderation = 2131951681;
        public static final int DeskPortal_Community_Label_badges = 2131951682;
        public static final int DeskPortal_Community_Label_best_solution = 2131951683;
        public static final int DeskPortal_Community_Label_dashboard = 2131951684;
        public static final int DeskPortal_Community_Label_followers = 2131951685;
        public static final int DeskPortal_Community_Label_forums = 2131951686;
        public static final int DeskPortal_Community_Label_level = 2131951687;
        public static final int DeskPortal_Community_Label_likes = 2131951688;
        public static final int DeskPortal_Community_Label_points = 2131951689;
        public static final int DeskPortal_Community_Label_posts = 2131951690;
        public static final int DeskPortal_Community_Label_sticky_post = 2131951691;
        public static final int DeskPortal_Community_Label_topic_type = 2131951692;
        public static final int DeskPortal_Community_Label_views = 2131951693;
        public static final int DeskPortal_Community_Options_follow = 2131951694;
        public static final int DeskPortal_Community_Options_preview = 2131951695;
        public static final int DeskPortal_Community_Options_unfollow = 2131951696;
        public static final int DeskPortal_Community_Title_create_topic = 2131951697;
        public static final int DeskPortal_Community_Title_delete_topic = 2131951698;
        public static final int DeskPortal_Community_Title_draft = 2131951699;
        public static final int DeskPortal_Community_Title_edit_topic = 2131951700;
        public static final int DeskPortal_Community_Title_participants = 2131951701;
        public static final int DeskPortal_Community_Title_recent_participants = 2131951702;
        public static final int DeskPortal_Community_comments_commentOn = 2131951705;
        public static final int DeskPortal_Community_comments_reply = 2131951706;
        public static final int DeskPortal_Community_follower_label_multi = 2131951707;
        public static final int DeskPortal_Community_follower_label_sing = 2131951708;
        public static final int DeskPortal_Community_lable_recent = 2131951709;
        public static final int DeskPortal_Community_member_since = 2131951710;
        public static final int DeskPortal_Community_top_contributor = 2131951712;
        public static final int DeskPortal_Community_topic_filterLabel = 2131951713;
        public static final int DeskPortal_Community_topic_label_multi = 2131951714;
        public static final int DeskPortal_Community_topic_label_sing = 2131951715;
        public static final int DeskPortal_Community_topic_stats = 2131951716;
        public static final int DeskPortal_Community_topic_type_announcement = 2131951733;
        public static final int DeskPortal_Community_topic_type_announcements = 2131951734;
        public static final int DeskPortal_Community_topic_type_discussion = 2131951735;
        public static final int DeskPortal_Community_topic_type_idea = 2131951736;
        public static final int DeskPortal_Community_topic_type_most_discussed_topics = 2131951737;
        public static final int DeskPortal_Community_topic_type_problem = 2131951738;
        public static final int DeskPortal_Community_topic_type_question = 2131951739;
        public static final int DeskPortal_Community_typeSubject = 2131951740;
        public static final int DeskPortal_Community_Errormsg_tags_duplicate = 2131951675;
        public static final int DeskPortal_Community_Errormsg_tags_length_exceeds = 2131951676;
        public static final int DeskPortal_Community_Errormsg_tags_length_short = 2131951677;
        public static final int DeskPortal_Community_Errormsg_tags_reach_maximum = 2131951678;
        public static final int DeskPortal_Community_Errormsg_tags_spl_characters = 2131951679;
        public static final int DeskPortal_Errormsg_category_fetch_failed = 2131951770;
        public static final int DeskPortal_Errormsg_content_empty = 2131951772;
        public static final int DeskPortal_Errormsg_no_followers = 2131951783;
        public static final int DeskPortal_Errormsg_no_topics = 2131951784;
        public static final int DeskPortal_Errormsg_title_length_exceeds = 2131951789;
        public static final int DeskPortal_Helpcenter_section_subheading = 2131951811;
        public static final int DeskPortal_Helpcenter_sections_subheading = 2131951812;

        public static final int DeskPortal_Label_locked_category_error_description = 2131951840;
        public static final int DeskPortal_Label_locked_category_error_label = 2131951841;

        public static final int DeskPortal_Label_SortOption_publish_date_new = 2131951820;
        public static final int DeskPortal_Label_SortOption_publish_date_old = 2131951821;

        public static final int DeskPortal_Community_topic_status_SOLVED = 2131951725;
        public static final int DeskPortal_Community_topic_status_UNSOLVED = 2131951730;
        public static final int DeskPortal_Community_topic_status_NOSTATUS = 2131951723;

        public static final int DeskPortal_Title_replies = 2131951936;

        public static final int DeskPortal_Label_add_title_hint = 2131951825;
        public static final int DeskPortal_Lable_add_title = 2131951863;

        public static final int DeskPortal_Label_sub_categ_hint = 2131951854;

        public static final int DeskPortal_Title_profile = 2131951935;

        public static final int DeskPortal_Community_topic_status_ANSWERED = 2131951718;

        public static final int DeskPortal_Label_delete_topic_alert_msg = 2131951833;

        public static final int DeskPortal_Options_TicketID = 2131951867;
        public static final int DeskPortal_Options_noDrafts=2131951876;
        public static final int DeskPortal_Community_topic_status_WORKINGONIT=2131951732;

        public static final int DeskPortal_Toastmsg_topic_deleted = 2131951956;

        public static final int DeskPortal_Community_topic_status_IMPLEMENTED=2131951719;
        public static final int DeskPortal_Community_topic_status_TEMPORARYFIX=2131951726;
        public static final int DeskPortal_Community_topic_status_MOSTVOTED=2131951721;

        public static final int DeskPortal_Community_topic_status_UNDERREVIEW=2131951728;
        public static final int DeskPortal_Community_topic_status_MAYBELATER=2131951720;
        public static final int DeskPortal_Community_topic_status_WILLNOTIMPLEMENT=2131951731;
        public static final int DeskPortal_Community_topic_status_ANALYZING=2131951717;
        public static final int DeskPortal_Community_topic_status_NOTAPROBLEM=2131951724;
        public static final int DeskPortal_Community_topic_status_NEEDMOREINFO=2131951722;

        public static final int DeskPortal_Community_topic_status_UNANSWERED = 2131951727;
        public static final int DeskPortal_Community_topic_status_UNREPLIEDPOST=2131951729;

        public static final int DeskPortal_Label_notify_me_hint = 2131951844;
        public static final int DeskPortal_Toastmsg_user_follow = 2131951960;
        public static final int DeskPortal_Toastmsg_user_unfollow = 2131951961;

        public static final int DeskPortal_Toastmsg_topic_delete_failure = 2131951955;
        public static final int DeskPortal_Toastmsg_topic_update_failure = 2131951957;
        public static final int DeskPortal_Toastmsg_topic_update_success = 2131951958;
        public static final int DeskPortal_Toastmsg_draft_added_success = 2131951945;
        public static final int DeskPortal_Toastmsg_topic_added_failure = 2131951953;
        public static final int DeskPortal_Toastmsg_topic_added_success = 2131951954;

        public static final int DeskPortal_Label_delete_draft_alert_msg = 2131951831;
        public static final int DeskPortal_Label_delete_draft_alert_title = 2131951832;

        public static final int DeskPortal_Options_replyDelete = 2131951879;
        public static final int DeskPortal_Options_replyDeleted = 2131951880;
    }

    public static final class drawable {
        public static final int zdp_ic_locked_category_error = 2131232278;
        public static final int zdp_ic_no_users_error = 2131232291;
        public static final int zdp_ic_no_users_error_night = 2131232292;
        public static final int zdp_ic_locked_category_error_night = 2131232279;
        public static final int zdp_ic_action_topic_reply = 2131232202;

        public static final int zdp_ic_points = 2131232295;
        public static final int zdp_ic_badge = 2131232236;

        public static final int zdp_ic_topic_discussion = 2131232317;
        public static final int zdp_ic_topic_question = 2131232321;
        public static final int zdp_ic_topic_problem = 2131232320;
        public static final int zdp_ic_topic_announcement = 2131232316;
        public static final int zdp_ic_topic_type = 2131232322;
        public static final int zdp_ic_topic_idea = 2131232318;
        public static final int zdp_ic_topic_unreplied = 2131232323;

        public static final int zdp_ic_lock = 2131232277;
        public static final int zdp_ic_sticky = 2131232305;
        public static final int zdp_ic_user_badges = 2131232325;
        public static final int zdp_ic_user_level = 2131232326;
        public static final int zdp_ic_view = 2131232327;
    }
}
