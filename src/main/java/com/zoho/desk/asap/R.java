package com.zoho.desk.asap;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int zdp_ic_home_logo = 2131232262;
    }

    public static final class string {
        public static final int DeskPortal_Community_addTopic_homeDescription = 2131951703;
        public static final int DeskPortal_Dashboard_addTopic_button = 2131951741;
        public static final int DeskPortal_Dashboard_addticket_homeDescription = 2131951743;
        public static final int DeskPortal_Dashboard_answer_bot_homeDescription = 2131951746;
        public static final int DeskPortal_Dashboard_bm_homeDescription = 2131951747;
        public static final int DeskPortal_Dashboard_community_homeDescription = 2131951749;
        public static final int DeskPortal_Dashboard_gc_homeDescription = 2131951751;
        public static final int DeskPortal_Dashboard_header_description = 2131951753;
        public static final int DeskPortal_Dashboard_helpcenter_homeDescription = 2131951754;
        public static final int DeskPortal_Dashboard_livechat_homeDescription = 2131951757;
        public static final int DeskPortal_Dashboard_recentTickets_viewAll = 2131951761;
        public static final int DeskPortal_Dashboard_search_homeTitle = 2131951762;
        public static final int DeskPortal_Dashboard_search_placeholder = 2131951763;
        public static final int DeskPortal_Errormsg_helpcenter_unauthorized = 2131951778;
        public static final int DeskPortal_Errormsg_helpcenter_unavailable = 2131951779;
    }
}
