package com.zoho.desk.asap.common;

import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.ZDPTheme;

/**
 * Settings the app gives the portal's screens. A theme replaces the earlier one of its kind (light
 * or dark); the screens opened afterwards take their palette from it.
 */
public class ZDPortalConfiguration {

    public static void setThemeBuilder(ZDPTheme theme) {
        DeskCommonUtil util = DeskCommonUtil.getInstance();
        if (theme.isDarkTheme()) {
            util.setDarkThemeBuilder(theme);
        } else {
            util.setLightThemeBuilder(theme);
        }
    }
}
