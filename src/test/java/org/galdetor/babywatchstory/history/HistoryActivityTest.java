/*
 * Drives the history screen end to end against the local server. setUp resets the history to three
 * stories in a fixed order: a cached type 1 story at row 0, an uncached type 1 story at row 1 and
 * an uncached type 2 story at row 2. The tests then tap rows, download buttons and the delete
 * menu, answering the confirmation dialogs by their button labels.
 */
package org.galdetor.babywatchstory.history;

import static org.galdetor.babywatchstory.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;

import java.util.Arrays;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.tool.YSTool;
import org.galdetor.babywatchstory.tool.api.model.StoryModel;
import org.galdetor.babywatchstory.tool.manager.VideoManager;
import org.galdetor.babywatchstory.video.VideoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private StoryModel cached;
    private StoryModel uncached;
    private StoryModel other;
    private HistoryActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        startServer();
        VideoManager manager = VideoManager.getInstance();
        // Clearing first keeps history rows from an earlier test out of this one.
        manager.removeAllHistoryVideo();
        cached = story(1, 1, "story_1.mp4");
        uncached = story(2, 1, "story_2.mp4");
        other = story(4, 2, "story_4.mp4");
        // A 10-byte file at the final cache path is enough for isCached to treat story 1 as
        // downloaded.
        writeFile(manager.getCacheDirPath(cached), 10);
        manager.getHistoryPlayList().getStories().addAll(Arrays.asList(cached, uncached, other));
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // The tests start only after all three rows are laid out.
        waitFor(() -> list.getChildCount() == 3);
    }

    private ButtonRectangle button(int row) {
        return (ButtonRectangle) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.downButton);
    }

    private String label(int row) {
        // The button's first child is the TextView that holds its label.
        return ((TextView) button(row).getChildAt(0)).getText().toString();
    }

    @Test
    public void rowsShowEachStoryCachedOrNotColouredByType() {
        // Row 0 is cached and shows "已下载"; rows 1 and 2 are not cached and show "下载".
        assertEquals("已下载", label(0));
        assertEquals("下载", label(1));
        assertEquals("下载", label(2));
        int green = activity.getResources().getColor(R.color.green);
        assertEquals(green, ((ColorDrawable) button(0).getBackground()).getColor());
        // Row 0 is type 1 and row 2 is type 2, and both are uncached-or-cached differently, so the
        // colour follows the story type rather than the cache state.
        assertEquals(0xFF418EED, ((ColorDrawable) button(2).getBackground()).getColor());
    }

    private Intent tapRow(int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Returns the intent of the activity the tap started, or null when the tap only opened a
        // dialog.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingARowPlaysItAskingFirstWhenUncachedOffWifi() {
        Intent intent = tapRow(0);
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // A cached story plays from its local file path, not from video_url.
        assertEquals(VideoManager.getInstance().getCacheDirPath(cached), shadowOf(video.mVideoView).getVideoPath());

        // Row 1 is uncached, so with the play warning on, the tap opens a dialog instead of
        // starting playback.
        assertNull(tapRow(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), "取消");
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertNull(tapRow(1));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        intent = shadowOf(activity).getNextStartedActivity();
        video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // After the dialog is confirmed, the uncached story streams from its video_url.
        assertEquals(uncached.getVideoUrl(), shadowOf(video.mVideoView).getVideoPath());

        YSTool.setIsWarningPlayNotWifi(false);
        // With the play warning off, the uncached row 2 starts playback straight away.
        assertNotNull(tapRow(2));
    }

    @Test
    public void downloadTurnsTheRowToDownloaded() throws Exception {
        button(0).performClick();
        assertEquals(View.INVISIBLE, activity.mDownloadContainer.getVisibility());
        // For a cached story, the button neither shows the download container nor asks anything.
        assertNull(ShadowDialog.getLatestDialog());

        button(1).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertEquals(View.INVISIBLE, activity.mDownloadContainer.getVisibility());

        YSTool.setIsWarningDownloadNotWifi(false);
        button(1).performClick();
        assertEquals(View.VISIBLE, activity.mDownloadContainer.getVisibility());
        // The container hides when the download finishes. The label then changes, the video file
        // sits at the cache path, and the progress reads 100.
        waitFor(() -> activity.mDownloadContainer.getVisibility() == View.INVISIBLE);
        waitFor(() -> "已下载".equals(label(1)));
        assertTrue(VideoManager.getInstance().isCached(uncached));
        assertEquals(100, activity.mDownloadProgress.getProgress());
    }

    @Test
    public void deleteActionAsksThenEmptiesTheHistory() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // Confirming the dialog empties the stored history, and the list follows with no rows.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> list.getChildCount() == 0);
        assertTrue(VideoManager.getInstance().getHistoryPlayList().getStories().isEmpty());
    }
}
