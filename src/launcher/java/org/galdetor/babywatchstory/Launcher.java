/*
 * Runs each of the app's launcher entry points inside Robolectric against a local story server and
 * records what it shows. start points YSConst.RootURL at the server and asks the package manager
 * for this package's MAIN/LAUNCHER activities. It then builds each activity through its full
 * start-up and lets the main looper drain for about a second. Finally it prints every visible
 * non-empty text in the view tree and saves the drawn window as a PNG under target/; printTexts
 * does the tree walk.
 */
package org.galdetor.babywatchstory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.galdetor.babywatchstory.tool.YSConst;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import storyserver.StoryServer;

/**
 * Starts the app as the launcher does, under Robolectric, against the story server stand-in:
 * opens each MAIN/LAUNCHER activity, prints the texts it shows and saves a picture of it under
 * target/. Not a test: run it with mvn test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        StoryServer server = StoryServer.start();
        // RootURL must be set before any activity is built, so that requests made while the
        // activity starts go to this server.
        YSConst.RootURL = server.url;
        System.out.println("Story server stand-in at " + server.url);
        // setPackage limits the query to this app, so launcher activities of other installed
        // packages are never opened.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        for (ResolveInfo entry : entries) {
            // Copying the launcher intent and naming the exact class gives each activity the same
            // MAIN/LAUNCHER intent the home screen would send.
            Intent intent = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            // setup() drives create, start, post-create, resume and visible, so the window is
            // attached and laid out before it is drawn.
            Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            // Each of the fifty rounds sleeps 20 ms and then runs the main looper's queued tasks.
            // Background loads therefore get about a second to post their results before the texts
            // are read.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            String name = activity.getClass().getSimpleName();
            System.out.println("== " + name);
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps transparency in
            // the saved picture.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The file is named after the activity's simple class name, so a later run overwrites
            // the earlier picture. PNG is lossless and ignores the quality value 100.
            try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: target/" + name + ".png");
        }
        server.stop();
    }

    /**
     * Walks the tree depth-first in child order. A hidden or gone view is skipped together with
     * everything under it. Each TextView with non-empty text is printed indented by three spaces,
     * and button labels are included because Button extends TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
