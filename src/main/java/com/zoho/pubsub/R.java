package com.zoho.pubsub;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int conprops = 2131886080;
    }

    public static final class string {
        public static final int app_name = 2131952109;
    }

    public static final class style {
        public static final int AppBaseTheme = 2132017164;
        public static final int AppTheme = 2132017167;
    }
}
