package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.utility.SharedPreference;

import java.util.Locale;

/**
 * The app's language: "auto" (the device's) or a key such as "vi" or "pt-BR", stored in the
 * preferences and applied to a context by giving it a configuration with that locale.
 */
public final class LocaleUtils {

    private static final String KEY_LANGUAGE = "app_language";
    private static final String AUTO = "auto";

    private LocaleUtils() {
    }

    public static String getLocale(Context context) {
        return SharedPreference.getString(context, KEY_LANGUAGE, AUTO);
    }

    public static void setLocale(Context context, String language) {
        SharedPreference.setString(context, KEY_LANGUAGE, language);
    }

    private static Locale toLocale(String language) {
        if (language == null || AUTO.equals(language)) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        String[] split = language.split("-");
        return split.length > 1 ? new Locale(split[0], split[1]) : new Locale(language);
    }

    /** A context whose resources use the chosen language. */
    public static Context getLocalizedContext(Context context) {
        Locale locale = toLocale(getLocale(context));
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public static Resources getLocalizedResources(Context context) {
        return getLocalizedContext(context).getResources();
    }

    public static Context createLocalizedContext(Context context) {
        return getLocalizedContext(context);
    }

    public static Context wrapContext(Context context) {
        return getLocalizedContext(context);
    }

    /** Sets the chosen language as the default locale and returns a context that uses it. */
    public static Context applyLocale(Context context) {
        Locale.setDefault(toLocale(getLocale(context)));
        return getLocalizedContext(context);
    }
}
