/*
 * Robolectric tests of BWSApi. The requests go either to the server that startServer runs or to a
 * local fake server whose address the test writes into YSConst.RootURL. Every request in a test
 * shares one callback, and that callback pushes the result object or the string "failure" into a
 * bounded queue. The tests poll that queue with timeouts, so they can check both which result came
 * and that no extra callback follows. The tests cover filtering of story types and stories, ad and
 * comment status for this channel and version, single failures on bad replies, a late ad status
 * after its screen has closed, and video downloads.
 */
package org.galdetor.babywatchstory.tool.api;

import static org.galdetor.babywatchstory.TestSupport.*;
import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.galdetor.babywatchstory.history.HistoryActivity;
import org.galdetor.babywatchstory.tool.YSConst;
import org.galdetor.babywatchstory.tool.YSTool;
import org.galdetor.babywatchstory.tool.api.model.AppADStatus;
import org.galdetor.babywatchstory.tool.api.model.AppCMTStatus;
import org.galdetor.babywatchstory.tool.api.model.StoryModel;
import org.galdetor.babywatchstory.tool.api.model.StoryTypeModel;
import org.galdetor.babywatchstory.tool.http.YZLNetwork;
import org.galdetor.babywatchstory.tool.manager.VideoManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import storyserver.StoryServer;

@RunWith(RobolectricTestRunner.class)
public class BWSApiTest {
    /** Each callback's result: the object, or the string "failure". */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(10);
    /**
     * Each callback adds exactly one entry to the queue. ArrayBlockingQueue.add throws
     * IllegalStateException once ten entries are waiting, so the tests must drain results as they
     * go.
     */
    private final YZLNetwork.Callback callback = new YZLNetwork.Callback() {
        @Override
        public void onFailure(IOException e) {
            results.add("failure");
        }

        @Override
        public void onSuccess(Object obj) {
            results.add(obj);
        }
    };

    @Before
    public void setUp() throws IOException {
        startServer();
    }

    private Object result() throws InterruptedException {
        // poll returns null after 10 seconds without a callback, so a callback that never arrives
        // fails with "no callback" instead of hanging the test.
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback", result);
        return result;
    }

    @Test
    public void storyTypesOfTheAskedType() throws Exception {
        // Gson builds the model from JSON, so only the type field is set and the other fields stay
        // at their defaults.
        BWSApi.getStoryTypeList(new Gson().fromJson("{\"type\":1}", StoryTypeModel.class), callback);
        List<StoryTypeModel> types = (List<StoryTypeModel>) result();
        assertEquals(2, types.size());
        assertEquals("睡前故事", types.get(0).getTitle());
        assertEquals(2, types.get(0).getCount());
        // Picture links are expected to point under the server's /files/ path.
        assertTrue(types.get(1).getImage_url().startsWith(YSConst.RootURL + "/files/"));

        // A null model and a model with type 0 are both expected to give no callback at all within
        // 300 ms, neither success nor failure.
        BWSApi.getStoryTypeList(null, callback);
        BWSApi.getStoryTypeList(new Gson().fromJson("{\"type\":0}", StoryTypeModel.class), callback);
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void storiesMatchingTheSetFields() throws Exception {
        // Both type and subType are set here, and two stories are expected to match both.
        BWSApi.getStoryList(new Gson().fromJson("{\"type\":1,\"subType\":1}", StoryModel.class), callback);
        List<StoryModel> stories = (List<StoryModel>) result();
        assertEquals(2, stories.size());
        assertEquals(Integer.valueOf(2), stories.get(1).getStoryId());
        assertEquals(YSConst.RootURL + "/files/story_2.mp4", stories.get(1).getVideoUrl());

        // With only storyId set, story 4 is found even though it has type 2, not the type 1 asked
        // for above.
        BWSApi.getStoryList(new Gson().fromJson("{\"storyId\":4}", StoryModel.class), callback);
        assertEquals(Integer.valueOf(2), ((List<StoryModel>) result()).get(0).getType());
    }

    @Test
    public void adAndCommentStatusForThisChannelAndVersion() throws Exception {
        // The expected statuses belong to this channel and version pair: ads on, comments off.
        assertEquals("official", YSTool.UMengValue);
        assertEquals("1.0", YSTool.VerstionName);
        BWSApi.getADStatus(callback);
        assertTrue(((AppADStatus) result()).getStatus());
        BWSApi.getCommentStatus(callback);
        assertFalse(((AppCMTStatus) result()).getStatus());

        // A different channel makes the ad-status request fail rather than return a status of
        // false.
        YSTool.UMengValue = "other";
        BWSApi.getADStatus(callback);
        assertEquals("failure", result());
    }

    /** A server answering every request with the text: encrypted under /ok and /zero, with 404 under /missing. */
    private static HttpServer fakeServer(String text, CountDownLatch release) throws IOException {
        // The server binds port 0, so the system picks a free port. Creating it overwrites
        // YSConst.RootURL with that port, which redirects every later BWSApi call to this server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // Each reply waits on the latch, so a test can hold the answer back. await returns
                // false after 10 seconds and the reply is then sent anyway.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so an interruption is wrapped in
                // one.
                throw new IOException(e);
            }
            String path = exchange.getRequestURI().getPath();
            int code = path.startsWith("/missing") ? 404 : 200;
            // Paths other than /ok and /zero, such as /plain or /missing, get the raw UTF-8 text,
            // which is not in the encrypted form the app's decryption expects.
            byte[] body = path.startsWith("/zero") || path.startsWith("/ok") ? StoryServer.encrypt(text) : text.getBytes(StandardCharsets.UTF_8);
            // A positive length fixes the Content-Length, so exactly body.length bytes must
            // follow.
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        YSConst.RootURL = "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
    }

