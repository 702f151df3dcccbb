/*
 * Decides which UI language the app uses. The user's choice is read as a language tag from Pref
 * and checked against a fixed list of supported locales. It is then pushed into both the
 * application context's Resources and AppCompat's per-app locale list. applySavedLocale runs that
 * chain through getSavedLocale and isSupportedLocale, while matchSupportedLocale maps an already
 * applied locale onto the matching list entry. Each method logs any exception to ZennonixTracker
 * and falls back to null, false or its input instead of throwing.
 */
package app.notes;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;
import androidx.core.os.LocaleListCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class LocaleUtils {
    /**
     * Both checkers scan this list in order. An entry with an empty country accepts any country of
     * its language, so a country-specific entry listed before the bare language wins in
     * matchSupportedLocale.
     */
    public static final ArrayList<Locale> SUPPORTED_LOCALES = new ArrayList<>(Arrays.asList(
            new Locale("en", "GB"),
            new Locale("en", "US"),
            new Locale("en"),
            new Locale("de", "DE"),
            new Locale("de"),
            new Locale("es", "ES"),
            new Locale("es"),
            new Locale("fr", "CA"),
            new Locale("fr", "FR"),
            new Locale("fr"),
            new Locale("it", "IT"),
            new Locale("it"),
            new Locale("nl", "NL"),
            new Locale("nl"),
            new Locale("pt", "BR"),
            new Locale("tr", "TR"),
            new Locale("tr"),
            new Locale("hi", "IN"),
            new Locale("sv", "SE"),
            new Locale("sv"),
            new Locale("pt"),
            new Locale("ko", "KR"),
            new Locale("da", "DK"),
            new Locale("pl"),
            new Locale("vi", "VN"),
            new Locale("hu"),
            new Locale("bg"),
            new Locale("hr"),
            new Locale("cs", "CZ"),
            new Locale("in"),
            new Locale("th"),
            new Locale("ar"),
            new Locale("el"),
            new Locale("zh", "TW"),
            new Locale("zh"),
            new Locale("iw")
    ));

    /**
     * Returns null when nothing is saved, the pref is empty or reading it fails.
     */
    public static Locale getSavedLocale() {

        try {
            String savedLangTag = Pref.getString("USER_LANGUAGE", "");
            if (savedLangTag != null && !savedLangTag.isEmpty()) {
                // Underscores become hyphens, so a stored value such as "pt_BR" is read as
                // language pt with country BR.
                return Locale.forLanguageTag(savedLangTag.replace("_", "-"));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    public static boolean isSupportedLocale(Locale locale) {
        if (locale == null) return false;

        try {

            for (int i = 0; i < SUPPORTED_LOCALES.size(); i++) {
                Locale supported = SUPPORTED_LOCALES.get(i);

                // For "pt-PT", pt-BR has the right language but the wrong country, so the loop
                // continues and the later bare "pt" entry returns true. For "hi" with no country,
                // hi-IN is the only hi entry and is skipped, so the result is false.
                if (supported.getLanguage().equalsIgnoreCase(locale.getLanguage())) {


                    String supportedCountry = supported.getCountry();
                    if (!supportedCountry.isEmpty() && !supportedCountry.equalsIgnoreCase(locale.getCountry())) {
                        continue;
                    }

                    return true;
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return false;
    }

    public static void applySavedLocale() {
        try {
            Locale savedLocale = getSavedLocale();

            // A missing or unsupported choice goes to the else branch, which hands AppCompat an
            // empty list so the app follows the system locales.
            if (savedLocale != null && isSupportedLocale(savedLocale)) {
                Configuration resources = new Configuration();
                resources.setLocale(savedLocale);
                // Updates the application context's Resources directly, then also sets AppCompat's
                // application locales from the same tag.
                FSM.instance.getApplicationContext().getResources().updateConfiguration(
                        resources,
                        FSM.instance.getApplicationContext().getResources().getDisplayMetrics()
                );

                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(savedLocale.toLanguageTag()));
            } else {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Matches the applied app locale against the list of supported locales.
     * If a match is found, returns that Locale from the list.
     * Otherwise, returns the app-applied locale as is.
     */
    @org.jetbrains.annotations.NotNull
    public static Locale matchSupportedLocale(Locale appAppliedLocale) {
        try {

            for (int i = 0; i < SUPPORTED_LOCALES.size(); i++) {
                Locale supported = SUPPORTED_LOCALES.get(i);

                // The first entry with the same language decides, unless it names a different
                // country, in which case the scan moves on. "en-GB" returns the listed en-GB
                // entry. "en-AU" skips en-GB and en-US and gets "en". "hi" with no country matches
                // nothing and comes back unchanged.
                if (supported.getLanguage().equalsIgnoreCase(appAppliedLocale.getLanguage())) {

                    String supportedCountry = supported.getCountry();
                    if (supportedCountry.isEmpty()) {
                        // A new language-only Locale is returned, dropping the input's country.
                        return new Locale(supported.getLanguage());
                    }
                    if (supportedCountry.equalsIgnoreCase(appAppliedLocale.getCountry())) {
                        return supported;
                    }

                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return appAppliedLocale;
    }

}
