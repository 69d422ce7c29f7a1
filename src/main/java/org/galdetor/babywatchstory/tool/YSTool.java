/*
 * Holds process-wide static state and helpers: values filled at start-up, two warning settings
 * kept in the default shared preferences, a Wi-Fi check and recursive file deletion. The
 * preference methods read context, so they must not run before BWSApplication has set it.
 */
package org.galdetor.babywatchstory.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.File;

public class YSTool {
    public static boolean enableAD = false;
    public static String UMengValue;
    public static String VerstionName;
    /**
     * The application context, set at start-up; the settings are kept in its preferences.
     */
    public static Context context;

    private static final String WARNING_PLAY_NOT_WIFI = "isWarningPlayNotWifi";
    private static final String WARNING_DOWNLOAD_NOT_WIFI = "isWarningDownloadNotWifi";

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Both warnings read true until a setter stores false.
     */
    public static boolean getIsWarningPlayNotWifi() {
        return getPreferences().getBoolean(WARNING_PLAY_NOT_WIFI, true);
    }

    public static void setIsWarningPlayNotWifi(boolean isWarning) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so a getter called right after sees the new value.
        getPreferences().edit().putBoolean(WARNING_PLAY_NOT_WIFI, isWarning).apply();
    }

    public static boolean getIsWarningDownloadNotWifi() {
        return getPreferences().getBoolean(WARNING_DOWNLOAD_NOT_WIFI, true);
    }

    public static void setIsWarningDownloadNotWifi(boolean isWarning) {
        getPreferences().edit().putBoolean(WARNING_DOWNLOAD_NOT_WIFI, isWarning).apply();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file or a missing path, so a folder's children are deleted
        // first and the folder last. The result of each delete is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
