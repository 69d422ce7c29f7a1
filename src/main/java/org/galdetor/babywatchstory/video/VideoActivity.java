/*
 * Plays the story named by ParamsManager's willPlayModel, which must be set before the activity
 * starts. isCached checks the final cached file, so the local copy is used only once a download
 * has been moved into place. Otherwise the video streams from video_url. mVideoView is public so
 * that tests can read the path set on it.
 */
package org.galdetor.babywatchstory.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import org.galdetor.babywatchstory.R;
import org.galdetor.babywatchstory.common.ParamsManager;
import org.galdetor.babywatchstory.tool.api.model.StoryModel;
import org.galdetor.babywatchstory.tool.manager.VideoManager;

/**
 * Plays ParamsManager's willPlayModel: its cached video when there is one, else its video_url.
 */
public class VideoActivity extends AppCompatActivity {
    public VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mVideoView = findViewById(R.id.video_view);

        StoryModel model = ParamsManager.getInstance().willPlayModel;
        VideoManager manager = VideoManager.getInstance();
        mVideoView.setVideoPath(manager.isCached(model) ? manager.getCacheDirPath(model) : model.getVideoUrl());
        mVideoView.start();
    }
}
