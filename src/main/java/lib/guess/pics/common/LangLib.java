/*
 * Works out which locale the app shows and switches the app's resources to a saved language code.
 * Current locale is read through getLocale, which picks the API-specific accessor; the lookup
 * helpers then match that locale against code lists by string prefix. LanguageInit reads the code
 * saved under PREF_LANGUAGE in the preferences file named by the app ID. It calls setLanguage only
 * when that code differs from the current locale. setLanguage maps the code onto one of a fixed
 * set of locales and pushes a new Configuration into the application's Resources.
 */
package lib.guess.pics.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;

public class LangLib {
    static final String PREF_LANGUAGE = "AppLangCode";

    /**
     * Returns the full locale string of the current configuration, such as "en_US", with no
     * reference to any saved preference.
     */
    public static String GetResLangCode(Context c) {
        Resources res = c.getResources();
        Configuration conf = res.getConfiguration();
        Locale mLocale;
        mLocale = getLocale(conf);
        return mLocale.toString();
    }

    /**
     * Prefers the saved language code and falls back to the current locale string when nothing was
     * saved. For example, with no saved value on an "ja_JP" device this returns "ja_JP".
     */
    public static String GetLanguageId(Context c)
    {
        GlobalVariable gv = (GlobalVariable) c.getApplicationContext();

        SharedPreferences settings = c.getSharedPreferences(gv.AppID, Context.MODE_PRIVATE);
        Resources res = c.getResources();
        Configuration conf = res.getConfiguration();

        String LangCode = "";
        LangCode = settings.getString(PREF_LANGUAGE, LangCode);
        Locale mLocale;
        mLocale = getLocale(conf);
        // An empty string here means no code was stored, so the resource locale is used instead.
        if ("".equals(LangCode)) LangCode = mLocale.toString();
        return LangCode;
    }

    /**
     * Must run before any layout is inflated, since it changes the locale that resource lookups
     * use.
     */
    public static void LanguageInit(Context c)  // 程式開始時呼叫
    {
        GlobalVariable gv = GlobalVariable.getInstance();
        SharedPreferences settings = c.getSharedPreferences(gv.AppID, Context.MODE_PRIVATE);
        String LangCode = settings.getString(PREF_LANGUAGE, "");

        // 判斷是否需要變更語言
        Resources res = c.getResources();
        Configuration conf = res.getConfiguration();
        boolean isChanged = false;
        Locale mLocale;
        mLocale = getLocale(conf);
        // A change is needed only when a code is saved and the current locale string does not
        // begin with it. Saved "zh" with locale "zh_TW" counts as a match and changes nothing;
        // saved "ja" with locale "en_US" triggers setLanguage.
        if (!"".equals(LangCode) && mLocale.toString().startsWith(LangCode) == false) isChanged = true;
        if (isChanged) setLanguage(c, LangCode);  // 目前語系和系統語系不同時，進行變更
    }

    /**
     * Returns the index of the first entry in R.array.LanguageCodes that prefixes the current
     * locale string, falling back to 0 when none matches. GetLangName and GetLangCode rely on that
     * fallback to always get a valid index.
     */
    public static int GetLangIdx(Context c) {
        Resources res = c.getResources();
        String[] aryLangCodes = res.getStringArray(R.array.LanguageCodes);
        Configuration conf = res.getConfiguration();
        Locale mLocale;
        mLocale = getLocale(conf);
        for (int i = 0; i < aryLangCodes.length; i++) {
            if (mLocale.toString().startsWith(aryLangCodes[i]))
                return i;
        }
        return 0;
    }

    /**
     * Same prefix search over a caller-supplied array, but returns -1 when nothing matches, so
     * callers must check before indexing.
     */
    public static int GetLangIdx2(Context c, String[] aryLanguageCodes) {
        Resources res = c.getResources();
        Configuration conf = res.getConfiguration();
        Locale mLocale;
        mLocale = getLocale(conf);
        for (int i = 0; i < aryLanguageCodes.length; i++) {
            if (mLocale.toString().startsWith(aryLanguageCodes[i]))
                return i;
        }
        return -1;
    }


