package com.zoho.accounts.externalportal;

public final class R {
    private R() {}

    public static final class color {
        public static final int manage_text = 0x7f0604e5;

        public static final int manage_text_light = 0x7f0604e6;

        public static final int add_account_bg = 0x7f060029;
        public static final int remove_confirm_light = 0x7f060818;
        public static final int cp_login_default_tab_color = 0x7f060141;
        public static final int sso_line_color = 0x7f06083e;
        public static final int bottom_sheet_scroll_icon = 0x7f060111;
        public static final int selected_color = 0x7f060828;

        private color() {}
    }

    public static final class dimen {
        public static final int icon_size = 0x7f0700bb;
        public static final int close_icon_size = 0x7f070067;

        public static final int profile_img_size = 0x7f070429;

        private dimen() {}
    }

    public static final class drawable {
        public static final int circle_line_view = 0x7f080154;
        public static final int ic_close = 0x7f080268;
        public static final int ic_left_arrow = 0x7f0802c9;

        public static final int profile_avatar = 0x7f080486;
        public static final int profile_bg_circle = 0x7f080487;
        public static final int rounded_left_right_top = 0x7f0804d1;
        public static final int ic_person_add_white_24dp = 0x7f0802fc;
        public static final int ic_stat_name = 0x7f08031b;
        public static final int rounded_rect = 0x7f0804d3;
        public static final int circle_view = 0x7f080156;

        private drawable() {}
    }

    public static final class id {
        public static final int flUserImageContainer = 0x7f0a056c;

        public static final int iv_close = 0x7f0a0667;
        public static final int AccountsList = 0x7f0a0001;
        public static final int remove_account = 0x7f0a0a4d;
        public static final int tvName = 0x7f0a0e5c;
        public static final int iv_sso_icon = 0x7f0a0669;
        public static final int bAddAccount = 0x7f0a01b4;
        public static final int top_scroll_view = 0x7f0a0e0b;
        public static final int tvEmail = 0x7f0a0e5a;
        public static final int profile_circle_line = 0x7f0a09dd;

        public static final int ivIsCurrentImage = 0x7f0a0664;

        public static final int pbProgress = 0x7f0a094b;
        public static final int remove_account_text = 0x7f0a0a4f;
        public static final int tv_remove_message = 0x7f0a0e64;
        public static final int rvAccountsList = 0x7f0a0ace;
        public static final int ivUserImage = 0x7f0a0666;
        public static final int wvWebView = 0x7f0a0f4b;
        public static final int rlContainer = 0x7f0a0ab7;
        public static final int rl_back_icon = 0x7f0a0ab8;
        public static final int llCOntainer = 0x7f0a0704;
        public static final int ll_sign_in_other_account = 0x7f0a0705;
        public static final int remove_account_layout = 0x7f0a0a4e;
        public static final int  account_list_layout = 0x7f0a0045;
        public static final int current_sign_in_view = 0x7f0a039f;
        public static final int fl_user_image_layout = 0x7f0a056d;
        public static final int cancel_action = 0x7f0a0244;

        private id() {}
    }

    public static final class layout {
        public static final int activity_chrome_tab = 0x7f0d002a;
        public static final int account_chooser_bottom_sheet_dialog = 0x7f0d001c;
        public static final int account_chooser_row = 0x7f0d001d;
        public static final int activity_web_view = 0x7f0d0053;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f1301ed;

        private string() {}
    }

    public static final class style {
        public static final int Theme_Transparent = 0x7f140316;

        public static final int AppModalStyle = 0x7f14000e;
        public static final int AppBottomSheetDialogTheme = 0x7f14000d;

        private style() {}
    }
}
