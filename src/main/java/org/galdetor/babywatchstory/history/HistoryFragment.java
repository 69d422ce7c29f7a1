/*
 * Shows the watch history as a list. Each row can be played or, if it is not cached, downloaded.
 * On lazy view creation it loads the history playlist, refreshes every story's cached flag in a
 * Realm write transaction, and fills the inherited datas list and adapter. Play requests pass the
 * chosen story through the ParamsManager singleton before VideoActivity starts. Downloads go
 * through BWSApi with this fragment as listener and a main-thread Handler that moves the host
 * activity's progress ring. onComplete marks the remembered story as cached. onClick is the host's
 * delete-all callback.
 */
package org.galdetor.babywatchstory.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.widgets.Dialog;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.List;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.common.ParamsManager;
import org.galdetor.babywatchstory.common.RecyclerViewFragment;
import org.galdetor.babywatchstory.common.TestRecyclerViewAdapter;
import org.galdetor.babywatchstory.model.PlayList;
import org.galdetor.babywatchstory.tool.YSTool;
import org.galdetor.babywatchstory.tool.api.BWSApi;
import org.galdetor.babywatchstory.tool.api.model.StoryModel;
import org.galdetor.babywatchstory.tool.manager.VideoManager;
import org.galdetor.babywatchstory.video.VideoActivity;

public class HistoryFragment extends RecyclerViewFragment implements BWSApi.DownloadListner, View.OnClickListener {
    static final String TAG = "history.historyfragment";

    private PlayList mPlayList;
    private RelativeLayout mDownloadContainer;
    private DonutProgress mDownloadProgress;
    /**
     * Story most recently sent to BWSApi.downloadStory; a second download replaces it, so
     * onComplete only ever marks the latest one.
     */
    private StoryModel downloadStory;



    public static RecyclerViewFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();


        // Assumes the host is HistoryActivity with its ButterKnife views already bound; otherwise
        // the cast or the later visibility calls fail.
        HistoryActivity activity = (HistoryActivity) getActivity();
        mDownloadContainer = activity.mDownloadContainer;
        mDownloadProgress = activity.mDownloadProgress;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        mPlayList = VideoManager.getInstance().getHistoryPlayList();

        // Flags must be set before the rows are added, so the first render shows the right cached
        // state for each story.
        caculateIsCached(mPlayList.getStories());
        datas.addAll(mPlayList.getStories());
        // History is a finished local list, so the refresh header is hidden and load-more is
        // turned off.
        mRefreshView.setVisibility(View.INVISIBLE);
        mRefreshLayout.setAutoLoadMore(false);

        mAdapter.setOnItemClickLitener(new TestRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {
                final StoryModel story = (StoryModel) datas.get(position);

                // Warns only when all three hold: the story is not cached, the warn-on-mobile-data
                // setting is on, and the device is not on Wifi. A cached story always plays at
                // once.
                if (!story.getIsCached() && YSTool.getIsWarningPlayNotWifi() && !YSTool.isWifi(getContext())) {
                    Dialog dialog = new Dialog(getActivity(), "提示", "当前网络环境不是Wifi，您确定要前往播放吗？");
                    dialog.addCancelButton("取消");
                    dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // VideoActivity reads the story and the history flag from
                            // ParamsManager, so both are set before the activity starts.
                            ParamsManager.getInstance().willPlayModel = (StoryModel) datas.get(position);
                            ParamsManager.getInstance().isHistory = true;
                            Intent intent = new Intent(getContext(), VideoActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialog.show();

                    ButtonFlat acceptBtn = dialog.getButtonAccept();
                    acceptBtn.setText("确定");
                    acceptBtn.getTextView().setTextColor(getResources().getColor(R.color.green));
               }
                else {
                    ParamsManager.getInstance().isHistory = true;
                    ParamsManager.getInstance().willPlayModel = (StoryModel) datas.get(position);
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onButtonClick(View view, final int position) {
                final StoryModel story = (StoryModel) datas.get(position);

                // Cached rows ignore the button; only uncached stories start a download.
                if (!story.getIsCached()) {
                    if (YSTool.getIsWarningDownloadNotWifi() && !YSTool.isWifi(getContext())) {
                        Dialog dialog = new Dialog(getActivity(), "提示", "当前网络环境不是Wifi，您确定要下载该视频吗？");
                        dialog.addCancelButton("取消");
                        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadStory = story;

                                mDownloadContainer.setVisibility(View.VISIBLE);
                                mDownloadProgress.setProgress(0);

                                // Built on the click's thread, so progress messages are handled on
                                // the UI thread. Only what == 1 is handled, with the percentage in
                                // arg1.
                                Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        switch (msg.what) {
                                            case 1:
                                                int progress = msg.arg1;
                                                mDownloadProgress.setProgress(progress);
                                                break;
                                        }
                                        super.handleMessage(msg);
                                    }
                                };

                                BWSApi.downloadStory(story, HistoryFragment.this, handler);
                            }
                        });
                        dialog.show();

                        ButtonFlat acceptBtn = dialog.getButtonAccept();
                        acceptBtn.setText("确定");
                        acceptBtn.getTextView().setTextColor(getResources().getColor(R.color.green));
                    } else {
                        downloadStory = story;

                        mDownloadContainer.setVisibility(View.VISIBLE);
                        mDownloadProgress.setProgress(0);

                        // Same as the dialog path, without the Wifi confirmation.
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 1:
                                        int progress = msg.arg1;
                                        mDownloadProgress.setProgress(progress);
                                        break;
                                }
                                super.handleMessage(msg);
                            }
                        };

                        BWSApi.downloadStory(story, HistoryFragment.this, handler);
                    }
                }
            }
        });

        mAdapter.setItems(datas);
    }

    /**
     * Writes each story's cached state from VideoManager inside one Realm transaction, which Realm
     * requires for changing stored objects, then closes the instance.
     */
    void caculateIsCached(List stories) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (StoryModel story: (List<StoryModel>) stories) {
            story.setIsCached(VideoManager.getInstance().isCached(story));
        }
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onComplete() {
        // The listener may fire off the UI thread or after the fragment is detached; the null
        // check drops the update if there is no activity.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                downloadStory.setIsCached(true);
                realm.commitTransaction();
                realm.close();

                // Only the completed story's row is redrawn, found by its position in datas, and
                // then the overlay is hidden.
                mAdapter.notifyItemChanged(datas.indexOf(downloadStory));
                mDownloadContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onFailure() {

    }

    /**
     * Accept callback of the host's delete-all dialog: clears stored history, then gives the
     * adapter the freshly loaded, now emptied story list.
     */
    @Override
    public void onClick(View v) {
        VideoManager.getInstance().removeAllHistoryVideo();
        mPlayList = VideoManager.getInstance().getHistoryPlayList();
        mAdapter.setItems(mPlayList.getStories());
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reports page views under one page name, paired with onPageEnd in onPauseLazy.
        MobclickAgent.onPageStart("历史");
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd("历史");
    }
}
