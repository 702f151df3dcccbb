package com.zoho.generativeai;

public final class R {
  private R() {}

  public static final class color {
    public static final int shimmer_color = 2131101740;
  }

  public static final class drawable {
    public static final int check = 2131231045;

    public static final int ic_chevron_forward = 2131231330;

    public static final int ic_close = 2131231336;

    public static final int ic_copy = 2131231345;

    public static final int ic_generating_content = 2131231391;

    public static final int ic_light = 2131231434;

    public static final int ic_line_height = 2131231436;

    public static final int ic_mood = 2131231449;

    public static final int ic_nav_back = 2131231455;

    public static final int ic_no_record = 2131231461;

    public static final int ic_pencil_24 = 2131231483;

    public static final int ic_regenerate = 2131231500;

    public static final int ic_right_chevron = 2131231505;

    public static final int ic_search = 2131231510;

    public static final int ic_translate = 2131231530;

    public static final int ic_tune = 2131231534;
  }

  public static final class id {
    public static final int action_search = 2131361901;
  }

  public static final class menu {
    public static final int search_menu = 2131689480;
  }

  public static final class plurals {
    public static final int generative_ai_sources = 2131820544;
  }

  public static final class string {
    public static final int accessibility_copy_to_clipboard = 2131952030;

    public static final int common_no_result_found = 2131952704;

    public static final int common_search = 2131952708;

    public static final int generate = 2131953346;

    public static final int generative_ai_customize = 2131953349;

    public static final int generative_ai_generated_using_kb = 2131953350;

    public static final int generative_ai_generated_using_open_domain = 2131953351;

    public static final int generative_ai_languages = 2131953352;

    public static final int generative_ai_length = 2131953353;

    public static final int generative_ai_length_longer = 2131953354;

    public static final int generative_ai_length_shorter = 2131953355;

    public static final int generative_ai_loading_placeholder = 2131953356;

    public static final int generative_ai_source_plural = 2131953357;

    public static final int generative_ai_source_singular = 2131953358;

    public static final int generative_ai_suggest_reply_failed = 2131953359;

    public static final int generative_ai_suggested_reply_disclaimer = 2131953360;

    public static final int generative_ai_tone = 2131953361;

    public static final int generative_ai_tone_assertive = 2131953362;

    public static final int generative_ai_tone_diplomatic = 2131953363;

    public static final int generative_ai_tone_formal = 2131953364;

    public static final int generative_ai_tone_humorous = 2131953365;

    public static final int generative_ai_tone_informal = 2131953367;

    public static final int generative_ai_use_as_reply = 2131953368;

    public static final int regenerate = 2131953791;

    public static final int translate = 2131954107;
  }

  public static final class style {
    public static final int SearchTheme = 2132017565;
  }
}
