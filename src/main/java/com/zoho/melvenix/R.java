package com.zoho.melvenix;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int Styles = 2130903040;
        public static final int com_google_android_gms_fonts_certs;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903044;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903045;

        static {
            com_google_android_gms_fonts_certs = 2130903043;
        }
    }

    public static final class color {
        public static final int black = 2131099744;
        public static final int md_theme_dark_background = 2131101068;
        public static final int md_theme_dark_error = 2131101069;
        public static final int md_theme_dark_errorContainer = 2131101070;
        public static final int md_theme_dark_inverseOnSurface = 2131101071;
        public static final int md_theme_dark_inversePrimary = 2131101072;
        public static final int md_theme_dark_inverseSurface = 2131101073;
        public static final int md_theme_dark_onBackground = 2131101074;
        public static final int md_theme_dark_onError = 2131101075;
        public static final int md_theme_dark_onErrorContainer = 2131101076;
        public static final int md_theme_dark_onPrimary = 2131101077;
        public static final int md_theme_dark_onPrimaryContainer = 2131101078;
        public static final int md_theme_dark_onSecondary = 2131101079;
        public static final int md_theme_dark_onSecondaryContainer = 2131101080;
        public static final int md_theme_dark_onSurface = 2131101081;
        public static final int md_theme_dark_onSurfaceVariant = 2131101082;
        public static final int md_theme_dark_onTertiary = 2131101083;
        public static final int md_theme_dark_onTertiaryContainer = 2131101084;
        public static final int md_theme_dark_outline = 2131101085;
        public static final int md_theme_dark_outlineVariant = 2131101086;
        public static final int md_theme_dark_primary = 2131101087;
        public static final int md_theme_dark_primaryContainer = 2131101088;
        public static final int md_theme_dark_scrim = 2131101089;
        public static final int md_theme_dark_secondary = 2131101090;
        public static final int md_theme_dark_secondaryContainer = 2131101091;
        public static final int md_theme_dark_shadow = 2131101092;
        public static final int md_theme_dark_surface = 2131101093;
        public static final int md_theme_dark_surfaceTint = 2131101094;
        public static final int md_theme_dark_surfaceVariant = 2131101095;
        public static final int md_theme_dark_tertiary = 2131101096;
        public static final int md_theme_dark_tertiaryContainer = 2131101097;
        public static final int md_theme_light_background = 2131101098;
        public static final int md_theme_light_error = 2131101099;
        public static final int md_theme_light_errorContainer = 2131101100;
        public static final int md_theme_light_inverseOnSurface = 2131101101;
        public static final int md_theme_light_inversePrimary = 2131101102;
        public static final int md_theme_light_inverseSurface = 2131101103;
        public static final int md_theme_light_onBackground = 2131101104;
        public static final int md_theme_light_onError = 2131101105;
        public static final int md_theme_light_onErrorContainer = 2131101106;
        public static final int md_theme_light_onPrimary = 2131101107;
        public static final int md_theme_light_onPrimaryContainer = 2131101108;
        public static final int md_theme_light_onSecondary = 2131101109;
        public static final int md_theme_light_onSecondaryContainer = 2131101110;
        public static final int md_theme_light_onSurface = 2131101111;
        public static final int md_theme_light_onSurfaceVariant = 2131101112;
        public static final int md_theme_light_onTertiary = 2131101113;
        public static final int md_theme_light_onTertiaryContainer = 2131101114;
        public static final int md_theme_light_outline = 2131101115;
        public static final int md_theme_light_outlineVariant = 2131101116;
        public static final int md_theme_light_primary = 2131101117;
        public static final int md_theme_light_primaryContainer = 2131101118;
        public static final int md_theme_light_scrim = 2131101119;
        public static final int md_theme_light_secondary = 2131101120;
        public static final int md_theme_light_secondaryContainer = 2131101121;
        public static final int md_theme_light_shadow = 2131101122;
        public static final int md_theme_light_surface = 2131101123;
        public static final int md_theme_light_surfaceTint = 2131101124;
        public static final int md_theme_light_surfaceVariant = 2131101125;
        public static final int md_theme_light_tertiary = 2131101126;
        public static final int md_theme_light_tertiaryContainer = 2131101127;
        public static final int purple_200 = 2131101544;
        public static final int purple_500 = 2131101545;
        public static final int purple_700 = 2131101546;
        public static final int seed = 2131101733;
        public static final int teal_200 = 2131101781;
        public static final int teal_700 = 2131101782;
        public static final int white = 2131101964;
    }

    public static final class drawable {
        public static final int align_center;
        public static final int align_justify;
        public static final int align_left;
        public static final int align_right;
        public static final int bold;
        public static final int bullet;
        public static final int chevron_bottom;
        public static final int chevron_right;
        public static final int headings;
        public static final int highlight_color_1__level_0_;
        public static final int highlight_color_1__level_1_;
        public static final int horizontal_line_level_0;
        public static final int horizontal_line_level_1;
        public static final int image;
        public static final int indent;
        public static final int insert_or_add;
        public static final int italic;
        public static final int line_height;
        public static final int link;
        public static final int more;
        public static final int no_fill_color;
        public static final int no_fill_color_level_0;
        public static final int numbering;
        public static final int outdent;
        public static final int quote;
        public static final int remove_formatting__level_1;
        public static final int remove_formatting_level_0;
        public static final int remove_or_minus;
        public static final int strikethrough;
        public static final int subscript;
        public static final int superscript;
        public static final int table_2;
        public static final int text_color_1_level_0;
        public static final int text_color_1_level_1;
        public static final int text_direction_left_to_right;
        public static final int text_direction_right_to_left;
        public static final int ul_circle;
        public static final int ul_disc;
        public static final int ul_square;
        public static final int underline;

        static {
            align_center = 2131230892;
            align_justify = 2131230893;
            align_left = 2131230894;
            align_right = 2131230895;
            bold = 2131231015;
            bullet = 2131231030;
            chevron_bottom = 2131231057;
            chevron_right = 2131231058;
            headings = 2131231261;
            highlight_color_1__level_0_ = 2131231264;
            highlight_color_1__level_1_ = 2131231265;
            horizontal_line_level_0 = 2131231268;
            horizontal_line_level_1 = 2131231269;
            image = 2131231566;
            indent = 2131231571;
            insert_or_add = 2131231578;
            italic = 2131231588;
            line_height = 2131231602;
            link = 2131231605;
            more = 2131231671;
            no_fill_color = 2131231730;
            no_fill_color_level_0 = 2131231731;
            numbering = 2131231806;
            outdent = 2131231820;
            quote = 2131231890;
            remove_formatting__level_1 = 2131231914;
            remove_formatting_level_0 = 2131231915;
            remove_or_minus = 2131231916;
            strikethrough = 2131232018;
            subscript = 2131232021;
            superscript = 2131232023;
            table_2 = 2131232033;
            text_color_1_level_0 = 2131232051;
            text_color_1_level_1 = 2131232052;
            text_direction_left_to_right = 2131232053;
            text_direction_right_to_left = 2131232054;
            ul_circle = 2131232122;
            ul_disc = 2131232123;
            ul_square = 2131232124;
            underline = 2131232125;
        }
    }

    public static final class string {
        public static final int add_link;
        public static final int app_name = 2131952109;
        public static final int block_quote;
        public static final int bullet;
        public static final int bullet_styles;
        public static final int call;
        public static final int cancel;
        public static final int choose_from_gallery;
        public static final int code_block = 2131952259;
        public static final int column;
        public static final int copy = 2131953120;
        public static final int cut = 2131953127;
        public static final int delete_column;
        public static final int delete_row;
        public static final int delete_table;
        public static final int edit_link;
        public static final int email;
        public static final int fontSize;
        public static final int fonts;
        public static final int highlight_color;
        public static final int horizontal_line;
        public static final int image;
        public static final int indent;
        public static final int insert;
        public static final int insert_column_after;
        public static final int insert_column_before;
        public static final int insert_row_after;
        public static final int insert_row_before;
        public static final int left_to_right;
        public static final int line_height;
        public static final int link_placeholder_text = 2131953475;
        public static final int link_text;
        public static final int link_to;
        public static final int list_style;
        public static final int ltr;
        public static final int more_color = 2131953590;
        public static final int no_fill;
        public static final int no_result;
        public static final int numbering;
        public static final int numbering_styles;
        public static final int open_link;
        public static final int outdent;
        public static final int paste = 2131953773;
        public static final int redo;
        public static final int remove_formatting;
        public static final int remove_link;
        public static final int reset_to_default = 2131953830;
        public static final int right_to_left;
        public static final int row;
        public static final int rtl;
        public static final int set_link;
        public static final int style_heading_1 = 2131954027;
        public static final int style_heading_2 = 2131954028;
        public static final int style_heading_3 = 2131954029;
        public static final int style_normal = 2131954030;
        public static final int subscript;
        public static final int superScript;
        public static final int table;
        public static final int table_column_max_error = 2131954083;
        public static final int table_row_max_error = 2131954084;
        public static final int take_picture;
        public static final int text_color;
        public static final int text_direction;
        public static final int tools;
        public static final int undo;
        public static final int url_validation_error_Message;
        public static final int video = 2131954136;

        static {
            add_link = 2131952031;
            block_quote = 2131952192;
            bullet = 2131952231;
            bullet_styles = 2131952232;
            call = 2131952234;
            cancel = 2131952242;
            choose_from_gallery = 2131952253;
            column = 2131952260;
            delete_column = 2131953148;
            delete_row = 2131953149;
            delete_table = 2131953150;
            edit_link = 2131953172;
            email = 2131953173;
            fontSize = 2131953233;
            fonts = 2131953234;
            highlight_color = 2131953378;
            horizontal_line = 2131953379;
            image = 2131953388;
            indent = 2131953391;
            insert = 2131953394;
            insert_column_after = 2131953395;
            insert_column_before = 2131953396;
            insert_row_after = 2131953397;
            insert_row_before = 2131953398;
            left_to_right = 2131953453;
            line_height = 2131953454;
            link_text = 2131953476;
            link_to = 2131953477;
            list_style = 2131953478;
            ltr = 2131953488;
            no_fill = 2131953668;
            no_result = 2131953669;
            numbering = 2131953743;
            numbering_styles = 2131953744;
            open_link = 2131953763;
            outdent = 2131953771;
            redo = 2131953789;
            remove_formatting = 2131953793;
            remove_link = 2131953794;
            right_to_left = 2131953833;
            row = 2131953840;
            rtl = 2131953841;
            set_link = 2131953889;
            subscript = 2131954031;
            superScript = 2131954046;
            table = 2131954082;
            take_picture = 2131954086;
            text_color = 2131954089;
            text_direction = 2131954091;
            tools = 2131954104;
            undo = 2131954132;
            url_validation_error_Message = 2131954134;
        }
    }

    public static final class style {
        public static final int Theme_RichTextEditor = 2132017941;
    }

    public static final class xml {
        public static final int file_paths = 2132148226;
    }
}
