package com.zoho.messenger.api;

public final class R {
  private R() {}

  public static final class raw {
    public static final int conprops = 0x7f120000;
  }

  public static final class string {
    public static final int app_name = 0x7f1301ed;
  }

  public static final class style {
    public static final int AppBaseTheme = 0x7f14000c;

    public static final int AppTheme = 0x7f14000f;
  }
}
