package app.cache;

import com.daldelia.enlargevpn.MyApp;
import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.AppLanguage;
import com.daldelia.enlargevpn.models.ModelAdCountry;
import com.daldelia.enlargevpn.models.ModelAdCountryList;
import com.daldelia.enlargevpn.models.ModelAppSetting;
import com.daldelia.enlargevpn.models.ModelBCountry;
import com.daldelia.enlargevpn.models.ModelBCountryList;
import com.daldelia.enlargevpn.models.ModelCountry;
import com.daldelia.enlargevpn.models.ModelCountryList;
import com.daldelia.enlargevpn.models.ModelIPList;
import com.daldelia.enlargevpn.models.ModelNotificationList;
import com.daldelia.enlargevpn.models.ModelServer;
import com.daldelia.enlargevpn.models.ModelServerList;
import com.daldelia.enlargevpn.models.ModelServerSetting;
import com.daldelia.enlargevpn.models.ModelUser;
import com.daldelia.enlargevpn.models.ModelVIPServerList;

import app.vpn.CollectionUtils;
import app.vpn.PrefsHelper;

/**
 * Process-wide cache. Each getter loads its object from prefs on first use and keeps it in a
 * static field until clearCache runs.
 */
public abstract class AppCache {

    private static PrefsHelper prefs;
    private static ModelServer server;
    private static ModelCountry country;

    private static ModelUser user;
    private static ModelServerSetting serverSetting;
    private static ModelAppSetting appSetting;
    private static ModelServerList serverList;
    private static ModelVIPServerList vipServerList;
    private static ModelCountryList countryList;
    private static ModelBCountryList bCountryList;
    private static ModelAdCountryList adCountryList;
    private static ModelNotificationList notificationList;
    private static AppLanguage language;
    private static ModelIPList ipList;

    /**
     * Wipes everything stored in prefs and drops every loaded object, so the next getter reloads
     * from the now empty store. The country and server fields are not reset and survive a clear.
     */
    public static void clearCache() {
        getPrefs().clear();
        user = null;
        serverSetting = null;
        appSetting = null;
        serverList = null;
        vipServerList = null;
        countryList = null;
        bCountryList = null;
        adCountryList = null;
        notificationList = null;
        language = null;
        ipList = null;

        // Released after clearing so that getPrefs builds a fresh helper on its next call.
        prefs = null;
    }

    /**
     * If reading throws, an empty default is cached and returned. Because it is cached, a value
     * saved to prefs later is not seen until clearCache. Every getter below follows this pattern.
     */
    public static ModelAdCountryList getAdCountryList() {
        if (adCountryList == null) {
            try { adCountryList = (ModelAdCountryList) getPrefs().getObject("_madcl_1.1.3", ModelAdCountryList.class); } catch (Exception e) { adCountryList = new ModelAdCountryList(); }
        }
        return adCountryList;
    }

    public static AppLanguage getLanguage() {
        if (language == null) {
            try { language = (AppLanguage) getPrefs().getObject(AppLanguage.KEY, AppLanguage.class); } catch (Exception e) { language = new AppLanguage(); }
        }
        return language;
    }

    public static ModelAppSetting getAppSetting() {
        if (appSetting == null) {
            try { appSetting = (ModelAppSetting) getPrefs().getObject("_mas_1.1.3", ModelAppSetting.class); } catch (Exception e) { appSetting = new ModelAppSetting(); }
        }
        return appSetting;
    }

    public static ModelBCountryList getBCountryList() {
        if (bCountryList == null) {
            try { bCountryList = (ModelBCountryList) getPrefs().getObject("_mbcl_1.1.3", ModelBCountryList.class); } catch (Exception e) { bCountryList = new ModelBCountryList(); }
        }
        return bCountryList;
    }

    public static ModelCountry getCountry() {
        if (country == null) {
            // The fallback is id 0 "Best Choice", the same value MenuController stores when the
            // user picks best choice.
            try { country = (ModelCountry) getPrefs().getObject("_mc_1.1.3", ModelCountry.class); } catch (Exception e) { country = new ModelCountry(0, "Best Choice"); }
        }
        return country;
    }

    public static ModelCountryList getCountryList() {
        if (countryList == null) {
            try { countryList = (ModelCountryList) getPrefs().getObject("_mcl_1.1.3", ModelCountryList.class); } catch (Exception e) { countryList = new ModelCountryList(); }
        }
        return countryList;
    }

    /**
     * Created on first use from MyApp's context, and created again after clearCache.
     */
    public static PrefsHelper getPrefs() {
        if (prefs == null) {
            prefs = new PrefsHelper(MyApp.getInstanceContext());
        }
        return prefs;
    }

