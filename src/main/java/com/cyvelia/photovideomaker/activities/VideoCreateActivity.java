/*
 * Builds a photo slideshow from a list of image paths, previews it with music and exports it as an
 * MP4 through FFmpeg. EffectBuildTask renders the transition frames for one effect code into
 * cached folders under EFFECT_DIR. It fills framePaths and an FFmpeg concat list with those
 * frames, and playbackRunnable then steps through framePaths on the Handler while a MediaPlayer
 * plays the bundled or chosen song. The bottom tabs change the speed, transition, overlay frame
 * and image list, and each one rewrites shared state (secondsPerFrame, effectIndex, frameIndex,
 * imagePaths) that the next build, tick or save reads. VideoSaveTask loops the audio into one
 * merged file and builds an FFmpeg command that overlays the frame PNG on the image sequence;
 * runFFmpeg runs it and opens the preview screen on success. Song choice and mute live in AppPref
 * under SONG_PATH and IS_SILENT, and are read again on each tick, on resume and at save time.
 */
package com.cyvelia.photovideomaker.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.FrameAdapter;
import com.cyvelia.photovideomaker.adapter.SelectedImageAdapter2;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.effects.EffectRenderer;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.PositionListener;
import com.cyvelia.photovideomaker.utils.AdManager;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.AppUtils;
import com.cyvelia.photovideomaker.utils.DialogUtils;
import com.cyvelia.photovideomaker.utils.NativeAdHelper;
import com.cyvelia.photovideomaker.utils.log.Logger;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.facebook.ads.NativeAdLayout;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * As PositionListener it receives overlay frame picks through onPositionChanged. As ActionListener
 * its onAction reloads the interstitial and native ads, and getView hands out this instance as
 * that listener.
 */
