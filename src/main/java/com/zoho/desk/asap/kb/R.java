package com.zoho.desk.asap.kb;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int zdp_ic_article_search = 0x7f0805d0;
        public static final int zdp_ic_feedback = 0x7f080600;
        public static final int zdp_ic_feedback_dark = 0x7f080601;
        public static final int zdp_ic_lang_error = 0x7f080613;
        public static final int zdp_ic_lang_error_night = 0x7f080614;
        public static final int zdp_ic_more = 0x7f08061a;
        public static final int zdp_ic_no_article = 0x7f08061d;
        public static final int zdp_ic_no_article_night = 0x7f08061e;
        public static final int zdp_ic_sad_emoji = 0x7f08062a;
        public static final int zdp_ic_thumbs_down = 0x7f080637;
        public static final int zdp_ic_thumbs_down_fill = 0x7f080638;
    }

    public static final class string {

        public static final int DeskPortal_Errormsg_no_categories_found = 0x7f1300a6;

        public static final int DeskPortal_Helpcenter_articles_popular_articles = 0x7f1300bb;

        public static final int DeskPortal_Helpcenter_feedback_title = 0x7f1300c1;

        public static final int DeskPortal_Helpcenter_article_feedback_desc = 0x7f1300b2;

        public static final int DeskPortal_Helpcenter_article_not_available = 0x7f1300b6;

        public static final int DeskPortal_Helpcenter_articles_subheading = 0x7f1300bd;

        public static final int DeskPortal_Helpcenter_article_feedback_title = 0x7f1300b3;
        public static final int DeskPortal_Helpcenter_articles_recent_articles = 0x7f1300bc;
        public static final int DeskPortal_Errormsg_article_fetch_failed = 0x7f130099;
        public static final int DeskPortal_Helpcenter_categories_subheading = 0x7f1300bf;
        public static final int DeskPortal_Helpcenter_articles_not_available_for_lang = 0x7f1300ba;
        public static final int DeskPortal_Errormsg_feedback_empty = 0x7f13009f;
        public static final int DeskPortal_Errormsg_feedback_error = 0x7f1300a0;
        public static final int DeskPortal_Helpcenter_artcle_diff_lang_popup_msg = 0x7f1300b0;
        public static final int DeskPortal_Helpcenter_feedback_thx_msg = 0x7f1300c0;
        public static final int DeskPortal_Helpcenter_categories_not_available_for_lang = 0x7f1300be;
        public static final int DeskPortal_Helpcenter_article_not_available_for_lang = 0x7f1300b7;
        public static final int DeskPortal_Errormsg_no_articles = 0x7f1300a5;

    }
}
