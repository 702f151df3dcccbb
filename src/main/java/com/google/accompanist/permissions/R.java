package com.google.accompanist.permissions;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968627;
        public static final int font = 2130969375;
        public static final int fontProviderAuthority = 2130969377;
        public static final int fontProviderCerts = 2130969378;
        public static final int fontProviderFetchStrategy = 2130969380;
        public static final int fontProviderFetchTimeout = 2130969381;
        public static final int fontProviderPackage = 2130969382;
        public static final int fontProviderQuery = 2130969383;
        public static final int fontProviderSystemFontFamily = 2130969384;
        public static final int fontStyle = 2130969385;
        public static final int fontVariationSettings = 2130969387;
        public static final int fontWeight = 2130969388;
        public static final int lStar = 2130969560;
        public static final int nestedScrollViewStyle = 2130969846;
        public static final int queryPatterns = 2130969920;
        public static final int shortcutMatchRequired = 2130970009;
        public static final int ttcIndex = 2130970312;
    }

    public static final class color {
        public static final int androidx_core_ripple_material_light = 2131099691;
        public static final int androidx_core_secondary_text_default_material_light = 2131099692;
        public static final int notification_action_color_filter = 2131101183;
        public static final int notification_icon_bg_color = 2131101184;
        public static final int vector_tint_color = 2131101791;
        public static final int vector_tint_theme_color = 2131101792;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165288;
        public static final int compat_button_inset_vertical_material = 2131165289;
        public static final int compat_button_padding_horizontal_material = 2131165290;
        public static final int compat_button_padding_vertical_material = 2131165291;
        public static final int compat_control_corner_material = 2131165292;
        public static final int compat_notification_large_icon_max_height = 2131165293;
        public static final int compat_notification_large_icon_max_width = 2131165294;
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
        public static final int accessibility_action_clickable_span = 2131361828;
        public static final int accessibility_custom_action_0 = 2131361829;
        public static final int accessibility_custom_action_1 = 2131361830;
        public static final int accessibility_custom_action_10 = 2131361831;
        public static final int accessibility_custom_action_11 = 2131361832;
        public static final int accessibility_custom_action_12 = 2131361833;
        public static final int accessibility_custom_action_13 = 2131361834;
        public static final int accessibility_custom_action_14 = 2131361835;
        public static final int accessibility_custom_action_15 = 2131361836;
        public static final int accessibility_custom_action_16 = 2131361837;
        public static final int accessibility_custom_action_17 = 2131361838;
        public static final int accessibility_custom_action_18 = 2131361839;
        public static final int accessibility_custom_action_19 = 2131361840;
        public static final int accessibility_custom_action_2 = 2131361841;
        public static final int accessibility_custom_action_20 = 2131361842;
        public static final int accessibility_custom_action_21 = 2131361843;
        public static final int accessibility_custom_action_22 = 2131361844;
        public static final int accessibility_custom_action_23 = 2131361845;
        public static final int accessibility_custom_action_24 = 2131361846;
        public static final int accessibility_custom_action_25 = 2131361847;
        public static final int accessibility_custom_action_26 = 2131361848;
        public static final int accessibility_custom_action_27 = 2131361849;
        public static final int accessibility_custom_action_28 = 2131361850;
        public static final int accessibility_custom_action_29 = 2131361851;
        public static final int accessibility_custom_action_3 = 2131361852;
        public static final int accessibility_custom_action_30 = 2131361853;
        public static final int accessibility_custom_action_31 = 2131361854;
        public static final int accessibility_custom_action_4 = 2131361855;
        public static final int accessibility_custom_action_5 = 2131361856;
        public static final int accessibility_custom_action_6 = 2131361857;
        public static final int accessibility_custom_action_7 = 2131361858;
        public static final int accessibility_custom_action_8 = 2131361859;
        public static final int accessibility_custom_action_9 = 2131361860;
        public static final int action_container = 2131361885;
        public static final int action_divider = 2131361887;
        public static final int action_image = 2131361889;
        public static final int action_text = 2131361902;
        public static final int actions = 2131361903;
        public static final int androidx_compose_ui_view_composition_context = 2131362031;
        public static final int async = 2131362114;
        public static final int blocking = 2131362273;
        public static final int chronometer = 2131362502;
        public static final int compose_view_saveable_id_tag = 2131362585;
        public static final int consume_window_insets_tag = 2131362598;
        public static final int dialog_button = 2131362841;
        public static final int forever = 2131363198;
        public static final int hide_in_inspector_tag = 2131363295;
        public static final int icon = 2131363317;
        public static final int icon_group = 2131363318;
        public static final int info = 2131363357;
        public static final int inspection_slot_table_set = 2131363375;
        public static final int italic = 2131363411;
        public static final int line1 = 2131363548;
        public static final int line3 = 2131363549;
        public static final int normal = 2131363941;
        public static final int notification_background = 2131363956;
        public static final int notification_main_column = 2131363963;
        public static final int notification_main_column_container = 2131363964;
        public static final int report_drawn = 2131364462;
        public static final int right_icon = 2131364527;
        public static final int right_side = 2131364528;
        public static final int tag_accessibility_actions = 2131365156;
        public static final int tag_accessibility_clickable_spans = 2131365157;
        public static final int tag_accessibility_heading = 2131365158;
        public static final int tag_accessibility_pane_title = 2131365159;
        public static final int tag_on_apply_window_listener = 2131365162;
        public static final int tag_on_receive_content_listener = 2131365163;
        public static final int tag_on_receive_content_mime_types = 2131365164;
        public static final int tag_screen_reader_focusable = 2131365165;
        public static final int tag_state_description = 2131365166;
        public static final int tag_transition_group = 2131365169;
        public static final int tag_unhandled_key_event_manager = 2131365170;
        public static final int tag_unhandled_key_listeners = 2131365171;
        public static final int tag_window_insets_animation_callback = 2131365172;
        public static final int text = 2131365263;
        public static final int text2 = 2131365264;
        public static final int time = 2131365313;
        public static final int title = 2131365352;
        public static final int view_tree_lifecycle_owner = 2131365619;
        public static final int view_tree_on_back_pressed_dispatcher_owner = 2131365620;
        public static final int view_tree_saved_state_registry_owner = 2131365621;
        public static final int view_tree_view_model_store_owner = 2131365622;
        public static final int wrapped_composition_tag = 2131365705;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427407;
    }

    public static final class layout {
        public static final int custom_dialog = 2131558559;
        public static final int notification_action = 2131558941;
        public static final int notification_action_tombstone = 2131558942;
        public static final int notification_template_custom_big = 2131558950;
        public static final int notification_template_icon_group = 2131558951;
        public static final int notification_template_part_chronometer = 2131558955;
        public static final int notification_template_part_time = 2131558956;
    }

    public static final class string {
        public static final int close_drawer = 2131952257;
        public static final int close_sheet = 2131952258;
        public static final int default_error_message = 2131953143;
        public static final int default_popup_window_title = 2131953145;
        public static final int dropdown_menu = 2131953171;
        public static final int in_progress = 2131953390;
        public static final int indeterminate = 2131953392;
        public static final int navigation_menu = 2131953663;
        public static final int not_selected = 2131953672;
        public static final int range_end = 2131953786;
        public static final int range_start = 2131953787;
        public static final int selected = 2131953879;
        public static final int status_bar_notification_info_overflow = 2131954026;
        public static final int switch_role = 2131954047;
        public static final int tab = 2131954081;
        public static final int template_percent = 2131954088;
    }

    public static final class style {
        public static final int DialogWindowTheme = 2132017467;
        public static final int FloatingDialogWindowTheme = 2132017470;
        public static final int TextAppearance_Compat_Notification = 2132017723;
        public static final int TextAppearance_Compat_Notification_Info = 2132017724;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132017726;
        public static final int TextAppearance_Compat_Notification_Time = 2132017729;
        public static final int TextAppearance_Compat_Notification_Title = 2132017731;
        public static final int Widget_Compat_NotificationActionContainer = 2132018143;
        public static final int Widget_Compat_NotificationActionText = 2132018144;
    }

    public static final class styleable {
        public static final int[] Capability = {2130969920, 2130970009};
        public static final int Capability_queryPatterns = 0;
        public static final int Capability_shortcutMatchRequired = 1;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968627, 2130969560};
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int[] FontFamily = {2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969375, 2130969385, 2130969387, 2130969388, 2130970312};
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
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
    }
}