public class VideoCreateActivity extends BaseActivity implements PositionListener,
        ActionListener {
    /**
     * Bottom tab views (timer, effect, frame, edit) and their panels. resetTabColors and
     * highlightTab recolor the icons and labels together.
     */
    @BindView(R.id.rlAdd)
    RelativeLayout rlAdd;
    @BindView(R.id.ivSilent)
    AppCompatImageView ivSilent;
    @BindView(R.id.ivTime)
    AppCompatImageView ivTime;
    @BindView(R.id.ivEffect)
    AppCompatImageView ivEffect;
    @BindView(R.id.ivFrame)
    AppCompatImageView ivFrame;
    @BindView(R.id.ivEdit)
    AppCompatImageView ivEdit;
    @BindView(R.id.tvTime)
    AppCompatTextView tvTime;
    @BindView(R.id.tvEffect)
    AppCompatTextView tvEffect;
    @BindView(R.id.tvFrame)
    AppCompatTextView tvFrame;
    @BindView(R.id.tvEdit)
    AppCompatTextView tvEdit;
    @BindView(R.id.hsvBottom)
    HorizontalScrollView hsvBottom;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    /**
     * Transition tiles of the effect strip. onViewClicked maps each one to an effect code, and
     * after a selection only the chosen tile keeps the selected background.
     */
    @BindView(R.id.none)
    RelativeLayout none;
    @BindView(R.id.rollup3d)
    RelativeLayout rollup3d;
    @BindView(R.id.rolldown3d)
    RelativeLayout rolldown3d;
    @BindView(R.id.rollright3d)
    RelativeLayout rollright3d;
    @BindView(R.id.rollleft3d)
    RelativeLayout rollleft3d;
    @BindView(R.id.rolldown)
    RelativeLayout rolldown;
    @BindView(R.id.rollDown4)
    RelativeLayout rollDown4;
    @BindView(R.id.rollUp4)
    RelativeLayout rollUp4;
    @BindView(R.id.rollRight4)
    RelativeLayout rollRight4;
    @BindView(R.id.rollLeft4)
    RelativeLayout rollLeft4;
    @BindView(R.id.rollup)
    RelativeLayout rollup;
    @BindView(R.id.rollInTurnDown)
    RelativeLayout rollInTurnDown;
    @BindView(R.id.rollInTurnUp)
    RelativeLayout rollInTurnUp;
    @BindView(R.id.rollInTurnRight)
    RelativeLayout rollInTurnRight;
    @BindView(R.id.rollInTurnLeft)
    RelativeLayout rollInTurnLeft;
    @BindView(R.id.rollright)
    RelativeLayout rollright;
    @BindView(R.id.slideHorizontal)
    RelativeLayout slideHorizontal;
    @BindView(R.id.slideVertical)
    RelativeLayout slideVertical;
    @BindView(R.id.rollleft)
    RelativeLayout rollleft;
    @BindView(R.id.eraseLeftRight)
    RelativeLayout eraseLeftRight;
    @BindView(R.id.squareparts)
    RelativeLayout squareparts;
    @BindView(R.id.circle)
    RelativeLayout circle;
    @BindView(R.id.squareopen)
    RelativeLayout squareopen;
    @BindView(R.id.arc)
    RelativeLayout arc;
    @BindView(R.id.triangle)
    RelativeLayout triangle;
    @BindView(R.id.crossline)
    RelativeLayout crossline;
    @BindView(R.id.line)
    RelativeLayout line;
    /**
     * Preview surface: playbackRunnable, the seek bar, refreshSongState and onPause set rendered
     * frame files on it by URI.
     */
    @BindView(R.id.ivVideoView)
    AppCompatImageView ivVideoView;
    /**
     * Loading overlay shown while frames are built. setSecondsPerFrame checks its visibility to
     * tell whether a build is running.
     */
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.rvFrames)
    CustomRecyclerView rvFrames;
    /**
     * Overlay frame drawn above the preview. onPositionChanged loads the chosen drawable into it,
     * or a transparent one for position 0.
     */
    @BindView(R.id.ivBgFrame)
    AppCompatImageView ivBgFrame;
    @BindView(R.id.tvSave)
    AppCompatTextView tvSave;
    @BindView(R.id.rlLoadingView)
    RelativeLayout rlLoadingView;
    @BindView(R.id.rvSelectedImage)
    CustomRecyclerView rvSelectedImage;
    /**
     * Preview position in frames. Its max is set to framePaths.size() - 1 after each build, so
     * progress equals the index of the frame being shown.
     */
    @BindView(R.id.sbVideoProgress)
    SeekBar sbVideoProgress;
    @BindView(R.id.tvCurrentTime)
    AppCompatTextView tvCurrentTime;
    @BindView(R.id.tvTotalTime)
    AppCompatTextView tvTotalTime;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.ivCloseSong)
    AppCompatImageView ivCloseSong;
    @BindView(R.id.rlSecond)
    RelativeLayout rlSecond;
    /**
     * Speed control; setSecondsPerFrame turns its progress into secondsPerFrame.
     */
    @BindView(R.id.sbSeconds)
    IndicatorSeekBar sbSeconds;
    @BindView(R.id.tvSelectMusic)
    AppCompatTextView tvSelectMusic;
    /**
     * Folder for the segment being rendered, set for each source index in EffectBuildTask before
     * that segment's frames are written.
     */
    File frameDir;
    /**
     * Source image paths in slide order. They come from the launching intent, and the edit
     * screen's result replaces them.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Absolute paths of the rendered frames in play order. EffectBuildTask rebuilds the list on
     * its worker thread, and playbackRunnable and the seek bar read it on the UI thread.
     */
    ArrayList<String> framePaths = new ArrayList<>();
    FFmpeg ffmpeg;
    /**
     * Target MP4 path, set while saving. runFFmpeg opens the preview only when it is non-empty.
     */
    String outputPath;
    FrameAdapter frameAdapter;
    AppPref appPref;
    /**
     * Handler for the UI thread that runs playbackRunnable; pausing means removing its pending
     * callback from here.
     */
    Handler handler = new Handler();
    /**
     * Index of the next frame playbackRunnable will show. It equals framePaths.size() once the
     * preview has run out.
     */
    int currentFrame = 0;
    /**
     * Fitted source bitmaps for the outgoing (currentBitmap) and incoming (nextBitmap) slide of
     * the segment being rendered. Both fields keep their values between builds.
     */
    Bitmap currentBitmap;
    Bitmap nextBitmap = null;
    /**
     * Preview audio player. playbackRunnable releases it and creates a new one whenever it is not
     * playing.
     */
    MediaPlayer mediaPlayer;
    /**
     * isPlaying tells togglePlayback whether to pause or resume. isFinished makes the next resume
     * restart from frame 0, and any seek-bar change clears it.
     */
    boolean isPlaying = false;
    boolean isFinished = false;
    /**
     * Speed step from sbSeconds. The preview waits secondsPerFrame * 10 ms between frames, the
     * time labels use the same interval, and the save task maps the step to a frame rate.
     */
    int secondsPerFrame = 1;
    String totalTimeText;
    /**
     * Frame count times the preview interval in ms. updateTotalTimeLabel sets it, and
     * VideoSaveTask uses it to size the audio loop.
     */
    long totalDurationMs;
    int frameCounter;
    /**
     * Overlay drawables in the order FrameAdapter shows them; a list position from
     * onPositionChanged is used directly as an index here.
     */
    ArrayList<Integer> frameResIds = new ArrayList<>();
    /**
     * Code of the effect whose frames are current. Code 0 is no transition, 1 to 18 are drawn by
     * EffectRenderer.getFrame, and 19 to 26 by mask compositing. It is set in
     * EffectBuildTask.onPreExecute.
     */
    int effectIndex;
    /**
     * Position of the chosen overlay in frameResIds; 0 means the transparent frame.
     */
    int frameIndex = 0;
    /**
     * Last seek-bar progress. setProgress calls from playback update it too, so it follows
     * currentFrame while the preview plays.
     */
    int seekFrame;
    @BindView(R.id.fb_native_ad_container)
    NativeAdLayout fb_native_ad_container;
    /**
     * Shows one frame per call and reposts itself until framePaths is used up. The repost comes
     * before the frame is shown, so playback is stopped by removing the pending callback from
     * handler. Example: at secondsPerFrame 3 a new frame appears every 30 ms.
     */
    Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            // Every tick hides the loading overlay and enables saving, so a running preview keeps
            // the save button available.
            if (rlLoading != null)
                rlLoading.setVisibility(View.GONE);
            if (tvSave != null)
                tvSave.setVisibility(View.VISIBLE);
            if (tvSave != null)
                tvSave.setEnabled(true);
            if (currentFrame < framePaths.size()) {
                handler.postDelayed(this, secondsPerFrame * 10);
                isPlaying = true;
                isFinished = false;
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                ivVideoView.setImageURI(Uri.parse(framePaths.get(currentFrame)));
                currentFrame++;
                // setProgress triggers onProgressChanged, which copies the index into seekFrame
                // and clears isFinished.
                sbVideoProgress.setProgress(currentFrame);
                frameCounter++;
                updateCurrentTimeLabel();

                // A stopped or finished player is released and replaced by a new one on the song
                // chosen in preferences. Sound starts only when mute is off.
                if (!mediaPlayer.isPlaying()) {
                    // While mute is on, the new player is never started, so this branch runs again
                    // and recreates the player on the next tick.
                    mediaPlayer.release();
                    // An empty SONG_PATH selects the bundled track written by copyAudioResource;
                    // any other value plays the selected song file.
                    if (appPref.getValue("SONG_PATH", "").equals(""))
                        mediaPlayer = MediaPlayer.create(VideoCreateActivity.this, Uri.parse(AppConstants.DEFAULT_AUDIO_PATH));
                    else
                        mediaPlayer = MediaPlayer.create(VideoCreateActivity.this, Uri.parse(AppConstants.SELECTED_SONG_PATH));

                    if (!appPref.getValue("IS_SILENT", false))
                        mediaPlayer.start();

                } else {
                    // A player that is already running is paused when mute is switched on
                    // mid-play.
                    if (appPref.getValue("IS_SILENT", false))
                        mediaPlayer.pause();
                }
            } else {
                // At the end of the frames the state is reset, so the next tap on play rewinds to
                // frame 0 through isFinished.
                isFinished = true;
                isPlaying = false;
                mediaPlayer.pause();
                mediaPlayer.stop();
                frameCounter = 0;
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            }
        }
    };

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setup();
    }

    /**
     * clearTempFolders empties the cached effect frames first, so the first build renders fresh
     * frames. createDirectories must run before loadIntentImages, because EffectBuildTask creates
     * its effect folder with mkdir and that needs the parent folder. The two preferences are reset
     * so each session starts with the bundled song and sound on.
     */
    private void setup() {
        clearTempFolders();
        AdManager.loadInterstitialAd(this);
        NativeAdHelper.loadNativeAd(fb_native_ad_container, this);
        appPref = AppPref.getInstance(this);
        mediaPlayer = new MediaPlayer();
        appPref.setValue("SONG_PATH", "");
        appPref.setValue("IS_SILENT", false);

        setupFrames();
        setupSeekListeners();
        createDirectories();
        loadFFmpeg();
        loadIntentImages();
        setupSelectedImages();
    }

    /**
     * Clears the light-status-bar flag (API 23+) so the status bar icons stay light over the black
     * status bar color (set from API 21).
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * A new adapter is made on each call, so after an edit the thumbnail strip shows the current
     * imagePaths list.
     */
    private void setupSelectedImages() {
        SelectedImageAdapter2 selectedImageAdapter = new SelectedImageAdapter2(this);
        rvSelectedImage.setAdapter(selectedImageAdapter);
        selectedImageAdapter.setImagePaths(imagePaths);
    }

    private void setupFrames() {
        fillFrameResIds();
        frameAdapter = new FrameAdapter(this, this);
        rvFrames.setAdapter(frameAdapter);
        frameAdapter.setFrameIds(frameResIds);
    }

    /**
     * Index 0 is the "none" entry; onPositionChanged and loadFrameBitmap use a transparent frame
     * for it instead of this drawable.
     */
    private void fillFrameResIds() {
        frameResIds.add(R.drawable.drawable_none);
        frameResIds.add(R.drawable.frame_1);
        frameResIds.add(R.drawable.frame_2);
        frameResIds.add(R.drawable.frame_3);
        frameResIds.add(R.drawable.frame_4);
        frameResIds.add(R.drawable.frame_5);
        frameResIds.add(R.drawable.frame_7);
        frameResIds.add(R.drawable.frame_8);
        frameResIds.add(R.drawable.frame_9);
        frameResIds.add(R.drawable.frame_10);
        frameResIds.add(R.drawable.frame_11);
        frameResIds.add(R.drawable.frame_12);
        frameResIds.add(R.drawable.frame_13);
        frameResIds.add(R.drawable.frame_14);
        frameResIds.add(R.drawable.frame_15);
    }

    /**
     * Cancels any pending tick and rewinds before wiring the listeners.
     */
    private void setupSeekListeners() {
        handler.removeCallbacks(playbackRunnable);
        currentFrame = 0;

        sbVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls made in code also arrive here, which keeps seekFrame equal to
                // the index being shown.
                seekFrame = progress;
                isFinished = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Playback continues from the chosen frame on the next tick. seekFrame is at most
                // framePaths.size() - 1 because of the seek bar's max.
                currentFrame = seekFrame;
                ivVideoView.setImageURI(Uri.parse(framePaths.get(seekFrame)));
                updateCurrentTimeLabel();
                // Audio is moved by the playback interval per frame step. Example: seekFrame 50 at
                // secondsPerFrame 2 seeks to 1000 ms.
                mediaPlayer.seekTo(seekFrame * secondsPerFrame * 10);
            }
        });

        sbSeconds.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Each step cancels the pending tick before setSecondsPerFrame posts a new one, so
                // only one playback loop runs at a time.
                handler.removeCallbacks(playbackRunnable);
                setSecondsPerFrame(seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                handler.removeCallbacks(playbackRunnable);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }
        });
    }

    /**
     * mkdir creates only the last level of a path, so each parent folder must already exist.
     */
    private void createDirectories() {

        File videoDir = new File(AppConstants.SAVED_VIDEO_FOLDER);
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }

        File effectDir = new File(AppConstants.EFFECT_DIR);
        if (!effectDir.exists()) {
            effectDir.mkdir();
        }

        File tempDir = new File(AppConstants.TEMP_DIR);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }

        File saveDir = new File(AppConstants.SAVE_DIR);
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }

        // Rewrites the bundled track on every start, so DEFAULT_AUDIO_PATH holds the raw resource
        // before playback or saving reads it.
        copyAudioResource();
    }

    /**
     * Loads the FFmpeg binary for this screen. A load failure or an unsupported device only shows
     * a message, and the screen stays open.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showMessage("Failed FFmpeg", true);
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showMessage("Excepation Failed FFmpeg", true);
        }
    }

    /**
     * Without the extra nothing is built and framePaths stays empty. With it, effect 0 (no
     * transition) is rendered first.
     */
    private void loadIntentImages() {
        if (getIntent().hasExtra(AppConstants.EXTRA_IMAGE_PATHS)) {
            imagePaths = getIntent().getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS);
            startEffectTask(0);
        }
    }

    /**
     * Only the preview overlay changes here. frameIndex is read when the next build or save writes
     * the frame PNG through loadFrameBitmap.
     */
    @Override
    public void onPositionChanged(int position) {
        frameIndex = position;

        if (position == 0) {
            Glide.with(this).load(R.drawable.ic_transparent_frame).into(ivBgFrame);
        } else {
            Glide.with(this).load(frameResIds.get(position)).into(ivBgFrame);
        }
    }

    @Override
    public void onAction() {
        AdManager.loadInterstitialAd(this);
        NativeAdHelper.loadNativeAd(fb_native_ad_container, this);
    }

    /**
     * Reads the container's duration metadata in ms. A file without that key gives null, and
     * Long.parseLong then throws NumberFormatException.
     */
    private long getDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // release() declares IOException on newer SDKs; the duration is already read.
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
        return Long.parseLong(duration);
    }

    /**
     * Runs the final video command. On success it removes cached frames and temp files, has the
     * media scanner index the MP4 and opens VideoPreviewActivity with its path; on failure it
     * shows an error and closes the screen. Any exception from execute, such as a command that is
     * already running, only shows a message.
     */
    private void runFFmpeg(String[] commands) {
        try {
            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    Logger.log("ffmpeg", "success");
                    // The rendered frames are not needed once the MP4 exists.
                    clearTempFolders();

                    File tempDir = new File(AppConstants.TEMP_DIR);
                    if (tempDir.exists()) {
                        if (tempDir.listFiles() != null) {
                            for (File temp : tempDir.listFiles()) {
                                if (temp.exists())
                                    temp.delete();
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(outputPath)) {
                        finish();
                        // The scan broadcast makes the new file visible to gallery apps straight
                        // away.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));
                        startActivity(new Intent(VideoCreateActivity.this, VideoPreviewActivity.class)
                                .putExtra(AppConstants.EXTRA_VIDEO_PATH, outputPath));
                    }
                    finish();

                    AdManager.showInterstitialAd(VideoCreateActivity.this);
                }

                @Override
                public void onProgress(String message) {
                }

                @Override
                public void onFailure(String message) {
                    tbMain.setVisibility(View.GONE);
                    rlLoadingView.setVisibility(View.VISIBLE);
                    rlLoading.setVisibility(View.VISIBLE);
                    showMessage(getString(R.string.failed_load_image), true);
                    finish();
                    Logger.log("ffmpeg", "fail" + message);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Exception e) {
            showMessage(getString(R.string.failed_load_image), true);
        }
    }

    /**
     * Each call starts a new build task. The task's onPreExecute runs before execute returns, so
     * effectIndex already holds effectType when this method returns.
     */
    private void startEffectTask(int effectType) {
        new EffectBuildTask(effectType).execute();
    }

    /**
     * The elapsed label is twice currentFrame times the interval, matching the doubled total.
     * Example: frame 150 at secondsPerFrame 1 gives 3000 ms, shown as 00:03. Formatting in UTC
     * turns the millisecond count into a plain mm:ss duration.
     */
    private void updateCurrentTimeLabel() {
        long timeIntMs = secondsPerFrame * 10;
        long milleSecond = currentFrame * timeIntMs + currentFrame * timeIntMs;
        Date date = new Date(milleSecond);

        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        tvCurrentTime.setText(dateFormat.format(date));
    }

    /**
     * totalDurationMs keeps the single frames × interval value. The label shows it doubled, and
     * the save task sizes the audio loop to that doubled value. Example: 300 frames at secondsPerFrame 1 give
     * 3000 ms stored and "00:06" shown.
     */
    private void updateTotalTimeLabel() {
        long timeIntMs = secondsPerFrame * 10;
        // Reads framePaths.size(), so the value reflects what the last build, or the one running,
        // has listed so far.
        totalDurationMs = framePaths.size() * timeIntMs;
        long milleSecond = totalDurationMs + totalDurationMs;
        Date date = new Date(milleSecond);

        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        totalTimeText = dateFormat.format(date);
        tvTotalTime.setText(totalTimeText);
    }

    /**
     * Deletes the frame cache three levels deep: EFFECT_DIR holds one folder per effect, each
     * folder holds one folder per segment, and each of those holds frame images. Emptying it makes
     * EffectBuildTask render again, since the task reuses an effect folder's frames whenever that
     * folder is not empty.
     */
    private void clearTempFolders() {
        File effectDir = new File(AppConstants.EFFECT_DIR);
        if (effectDir.exists()) {
            if (effectDir.listFiles() != null) {
                for (File folder : effectDir.listFiles()) {
                    if (folder.exists()) {
                        if (folder.listFiles() != null) {
                            for (File images : folder.listFiles()) {

                                if (images.exists()) {
                                    if (images.listFiles() != null) {
                                        for (File image : images.listFiles()) {
                                            if (image.exists())
                                                image.delete();
                                        }
                                        // A segment folder is removed only after its files,
                                        // because File.delete does not remove a directory that
                                        // still has entries.
                                        images.delete();
                                    }
                                }
                            }
                        }
                    }

                    // Runs even if some entries are left; delete then returns false and the folder
                    // stays.
                    folder.delete();
                }
            }
        }
    }


    /**
     * Writes the chosen overlay as the frame PNG at FRAME_IMAGE_PATH. Both tasks call it from
     * their worker threads.
     */
    private void loadFrameBitmap() {
        if (frameIndex == 0) {
            saveFrameBitmap(BitmapFactory
                    .decodeResource(getResources(), R.drawable.ic_transparent_frame));
        } else {
            saveFrameBitmap(BitmapFactory
                    .decodeResource(getResources(), frameResIds.get(frameIndex)));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshSongState();
    }

    /**
     * Runs on each resume, including the return from the song screen. When a song is set, the
     * preview rewinds to frame 0; onPause has already set seekFrame to 0, so the first frame is
     * shown.
     */
    private void refreshSongState() {
        if (!appPref.getValue("SONG_PATH", "").equals("")) {

            tvSelectMusic.setText(appPref.getValue("SONG_PATH", ""));
            ivCloseSong.setVisibility(View.VISIBLE);
            currentFrame = 0;
            sbVideoProgress.setProgress(0);
            ivVideoView.setImageURI(Uri.parse(framePaths.get(seekFrame)));
        } else {
            tvSelectMusic.setText(getString(R.string.select_music));
            ivCloseSong.setVisibility(View.GONE);
        }
    }

    /**
     * Scales to the video size so FFmpeg's overlay=0:0 covers the whole picture. PNG keeps the
     * transparency the overlay needs, and the quality value 90 has no effect for PNG. Any
     * exception is swallowed.
     */
    public static void saveFrameBitmap(Bitmap bitmap) {
        FileOutputStream fos;
        File file = new File(AppConstants.FRAME_IMAGE_PATH);
        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, AppConstants.VIDEO_WIDTH, AppConstants.VIDEO_HEIGHT, false);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Appends one concat-demuxer line to IMAGE_LIST_PATH, opening the file in append mode on each
     * call. EffectBuildTask.onPreExecute deletes the file, so each build starts a fresh list.
     */
    public static void appendConcatLine(String str) {
        File file = new File(AppConstants.IMAGE_LIST_PATH);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
            buf.append(str);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as appendConcatLine but for AUDIO_LIST_PATH, which VideoSaveTask deletes before it
     * writes the loop entries.
     */
    private void appendSaveLine(String str) {
        File file = new File(AppConstants.AUDIO_LIST_PATH);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
            buf.append(str);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the raw bg_audio resource to DEFAULT_AUDIO_PATH in 1 KB chunks. read returns -1 at
     * the end of the stream, which ends the loop, and the finally block closes both streams even
     * if a write fails.
     */
    private void copyAudioResource() {
        InputStream in = null;
        OutputStream out = null;
        String filepath = AppConstants.DEFAULT_AUDIO_PATH;

        try {
            in = getResources().openRawResource(R.raw.bg_audio);
            out = new FileOutputStream(filepath);

            byte[] buff = new byte[1024];
            int read = 0;

            try {
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all four bottom panels; each show*Panel method then shows only its own.
     */
    private void hideBottomPanels() {
        rlSecond.setVisibility(View.GONE);
        hsvBottom.setVisibility(View.GONE);
        rvFrames.setVisibility(View.GONE);
        rlAdd.setVisibility(View.GONE);
    }

    private void resetTabColors() {
        ivTime.setColorFilter(getResources().getColor(R.color.gray));
        ivEffect.setColorFilter(getResources().getColor(R.color.gray));
        ivFrame.setColorFilter(getResources().getColor(R.color.gray));
        ivEdit.setColorFilter(getResources().getColor(R.color.gray));
        tvTime.setTextColor(getResources().getColor(R.color.gray));
        tvEffect.setTextColor(getResources().getColor(R.color.gray));
        tvFrame.setTextColor(getResources().getColor(R.color.gray));
        tvEdit.setTextColor(getResources().getColor(R.color.gray));
    }


    private void highlightTab(AppCompatImageView icon, AppCompatTextView label) {
        icon.setColorFilter(getResources().getColor(R.color.purple_dark));
        label.setTextColor(getResources().getColor(R.color.purple_dark));
    }


    /**
     * The first setBackground is undone by resetTransitionBackgrounds, which clears every tile
     * including this one; the second call marks it. Frames are then rebuilt for the new effect.
     */
    private void selectEffect(RelativeLayout selectedLayout, int effectType) {
        selectedLayout.setBackground(getResources().getDrawable(R.drawable.drawable_selected_effect));
        resetTransitionBackgrounds();
        selectedLayout.setBackground(getResources().getDrawable(R.drawable.drawable_selected_effect));
        startEffectTask(effectType);
    }

    @OnClick({R.id.llTimer,
            R.id.eraseLeftRight, R.id.squareparts, R.id.circle, R.id.squareopen,
            R.id.arc, R.id.triangle, R.id.crossline, R.id.line, R.id.llFrame, R.id.card_view, R.id.tvSelectMusic
            , R.id.ivVideoView, R.id.tvSave, R.id.ivBack, R.id.ivPlayPause, R.id.ivAdd, R.id.ivCloseSong, R.id.ivSilent,
            R.id.slideHorizontal, R.id.rolldown3d, R.id.rollup3d,
            R.id.rollright3d, R.id.rollleft3d, R.id.rolldown, R.id.slideVertical,
            R.id.rollup, R.id.rollright, R.id.rollleft, R.id.rollDown4, R.id.rollUp4,
            R.id.rollRight4, R.id.rollLeft4, R.id.rollInTurnDown, R.id.rollInTurnUp, R.id.rollInTurnRight,
            R.id.rollInTurnLeft, R.id.llEffect, R.id.llEdit, R.id.none})
    public void onViewClicked(View view) {
        // A transition tile rebuilds only when its code differs from effectIndex, so tapping the
        // current one does nothing. An id listed in the annotation without a case here does
        // nothing.
        switch (view.getId()) {
            case R.id.ivSilent:
                toggleSilent();
                break;
            case R.id.ivAdd:
                openAdjustImages();
                break;
            case R.id.ivPlayPause:
                togglePlayback();
                break;
            case R.id.ivVideoView:
                togglePlayback();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivCloseSong:
                removeSong();
                break;
            case R.id.none:
                if (effectIndex != 0) {
                    selectEffect(none, 0);
                }
                break;
            case R.id.slideHorizontal:
                if (effectIndex != 17) {
                    selectEffect(slideHorizontal, 17);
                }
                break;
            case R.id.rollleft3d:
                if (effectIndex != 8) {
                    selectEffect(rollleft3d, 8);
                }
                break;
            case R.id.rolldown:
                if (effectIndex != 1) {
                    selectEffect(rolldown, 1);
                }
                break;
            case R.id.rollInTurnRight:
                if (effectIndex != 15) {
                    selectEffect(rollInTurnRight, 15);
                }
                break;
            case R.id.rollInTurnLeft:
                if (effectIndex != 16) {
                    selectEffect(rollInTurnLeft, 16);
                }
                break;
            case R.id.rollInTurnUp:
                if (effectIndex != 14) {
                    selectEffect(rollInTurnUp, 14);
                }
                break;
            case R.id.rollInTurnDown:
                if (effectIndex != 13) {
                    selectEffect(rollInTurnDown, 13);
                }
                break;
            case R.id.rollLeft4:
                if (effectIndex != 12) {
                    selectEffect(rollLeft4, 12);
                }
                break;
            case R.id.rollRight4:
                if (effectIndex != 11) {
                    selectEffect(rollRight4, 11);
                }
                break;
            case R.id.rollUp4:
                if (effectIndex != 10) {
                    selectEffect(rollUp4, 10);
                }
                break;
            case R.id.rollDown4:
                if (effectIndex != 9) {
                    selectEffect(rollDown4, 9);
                }
                break;

            case R.id.rollup:
                if (effectIndex != 2) {
                    selectEffect(rollup, 2);
                }
                break;
            case R.id.rollright:
                if (effectIndex != 3) {
                    selectEffect(rollright, 3);
                }
                break;
            case R.id.rollright3d:
                if (effectIndex != 7) {
                    selectEffect(rollright3d, 7);
                }
                break;
            case R.id.slideVertical:
                if (effectIndex != 18) {
                    selectEffect(slideVertical, 18);
                }
                break;
            case R.id.rollup3d:
                if (effectIndex != 6) {
                    selectEffect(rollup3d, 6);
                }
                break;
            case R.id.rolldown3d:
                if (effectIndex != 5) {
                    selectEffect(rolldown3d, 5);
                }
                break;
            case R.id.rollleft:
                if (effectIndex != 4) {
                    selectEffect(rollleft, 4);
                }
                break;
            case R.id.eraseLeftRight:
                if (effectIndex != 19) {
                    selectEffect(eraseLeftRight, 19);
                }
                break;
            case R.id.squareparts:
                if (effectIndex != 20) {
                    selectEffect(squareparts, 20);
                }
                break;
            case R.id.circle:
                if (effectIndex != 21) {
                    selectEffect(circle, 21);
                }
                break;
            case R.id.squareopen:
                if (effectIndex != 22) {
                    selectEffect(squareopen, 22);
                }
                break;
            case R.id.arc:
                if (effectIndex != 23) {
                    selectEffect(arc, 23);
                }
                break;
            case R.id.triangle:
                if (effectIndex != 24) {
                    selectEffect(triangle, 24);
                }
                break;
            case R.id.crossline:
                if (effectIndex != 25) {
                    selectEffect(crossline, 25);
                }
                break;
            case R.id.line:
                if (effectIndex != 26) {
                    selectEffect(line, 26);
                }
                break;
            // Export uses the current concat list, overlay choice, speed and audio settings.
            case R.id.tvSave:
                new VideoSaveTask().execute();
                break;
            case R.id.llEdit:
                showEditPanel();
                break;
            case R.id.llFrame:
                showFramePanel();
                break;
            case R.id.llEffect:
                showEffectPanel();
                break;
            case R.id.llTimer:
                showTimerPanel();
                break;
            // When the user returns, onResume calls refreshSongState to show the chosen song.
            case R.id.tvSelectMusic:
                startActivity(new Intent(this, SongActivity.class));
                break;
        }
    }

    /**
     * Removes the selection mark from every transition tile; selectEffect marks one tile
     * afterwards.
     */
    private void resetTransitionBackgrounds() {
        none.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rolldown3d.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollup3d.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollright3d.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollleft3d.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rolldown.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollDown4.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollUp4.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollRight4.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollLeft4.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollup.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollInTurnDown.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollInTurnUp.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollInTurnRight.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollInTurnLeft.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollright.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        slideHorizontal.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        slideVertical.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        rollleft.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        eraseLeftRight.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        squareparts.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        circle.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        squareopen.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        arc.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        triangle.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        crossline.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
        line.setBackground(getResources().getDrawable(R.drawable.ic_transparent_frame));
    }

    /**
     * Each tab handler hides all panels and grays all tabs before it shows and highlights its own,
     * so only one panel is visible at a time.
     */
    private void showEditPanel() {
        hideBottomPanels();
        resetTabColors();
        rlAdd.setVisibility(View.VISIBLE);
        highlightTab(ivEdit, tvEdit);
    }

    private void showFramePanel() {
        hideBottomPanels();
        resetTabColors();
        rvFrames.setVisibility(View.VISIBLE);
        highlightTab(ivFrame, tvFrame);
    }

    private void showEffectPanel() {
        hideBottomPanels();
        resetTabColors();
        hsvBottom.setVisibility(View.VISIBLE);
        highlightTab(ivEffect, tvEffect);
    }

    private void showTimerPanel() {
        hideBottomPanels();
        resetTabColors();
        rlSecond.setVisibility(View.VISIBLE);
        highlightTab(ivTime, tvTime);
    }

    /**
     * Request code 32 matches the check in onActivityResult. Playback and audio stop so nothing
     * plays behind the editing screen.
     */
    private void openAdjustImages() {
        startActivityForResult(new Intent(this, AdjustImagesActivity.class)
                .putExtra(AppConstants.EXTRA_IMAGE_PATHS, imagePaths)
                .putExtra(AppConstants.EXTRA_IS_EDIT, true), 32);

        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();

        handler.removeCallbacks(playbackRunnable);
    }

    /**
     * Flips IS_SILENT. playbackRunnable reads it on each tick, and VideoSaveTask reads it to
     * decide whether to add the audio input.
     */
    private void toggleSilent() {
        if (appPref.getValue("IS_SILENT", false)) {
            appPref.setValue("IS_SILENT", false);
            ivSilent.setImageDrawable(getResources().getDrawable(R.drawable.ic_unmute));
        } else {
            appPref.setValue("IS_SILENT", true);
            ivSilent.setImageDrawable(getResources().getDrawable(R.drawable.ic_mute));
        }
    }

    /**
     * Clears SONG_PATH so the bundled track is used by the next player and the next save.
     */
    private void removeSong() {
        tvSelectMusic.setText(getString(R.string.select_music));
        appPref.setValue("SONG_PATH", "");
        ivCloseSong.setVisibility(View.GONE);
    }


    /**
     * A new speed restarts from frame 0 and recomputes the total length from the new interval.
     * While frames are being built (loading shown), playback waits for the build's end.
     */
    private void setSecondsPerFrame(int seconds) {
        secondsPerFrame = seconds;
        if (rlLoading.getVisibility() != View.VISIBLE)
            handler.postDelayed(playbackRunnable, secondsPerFrame * 10);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }
        currentFrame = 0;
        updateTotalTimeLabel();
    }

    /**
     * isPlaying is set by the first tick, not here. Example: after the last frame isFinished is
     * true, so play rewinds to 0 before the tick is posted.
     */
    private void togglePlayback() {
        if (!isPlaying) {
            if (isFinished)
                currentFrame = 0;
            updateTotalTimeLabel();
            ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
            handler.postDelayed(playbackRunnable, secondsPerFrame * 10);
            if (!appPref.getValue("IS_SILENT", false))
                mediaPlayer.start();
        } else {
            pausePlayback();
        }
    }


    /**
     * Leaving the screen stops audio and rewinds the preview to frame 0. The stopped player is
     * replaced by playbackRunnable on the next tick.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
        if (mediaPlayer != null)
            mediaPlayer.stop();

        currentFrame = 0;
        sbVideoProgress.setProgress(currentFrame);
        seekFrame = currentFrame;
        // Frame 0 is shown once it has been rendered; the first build may still be running.
        if (!framePaths.isEmpty())
            ivVideoView.setImageURI(Uri.parse(framePaths.get(currentFrame)));
        updateCurrentTimeLabel();
    }

    /**
     * Stops the tick loop by removing the pending callback. The player is paused, not released, so
     * a resume carries on with the same player.
     */
    private void pausePlayback() {
        isPlaying = false;
        ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        handler.removeCallbacks(playbackRunnable);
        mediaPlayer.pause();
    }

    /**
     * Playback pauses while the discard dialog is open; only confirming it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        pausePlayback();
        DialogUtils.showConfirmDialog(this, getString(R.string.discard_msg), view -> onDiscardConfirmed(view));
    }

    /**
     * A running FFmpeg job is killed before finishing, so no export carries on after the screen
     * closes.
     */
    private void onDiscardConfirmed(View view) {
        if (ffmpeg.isFFmpegCommandRunning())
            ffmpeg.killRunningProcesses();
        finish();
        AdManager.showInterstitialAd(VideoCreateActivity.this);
    }


    /**
     * A new image list from the edit screen clears the frame cache, because cached folders would
     * otherwise replay the old images. It then rebuilds with the current effect and refreshes the
     * thumbnails.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32 && resultCode ==
                RESULT_OK) {
            // Shown before the build starts, so setSecondsPerFrame sees a build in progress.
            rlLoading.setVisibility(View.VISIBLE);
            clearTempFolders();
            imagePaths = data.getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS);
            startEffectTask(effectIndex);
            setupSelectedImages();
        }
    }

    @Override
    protected ActionListener getView() {
        return this;
    }


    /**
     * Renders EffectRenderer.FRAME_COUNT frames per segment for one effect code and lists them in
     * framePaths and the image concat list. If the effect's cache folder already has content, its
     * frames are reused instead of rendered.
     */
    @SuppressLint("StaticFieldLeak")
    class EffectBuildTask extends AsyncTask<Void, Integer, Void> {

        private int effectType;

        EffectBuildTask(int effectType) {
            this.effectType = effectType;
        }

        File effectDir;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // One cache folder per effect code, for example effect_5 for rolldown3d.
            effectDir = new File(AppConstants.EFFECT_DIR, "effect_" + effectType);

            if (!effectDir.exists()) {
                effectDir.mkdir();
            }
            // Saving stays off until frames exist; onPostExecute or the next playback tick turns
            // it back on.
            tvSave.setVisibility(View.INVISIBLE);
            tvSave.setEnabled(false);
            rlLoading.setVisibility(View.VISIBLE);
            pausePlayback();

            // The concat list is rebuilt from scratch for this effect, whether frames are rendered
            // or reused.
            File file = new File(AppConstants.IMAGE_LIST_PATH);
            if (file.exists()) {
                file.delete();
            }

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            effectIndex = effectType;
        }

        /**
         * Runs on a worker thread but writes framePaths, currentFrame and the bitmap fields, which
         * the UI thread also reads.
         */
        @Override
        protected Void doInBackground(Void... params) {
            Paint paint = new Paint();
            // The old overlay PNG is deleted before loadFrameBitmap writes the current choice.
            File bgFrame = new File(AppConstants.FRAME_IMAGE_PATH);
            if (bgFrame.exists())
                bgFrame.delete();

            loadFrameBitmap();
            framePaths.clear();
            int segmentCount;

            // Without a transition each image is its own segment; a transition joins image i to
            // image i+1, so n images give n-1 segments. Example: 4 images give 4 segments for
            // effect 0 and 3 for any other effect.
            if (effectType == 0) {
                segmentCount = imagePaths.size();
            } else {
                segmentCount = imagePaths.size() - 1;
            }

            // Rewinds the preview; onPostExecute restarts playback from here.
            currentFrame = 0;

            // An empty folder means this effect has not been rendered since the cache was last
            // cleared.
            if (effectDir.listFiles().length == 0) {
                String path = null;

                for (int indx = 0; indx < segmentCount; indx++) {
                    frameDir = AppUtils.createFrameDir(effectDir.getPath(), indx);

                    //load image
                    if (indx == 0) {
                        // The first segment decodes its image directly into currentBitmap.
                        Bitmap bitmap1 = AppUtils.decodeBitmap(imagePaths.get(indx));
                        if (bitmap1 != null) {
                            Bitmap scaledBitmap = AppUtils.scaleBitmap(bitmap1, AppConstants.VIDEO_WIDTH, AppConstants.VIDEO_HEIGHT);
                            currentBitmap = AppUtils.createFitBitmap(bitmap1, scaledBitmap,
                                    AppConstants.VIDEO_WIDTH, AppConstants.VIDEO_HEIGHT);
                            scaledBitmap.recycle();
                            bitmap1.recycle();

                            System.gc();
                        }
                    } else if (nextBitmap != null && !nextBitmap.isRecycled()) {
                        Bitmap bitmap2 = AppUtils.decodeBitmap(imagePaths.get(indx));
                        if (bitmap2 != null) {
                            Bitmap scaledBitmap = AppUtils.scaleBitmap(bitmap2, AppConstants.VIDEO_WIDTH, AppConstants.VIDEO_HEIGHT);
                            currentBitmap = AppUtils.createFitBitmap(bitmap2, scaledBitmap,
                                    AppConstants.VIDEO_WIDTH, AppConstants.VIDEO_HEIGHT);
                        }
                    } else {
                        // With no usable nextBitmap, the decoded image becomes both nextBitmap and
                        // currentBitmap.
                        Bitmap bitmap1 = AppUtils.decodeBitmap(imagePaths.get(indx));
                        if (bitmap1 != null) {
                            Bitmap scaledBitmap = AppUtils.scaleBitmap(bitmap1, AppConstants.VIDEO_WIDTH, AppConstants.VIDEO_HEIGHT);
                            nextBitmap = AppUtils.createFitBitmap(bitmap1, scaledBitmap,
                                    AppConstants.VIDEO_WIDTH, AppConstants.VIDEO_HEIGHT);
                            scaledBitmap.recycle();
                            bitmap1.recycle();
                            currentBitmap = nextBitmap;
                        }
                    }

                    // Transitions also need the incoming image indx+1 as nextBitmap. For effect 0,
                    // nextBitmap keeps its earlier value, and when decoding returns null the
                    // previous bitmap stays in place.
                    if (effectType != 0) {
                        Bitmap bitmap2 = AppUtils.decodeBitmap(imagePaths.get(indx + 1));
                        if (bitmap2 != null) {
                            Bitmap scaledBitmap = AppUtils.scaleBitmap(bitmap2,
                                    AppConstants.VIDEO_WIDTH, AppConstants.VIDEO_HEIGHT);
                            nextBitmap = AppUtils.createFitBitmap(bitmap2, scaledBitmap,
                                    AppConstants.VIDEO_WIDTH, AppConstants.VIDEO_HEIGHT);
                            scaledBitmap.recycle();
                            bitmap2.recycle();
                            System.gc();
                        }
                    }

                    // prepare gets both bitmaps once per segment, before any frames are requested.
                    EffectRenderer effectRenderer = new EffectRenderer();
                    effectRenderer.prepare(effectType, currentBitmap, nextBitmap);

                    for (int count = 0; count < EffectRenderer.FRAME_COUNT; count++) {
                        Bitmap bitmap = null;

                        // Codes below 19 are drawn by the renderer; 19 and above are built here by
                        // compositing a mask.
                        if (effectType < 19) {
                            bitmap = effectRenderer.getFrame(effectType, currentBitmap,
                                    nextBitmap, count);
                        } else {

                            // tempBitmap1 starts as the outgoing image. Drawing the mask with
                            // DST_OUT erases it wherever the mask is opaque, and the result is
                            // drawn over the incoming image, so the incoming image shows through
                            // the erased areas.
                            Bitmap tempBitmap1 = Bitmap.createBitmap(AppConstants.VIDEO_WIDTH
                                    , AppConstants.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                            Canvas mCanvas = new Canvas(tempBitmap1);
                            mCanvas.drawBitmap(currentBitmap, 0, 0, paint);

                            if (effectRenderer.getMask(AppConstants.VIDEO_WIDTH,
                                    AppConstants.VIDEO_HEIGHT, count, effectType) != null) {
                                mCanvas.drawBitmap(effectRenderer.getMask(AppConstants.VIDEO_WIDTH
                                        , AppConstants.VIDEO_HEIGHT, count, effectType), 0, 0, mPaint);

                                Bitmap tempBitmap2 = Bitmap.createBitmap(AppConstants.VIDEO_WIDTH,
                                        AppConstants.VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
                                Canvas tempCanvas = new Canvas(tempBitmap2);
                                tempCanvas.drawBitmap(nextBitmap, 0, 0, null);
                                tempCanvas.drawBitmap(tempBitmap1, 0, 0, new Paint());
                                bitmap = tempBitmap2;
                            }

                        }

                        // Two-digit names keep lexical order equal to frame order for counts below
                        // 100 (img09 sorts before img10); the cache branch relies on this when it
                        // sorts.
                        File file = new File(frameDir,
                                String.format("img%02d.jpg", count));

                        OutputStream fOut = null;
                        try {
                            if (file.exists()) {
                                file.delete();
                            }

                            fOut = new FileOutputStream(file);
                            if (bitmap != null)
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.close();

                            // A frame is listed only after its file is written and closed; on an
                            // IO error that frame is left out of both lists.
                            framePaths.add(file.getAbsolutePath());
                            appendConcatLine(String.format("file '%s'", file.getAbsolutePath()));
                            path = file.getAbsolutePath();

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // The last frame's entry is written a second time, so the concat list ends with it
                // twice.
                appendConcatLine(String.format("file '%s'", path));
            } else {
                framePaths.clear();

                // Sorted, since listFiles gives no order and the frames must play in sequence.
                File[] folders = effectDir.listFiles();
                Arrays.sort(folders);
                for (File folder : folders) {
                    File[] frames = folder.listFiles();
                    Arrays.sort(frames);
                    for (File frame : frames) {
                        framePaths.add(frame.getAbsolutePath());
                        appendConcatLine(String.format("file '%s'", frame.getAbsolutePath()));
                    }
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread and does nothing if the screen is finishing. Otherwise playback
         * starts from frame 0 after one interval, and the seek range and total time follow the new
         * frame count.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isFinishing()) {
                handler.postDelayed(playbackRunnable, secondsPerFrame * 10);
                tvSave.setVisibility(View.VISIBLE);
                tvSave.setEnabled(true);
                rlLoading.setVisibility(View.GONE);
                Logger.log("size", framePaths.size() + "");
                // The max is the last index, so progress maps straight to a framePaths index.
                sbVideoProgress.setMax(framePaths.size() - 1);
                updateTotalTimeLabel();
                frameCounter = 0;
            }
        }
    }


    /**
     * Prepares the export off the UI thread: it merges a looped audio track, rewrites the overlay
     * PNG and returns the FFmpeg arguments, which onPostExecute hands to runFFmpeg.
     */
    @SuppressLint("StaticFieldLeak")
    private class VideoSaveTask extends AsyncTask<Void, Integer, String[]> {

        @Override
        protected void onPreExecute() {
            // The full loading overlay and hidden toolbar stay until runFFmpeg closes the screen.
            rlLoadingView.setVisibility(View.VISIBLE);
            tbMain.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            pausePlayback();
        }

        @Override
        protected String[] doInBackground(Void... param) {
            // The old list and merged file are removed, so the loop entries start from an empty
            // list and FFmpeg does not meet an existing output.
            File textFile = new File(AppConstants.AUDIO_LIST_PATH);
            if (textFile.exists())
                textFile.delete();

            File file = new File(AppConstants.MERGED_AUDIO_PATH);

            if (file.exists())
                file.delete();

            String audioPath;
            // Same song rule as playbackRunnable: an empty SONG_PATH means the bundled track.
            if (appPref.getValue("SONG_PATH", "").equals("")) {
                audioPath = AppConstants.DEFAULT_AUDIO_PATH;
            } else {
                audioPath = AppConstants.SELECTED_SONG_PATH;
            }

            long audioDuration = getDurationMs(audioPath);
            int appendAudioCount;

            // Loops the song until it covers the slideshow's shown total time (twice
            // totalDurationMs), which is at least the saved video's length. The loop below writes
            // appendAudioCount+1 entries. Example: a shown total of 3000 and an audio length of
            // 1200 give 2, so 3 copies make 3600 ms ≥ 3000. An audio duration of 0 throws
            // ArithmeticException in this long division.
            appendAudioCount = (int) (2 * totalDurationMs / audioDuration);
            Logger.log("duration", audioDuration + " ttl" + totalDurationMs);

            // The bound is inclusive, so appendAudioCount + 1 lines are written.
            for (int indx = 0; indx <= appendAudioCount; indx++) {
                appendSaveLine(String.format("file '%s'", audioPath));
            }

            // Joins the listed copies into one stereo file; "-safe 0" lets the list use absolute
            // paths.
            String[] complexCommand = new String[]{"-f", "concat", "-safe", "0", "-i", AppConstants.AUDIO_LIST_PATH,
                    "-preset", "ultrafast", "-ac", "2", AppConstants.MERGED_AUDIO_PATH};
            try {
                // FFmpeg.execute returns before the merge finishes, so this task waits for it: the
                // video command, started from onPostExecute, reads the merged audio, and the
                // library rejects a second execute while one is running.
                ffmpeg.execute(complexCommand, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        super.onSuccess(message);
                        Logger.log("success", "success");
                    }
                });
                while (ffmpeg.isFFmpegCommandRunning()) SystemClock.sleep(50);
            } catch (FFmpegCommandAlreadyRunningException e) {
                e.printStackTrace();
            }

            // The overlay PNG is rewritten from the current frameIndex, so an overlay chosen after
            // the last build is still included.
            loadFrameBitmap();
            // The timestamp in the name gives each export its own file.
            outputPath = AppConstants.SAVE_DIR + File.separator + "photovideo_" + System.currentTimeMillis() + ".mp4";

            float videoTime;
            // Each speed step from 1 to 7 maps to half its value in seconds, and the frame rate
            // becomes 30 / videoTime. Example: 300 frames at secondsPerFrame 2 give 30 fps, a 10 s
            // video; at secondsPerFrame 1 they give 60 fps, a 5 s video.
            videoTime = secondsPerFrame == 1 ? 0.5f : 0;
            videoTime = secondsPerFrame == 2 ? 1 : videoTime;
            videoTime = secondsPerFrame == 3 ? 1.5f : videoTime;
            videoTime = secondsPerFrame == 4 ? 2 : videoTime;
            videoTime = secondsPerFrame == 5 ? 2.5f : videoTime;
            videoTime = secondsPerFrame == 6 ? 3 : videoTime;
            videoTime = secondsPerFrame == 7 ? 3.5f : videoTime;

            ArrayList<String> commandList = new ArrayList<>();


            // Input rate for the image list, so each listed frame lasts videoTime / 30 seconds.
            commandList.add("-r");
            commandList.add(String.valueOf(30 / videoTime));
            commandList.add("-f");
            commandList.add("concat");
            commandList.add("-safe");
            commandList.add("0");
            commandList.add("-i");
            commandList.add(AppConstants.IMAGE_LIST_PATH);
            // The second input is the frame PNG; overlay=0:0 draws it over the image sequence from
            // the top-left corner.
            commandList.add("-i");
            commandList.add(AppConstants.FRAME_IMAGE_PATH);

            // With mute on, no audio input is added and the MP4 has no sound track.
            if (!appPref.getValue("IS_SILENT", false)) {
                commandList.add("-i");
                commandList.add(AppConstants.MERGED_AUDIO_PATH);
            }

            commandList.add("-filter_complex");
            commandList.add("overlay= 0:0");
            commandList.add("-strict");
            commandList.add("experimental");
            // "-g 8" sets a keyframe every 8 frames, and "-pix_fmt yuv420p" is the pixel format
            // most MP4 players expect.
            commandList.add("-g");
            commandList.add("8");
            commandList.add("-r");
            commandList.add(String.valueOf(30 / videoTime));
            commandList.add("-preset");
            commandList.add("ultrafast");
            commandList.add("-pix_fmt");
            commandList.add("yuv420p");
            commandList.add("-ac");
            commandList.add("2");
            // "-shortest" stops the output when the shortest input stream ends. The audio loop is
            // sized to outlast the frames, so the image list sets the length.
            commandList.add("-shortest");
            commandList.add(outputPath);

            String[] command = new String[commandList.size()];

            command = commandList.toArray(command);

            return command;
        }

        @Override
        protected void onPostExecute(String[] command) {
            runCommand(command);
        }

        /**
         * Skipped when the activity is already finishing, for example after a confirmed discard.
         */
        protected void runCommand(String[] command) {
            if (!isFinishing()) {
                runFFmpeg(command);
            }
        }
    }
}
