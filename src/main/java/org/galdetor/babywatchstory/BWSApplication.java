/*
 * Runs once as the process starts, before any activity, and fills YSTool's static fields. These
 * are the context its preference methods use, the installed version name, and the UMENG_CHANNEL
 * value from the application's manifest meta-data. If the package lookup fails, the context is
 * already set but both values stay null.
 */
package org.galdetor.babywatchstory;

import android.app.Application;
import android.content.pm.PackageManager;

import org.galdetor.babywatchstory.tool.YSTool;

/**
 * Start-up that the rest of the app reads: the context for YSTool's settings, the version name and
 * the channel from the manifest's UMENG_CHANNEL.
 */
public class BWSApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YSTool.context = this;
        try {
            PackageManager manager = getPackageManager();
            YSTool.VerstionName = manager.getPackageInfo(getPackageName(), 0).versionName;
            YSTool.UMengValue = manager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