    /**
     * Lowercases the input first, so "zh_TW" becomes "zh_tw" and matches position 2. Matching is
     * by prefix in list order, so "en_GB" gives 0 and an unlisted code gives -1.
     */
    public static int GetLangPos(String LangCode) {
        String ziplangs = "en;empty;zh_tw;zh_cn;ja;es;ko;de";
        String[] aryLangCodes = ziplangs.split("\\;");
        for (int i = 0; i < aryLangCodes.length; i++) {
            if (LangCode.toLowerCase().startsWith(aryLangCodes[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads R.array.LanguageNames at the index from GetLangIdx, so it assumes that array lines up
     * with R.array.LanguageCodes.
     */
    public static String GetLangName(Context c) {
        Resources res = c.getResources();
        String[] aryLanguages = res.getStringArray(R.array.LanguageNames);
        return aryLanguages[GetLangIdx(c)];
    }

    public static String GetLangCode(Context c) {
        Resources res = c.getResources();
        String[] aryLanguageCodes = res.getStringArray(R.array.LanguageCodes);
        return aryLanguageCodes[GetLangIdx(c)];
    }


    /**
     * 讀取 Config 裡儲存的 Locale 資料
     */
    public static Locale getLocale(Configuration config) {
        Locale mLocale;
        // From API 24 the configuration holds a locale list, and the first entry is the primary
        // locale; older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocale = getSystemLocale(config);
        } else {
            mLocale = getSystemLocaleLegacy(config);
        }

        return mLocale;
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    // 將語系給 config
    @SuppressWarnings("deprecation")
    public static void setSystemLocaleLegacy(Configuration config, Locale locale, String LangCode) {
        // The first prefix that matches wins and any other code falls through to English. For
        // example, "es_MX" becomes Spanish (Spain) and "fr" becomes English.
        if (LangCode.startsWith("zh_TW"))
            config.locale = Locale.TRADITIONAL_CHINESE;
        else if (LangCode.startsWith("zh_CN"))
            config.locale = Locale.SIMPLIFIED_CHINESE;
        else if (LangCode.startsWith("ja"))
            config.locale = Locale.JAPANESE;
        else if (LangCode.startsWith("ko"))
            config.locale = Locale.KOREAN;
        else if (LangCode.startsWith("es"))
            config.locale = new Locale("es", "ES");
        else if (LangCode.startsWith("de"))
            config.locale = Locale.GERMAN;
        else
            config.locale = Locale.ENGLISH;
    }

    // 將語系給 config
    @TargetApi(Build.VERSION_CODES.N)
    public static void setSystemLocale(Configuration config, Locale locale, String LangCode) {
        Locale mLocale;
        if (LangCode.startsWith("zh_TW"))
            mLocale = Locale.TRADITIONAL_CHINESE;
        else if (LangCode.startsWith("zh_CN"))
            mLocale = Locale.SIMPLIFIED_CHINESE;
        else if (LangCode.startsWith("ja"))
            mLocale = Locale.JAPANESE;
        else if (LangCode.startsWith("ko"))
            mLocale = Locale.KOREAN;
        else if (LangCode.startsWith("es"))
            mLocale = new Locale("es", "ES");
        else if (LangCode.startsWith("de"))
            mLocale = Locale.GERMAN;
        else
            mLocale = Locale.ENGLISH;
        config.setLocale(mLocale);
    }

    /**
     * 變更語系功能
     */
    public static void setLanguage(Context context, String languageCode) {
        // The default JVM locale is set from the raw code, while the resource locale below comes
        // from the fixed mapping, so the two can differ for unlisted codes.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        // A fresh Configuration carries only the locale set below, not a copy of the current one.
        Configuration config = new Configuration();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setSystemLocale(config, locale, languageCode);
        } else {
            setSystemLocaleLegacy(config, locale, languageCode);
        }

        // The update goes to the application context's Resources, so later lookups through that
        // context see the new locale.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            context.getApplicationContext().getResources().updateConfiguration(config, null);
        } else {
            context.getApplicationContext().getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }
}
