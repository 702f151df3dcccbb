/*
 * Holds a browser's package name and whether it is the system default for web links, as built by
 * ChromeTabUtil.getInstalledBrowsers.
 */
package com.zoho.accounts.externalportal;

import androidx.annotation.Nullable;

public class CustomTabBrowser {
    public String packageName = null;
    public boolean defaultBrowser = false;

    public CustomTabBrowser(String packageName)
    {
        this.packageName = packageName;
    }

    public CustomTabBrowser(String pkgName, boolean defaultBrowser){
        this.packageName = pkgName;
        this.defaultBrowser = defaultBrowser;
    }

    public String getPackageName(){
        return packageName;
    }

    public boolean isDefault(){
        return defaultBrowser;
    }

    public void setDefault(boolean defaultBrowser) {
        this.defaultBrowser = defaultBrowser;
    }

    /**
     * Compares package names only, so the default flag does not affect equality, in line with
     * hashCode.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        CustomTabBrowser customTabBrowser = (CustomTabBrowser) obj;
        return packageName.equals(customTabBrowser != null ? customTabBrowser.packageName : null);
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }
}
