/*
 * Plays one saved video whose file path arrives as an intent extra, and lets the user share or
 * delete that file. Once the player is prepared, PreparedListener sizes the seek bar to the
 * duration in milliseconds and starts playback. The play and pause callbacks then start or stop
 * ProgressUpdater, which reposts itself on the shared handler every 10 ms to move the seek bar and
 * time labels. The completed flag, set by CompletionListener and cleared by togglePlayPause, ends
 * that loop at the end of the video. Sharing hands out a FileProvider content URI, deleting needs
 * a confirmation dialog and then leaves, and leaving shows an interstitial ad.
 */
package com.cyvelia.photovideomaker.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.utils.AdManager;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.AssetJsonReader;
import com.cyvelia.photovideomaker.utils.DialogUtils;
import com.cyvelia.photovideomaker.utils.view.VideoPlayView;

import java.io.File;

public class VideoViewAndShareActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, ActionListener, VideoPlayView.OnPlayPauseListener {
    @BindView(R.id.savedVideo)
    VideoPlayView savedVideo;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.tvStartTime)
    AppCompatTextView tvStartTime;
    @BindView(R.id.sbVideo)
    SeekBar sbVideo;
    @BindView(R.id.tvEndTime)
    AppCompatTextView tvEndTime;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;
    @BindView(R.id.tbMain)
    Toolbar tbMain;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper and may touch views directly.
     */
    private Handler handler = new Handler();
    private Runnable progressRunnable = new ProgressUpdater();
    private int currentPosition;
    /**
     * True after playback ends; while set, ProgressUpdater stops reposting itself, so a
     * still-queued callback cannot move the seek bar away from the end.
     */
    boolean completed;
    String videoPath;
    boolean autoPlay;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_view_and_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupSystemBars();

        initViews();

        readIntentExtras();
    }

    private void initViews() {
        AdManager.loadInterstitialAd(this);
        tvNext.setVisibility(View.GONE);
        tbMain.setBackgroundColor(getResources().getColor(R.color.black));
        tvToolbarTitle.setTextColor(getResources().getColor(R.color.white));
        ivBack.setColorFilter(getResources().getColor(R.color.white));
        tvToolbarTitle.setText(getString(R.string.video_player));
    }

    private void readIntentExtras() {
        // Without this extra nothing is loaded or wired, and videoPath stays null.
        if (getIntent().hasExtra(AppConstants.EXTRA_VIDEO_PATH)) {
            videoPath = getIntent().getStringExtra(AppConstants.EXTRA_VIDEO_PATH);
            savedVideo.setVideoPath(videoPath);
            savedVideo.setOnPreparedListener(new PreparedListener());
            savedVideo.setOnPlayPauseListner(this);
            savedVideo.setOnCompletionListener(new CompletionListener());
            sbVideo.setOnSeekBarChangeListener(this);
        }
        if (getIntent().hasExtra(AppConstants.EXTRA_AUTO_PLAY)) {
            autoPlay = getIntent().getBooleanExtra(AppConstants.EXTRA_AUTO_PLAY, false);
        }
    }

    public void shareVideo() {
        savedVideo.pause();
        File file = new File(videoPath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.share_video)));
    }

    private void togglePlayPause() {
        if (savedVideo.isPlaying()) {
            savedVideo.pause();
        } else {
            // At the end the position equals the duration, so the video is rewound to 1 ms before
            // starting and replays from the beginning.
            if (savedVideo.getDuration() == savedVideo.getCurrentPosition()) {
                savedVideo.seekTo(1);
            }
            savedVideo.start();
            // Clearing the flag lets ProgressUpdater keep rescheduling once onVideoPlaying starts
            // it.
            completed = false;
        }
    }

    @Override
    public void onVideoPaused() {
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        ivPlayPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoPlaying() {
        ivPlayPause.setVisibility(View.INVISIBLE);
        scheduleProgressUpdate(); // start updating progressbar/ timers
    }

    public void scheduleProgressUpdate() {
        // Removing first keeps a single pending callback chain; without it each play event would
        // add another 10 ms loop.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 10);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // A user drag to 0 is ignored, so the player is never sought to position 0 from here.
            if (progress < 1) {
                return;
            }
            // Progress is already in milliseconds because onPrepared set the max to the duration,
            // so it is passed straight to seekTo.
            savedVideo.seekTo(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the timer while dragging so it does not pull the thumb back to the playing
        // position.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
        this.currentPosition = calculateSeekTime(seekBar.getProgress(), savedVideo.getDuration());
        // While paused, updates stay off until onVideoPlaying schedules them again.
        if (savedVideo.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    @OnClick({R.id.ivBack, R.id.llDelete, R.id.llShare, R.id.viewClicker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.viewClicker:
                togglePlayPause();
                break;
            case R.id.llShare:
                shareVideo();
                break;
            case R.id.llDelete:
                confirmDelete();
                break;
        }
    }

    private void confirmDelete() {
        savedVideo.pause();
        // Paused first so playback does not continue behind the dialog; deletion runs only when
        // DialogUtils invokes the passed callback.
        DialogUtils.showConfirmDialog(this, getString(R.string.delete_single), (view) -> deleteVideo(view));
    }

    private void deleteVideo(View v) {
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
            // Scanning the now missing path lets the media store drop its entry for the file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        // Leaves even if the file was already gone, going through onBackPressed so the
        // interstitial ad is shown.
        onBackPressed();
    }

    /**
     * Hands this activity to the base class as its ActionListener; onAction then reloads the
     * interstitial ad.
     */
    @Override
    protected ActionListener getView() {
        return this;
    }

    @Override
    public void onAction() {
        AdManager.loadInterstitialAd(this);
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                // Paused and then restarted through togglePlayPause, so playback begins by the
                // same path that clears completed.
                savedVideo.pause();
                ivPlayPause.setVisibility(View.GONE);
                // With the max equal to the duration in milliseconds, seek bar progress values
                // equal playback positions.
                sbVideo.setMax(mp.getDuration());
                calculateSeekTime(mp.getDuration(), mp.getDuration());
                tvStartTime.setText(AssetJsonReader.formatDuration(mp.getCurrentPosition()));
                tvEndTime.setText(AssetJsonReader.formatDuration(mp.getDuration()));
                togglePlayPause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Set so that a callback still queued returns without rescheduling itself.
            completed = true;
            handler.removeCallbacks(progressRunnable);
            tvStartTime.setText(AssetJsonReader.formatDuration(mp.getDuration()));
            tvEndTime.setText(AssetJsonReader.formatDuration(mp.getDuration()));
            sbVideo.setProgress(sbVideo.getMax());
            if (handler != null && progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
            ivPlayPause.setVisibility(View.VISIBLE);
        }
    }

    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // Stops when the activity is finishing or playback has completed; otherwise reposts
            // itself every 10 ms.
            if (!isFinishing() && !completed) {
                currentPosition = savedVideo.getCurrentPosition();
                tvStartTime.setText(AssetJsonReader.formatDuration(savedVideo.getCurrentPosition()));
                tvEndTime.setText(AssetJsonReader.formatDuration(savedVideo.getDuration()));
                sbVideo.setProgress(currentPosition);
                handler.postDelayed(this, 10);
            }
        }
    }

    /**
     * Divides progress by 100, multiplies by the duration in whole seconds, truncates and converts
     * back to milliseconds: progress 50 with duration 12500 ms gives 12500/1000 = 12, 0.5 × 12 =
     * 6, result 6000.
     */
    public int calculateSeekTime(int progress, int videoDuration) {
        return (int) (((double) progress / 100) * (videoDuration / 1000)) * 1000;
    }

    private void setupSystemBars() {
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clearing the light-status-bar flag keeps the status icons light against the black
            // bar; the flag exists from API 23.
            uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(uiOptions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check.
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing while the activity is in the background.
        savedVideo.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is shown after super.onBackPressed has started finishing this activity.
        AdManager.showInterstitialAd(this);
    }
}
