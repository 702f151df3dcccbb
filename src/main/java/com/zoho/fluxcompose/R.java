package com.zoho.fluxcompose;

public final class R {
  private R() {}

  public static final class array {
    public static final int com_google_android_gms_fonts_certs = 2130903043;

    public static final int com_google_android_gms_fonts_certs_dev = 2130903044;

    public static final int com_google_android_gms_fonts_certs_prod = 2130903045;
  }

  public static final class drawable {
    public static final int ic_archived = 2131231274;

    public static final int ic_blueprint = 2131231308;

    public static final int ic_chat = 2131231322;

    public static final int ic_chat_forward = 2131231324;

    public static final int ic_chat_incoming = 2131231325;

    public static final int ic_chat_offline = 2131231326;

    public static final int ic_chat_outgoing = 2131231327;

    public static final int ic_chevron_down = 2131231329;

    public static final int ic_chevron_left = 2131231331;

    public static final int ic_chevron_right = 2131231332;

    public static final int ic_chevron_up = 2131231333;

    public static final int ic_crm = 2131231347;

    public static final int ic_crown = 2131231348;

    public static final int ic_draft = 2131231355;

    public static final int ic_due = 2131231356;

    public static final int ic_email = 2131231358;

    public static final int ic_email_forward = 2131231359;

    public static final int ic_email_incoming = 2131231360;

    public static final int ic_email_offline = 2131231361;

    public static final int ic_email_outgoing = 2131231362;

    public static final int ic_fb = 2131231370;

    public static final int ic_fb_forward = 2131231371;

    public static final int ic_fb_incoming = 2131231372;

    public static final int ic_fb_mention = 2131231373;

    public static final int ic_fb_mention_offline = 2131231374;

    public static final int ic_fb_offline = 2131231375;

    public static final int ic_fb_outgoing = 2131231376;

    public static final int ic_forum = 2131231381;

    public static final int ic_forum_forward = 2131231382;

    public static final int ic_forum_incoming = 2131231383;

    public static final int ic_forum_offline = 2131231384;

    public static final int ic_forum_outgoing = 2131231385;

    public static final int ic_happy = 2131231392;

    public static final int ic_im = 2131231394;

    public static final int ic_im_incoming = 2131231399;

    public static final int ic_im_outgoing = 2131231401;

    public static final int ic_insta = 2131231422;

    public static final int ic_insta_forward = 2131231423;

    public static final int ic_insta_incoming = 2131231424;

    public static final int ic_insta_mention = 2131231425;

    public static final int ic_insta_mention_offline = 2131231426;

    public static final int ic_insta_offline = 2131231427;

    public static final int ic_insta_outgoing = 2131231428;

    public static final int ic_list = 2131231437;

    public static final int ic_neutral = 2131231456;

    public static final int ic_notification = 2131231463;

    public static final int ic_onhold = 2131231465;

    public static final int ic_overdue = 2131231477;

    public static final int ic_phone = 2131231485;

    public static final int ic_phone_forward = 2131231486;

    public static final int ic_phone_incoming = 2131231487;

    public static final int ic_phone_offline = 2131231488;

    public static final int ic_phone_outgoing = 2131231489;

    public static final int ic_plus = 2131231494;

    public static final int ic_priority_mode = 2131231495;

    public static final int ic_rating_incoming = 2131231497;

    public static final int ic_rating_offline = 2131231498;

    public static final int ic_rating_outgoing = 2131231499;

    public static final int ic_sad = 2131231506;

    public static final int ic_search = 2131231510;

    public static final int ic_share = 2131231513;

    public static final int ic_status_mode = 2131231516;

    public static final int ic_stopwatch = 2131231517;

    public static final int ic_threadcount = 2131231521;

    public static final int ic_ticket_history = 2131231524;

    public static final int ic_ticket_props = 2131231525;

    public static final int ic_user = 2131231537;

    public static final int ic_web = 2131231539;

    public static final int ic_web_forward = 2131231540;

    public static final int ic_web_incoming = 2131231541;

    public static final int ic_web_offline = 2131231542;

    public static final int ic_web_outgoing = 2131231543;

    public static final int ic_whatsapp = 2131231545;

    public static final int ic_x = 2131231548;

    public static final int ic_x_forward = 2131231549;

    public static final int ic_x_incoming = 2131231550;

    public static final int ic_x_mention = 2131231551;

    public static final int ic_x_mention_offline = 2131231552;

    public static final int ic_x_offline = 2131231553;

    public static final int ic_x_outgoing = 2131231554;
  }

  public static final class font {
    public static final int open_sans = 2131296257;

    public static final int roboto = 2131296258;

    public static final int roboto_mono = 2131296265;
  }
}
