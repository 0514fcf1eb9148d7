/*
 * Gathers device and environment facts, plus small helpers used around the app. These cover
 * network availability with a dialog when offline, country code and name, a hashed device
 * identifier cached in AppPrefs, and the device name. They also include the Wi-Fi MAC, uptime
 * formatting, lenient integer parsing, a random index, keyboard hiding and a feedback email
 * chooser. Most lookups catch exceptions and fall back to empty strings, "unknown" or zero instead
 * of failing. getCountryName builds on getCountryCode, and getDeviceName on capitalize.
 */
package app.vpn;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daldelia.enlargevpn.MyApp;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.cache.AppPrefs;
import config.UrlConfig;
import res.StringIds;
import res.ThemeIds;

public abstract class DeviceInfo {

    /**
     * Returns true when a network is connected or connecting. Otherwise it shows a cancelable
     * dialog in white text on the dialog colour and returns false at once, without waiting for the
     * user to answer.
     */
    public static boolean check(Activity activity) {
        if (isNetworkAvailable(activity)) {
            return true;
        }
        new MaterialDialog.Builder(activity)
                .title(activity.getString(StringIds.appName))
                .content(activity.getString(StringIds.noNetworkMessage))
                .cancelable(true).titleColor(Color.WHITE).contentColor(Color.WHITE).positiveColor(Color.WHITE).negativeColor(Color.WHITE)
                .backgroundColorRes(ThemeIds.dialogColor)
                .positiveText(activity.getString(StringIds.confirm))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // The confirm callback does no work of its own, so the dialog is purely
                    // informational.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }).build().show();

        return false;
    }

    private static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        // A string that already starts upper-case comes back unchanged; otherwise only the first
        // character is upper-cased, so "acme" becomes "Acme".
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    public static String decodeBase64(String str) {
        // The decoded bytes become text with the platform default charset.
        return new String(Base64.decode(str, Base64.DEFAULT));
    }

    // A built-in proxy host: the enlarge.server setting stands in for each one.
    public static String decodeHost(String key) {
        return UrlConfig.getHost();
    }

    public static String formatUptime(long seconds) {
        // 秒转分钟，分钟数
        Long min = seconds / 60;
        // 分钟转小时，小时数
        Long hour = min / 60;
        // 得到剩余分钟数
        min = min % 60;
        // 得到剩余秒数
        seconds = seconds % 60;
        String result;
        // Example: 3725 seconds gives min 62 and hour 1, then min 2 and seconds 5, so "01 : 02 :
        // 05". 125 seconds has no full hour and gives "02 : 05", dropping the hour field.
        if (hour > 0) {
            result = String.format(Locale.ENGLISH, "%02d : %02d : %02d", hour, min, seconds);
        } else {
            result = String.format(Locale.ENGLISH, "%02d : %02d", min, seconds);
        }
        return result;
    }

