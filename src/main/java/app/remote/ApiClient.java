package app.remote;

import com.google.gson.Gson;

import app.analytics.AlreRaInterceptor;
import app.notes.ApplicationUtil;
import app.notes.LoggingConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client configuration for network communications.
 * Provides API service instances configured with base URL
 * and shared infrastructure.
 *
 */
public class ApiClient {

    // ======================== Configuration ========================

    public static final long TIMEOUT_MINUTES = 5;
    /**
     * Only the preview instances receive this Gson; the other builders call the no-argument
     * variant.
     */
    public static final Gson GSON = new com.google.gson.GsonBuilder()
            .setLenient().create();
    public static final HttpLoggingInterceptor LOGGING_INTERCEPTOR =
            new HttpLoggingInterceptor().setLevel(LoggingConfig.level());
    /**
     * This builder is shared. Each build() takes its current settings: both interceptors in order
     * and 60-second connect, read and write timeouts.
     */
    public static final OkHttpClient.Builder CLIENT_BUILDER = new OkHttpClient.Builder()
            .addInterceptor(LOGGING_INTERCEPTOR)
            .addInterceptor(new AlreRaInterceptor())
            .readTimeout(60L, TimeUnit.SECONDS)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS);

    // ======================== Retrofit Instances ========================

    public static retrofit2.Retrofit baseRetrofit = new retrofit2.Retrofit.Builder()
            .baseUrl(ApplicationUtil.getPreferenceValue("Base_url"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(CLIENT_BUILDER.build())
            .build();

    /**
     * All instances read their URLs from preferences once, at class initialisation. A later URL
     * change needs rebuildRetrofit.
     */
    public static retrofit2.Retrofit previewRetrofit = new retrofit2.Retrofit.Builder()
            .baseUrl(ApplicationUtil.getPreferenceValue("Preview_engine_url"))
            .addConverterFactory(GsonConverterFactory.create(GSON))
            .client(CLIENT_BUILDER.build())
            .build();

    public static retrofit2.Retrofit contactsRetrofit = new retrofit2.Retrofit.Builder()
            .baseUrl(ApplicationUtil.getPreferenceValue("Contacts_url"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(CLIENT_BUILDER.build())
            .build();

    /**
     * This uses the same Base_url as baseRetrofit but the extended-timeout client.
     */
    public static retrofit2.Retrofit baseRetrofitLongTimeout = new retrofit2.Retrofit.Builder()
            .baseUrl(ApplicationUtil.getPreferenceValue("Base_url"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(createLongTimeoutClient())
            .build();

    // ======================== API Service Getters ========================

    public static FsmApi getBaseService() {
        return baseRetrofit.create(FsmApi.class);
    }

    /** getBaseService under the name the appointment screen calls it by. */
    public static FsmApi getService() {
        return getBaseService();
    }

    public static FsmApi getLongTimeoutService() {
        return baseRetrofitLongTimeout.create(FsmApi.class);
    }

    public static FsmApi getPreviewService() {
        return previewRetrofit.create(FsmApi.class);
    }

    public static DownloadApi getContactsApi() {
        return contactsRetrofit.create(DownloadApi.class);
    }

    // ======================== Client Management ========================

    /**
     * Creates an OkHttpClient with extended timeouts for long-running operations.
     *
     * @return client with timeouts set to TIMEOUT_MINUTES
     */
    public static OkHttpClient createLongTimeoutClient() {
        // newBuilder copies the built client, so CLIENT_BUILDER keeps 60 s while this client gets
        // 5 minutes, which is 300 s.
        return CLIENT_BUILDER.build()
                .newBuilder()
                .connectTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES)
                .readTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES)
                .writeTimeout(TIMEOUT_MINUTES, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Rebuilds all Retrofit instances from the stored base URLs.
     */
    public static void rebuildRetrofit() {
        // The getters read these fields on every call, so only calls made after this rebuild see
        // the new instances.
        baseRetrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(ApplicationUtil.getPreferenceValue("Base_url"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(CLIENT_BUILDER.build())
                .build();

        previewRetrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(ApplicationUtil.getPreferenceValue("Preview_engine_url"))
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .client(CLIENT_BUILDER.build())
                .build();

        contactsRetrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(ApplicationUtil.getPreferenceValue("Contacts_url"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(CLIENT_BUILDER.build())
                .build();

        baseRetrofitLongTimeout = new retrofit2.Retrofit.Builder()
                .baseUrl(ApplicationUtil.getPreferenceValue("Base_url"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createLongTimeoutClient())
                .build();
    }

    /**
     * Checks if base URL configuration has changed and rebuilds clients accordingly.
     * Triggers a server URL refresh to get the latest configuration.
     */
    public static void refreshIfBaseUrlChanged() {
        // The old value must be read before refreshServerUrls so it can be compared with the
        // refreshed one.
        String currentValue = ApplicationUtil.getPreferenceValue("Base_url");
        ApplicationUtil.refreshServerUrls();

        // A rebuild happens only when no base client exists or the refreshed Base_url differs.
        if (baseRetrofit == null || !currentValue.equals(ApplicationUtil.getPreferenceValue("Base_url"))) {
            // No client yet or base URL changed, reset and rebuild all clients
            baseRetrofit = null;
            baseRetrofitLongTimeout = null;
            previewRetrofit = null;
            contactsRetrofit = null;
            rebuildRetrofit();
        }
    }

}
