/*
 * Chooses an installed browser that offers a Custom Tabs service, binds to it and opens a URL in a
 * Custom Tab, or in WebViewActivity as a fallback. The constructor fixes URL and toolbar color and
 * calls bindService. When the service connects, the client is stored and
 * ServiceCallback.onConnected runs, which is where ChromeTabActivity launches the tab; then the
 * client is warmed up, the URL is announced through the session and the service is unbound. If no
 * browser can be bound, the owning activity is finished and the WebView opens instead. unbind ends
 * with clearState, leaving no client, session, connection or callback.
 */
package com.zoho.accounts.externalportal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Helper for launching URLs in a Chrome Custom Tab.
 */
class ChromeTabUtil {

    /**
     * Set to null when the service disconnects and after the WebView fallback in bindService.
     */
    public Context context;
    public CustomTabsClient client;
    public CustomTabsSession session;
    public CustomTabsServiceConnection serviceConnection;

    public String packageName;
    public String url;
    public int toolbarColor;

    public ServiceCallback callback;

    /**
     * Creates a helper and binds to the Custom Tabs service if possible.
     *
     * @param context active context
     * @param url that should be opened 
     * @param colorCode color for the custom tab toolbar
     * @param callback listener for the service connection
     */
    public ChromeTabUtil(Context context, String url, int colorCode, ServiceCallback callback) {
        this.context = context;
        this.url = url;
        // -1 is the value ChromeTabActivity passes when no color extra is set; otherwise the
        // colorPrimary resource id is looked up by name through Util.
        if(colorCode != -1)
        {
            this.toolbarColor = colorCode;
        }else {
            this.toolbarColor = ContextCompat.getColor(context, Util.getColorId("colorPrimary", context));
        }
        this.callback = callback;
        bindService();
    }