    @Test
    public void listFragmentKeepsTheServersAdStatusAfterTheScreenCloses() throws Exception {
        // The flag starts false, so the waitFor below can only pass once the server's status of
        // true has reached YSTool.enableAD.
        YSTool.enableAD = false;
        CountDownLatch closed = new CountDownLatch(1);
        HttpServer server = fakeServer("{\"result\":\"1\",\"data\":[{\"status\":true}]}", closed);
        // The /ok prefix makes the fake server send the encrypted body.
        YSConst.RootURL += "/ok";
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown and not caught on any thread go into the list. A callback that touches
        // the destroyed screen would therefore show up as an entry instead of passing unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The screen is taken through pause, stop and destroy while its ad-status request is
            // still held on the latch.
            Robolectric.buildActivity(HistoryActivity.class).setup().pause().stop().destroy();
            // The reply is released only after the screen is gone, so the callback runs with no
            // live activity.
            closed.countDown();
            waitFor(() -> YSTool.enableAD);
            // The extra 300 ms lets any crash that follows the flag update reach the list before
            // it is checked.
            pause(300);
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // The previous handler is restored in finally, so later tests keep the normal handling
            // of uncaught exceptions even if an assert fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
            server.stop(0);
        }
    }

    @Test
    public void resultZeroNon200AndUndecryptableBodiesFailOnce() throws Exception {
        // A latch with count 0 never blocks, so replies go out at once.
        HttpServer server = fakeServer("{\"result\":\"0\",\"data\":[{\"status\":true}]}", new CountDownLatch(0));
        // The fake server's root is saved because each loop pass builds RootURL from it again.
        String root = YSConst.RootURL;
        try {
            // The three cases are: /zero decrypts but carries result "0"; /missing answers 404;
            // /plain answers 200 with a body that is not encrypted.
            for (String prefix : new String[] {"/zero", "/missing", "/plain"}) {
                YSConst.RootURL = root + prefix;
                BWSApi.getCommentStatus(callback);
                assertEquals(prefix, "failure", result());
                // The poll checks that exactly one failure arrives: a second callback within 300
                // ms fails the test, labelled with the prefix.
                assertNull(prefix, results.poll(300, TimeUnit.MILLISECONDS));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadStoryCachesTheVideoOrFailsLeavingNoTempFolder() throws Exception {
        List<Integer> progress = new ArrayList<>();
        // The handler runs on the main looper and keeps only messages with what == 1, reading arg1
        // as the percent. The list is shared by all three downloads, but story_3.mp4 runs first,
        // so its last entry is checked before the others add to the list.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    progress.add(msg.arg1);
                }
            }
        };
        // The first video is expected to download and be cached, and the other two are expected to
        // fail.
        for (String video : new String[] {"story_3.mp4", "broken.mp4", "missing.mp4"}) {
            StoryModel story = story(3, 1, video);
            // Clearing the cache before each case makes isCached reflect only this download.
            VideoManager.getInstance().clearCache();
            List<String> events = new ArrayList<>();
            BWSApi.downloadStory(story, new BWSApi.DownloadListner() {
                public void onStart() { events.add("start"); }
                public void onProgress(int percent) { }
                public void onFailure() { events.add("failure"); }
                public void onComplete() { events.add("complete"); }
            }, handler);
            // Two events are expected: "start" and then either "complete" or "failure".
            waitFor(() -> events.size() == 2);
            // The second event is used as the assert message, so a mismatch shows which outcome
            // actually came.
            assertEquals(events.get(1), !video.equals("story_3.mp4"), events.contains("failure"));
            assertEquals("start", events.get(0));
            assertEquals(video.equals("story_3.mp4"), VideoManager.getInstance().isCached(story));
            // The temporary folder for the story must be gone whether the download succeeded or
            // failed.
            assertFalse(new File(VideoManager.getInstance().getCacheTempDirPath(story)).exists());
            if (video.equals("story_3.mp4")) {
                // A successful download is expected to report 100 as its last progress.
                assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
            }
        }
    }
}