    public static ModelIPList getIpList() {
        if (ipList == null) {
            try { ipList = (ModelIPList) getPrefs().getObject("__mil__1.1.3", ModelIPList.class); } catch (Exception e) { ipList = new ModelIPList("local"); }
        }
        return ipList;
    }

    /**
     * The key is the simple class name plus "1.1.3", e.g. ModelUser gives "ModelUser1.1.3". This
     * differs from the fixed keys the getters use, so readCached never sees their entries.
     * Renaming a class changes its key.
     */
    private static String cacheKey(final Class type) {
        return type.getSimpleName() + "1.1.3";
    }

    public static ModelNotificationList getNotificationList() {
        if (notificationList == null) {
            try { notificationList = (ModelNotificationList) getPrefs().getObject("_mnl_1.1.3", ModelNotificationList.class); } catch (Exception e) { notificationList = new ModelNotificationList(); }
        }
        return notificationList;
    }

    public static ModelServerList getServerList() {
        if (serverList == null) {
            try { serverList = (ModelServerList) getPrefs().getObject("__msl__1.1.3", ModelServerList.class); } catch (Exception e) { serverList = new ModelServerList(); }
        }
        return serverList;
    }

    public static ModelServerSetting getServerSetting() {
        if (serverSetting == null) {
            try { serverSetting = (ModelServerSetting) getPrefs().getObject("__mss__1.1.3", ModelServerSetting.class); } catch (Exception e) { serverSetting = new ModelServerSetting(); }
        }

        return serverSetting;
    }

    public static ModelUser getUser() {
        if (user == null) {
            try { user = (ModelUser) getPrefs().getObject("__mu__1.1.3", ModelUser.class); } catch (Exception e) { user = new ModelUser(); }
        }
        return user;
    }

    public static ModelVIPServerList getVipServerList() {
        if (vipServerList == null) {
            try { vipServerList = (ModelVIPServerList) getPrefs().getObject("__vip_msl__1.1.3", ModelVIPServerList.class); } catch (Exception e) { vipServerList = new ModelVIPServerList(); }
        }
        return vipServerList;
    }

    public static boolean hasMyServer() {
        return !getServerList().isEmpty();
    }

    // ===== AD SETTINGS

    public static boolean isInAdCountry() {
        // Lowercases the stored country code and compares it exactly with each entry, so entries
        // only match if they are lowercase. Any exception, such as a null code, gives false.
        try {
            if (!CollectionUtils.isEmpty(getAdCountryList().getCuntryList())) {
                for (final ModelAdCountry item : getAdCountryList().getCuntryList()) {
                    if (AppPrefs.getCountryCode().toLowerCase().equals(item.getAd_country_code()))
                        return true;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    /**
     * Uses the same exact lowercase match and the same false-on-exception rule as isInAdCountry.
     */
    public static boolean isInBlackCountry() {
        try {
            if (!CollectionUtils.isEmpty(getBCountryList().getCuntryList())) {
                for (final ModelBCountry item : getBCountryList().getCuntryList()) {
                    if (AppPrefs.getCountryCode().toLowerCase().equals(item.getBlack_country_code()))
                        return true;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    /**
     * All five conditions must hold. An interval of zero or less, an ISP name containing "google",
     * ad option 12 being off, or a mode other than ADMOB each return false before the list is
     * scanned.
     */
    public static boolean shouldShowAd() {
        if (getServerSetting().getAd_fg_interval() <= 0) return false;
        if (AppPrefs.getLastIsp().toLowerCase().contains("google")) return false;
        if (!getServerSetting().getAdOpt(12).enabled()) return false;
        if (AdSettings.adMode != EnumAdMode.ADMOB) return false;
        if (!isInAdCountry()) return false;

        return true;
    }

    /**
     * The result is not stored in any field, so each call reads prefs again.
     */
    public static Object readCached(Class type) {
        return getPrefs().getObject(cacheKey(type), type);
    }

    // ===== SETTERS

    public static void setCountry(final ModelCountry country) {
        // There is no null check, unlike setServer: save() is called on the argument.
        AppCache.country = country;
        country.save();
    }

    public static void setServer(final ModelServer server) {
        // A null server is ignored and the previous one is kept.
        if (server == null) return;

        AppCache.server = server;
        server.save();
    }

    public static void setServerSetting(final ModelServerSetting serverSetting) {
        try {
            // A null argument throws here, before anything is changed. Test mode is always the
            // inverse of the admob flag. Errors are logged and not rethrown.
            AdSettings.adsTestMode = !serverSetting.isAdmobEnabled();
            AppCache.serverSetting = serverSetting;
            serverSetting.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
