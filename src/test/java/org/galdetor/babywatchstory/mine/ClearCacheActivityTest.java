/*
 * A Robolectric test of the clear-cache screen. It puts a 5-byte file in Glide's default
 * disk-cache folder and a 2048-byte video for story 1, then opens ClearCacheActivity and checks
 * the two sizes the screen shows. Next it presses each clear button twice and expects both labels
 * and both size getters to read 0B. A second instance of the screen then checks that pressing the
 * video clear button with nothing cached leaves that button's progress at 0.
 */
package org.galdetor.babywatchstory.mine;

import static org.galdetor.babywatchstory.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.mine.clearcache.ClearCacheActivity;
import org.galdetor.babywatchstory.tool.cache.GlideCacheUtil;
import org.galdetor.babywatchstory.tool.manager.VideoManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheActivityTest {
    /**
     * Reads the current text of the TextView with the given id. The cast fails if the id names
     * another kind of view.
     */
    private static String text(ClearCacheActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBothCacheSizesAndClearsEachOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file goes inside Glide's default disk-cache folder under the app's cache directory.
        // That folder is what the first label and GlideCacheUtil.getCacheSize are expected to
        // measure, so 5 bytes shows as "5B".
        writeFile(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR + "/a").getPath(), 5);
        writeFile(VideoManager.getInstance().getCacheDirPath(story(1, 1, "story_1.mp4")), 2048);

        ClearCacheActivity activity = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        // The sizes are not yet set when setup() returns, so the test waits until the Glide label
        // is no longer empty before asserting.
        waitFor(() -> !text(activity, R.id.cacheText).isEmpty());
        assertEquals("5B", text(activity, R.id.cacheText));
        // The expected strings show the format: 5 bytes stays in bytes as "5B", while 2048 bytes
        // becomes 2048 / 1024 = 2.00 with the unit "KB".
        assertEquals("2.00KB", text(activity, R.id.cacheText_video));

        for (int id : new int[] {R.id.clearBtn, R.id.clearBtn_video}) {
            CircularProgressButton button = activity.findViewById(id);
            button.performClick();
            // The first click starts the clear, and a progress of 100 marks it as finished.
            waitFor(() -> button.getProgress() == 100);
            // A second click after the clear has finished must leave the progress at 100 rather
            // than starting another clear or resetting the button.
            button.performClick();
            assertEquals(100, button.getProgress());
        }
        assertEquals("0B", text(activity, R.id.cacheText));
        assertEquals("0B", text(activity, R.id.cacheText_video));
        assertEquals("0B", GlideCacheUtil.getInstance().getCacheSize(context));
        assertEquals("0B", VideoManager.getInstance().getCache());

        ClearCacheActivity again = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        // This fresh screen shows "0B" for the video cache, so the click below meets an empty
        // cache.
        waitFor(() -> "0B".equals(text(again, R.id.cacheText_video)));
        again.findViewById(R.id.clearBtn_video).performClick();
        // With nothing to clear, the click is expected not to move the button's progress off 0.
        assertEquals(0, ((CircularProgressButton) again.findViewById(R.id.clearBtn_video)).getProgress());
    }
}
