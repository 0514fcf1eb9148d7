/*
 * Stores the chosen UI language as an index from 0 to 13 and maps it three ways: to a LANGUAGE
 * constant, to a display name from string resources, and to a locale code. Each mapping returns
 * English for any index outside 0 to 13. setLanguage saves the whole object to AppCache prefs
 * under KEY at once. The three chains are matched by index, so adding a language means adding a
 * branch at the same index in each one.
 */
package com.daldelia.enlargevpn.models;

import com.daldelia.enlargevpn.MyApp;
import com.daldelia.enlargevpn.core.LANGUAGE;

import res.StringIds;

import app.cache.AppCache;

public class AppLanguage {


    /**
     * save writes under this key; it is public and not final, so other code can read or reassign
     * it.
     */
    public static String KEY = "__ap_l__1.1.3";

    /**
     * The default 0 maps to English in all three getters.
     */
    private int language = 0;

    /**
     * The enum names do not always match the locale codes: index 5 gives LANGUAGE.ir but locale
     * "fa", 6 gives cn and "zh", 9 gives pk and "ur", and 10 gives id and "in".
     */
    public LANGUAGE getLanguage() {
        if (language == 0) {
            return LANGUAGE.en;
        } else if (language == 1) {
            return LANGUAGE.en_uk;
        } else if (language == 2) {
            return LANGUAGE.ar;
        } else if (language == 3) {
            return LANGUAGE.ru;
        } else if (language == 4) {
            return LANGUAGE.tr;
        } else if (language == 5) {
            return LANGUAGE.ir;
        } else if (language == 6) {
            return LANGUAGE.cn;
        } else if (language == 7) {
            return LANGUAGE.fr;
        } else if (language == 8) {
            return LANGUAGE.hi;
        } else if (language == 9) {
            return LANGUAGE.pk;
        } else if (language == 10) {
            return LANGUAGE.id;
        } else if (language == 11) {
            return LANGUAGE.ml;
        } else if (language == 12) {
            return LANGUAGE.tl;
        } else if (language == 13) {
            return LANGUAGE.tm;
        }
        return LANGUAGE.en;
    }

    public String getLanguageString() {
        if (language == 0) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_en);
        } else if (language == 1) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_en_uk);
        } else if (language == 2) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_ar);
        } else if (language == 3) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_ru);
        } else if (language == 4) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_tr);
        } else if (language == 5) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_fa);
        } else if (language == 6) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_zh);
        } else if (language == 7) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_fr);
        } else if (language == 8) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_hi);
        } else if (language == 9) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_ur);
        } else if (language == 10) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_in);
        } else if (language == 11) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_ml);
        } else if (language == 12) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_tl);
        } else if (language == 13) {
            return MyApp.getAppContext().getResources().getString(StringIds.lang_tm);
        }
        return MyApp.getAppContext().getResources().getString(StringIds.lang_en);
    }

    /**
     * Indexes 0 and 1 both return "en", so the two English choices share one locale code.
     */
    public String getLocaleString() {
        if (language == 0) {
            return "en";
        } else if (language == 1) {
            return "en";
        } else if (language == 2) {
            return "ar";
        } else if (language == 3) {
            return "ru";
        } else if (language == 4) {
            return "tr";
        } else if (language == 5) {
            return "fa";
        } else if (language == 6) {
            return "zh";
        } else if (language == 7) {
            return "fr";
        } else if (language == 8) {
            return "hi";
        } else if (language == 9) {
            return "ur";
        } else if (language == 10) {
            return "in";
        } else if (language == 11) {
            return "ml";
        } else if (language == 12) {
            return "tl";
        } else if (language == 13) {
            return "tm";
        }
        return "en";
    }

    public void save() {
        AppCache.getPrefs().put(KEY, this);
    }

    /**
     * There is no range check: setLanguage(20) stores and saves 20, and every getter then returns
     * English.
     */
    public void setLanguage(int language) {
        this.language = language;
        save();
    }
}
