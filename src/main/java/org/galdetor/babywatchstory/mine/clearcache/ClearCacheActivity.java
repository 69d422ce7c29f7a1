/*
 * Shows the image and video cache sizes and lets the user clear each one. On create, a background
 * thread waits one second and then, on the UI thread, asks GlideCacheUtil and VideoManager for
 * their sizes, hides the spinners and shows the texts. Each clear button runs its cache's clear
 * call on a new thread, waits one more second, and then on the UI thread sets its text to "0B" and
 * its button to the success state. The image and video parts share no state, so both clears can
 * run at once.
 */
package org.galdetor.babywatchstory.mine.clearcache;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.umeng.analytics.MobclickAgent;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.tool.cache.GlideCacheUtil;
import org.galdetor.babywatchstory.tool.manager.VideoManager;

public class ClearCacheActivity extends AppCompatActivity {
    private TextView mImageCacheText;
    private CircularProgressBar mImageProgress;
    private CircularProgressButton mImageClearButton;

    private TextView mVideoCacheText;
    private CircularProgressBar mVideoProgress;
    private CircularProgressButton mVideoClearButton;

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearcache);

        mImageCacheText = findViewById(R.id.cacheText);
        mImageProgress = findViewById(R.id.loading);
        mImageClearButton = findViewById(R.id.clearBtn);

        mVideoCacheText = findViewById(R.id.cacheText_video);
        mVideoProgress = findViewById(R.id.loading_video);
        mVideoClearButton = findViewById(R.id.clearBtn_video);

        // Lets the INDETERMINATE_STATE_PROGRESS set on click show as an ongoing spinner.
        mImageClearButton.setIndeterminateProgressMode(true);
        mImageClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during clearing or after success finds the button not idle and is ignored.
                // A cache already shown as "0B" is not cleared again.
                if (mImageClearButton.getProgress() == CircularProgressButton.IDLE_STATE_PROGRESS && !"0B".equals(mImageCacheText.getText().toString())) {
                    // Set before the thread starts, so the idle check above rejects taps while
                    // clearing runs.
                    mImageClearButton.setProgress(CircularProgressButton.INDETERMINATE_STATE_PROGRESS);
                    // 开始清理
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                GlideCacheUtil.getInstance().clearImageAllCache(getApplicationContext());
                                // Keeps the spinner up for at least a second after clearing. An
                                // interrupt skips only this wait, because clearing has already
                                // finished.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The view updates must run on the UI thread, and they are posted
                            // whether or not the sleep was interrupted.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Writes "0B" rather than measuring again, which also makes
                                    // the guard refuse another clear.
                                    mImageCacheText.setText("0B");
                                    mImageClearButton.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        mVideoClearButton.setIndeterminateProgressMode(true);
        mVideoClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the image button, checked against the video text.
                if (mVideoClearButton.getProgress() == CircularProgressButton.IDLE_STATE_PROGRESS && !"0B".equals(mVideoCacheText.getText().toString())) {
                    mVideoClearButton.setProgress(CircularProgressButton.INDETERMINATE_STATE_PROGRESS);
                    // 开始清理
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                VideoManager.getInstance().clearCache();
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVideoCacheText.setText("0B");
                                    mVideoClearButton.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Until this delay ends, the spinners and texts stay as the layout defines
                    // them.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // image cache
                        mImageCacheText.setText(GlideCacheUtil.getInstance().getCacheSize(ClearCacheActivity.this));
                        // Swaps the spinner for the size text once the text is set.
                        mImageProgress.setVisibility(View.INVISIBLE);
                        mImageCacheText.setVisibility(View.VISIBLE);

                        // video cache
                        mVideoCacheText.setText(VideoManager.getInstance().getCache());
                        mVideoProgress.setVisibility(View.INVISIBLE);
                        mVideoCacheText.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();

        mToolbar = findViewById(R.id.toolbar);
        // The up arrow shown here is handled by onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimations() {
        // Slide and window enter transitions need API 21, so the runtime check guards them; the
        // activity slides in from the right edge over 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideTransition = new Slide();
            slideTransition.setSlideEdge(Gravity.RIGHT);
            slideTransition.setDuration(500);
            getWindow().setEnterTransition(slideTransition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume.
        MobclickAgent.onPageEnd("清理缓存");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("清理缓存");
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, finishes the activity.
        finish();
        return true;
    }

}
