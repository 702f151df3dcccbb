/*
 * Opens a URL from the starting intent in a Custom Tab and reports a cancel to the SDK when the
 * user leaves without finishing. onCreate reads the URL and an optional toolbar color, then builds
 * a ChromeTabUtil. That helper's onConnected callback registers this activity with IAMClientSDK
 * and launches the tab. After the tab has opened, the next onResume finishes the activity.
 * onDestroy unbinds the helper and clears the registration; while userClosing is still true it
 * reports user_cancelled to the token callback, and reopen, setNotUserClosing and the
 * isUserClosing extra clear that flag.
 */
package com.zoho.accounts.externalportal;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;

import com.zoho.accounts.externalportal.listeners.IAMTokenCallback;

public class ChromeTabActivity extends AppCompatActivity {

    public ChromeTabUtil chromeTabUtil = null;
    public boolean tabOpened = false;
    public boolean userClosing = true;

    /**
     * Clears the flag first so this instance's onDestroy reports no cancellation, and passes
     * isUserClosing=false so the started instance begins with the flag cleared too.
     */
    public void reopen()
    {
        userClosing = false;
        Intent intent = new Intent(this, ChromeTabActivity.class);
        intent.putExtra("isUserClosing", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void setNotUserClosing()
    {
        userClosing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chrome_tab);

        Intent intentThatStartedThisActivity = getIntent();
        // Defaults to true, so an ordinary launch treats any later destroy as a cancel.
        userClosing = intentThatStartedThisActivity.getBooleanExtra("isUserClosing",true);
        String authUrl = intentThatStartedThisActivity.getStringExtra("com.zoho.accounts.url");

        // Finishing without a URL still reaches onDestroy, which reports user_cancelled unless the
        // extra was false; chromeTabUtil is still null there, hence its null check.
        if (authUrl == null || authUrl.isEmpty()) {
            finish();
            return;
        }

        // -1 means no color was passed; ChromeTabUtil then falls back to the theme's colorPrimary.
        int toolbarColor=intentThatStartedThisActivity.getIntExtra("com.zoho.accounts.color",-1);
        chromeTabUtil = new ChromeTabUtil(this, authUrl, toolbarColor, new ChromeTabUtil.ServiceCallback() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onConnected(CustomTabsClient client) {
                // Runs only once the Custom Tabs service has bound; tabOpened is set after the
                // launch, not before.
                IAMClientSDK.setChromeTabActivity(ChromeTabActivity.this);
                chromeTabUtil.launchWithDefaults();
                tabOpened = true;
            }
        });

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (chromeTabUtil != null) {
            chromeTabUtil.unbind();
            chromeTabUtil = null;
        }

        IAMClientSDK.setChromeTabActivity(null);
        if(userClosing) {
            IAMTokenCallback tokenCallback = IAMClientSDK.getTokenCallback();
            if (tokenCallback != null) {
                tokenCallback.onTokenFetchFailed(IAMErrorCodes.user_cancelled);
            }
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The resume that follows onCreate normally comes before the service connects, so the
        // activity stays open until the user comes back from the tab.
        if(tabOpened)
        {
            finish();
        }
    }


    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
