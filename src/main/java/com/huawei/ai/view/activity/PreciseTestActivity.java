/*
 * Plays a bundled course video muted and in a loop under a titled header with a back button. The
 * position is saved on pause, where playback is stopped, and restored on resume; an analytics page
 * event is sent on each resume.
 */
package com.huawei.ai.view.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.ai.R;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairyapi.util.AppUtil;

public class PreciseTestActivity extends BaseActivity {

    private VideoView videoView;
    /**
     * Position saved in onPause; 0 means there is nothing to restore.
     */
    private int precisePlayingPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precise_test);

        AppUtil.setStatusBarDark(this);
        ImageView iv = findViewById(R.id.iv_include_back);
        TextView tv = findViewById(R.id.tv_include_title);

        tv.setText(getString(R.string.precise_activity));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreciseTestActivity.this.finish();
            }
        });

        videoView = findViewById(R.id.course_video_01);
        // Builds an android.resource URI that points at the raw video in this package.
        String videoUri = "android.resource://" + getPackageName() + "/" + R.raw.course_video01;
        videoView.setVideoURI(Uri.parse(videoUri));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback is muted. The view's background is cleared only when the first video
                // frame renders, so it covers the view until then; returning true marks every info
                // event as handled.
                mp.setVolume(0, 0);
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int i1) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }

                });
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the clip loop.
                videoView.start();
            }
        });

        videoView.start();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when a positive position was saved: playback restarts, jumps to the saved
        // point, and the position is reset so a later resume does not reuse it.
        if (precisePlayingPos > 0) {
            videoView.start();
            videoView.seekTo(precisePlayingPos);
            precisePlayingPos = 0;
        }
        CommonHiAnalyticToolsManager.getManager().setPageEvent("2014", "24");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position must be read before stopPlayback, which stops the player.
        precisePlayingPos = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoView) {
            videoView.suspend();
        }
    }
}
