/*
 * Lists installed packages with their labels, counts the packages whose names fully match a
 * regular expression, and tests whether any package in a set is installed.
 */
package core.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Reads the installed packages. */
public class AppListProvider {
    public static List<InstalledAppInfo> getAppList(Context context) {
        List<InstalledAppInfo> apps = new ArrayList<InstalledAppInfo>();
        for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
            InstalledAppInfo info = new InstalledAppInfo();
            info.packageName = p.packageName;
            // A package without applicationInfo gets a null name instead of failing.
            info.name = p.applicationInfo == null ? null : String.valueOf(p.applicationInfo.loadLabel(context.getPackageManager()));
            apps.add(info);
        }
        return apps;
    }

    /** How many installed packages match the filter, a regular expression. */
    public static int getMatchingApps(Context context, String filter) {
        int count = 0;
        if (!TextUtils.isEmpty(filter)) {
            for (InstalledAppInfo info : getAppList(context)) {
                // String.matches needs the whole name to match, so "com\.a" doesn't match
                // "com.a.b"; an empty or null filter returns 0 without reading the list.
                if (info.packageName.matches(filter)) {
                    count++;
                }
            }
        }
        return count;
    }

    public static boolean isInstalled(Context context, String[] packages) {
        for (String pkg : packages) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                // Returns on the first package found; getPackageInfo throws for a missing package,
                // so the loop moves on, and an empty array gives false.
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }
}
