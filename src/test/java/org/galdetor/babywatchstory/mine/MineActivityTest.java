/*
 * A Robolectric test of the settings list and the up arrow. It checks that the two mobile-data
 * warning switches start on. It turns off the second switch and expects only the download warning
 * flag to go false, and expects that state to survive a rebuilt application object and a new
 * screen. It checks that the storage row opens ClearCacheActivity and that the home menu item
 * finishes the history, settings and clear-cache screens.
 */
package org.galdetor.babywatchstory.mine;

import static org.galdetor.babywatchstory.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.history.HistoryActivity;
import org.galdetor.babywatchstory.mine.clearcache.ClearCacheActivity;
import org.galdetor.babywatchstory.tool.YSTool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
    private SwitchButton switcher(MineActivity activity, int row) {
        // The row is an adapter position. findViewHolderForAdapterPosition returns null for a row
        // that has not been laid out, so this call would throw a NullPointerException if the list
        // were not laid out yet.
        return (SwitchButton) activity.mRecyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.switcher);
    }

    @Test
    public void switchesKeepTheWarningsAndStorageOpensClearCache() throws Exception {
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        pause(0);
        assertNotNull(findText(activity.mRecyclerView, "流量播放提示"));
        assertNotNull(findText(activity.mRecyclerView, "流量下载提示"));
        assertTrue(switcher(activity, 0).isChecked());
        assertTrue(switcher(activity, 1).isChecked());

        // Row 1 controls the download warning. The asserts below show that clicking it clears
        // getIsWarningDownloadNotWifi and leaves the play warning on.
        switcher(activity, 1).performClick();
        assertFalse(YSTool.getIsWarningDownloadNotWifi());
        assertTrue(YSTool.getIsWarningPlayNotWifi());

        // Nulling YSTool.context and running the application's onCreate again rebuilds the
        // app-wide state. The unchecked switch expected below therefore has to come from a value
        // kept across that rebuild, not only from what was in memory.
        YSTool.context = null;
        RuntimeEnvironment.getApplication().onCreate();
        MineActivity restarted = Robolectric.buildActivity(MineActivity.class).setup().get();
        pause(0);
        assertFalse(switcher(restarted, 1).isChecked());
        assertTrue(switcher(restarted, 0).isChecked());

        clickText(restarted.mRecyclerView, "存储空间");
        // Robolectric records the intents the activity starts, and getNextStartedActivity returns
        // the oldest one not yet read. This is the intent from clicking the storage row.
        assertEquals(ClearCacheActivity.class.getName(), shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upArrowClosesEachScreen() throws Exception {
        startServer();
        for (Class<? extends Activity> screen : new Class[] {HistoryActivity.class, MineActivity.class, ClearCacheActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Robolectric delivers a click on the home item through the activity's options-menu
            // handling. Each screen is expected to finish itself in response.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