    /**
     * Prefers the country of the mobile network, then the first locale of the app configuration,
     * then "unknown", and lower-cases the result, so "US" becomes "us".
     */
    public static String getCountryCode() {
        String netCountryIso = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) MyApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                netCountryIso = telephonyManager.getNetworkCountryIso();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (TextUtils.isEmpty(netCountryIso)) {
                // Android N and later expose a locale list, whose first entry is used; older
                // versions only have the single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    netCountryIso = MyApp.getAppContext().getResources().getConfiguration().getLocales().get(0).getCountry();
                } else {
                    netCountryIso = MyApp.getAppContext().getResources().getConfiguration().locale.getCountry();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(netCountryIso))
            netCountryIso = "unknown";
        return netCountryIso.toLowerCase();
    }

    public static String getCountryName() {
        try {
            String countryCode = getCountryCode();
            // The "unknown" fallback from getCountryCode is passed straight through instead of
            // being built into a Locale.
            if (TextUtils.isEmpty(countryCode) || TextUtils.equals(countryCode, "unknown")) return "unknown";
            // The display name is in the default locale's language, so country code "de" reads
            // "Germany" under an English locale.
            return new Locale("", countryCode.toUpperCase()).getDisplayCountry();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "unknown";
    }

    public static String getDeviceId() {
        // The identifier is computed once and cached under "__device_id__". Later calls return the
        // stored value even if the device facts it was built from change.
        String strDevId = AppPrefs.getPrefs().getString("__device_id__", "");
        if (!TextUtils.isEmpty(strDevId)) return strDevId;

        String m_szDevIDShort = "";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) MyApp.getInstanceContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, or from the later lookups, leaves that part as an empty string.
            m_szDevIDShort = phoneMgr.getDeviceId();
        } catch (Exception ex) {
            // do nothing
        }

        String m_szImeiMD5 = "";
        try {
            // Because the expression starts with a string, each length % 10 is appended as a digit
            // rather than summed. With 13 Build fields after "35", the result is 15 characters.
            m_szImeiMD5 = "35" +
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                    Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                    Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                    Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                    Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                    Build.USER.length() % 10;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String m_szAndroidID = "";
        try {
            m_szAndroidID = Settings.Secure.getString(MyApp.getInstanceContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // WifiMac
        String m_szWLANMAC = "";
        try {
            WifiManager wifi = (WifiManager) MyApp.getInstanceContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            m_szWLANMAC = info.getMacAddress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // BTMac
        String m_szBTMAC = "";
        try {
            BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            m_szBTMAC = m_BluetoothAdapter.getAddress();
            System.out.println("m_szBTMAC " + m_szBTMAC);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The five parts are joined in a fixed order. A failed lookup contributes an empty string,
        // and a lookup that returned null contributes the text "null".
        String combinedId = m_szDevIDShort + m_szImeiMD5 + m_szAndroidID + m_szWLANMAC + m_szBTMAC;

        // create instance of md5 class
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(combinedId.getBytes(), 0, combinedId.length());
        // calculate the message digest and store it in the digest[] byte array
        byte[] digest = md.digest();
        String deviceId = new String();
        // Each digest byte becomes two hex digits, with a leading zero for values up to 0x0f, so
        // the 16-byte MD5 digest gives 32 characters. For example, byte 0x0a gives "0a", which
        // becomes "0A" after upper-casing.
        for (int i = 0; i < digest.length; i++) {
            int digestInt = digest[i] & 0xff;
            if (digestInt <= 0x0f) {
                deviceId = deviceId + "0";
            }
            deviceId = deviceId + Integer.toHexString(digestInt);
        }
        deviceId = deviceId.toUpperCase();

        // Stored so that the next call returns early from the cache check.
        AppPrefs.getPrefs().putString("__device_id__", deviceId);

        return deviceId;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already begins with the manufacturer, ignoring case, only the model is
        // used, so the name is not repeated. Manufacturer "acme" with model "acme X1" gives "Acme
        // X1", while "acme" with "Z2" gives "Acme Z2".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getWifiMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only an interface named wlan0 is considered, and the first one found decides the
                // result.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 interface without a hardware address yields an empty string. No wlan0 at
                // all, or any exception, yields "02:00:00:00:00:00" below.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte prints as two upper-case hex digits and a colon, with negative
                    // bytes shown unsigned, and the trailing colon is removed below. For example,
                    // bytes 0x1A and 0x2B give "1A:2B".
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            // do nothing
        }
        return "02:00:00:00:00:00";
    }

    public static void hideKeyboard(Activity activity) {
        try {
            View view = activity.findViewById(android.R.id.content);
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so true does not mean traffic
        // can flow yet.
        if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
            // Network is present and connected or connecting
            return true;
        }
        return false;
    }

    public static int parseInt(String num) {
        int res = 0;
        try {
            // Null, non-numeric or out-of-range text all give 0, so 0 cannot be told apart from a
            // failure. For example, "42" gives 42 and "4.2" gives 0.
            if (null != num) res = Integer.parseInt(num);
        } catch (Exception ex) {
        }
        return res;
    }

    public static int randomIndex(int range) {
        int result = 0;
        try {
            // The result lies in [0, range). nextInt throws for a range of zero or less; that is
            // caught, so randomIndex(0) returns 0.
            result = new Random().nextInt(range);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static void sendFeedback(String message) {
        String[] TO = {"support@feedback.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String subject = "Feedback on " + MyApp.getInstanceContext().getString(StringIds.appName);
        String content = "Version : 1.1.3\n" + message;
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the chooser is started from the application
            // context rather than from an activity.
            MyApp.getInstanceContext().startActivity(Intent.createChooser(emailIntent, "Choose Email App").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MyApp.getInstanceContext(), "Please install an email application.", Toast.LENGTH_SHORT).show();
        }
    }
}
