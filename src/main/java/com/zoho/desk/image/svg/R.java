package com.zoho.desk.image.svg;

public final class R {
    private R() {}

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130969141;

        public static final int font = 2130969375;

        public static final int fontProviderAuthority = 2130969377;

        public static final int fontProviderCerts = 2130969378;

        public static final int fontProviderFetchStrategy = 2130969380;

        public static final int fontProviderFetchTimeout = 2130969381;

        public static final int fontProviderPackage = 2130969382;

        public static final int fontProviderQuery = 2130969383;

        public static final int fontStyle = 2130969385;

        public static final int fontWeight = 2130969388;

        public static final int keylines = 2130969559;

        public static final int layout_anchor = 2130969581;

        public static final int layout_anchorGravity = 2130969582;

        public static final int layout_behavior = 2130969583;

        public static final int layout_dodgeInsetEdges = 2130969632;

        public static final int layout_insetEdge = 2130969645;

        public static final int layout_keyline = 2130969646;

        public static final int statusBarBackground = 2130970075;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131101183;

        public static final int notification_icon_bg_color = 2131101184;

        public static final int ripple_material_light = 2131101724;

        public static final int secondary_text_default_material_light = 2131101730;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165288;

        public static final int compat_button_inset_vertical_material = 2131165289;

        public static final int compat_button_padding_horizontal_material = 2131165290;

        public static final int compat_button_padding_vertical_material = 2131165291;

        public static final int compat_control_corner_material = 2131165292;

        public static final int notification_action_icon_size = 2131166230;

        public static final int notification_action_text_size = 2131166231;

        public static final int notification_big_circle_margin = 2131166232;

        public static final int notification_content_margin_start = 2131166233;

        public static final int notification_large_icon_height = 2131166234;

        public static final int notification_large_icon_width = 2131166235;

        public static final int notification_main_column_padding_top = 2131166236;

        public static final int notification_media_narrow_margin = 2131166237;

        public static final int notification_right_icon_size = 2131166238;

        public static final int notification_right_side_padding_top = 2131166239;

        public static final int notification_small_icon_background_padding = 2131166240;

        public static final int notification_small_icon_size_as_large = 2131166241;

        public static final int notification_subtext_size = 2131166242;

        public static final int notification_top_pad = 2131166243;

        public static final int notification_top_pad_large_text = 2131166244;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231759;

        public static final int notification_bg = 2131231763;

        public static final int notification_bg_low = 2131231764;

        public static final int notification_bg_low_normal = 2131231765;

        public static final int notification_bg_low_pressed = 2131231766;

        public static final int notification_bg_normal = 2131231767;

        public static final int notification_bg_normal_pressed = 2131231768;

        public static final int notification_icon_background = 2131231790;

        public static final int notification_template_icon_bg = 2131231800;

        public static final int notification_template_icon_low_bg = 2131231801;

        public static final int notification_tile_bg = 2131231802;

        public static final int notify_panel_notification_icon_bg = 2131231805;
    }

    public static final class id {
        public static final int action_container = 2131361885;

        public static final int action_divider = 2131361887;

        public static final int action_image = 2131361889;

        public static final int action_text = 2131361902;

        public static final int actions = 2131361903;

        public static final int async = 2131362114;

        public static final int blocking = 2131362273;

        public static final int bottom = 2131362292;

        public static final int chronometer = 2131362502;

        public static final int end = 2131363003;

        public static final int forever = 2131363198;

        public static final int glide_custom_view_target_tag = 2131363240;

        public static final int icon = 2131363317;

        public static final int icon_group = 2131363318;

        public static final int info = 2131363357;

        public static final int italic = 2131363411;

        public static final int left = 2131363537;

        public static final int line1 = 2131363548;

        public static final int line3 = 2131363549;

        public static final int none = 2131363940;

        public static final int normal = 2131363941;

        public static final int notification_background = 2131363956;

        public static final int notification_main_column = 2131363963;

        public static final int notification_main_column_container = 2131363964;

        public static final int right = 2131364524;

        public static final int right_icon = 2131364527;

        public static final int right_side = 2131364528;

        public static final int start = 2131365014;

        public static final int tag_transition_group = 2131365169;

        public static final int text = 2131365263;

        public static final int text2 = 2131365264;

        public static final int time = 2131365313;

        public static final int title = 2131365352;

        public static final int top = 2131365373;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427407;
    }

    public static final class layout {
        public static final int notification_action = 2131558941;

        public static final int notification_action_tombstone = 2131558942;

        public static final int notification_template_custom_big = 2131558950;

        public static final int notification_template_icon_group = 2131558951;

        public static final int notification_template_part_chronometer = 2131558955;

        public static final int notification_template_part_time = 2131558956;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131954026;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132017723;

        public static final int TextAppearance_Compat_Notification_Info = 2132017724;

        public static final int TextAppearance_Compat_Notification_Line2 = 2132017726;

        public static final int TextAppearance_Compat_Notification_Time = 2132017729;

        public static final int TextAppearance_Compat_Notification_Title = 2132017731;

        public static final int Widget_Compat_NotificationActionContainer = 2132018143;

        public static final int Widget_Compat_NotificationActionText = 2132018144;

        public static final int Widget_Support_CoordinatorLayout = 2132018482;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = { 2130969559, 2130970075 };

        public static final int CoordinatorLayout_keylines = 0;

        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = { 16842931, 2130969581, 2130969582, 2130969583, 2130969632, 2130969645, 2130969646 };

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] FontFamily = { 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384 };

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFallbackQuery = 2;

        public static final int FontFamily_fontProviderFetchStrategy = 3;

        public static final int FontFamily_fontProviderFetchTimeout = 4;

        public static final int FontFamily_fontProviderPackage = 5;

        public static final int FontFamily_fontProviderQuery = 6;

        public static final int FontFamily_fontProviderSystemFontFamily = 7;

        public static final int[] FontFamilyFont = { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 2130969375, 2130969385, 2130969387, 2130969388, 2130970312 };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
