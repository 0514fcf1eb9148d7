package app.cache;

import android.content.Context;
import android.text.TextUtils;

import com.daldelia.enlargevpn.MyApp;

import java.util.Set;

import app.vpn.PrefsHelper;

public abstract class AppPrefs {

    private static PrefsHelper prefs;

    /**
     * Stores the code lower-cased so that later comparisons ignore case; a null is stored as
     * given.
     */
    public static String saveCountryCode(String code) {
        if(code != null)
        {
            code = code.toLowerCase();
        }
        getPrefs().putString("com.daldelia.enlargevpnuser_country_code", code);
        return code;
    }

    /**
     * Only non-empty values are written, so a blank argument leaves the earlier stored value in
     * place. Returns ip unchanged.
     */
    public static String saveLocationInfo(String ip, String code, String country)
    {
        if(!TextUtils.isEmpty(code))
        {
            saveCountryCode(code);
        }
        if(!TextUtils.isEmpty(country))
        {
            saveCountryString(country);
        }
        if(!TextUtils.isEmpty(ip))
        {
            saveLastIsp(ip);
        }
        return ip;
    }

    public static String saveLastIsp(String ip)
    {
        getPrefs().putString("com.daldelia.enlargevpnuser_last_isp", ip);
        return ip;
    }

    public static String saveLocalIp(String ip)
    {
        getPrefs().putString("com.daldelia.enlargevpnuser_local_ip", ip);
        return ip;
    }

    public static void saveVpnMode(int mode)
    {
        getPrefs().putInt("com.daldelia.enlargevpn_olo_vpn_mode", mode);
    }

    public static String saveCountryString(String country)
    {
        getPrefs().putString("com.daldelia.enlargevpnuser_country_string", country);
        return country;
    }



    public static void clearUnread()
    {
        getPrefs().putInt("com.daldelia.enlargevpnunread_notifications", 0);
    }

    /**
     * The next getPrefs call opens a fresh helper.
     */
    public static void closePrefs()
    {
        getPrefs().close();
        prefs = null;
    }

    public static int getBotMode()
    {
        return getPrefs().getInt("com.daldelia.enlargevpn_olo_bot_mode", 0);
    }

    /**
     * context is not read; null is the default passed for when nothing is stored.
     */
    public static Set getDisabledApps(Context context)
    {
        return getPrefs().getStringSet("disable_app_list", null);
    }

    public static PrefsHelper getPrefs()
    {
        // Created on first use from the application context.
        if(prefs == null)
            prefs = new PrefsHelper(MyApp.getInstanceContext());
        return prefs;
    }

    public static String getTunUnit()
    {
        // Returns an empty string when nothing is stored.
        return getPrefs().getString("com.daldelia.enlargevpnktun_unit_", "");
    }


    public static String getSelectedProto()
    {
        return getPrefs().getString("com.daldelia.enlargevpnselected_proto_", "");
    }

    public static String getCountryCode()
    {
        return getPrefs().getString("com.daldelia.enlargevpnuser_country_code", "");
    }

    public static String getCountryString()
    {
        return getPrefs().getString("com.daldelia.enlargevpnuser_country_string", "");
    }

    public static String getLastIsp()
    {
        return getPrefs().getString("com.daldelia.enlargevpnuser_last_isp", "");
    }

    public static String getLocalIp()
    {
        return getPrefs().getString("com.daldelia.enlargevpnuser_local_ip", "");
    }

    public static int getVpnMode()
    {
        // Defaults to mode 1 when nothing is stored, while bot mode defaults to 0.
        return getPrefs().getInt("com.daldelia.enlargevpn_olo_vpn_mode", 1);
    }

    public static boolean isUserBlocked()
    {
        return getPrefs().getBoolean("com.daldelia.enlargevpn_user_blocked", false);
    }

    public static boolean isInitIron()
    {
        // Defaults to true until it is set otherwise.
        return getPrefs().getBoolean("com.daldelia.enlargevpn_init_iron", true);
    }

    public static boolean isRestartRequired()
    {
        return getPrefs().getBoolean("com.daldelia.enlargevpn_restart_required", false);
    }

    public static boolean isTmRegion() {
        String countryCode = getCountryCode();
        if (countryCode != null) {
            countryCode = countryCode.toLowerCase();
        }
        // Also returns true when no country code has been saved.
        return TextUtils.isEmpty(countryCode) || TextUtils.equals(countryCode, "tm");
    }

    public static boolean isAllowedRegion() {
        String countryCode = getCountryCode();
        if (countryCode != null) {
            countryCode = countryCode.toLowerCase();
        }
        // True with no saved code, with the code "ae", or when the user reports isSecure;
        // AppCache.getUser must return non-null here.
        if (TextUtils.isEmpty(countryCode) || TextUtils.equals(countryCode, "ae") || AppCache.getUser().isSecure()) {
            return true;
        }
        return false;
    }

    public static void setUserBlocked(boolean blocked)
    {
        getPrefs().putBoolean("com.daldelia.enlargevpn_user_blocked", blocked);
    }

    public static void setBotMode(int mode)
    {
        getPrefs().putInt("com.daldelia.enlargevpn_olo_bot_mode", mode);
    }

    public static void setDisabledApps(Context context, Set set)
    {
        getPrefs().putStringSet("disable_app_list", set);
    }

    public static void setInitIron(boolean value)
    {
        getPrefs().putBoolean("com.daldelia.enlargevpn_init_iron", value);
    }

    public static void setTunUnit(String value)
    {
        getPrefs().putString("com.daldelia.enlargevpnktun_unit_", value);
    }

    public static void setInter2Time(long value)
    {
        getPrefs().putLong("com.daldelia.enlargevpn_inter2_time", value);
    }

    public static void setSsV2ray(boolean value)
    {
        getPrefs().putBoolean("com.daldelia.enlargevpn_ss_v2ray", value);
    }

    public static void setSelectedProto(String value)
    {
        getPrefs().putString("com.daldelia.enlargevpnselected_proto_", value);
    }



}
