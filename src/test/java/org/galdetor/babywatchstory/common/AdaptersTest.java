/*
 * Checks the list adapters and ScrollFragment inside a HistoryActivity, which supplies the
 * fragment, recycler view and container views they need. The type-list test fills three
 * StoryTypeModels from JSON and checks each row's title, count text and per-type colour. It then
 * adds one ad view and checks that the ad takes row 0 and pushes the types down.
 */
package org.galdetor.babywatchstory.common;

import static org.galdetor.babywatchstory.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.history.HistoryActivity;
import org.galdetor.babywatchstory.tool.api.model.StoryTypeModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private HistoryActivity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        // startServer points RootURL at the server before the activity is built.
        activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    private TextView text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so
        // callers pause first.
        return (TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void storyTypesThenAnAdPinnedAtTheTop() throws Exception {
        String url = startServer() + "/files/pic_1.png";
        List<Object> types = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            // Example: type 1 gets title T1 and a count of 1 + 4 = 5, shown as "5首". All three
            // types share pic_1.png from the server.
            types.add(new Gson().fromJson("{\"type\":" + type + ",\"title\":\"T" + type + "\",\"count\":" + (type + 4) + ",\"image_url\":\"" + url + "\"}", StoryTypeModel.class));
        }
        TestRecyclerViewAdapter adapter = new TestRecyclerViewAdapter(types, activity.mFragment);
        RecyclerView list = activity.mFragment.mRecyclerView;
        list.setAdapter(adapter);
        // pause(0) only runs the main looper, letting the adapter's queued layout and image work
        // finish.
        pause(0);
        assertEquals("T1", text(list, 0, R.id.text).getText().toString());
        assertEquals("5首", text(list, 0, R.id.text_count).getText().toString());
        // Rows 0 to 2 hold types 1 to 3, so these three checks cover one count colour per type.
        assertEquals(activity.getResources().getColor(R.color.green), ((ColorDrawable) text(list, 0, R.id.text_count).getBackground()).getColor());
        assertEquals(0xFF418EED, ((ColorDrawable) text(list, 1, R.id.text_count).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.cyan), ((ColorDrawable) text(list, 2, R.id.text_count).getBackground()).getColor());
        ImageView picture = (ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        assertNotNull(picture.getDrawable());

        NativeExpressADView ad = new NativeExpressADView(activity);
        adapter.setAdContents(Collections.singletonList(ad));
        pause(0);
        // Three types plus one ad view make 4 items.
        assertEquals(4, adapter.getItemCount());
        FrameLayout container = (FrameLayout) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.express_ad_container);
        assertSame(ad, container.getChildAt(0));
        // T1 moved from row 0 to row 1 because the ad is pinned first.
        assertEquals("T1", text(list, 1, R.id.text).getText().toString());
    }

    @Test
    public void commonAdapterShowsSmallCards() throws Exception {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Adding the list to the activity's container attaches it to a window, so it can lay out
        // its rows.
        activity.mDownloadContainer.addView(list);
        list.setAdapter(new CommonRecyclerViewAdapter(new ArrayList<Object>(Collections.nCopies(2, "item")), activity));
        pause(0);
        assertEquals(2, list.getChildCount());
        assertNotNull(list.getChildAt(1).findViewById(R.id.text_count));
    }

    @Test
    public void scrollFragmentHasItsScrollViewBound() {
        ScrollFragment fragment = new ScrollFragment();
        // commitNow runs the transaction at once, so onViewCreated has already bound mScrollView
        // by the time of the assertion.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(R.id.my_scrollView, fragment.mScrollView.getId());
    }
}
