/*
 * Finds installed apps whose manifests request the INTERNET permission, skipping this app itself.
 * listInternetApps walks the installed applications and, for each match, loads the label and icon
 * into an AppInfo. It adds that AppInfo to the list and also reports it through the optional
 * callback as soon as it is found. hasPermission depends on getRequestedPermissions, which yields
 * null for packages that cannot be found.
 */
package app.vpn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.daldelia.enlargevpn.models.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for listing installed apps with specific permissions.
 */
public abstract class AppLister {
    public static boolean hasPermission(Context context, String packageName, String permission) {
        String[] permissions = getRequestedPermissions(context, packageName);
        // A null array means the package was not found or requests no permissions, and both cases
        // count as lacking the permission.
        if (permissions == null) return false;
        
        for (String p : permissions) {
            if (TextUtils.equals(p, permission)) {
                return true;
            }
        }
        return false;
    }

    public static List listInternetApps(Context context, AppInfoCallback callback) {
        ArrayList list = new ArrayList();
        PackageManager pm = context.getPackageManager();
        
        // Without a PackageManager an empty list comes back and the callback is never called.
        if (pm == null) return list;
        
        List<ApplicationInfo> installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        
        for (ApplicationInfo app : installedApps) {
            String pkgName = app.packageName;
            if (hasPermission(context, pkgName, "android.permission.INTERNET") &&
                !TextUtils.equals(pkgName, context.getPackageName())) {
                
                // The label and icon are loaded on the calling thread for each match, so the cost
                // grows with the number of qualifying apps.
                String appName = app.loadLabel(pm).toString();
                Drawable icon = app.loadIcon(pm);
                
                AppInfo info = new AppInfo();
                info.setPackageName(pkgName);
                info.setAppName(appName);
                info.setIcon(icon);
                
                list.add(info);
                
                // The callback may be null, in which case matches are only returned in the list.
                if (callback != null) {
                    callback.onAppFound(info);
                }
            }
        }
        return list;
    }

    public static String[] getRequestedPermissions(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            // This array lists what the manifest asks for, not what the user has granted.
            return info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public interface AppInfoCallback {
        void onAppFound(AppInfo appInfo);
    }
}