    /**
     * Binds the activity to the Custom Tabs service if not already bound.
     */
    public void bindService() {
        if (client != null) {
            return;
        }

        serviceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                // After clearState the callback is null, so a connection that arrives after unbind
                // is ignored.
                if(callback == null)
                {
                    return;
                }
                // The client is stored before onConnected because the launch it triggers builds
                // its intent via getOrCreateSession, which yields no session while client is null.
                client = customTabsClient;
                callback.onConnected(customTabsClient);
                // Warmup and preloading run after the tab was already launched from onConnected;
                // getOrCreateSession returns the session created for that launch.
                customTabsClient.warmup(0L);

                CustomTabsSession session = getOrCreateSession();
                if (session != null) {
                    session.mayLaunchUrl(Uri.parse(url), null, null);
                }
                // Unbinding also nulls client, session and callback, so nothing of the connection
                // is kept once the URL has been announced.
                unbind(); // Unbind from the service once the session is preloaded
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Callback may already be null here after unbind, hence the check.
                client = null;
                context = null;
                if (callback != null) callback.onDisconnected();
            }
        };

        // Null when no installed browser supports Custom Tabs; the && below then skips the bind
        // call and takes the fallback.
        packageName = selectBrowserPackage(getInstalledBrowsers(context));
        try{
            boolean bound = packageName != null && CustomTabsClient.bindCustomTabsService(context, packageName, serviceConnection);
            // Fallback: the unused connection is dropped, the owning ChromeTabActivity is marked
            // as not closed by the user so its onDestroy reports no cancellation, and the URL
            // opens in WebViewActivity through the application context.
            if (!bound) {
                unbind();
                serviceConnection = null;
                if (context instanceof Activity) {
                    ((ChromeTabActivity)context).setNotUserClosing();
                    ((Activity)context).finish();
                }
                openInWebView(context.getApplicationContext(), url);
                context = null;
            }

        } catch (Exception ignored) {}
    }

    /**
     * Uses the current session, which is null when no client is bound.
     */
    public final CustomTabsIntent buildCustomTabsIntent() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getOrCreateSession());
        builder.setShowTitle(true);
        builder.setToolbarColor(toolbarColor);
        return builder.build();
    }

    public final void clearState() {
        client = null;
        session = null;
        serviceConnection = null;
        callback = null;
    }

    /**
     * An empty list yields null, which bindService treats as a failed bind.
     */
    public final String selectBrowserPackage(List<CustomTabBrowser> customTabs) {
        return customTabs.isEmpty() ? null : pickPreferredBrowser(customTabs);
    }

    /**
     * Needs a non-empty list, which selectBrowserPackage ensures. Order of choice: the Chrome
     * package when IAMConfig asks for Chrome and it is installed, else the first browser marked
     * default, else the first in the list. For [A marked default, com.android.chrome], A is chosen
     * with the flag off and com.android.chrome with it on.
     */
    public final String pickPreferredBrowser(List<CustomTabBrowser> customTabs) {
        String chromePackage = null;
        String defaultPackage = null;

        for (CustomTabBrowser browser : customTabs) {
            if ("com.android.chrome".equals(browser.getPackageName())) {
                chromePackage = browser.getPackageName();
            }
            if (browser.isDefault() && defaultPackage == null) {
                defaultPackage = browser.getPackageName();
            }
        }

        if (IAMConfig.getDefaultInstance().isChromeAsCustomTab() && chromePackage != null) {
            return  chromePackage;
        }

        if(defaultPackage != null)
        {
            return defaultPackage;
        }

        return customTabs.get(0).getPackageName();
    }

    /**
     * Returns the installed browsers that support Custom Tabs.
     *
     * @param context active context
     * @return list of browser packages
     */
    public static ArrayList<CustomTabBrowser> getInstalledBrowsers(Context context) {
        // Lists activities that can view a sample https URL, keeps only packages that also answer
        // the Custom Tabs service action, and flags the one matching the system's default
        // resolution for that URL; a null context yields an empty list.
        ArrayList<CustomTabBrowser> browsers = new ArrayList<>();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            Intent openURLIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.browser-check.example"));
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(openURLIntent, PackageManager.MATCH_ALL);
            ResolveInfo defaultBrowserInfo = packageManager.resolveActivity(openURLIntent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                for (ResolveInfo info : resolveInfos) {
                    Intent customTabIntent = new Intent();
                    customTabIntent.setAction("android.support.customtabs.action.CustomTabsService");
                    customTabIntent.setPackage(info.activityInfo.packageName);
                    if (packageManager.resolveService(customTabIntent, 0) != null) {
                        String defaultBrowsePkgName = null;
                        if(defaultBrowserInfo != null && defaultBrowserInfo.activityInfo != null) {
                            defaultBrowsePkgName = defaultBrowserInfo.activityInfo.packageName;
                        }
                        if (defaultBrowsePkgName != null && defaultBrowsePkgName.equals(info.activityInfo.packageName)) {
                            browsers.add(new CustomTabBrowser(info.activityInfo.packageName, true));
                        } else {
                            browsers.add(new CustomTabBrowser(info.activityInfo.packageName));
                        }
                    }
                }
            }
        }
        return browsers;
    }

    /**
     * Creates at most one session per client and caches it; without a client it returns null and
     * discards any cached session.
     */
    public final CustomTabsSession getOrCreateSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(new CustomTabsCallback() {
                @Override
                public void onNavigationEvent(int navigationEvent, Bundle extras) {
                    // No-op.
                }
            });
        }
        return session;
    }

    public void launchWithDefaults() {
        // When the SDK forces WebView, the Custom Tab is skipped even though the service bound.
        boolean forceWebView = IAMClientSDK.getInstance(context).isForceWebView();
        launchTab(forceWebView);
    }

    public void launchTab(boolean launchWebView) {
        try {
            if (!launchWebView) {
                CustomTabsIntent customTabsIntent = buildCustomTabsIntent();
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } else {
                openInWebView(context.getApplicationContext(), url);
            }
        } catch (ActivityNotFoundException ignored) {
            openInWebView(context.getApplicationContext(), url);
        }
    }

    /**
     * The parameter shadows the context field; callers pass the application context, which is why
     * FLAG_ACTIVITY_NEW_TASK is added to start an activity from it.
     */
    public final void openInWebView(Context context, String url) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webIntent.putExtra("com.zoho.accounts.url", url);
        context.startActivity(webIntent);
    }

    /**
     * A no-op once the connection is gone, so repeated calls do nothing; errors from unbindService
     * are ignored and state is cleared either way.
     */
    public void unbind() {
        if(serviceConnection == null)
        {
            return;
        }
        try{
            context.unbindService(serviceConnection);
        }catch (Exception ignored){

        }

        clearState();
    }

    public interface ServiceCallback {
        void onDisconnected();
        void onConnected(CustomTabsClient client);
    }
}
