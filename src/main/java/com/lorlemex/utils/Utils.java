/*
 * Static helpers feeding the user agent: the installed version name and the build flavor as
 * channel.
 */
package com.lorlemex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorlemex.huochai.BuildConfig;

public class Utils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty version instead of throwing.
            return "";
        }
    }

    public static String getChannel(Context context) {
        return BuildConfig.FLAVOR;
    }
}
