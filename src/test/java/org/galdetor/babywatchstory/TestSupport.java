/*
 * Test helpers built around one local story server that lasts for the whole JVM run. startServer
 * and story build app models that point at it, and writeFile creates files at cache paths. waitFor
 * and pause drive Robolectric's main looper so that posted callbacks run. findText and clickText
 * locate and press views by their shown text.
 */
package org.galdetor.babywatchstory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.galdetor.babywatchstory.tool.YSConst;
import org.galdetor.babywatchstory.tool.api.model.StoryModel;
import storyserver.StoryServer;

/** The story server stand-in, shared by the tests, and the waits and look-ups they use. */
public class TestSupport {
    private static StoryServer server;

    /** Starts the server once and points the app at it. */
    public static String startServer() throws IOException {
        if (server == null) {
            server = StoryServer.start();
        }
        // Assigned on every call, not only when the server starts, so each test sets RootURL
        // before it builds activities.
        YSConst.RootURL = server.url;
        return server.url;
    }

    public static StoryModel story(int id, int type, String videoFile) throws IOException {
        String root = startServer();
        // Example: story(2, 1, "story_2.mp4") gives storyId 2, type 1, subType 1 and video_url
        // root/files/story_2.mp4. Gson fills the fields because the keys match their names.
        String json = "{\"storyId\":" + id + ",\"type\":" + type + ",\"subType\":1,\"img_url\":\"" + root
                + "/files/pic_1.png\",\"video_url\":\"" + root + "/files/" + videoFile + "\"}";
        return new Gson().fromJson(json, StoryModel.class);
    }

    public static void writeFile(String path, int size) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // Writes size zero bytes, which is enough for isCached's existence check.
        Files.write(file.toPath(), new byte[size]);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds. The final idle and check let a condition met
        // during the last sleep still pass.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    public static void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first TextView under root that shows the text, or null. */
    public static TextView findText(View root, String text) {
        // Matches the whole shown text exactly, searching depth-first in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button whose label shows the text. */
    public static void clickText(View root, String text) {
        ((View) findText(root, text).getParent()).performClick();
        // Runs the work the click posted. The label's parent is clicked because the label sits
        // inside the button view. A text that is not on screen makes findText return null, and the
        // call then throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
