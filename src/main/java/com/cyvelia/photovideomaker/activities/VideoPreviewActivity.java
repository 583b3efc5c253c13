/*
 * Plays a video passed in by intent extra and lets the user frame it before saving it with ffmpeg.
 * In preview mode the user can play, seek or share the source video. In edit mode the user picks a
 * background (a preset or a cropped gallery image), an animated overlay and a margin. On save,
 * prepareOverlayImages writes the background and overlay to fixed file paths. runFFmpegCommand
 * then centers the video on the background and, when an overlay was chosen, runs a second pass
 * that draws the overlay on top. The result is handed to the share screen and intermediate files
 * are deleted.
 */
package com.cyvelia.photovideomaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.FrameAdapter;
import com.cyvelia.photovideomaker.adapter.GifFrameAdapter;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.ItemRemovalListener;
import com.cyvelia.photovideomaker.listeners.PositionListener;
import com.cyvelia.photovideomaker.utils.AppUtils;
import com.cyvelia.photovideomaker.utils.DialogUtils;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.AssetJsonReader;
import com.cyvelia.photovideomaker.utils.NativeAdHelper;
import com.cyvelia.photovideomaker.utils.log.Logger;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.cyvelia.photovideomaker.utils.view.VideoPlayView;
import com.facebook.ads.NativeAdLayout;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The activity is its own listener for the video seek bar, the two frame adapters, the ad reload
 * action and the player's play/pause events, so these callbacks all share the fields below.
 */
public class VideoPreviewActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, PositionListener, ItemRemovalListener, ActionListener, VideoPlayView.OnPlayPauseListener {

    /**
     * Source video path from the intent; null if the extra is absent. The first ffmpeg pass
     * deletes this file once it succeeds.
     */
    String videoPath;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @BindView(R.id.videoPreview)
    VideoPlayView videoPreview;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.tvStartTime)
    AppCompatTextView tvStartTime;
    @BindView(R.id.sbVideo)
    SeekBar sbVideo;
    @BindView(R.id.tvEndTime)
    AppCompatTextView tvEndTime;
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.ivOverlay)
    AppCompatImageView ivOverlay;
    @BindView(R.id.ivVideoFilter)
    AppCompatImageView ivVideoFilter;
    @BindView(R.id.ivBackground)
    AppCompatImageView ivBackground;
    @BindView(R.id.ivBg)
    AppCompatImageView ivBg;
    @BindView(R.id.rlBg)
    RelativeLayout rlBg;
    @BindView(R.id.rvBackground)
    CustomRecyclerView rvBackground;
    @BindView(R.id.rlLoadingView)
    RelativeLayout rlLoadingView;
    @BindView(R.id.fb_native_ad_container)
    NativeAdLayout fb_native_ad_container;
    FrameAdapter backgroundAdapter;
    GifFrameAdapter filterAdapter;
    /**
     * Set when playback reaches the end; ProgressUpdater stops reposting itself while it is true.
     */
    private boolean playbackCompleted;
    private int currentPosition;
    @BindView(R.id.rvFilter)
    CustomRecyclerView rvFilter;
    @BindView(R.id.viewClicker)
    View viewClicker;
    @BindView(R.id.ivClose)
    AppCompatImageView ivClose;
    @BindView(R.id.ivSave)
    AppCompatImageView ivSave;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    /**
     * Output of the first ffmpeg pass. When an overlay is chosen, it becomes the input of the
     * second pass and is deleted afterwards.
     */
    String outputPath;
    @BindView(R.id.ivRatio)
    AppCompatImageView ivRatio;
    @BindView(R.id.sbRatio)
    SeekBar sbRatio;
    /**
     * Margin in pixels from sbRatio. It is applied to all four sides of the preview, and twice to
     * the side of the saved square images.
     */
    int ratioProgress;
    FFmpeg ffmpeg;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the activity.
     */
    private Handler handler = new Handler();
    private Runnable progressUpdater = new ProgressUpdater();
    /**
     * Adapter position of the chosen overlay; 0 is the "none" entry and makes the save a single
     * ffmpeg pass.
     */
    int filterIndex = 0;
    String customBackgroundPath;
    /**
     * When true, customBackgroundPath takes priority over backgroundIndex in prepareOverlayImages.
     */
    boolean hasCustomBackground = false;
    int backgroundIndex = 0;
    /**
     * Index 0 holds the "none" icon and is never drawn as a background; other indexes match the
     * adapter positions passed to onPositionChanged.
     */
    ArrayList<Integer> backgroundResIds = new ArrayList<>();
    ArrayList<Integer> filterResIds = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize uses bound views, so it runs only after super.onCreate returns.
        initialize();
    }

    private void initialize() {
        NativeAdHelper.loadNativeAd(fb_native_ad_container, this);

        applyStatusBarStyle();

        setupToolbar();
        // The ffmpeg binary loads asynchronously here and must be loaded before a save can run.
        loadFFmpeg();
        setupVideoPlayer();
        // Both lists are filled before setupAdapters hands them to the adapters.
        initBackgroundList();
        initFilterList();
        setupAdapters();

        setupRatioSeekBar();
    }

    private void setupToolbar() {
        tvNext.setVisibility(View.GONE);
        tbMain.setBackgroundColor(getResources().getColor(R.color.black));
        tvToolbarTitle.setTextColor(getResources().getColor(R.color.white));
        ivBack.setColorFilter(getResources().getColor(R.color.white));
        tvToolbarTitle.setText(getString(R.string.video_player));
    }

    private void pickBackgroundImage() {
        // The result comes back to onActivityResult as request 62 and is forwarded to the crop
        // screen.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 62);
    }

    private void confirmDiscard() {
        // Playback is paused before the dialog, and the edit settings are reset only if the user
        // confirms.
        videoPreview.pause();
        DialogUtils.showConfirmDialog(this, getString(R.string.discard_msg), view -> onDiscardConfirmed(view));
    }

    private void onDiscardConfirmed(View view) {
        // The custom background, preset, filter and margin all go back to none, as edit mode
        // shows them when it is opened again.
        hasCustomBackground = false;
        backgroundIndex = 0;
        filterIndex = 0;
        // Moving the bar back to 0 runs the ratio listener when the value changes, so
        // ratioProgress drops to 0 along with the layout margin.
        sbRatio.setProgress(0);
        showPreviewMode();
    }

    /**
     * Switches the screen to edit mode: the toolbar and preview buttons hide, the edit bar and
     * background panel show, and both adapters highlight their first ("none") entry.
     */
    private void openEditMode() {
        tvToolbarTitle.setText(getString(R.string.video_edit));
        setBottomVisibility(View.VISIBLE);
        llEdit.setVisibility(View.GONE);
        llView.setVisibility(View.GONE);
        tbMain.setVisibility(View.GONE);

        showBackgroundPanel();
        // Only the highlight is reset here; backgroundIndex and filterIndex keep whatever values
        // they already had.
        backgroundAdapter.selectedPosition = 0;
        backgroundAdapter.notifyDataSetChanged();
        filterAdapter.selectedPosition = 0;
        filterAdapter.notifyDataSetChanged();
    }

    private void setBottomVisibility(int visibility) {
        rlBottom.setVisibility(visibility);
        ivSave.setVisibility(visibility);
        ivClose.setVisibility(visibility);
        llBottom.setVisibility(visibility);
    }

    /**
     * Each progress value is used directly as a pixel margin. For example, progress 20 insets the
     * preview by 20 px on every side, and a later save makes square images of side VIDEO_SIZE +
     * 40.
     */
    private void setupRatioSeekBar() {
        sbRatio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ratioProgress = progress;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.video)
                );
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.setMargins(ratioProgress, ratioProgress, ratioProgress, ratioProgress);
                videoPreview.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Returns to play/share mode. The preview's background and overlay images are cleared to the
     * transparent frame, and the margin is reset to zero. The selection fields are left as they
     * are.
     */
    private void showPreviewMode() {
        tvToolbarTitle.setText(getString(R.string.video_player));
        tbMain.setVisibility(View.VISIBLE);
        setBottomVisibility(View.GONE);
        llEdit.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.ic_transparent_frame).into(ivBg);
        Glide.with(this).load(R.drawable.ic_transparent_frame).into(ivVideoFilter);
        llView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.video)
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(0, 0, 0, 0);
        videoPreview.setLayoutParams(params);
    }

    /**
     * Builds the output path, writes the input images, then starts ffmpeg. The UI stays locked
     * behind the loading view until a callback finishes or fails.
     */
    private void saveVideo() {
        rlLoadingView.setVisibility(View.VISIBLE);
        videoPreview.pause();
        viewClicker.setEnabled(false);
        llEdit.setEnabled(false);
        llView.setEnabled(false);
        rlLoadingView.setVisibility(View.VISIBLE);

        // The millisecond timestamp gives each save its own file name in the saved-video folder.
        outputPath = AppConstants.SAVED_VIDEO_FOLDER + File.separator + "photovideo_" + System.currentTimeMillis() + ".mp4";
        // Old images are removed first, so a failed write below leaves no stale image for ffmpeg
        // to read.
        File oldBg = new File(AppConstants.BACKGROUND_IMAGE_PATH);
        if (oldBg.exists()) oldBg.delete();

        File oldFilter = new File(AppConstants.OVERLAY_IMAGE_PATH);
        if (oldFilter.exists()) oldFilter.delete();

        // This must run before showPreviewMode, because the images are built from the current
        // indexes and ratioProgress.
        prepareOverlayImages();
        showPreviewMode();
        tbMain.setVisibility(View.GONE);
        // Input 0 is the background and input 1 is the video. The overlay expression centers the
        // video on the background: if the video is VIDEO_SIZE wide and ratioProgress is 20, then
        // (W-w)/2 = 40/2 = 20 px. -y overwrites, -g 8 sets a keyframe every 8 frames, -pix_fmt
        // yuv420p and -ac 2 fix the pixel format and use two audio channels, and -shortest stops
        // at the end of the shortest input.
        String[] cmd = {
                "-y",
                "-i", AppConstants.BACKGROUND_IMAGE_PATH,
                "-i", videoPath,
                "-g", "8",
                "-filter_complex", "overlay=(W-w)/2:(H-h)/2",
                "-strict", "experimental",
                "-preset", "ultrafast",
                "-pix_fmt", "yuv420p",
                "-ac", "2",
                "-shortest",
                outputPath
        };

        runFFmpegCommand(cmd);
    }

    /**
     * A failed ffmpeg pass takes the loading view down, gives the screen back and says so.
     */
    private void onSaveFailed() {
        rlLoadingView.setVisibility(View.GONE);
        tbMain.setVisibility(View.VISIBLE);
        viewClicker.setEnabled(true);
        llEdit.setEnabled(true);
        llView.setEnabled(true);
        showMessage(getString(R.string.video_save_failed), true);
    }

    /**
     * Without the video extra, nothing here is wired up and videoPath stays null. With it, the
     * screen is kept on and the player callbacks and seek listener are attached.
     */
    private void setupVideoPlayer() {
        if (getIntent().hasExtra(AppConstants.EXTRA_VIDEO_PATH)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            videoPath = getIntent().getStringExtra(AppConstants.EXTRA_VIDEO_PATH);
            videoPreview.setVideoPath(videoPath);
            videoPreview.setOnPlayPauseListner(this);
            videoPreview.setOnPreparedListener(new PreparedListener());
            videoPreview.setOnCompletionListener(new CompletionListener());
            sbVideo.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 62 is the gallery pick; the chosen image is converted to a file path and
            // sent to the crop screen.
            case 62:
                if (resultCode == RESULT_OK) {
                    // The background changes only when the crop comes back (request 37).
                    String pickedPath = AppUtils.getPathFromUri(this, data.getData());
                    startActivityForResult(
                            new Intent(this, BackgroundCropActivity.class)
                                    .putExtra(AppConstants.EXTRA_IMAGE_PATH, pickedPath),
                            37);
                }
                break;
            // Request 37 is the crop result, which sets the custom background and shows it in the
            // preview.
            case 37:
                if (resultCode == RESULT_OK) {
                    // The index is set away from 0, but prepareOverlayImages reads
                    // hasCustomBackground first, so the custom image is what gets saved.
                    backgroundIndex = 1;
                    hasCustomBackground = true;
                    customBackgroundPath = data.getStringExtra(AppConstants.EXTRA_IMAGE_PATH);
                    ivBg.setImageBitmap(BitmapFactory.decodeFile(customBackgroundPath));
                    // -1 is a position no row has, so the preset list shows no selection while a
                    // custom background is in use.
                    backgroundAdapter.selectedPosition = -1;
                    backgroundAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void navigateToShare(String outputPath) {
        // The current screen finishes and the share screen opens with the saved file, flagged as
        // already saved.
        finish();
        startActivity(new Intent(this, VideoViewAndShareActivity.class)
                .putExtra(AppConstants.EXTRA_VIDEO_PATH, outputPath)
                .putExtra(AppConstants.EXTRA_IS_SAVED, true));
    }

    /**
     * Shares the file at the given path through a chooser, using a content URI from FileProvider.
     * The authority package name + ".fileprovider" must match the provider declared for the app.
     */
    public void shareVideo(String videoPath) {
        videoPreview.pause();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        File file = new File(videoPath);
        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_video)));
    }

    /**
     * Runs the first pass and chains the second from its success callback, so the two passes never
     * overlap. Any exception thrown while starting the first pass only shows a message.
     */
    private void runFFmpegCommand(String[] cmd) {
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {
                    onSaveFailed();
                }

                @Override
                public void onSuccess(String message) {
                    Logger.log("ffmpeg", "success");
                    // After a successful first pass, the source video is deleted and a media scan
                    // is sent for its path so the gallery drops it; the new output is scanned as
                    // well.
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                    if (outputPath != null) {
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(outputPath))));
                    }
                    // With no overlay chosen, the first pass's output is the final video.
                    if (filterIndex == 0) {
                        navigateToShare(outputPath);
                        finish();
                    } else {
                        // Second pass: draw the selected animated overlay on top of the rendered video
                        String filteredOutput = AppConstants.SAVED_VIDEO_FOLDER + File.separator + "photovideo_" + System.currentTimeMillis() + ".mp4";
                        // This matches the side of the saved background image. For example,
                        // ratioProgress 20 gives VIDEO_SIZE + 40.
                        int dimension = AppConstants.VIDEO_SIZE + ratioProgress + ratioProgress;
                        // -ignore_loop 0 lets the animated overlay input loop. The overlay is
                        // scaled to the full square and drawn at the top-left corner, and
                        // shortest=1 ends the output when the video ends. There is no -y because
                        // the file name is new.
                        String[] cmd = {
                                "-i", outputPath,
                                "-ignore_loop", "0",
                                "-i", AppConstants.OVERLAY_IMAGE_PATH,
                                "-g", "8",
                                "-filter_complex", "[1:v]scale=" + dimension + ":" + dimension + "[j2],[0:v][j2]overlay=init:x=0:y=0:shortest=1",
                                "-preset", "ultrafast",
                                filteredOutput};

                        try {
                            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                                @Override
                                public void onFailure(String message) {
                                    super.onFailure(message);
                                    onSaveFailed();
                                }

                                @Override
                                public void onSuccess(String message) {
                                    super.onSuccess(message);
                                    // The first pass's output is only an intermediate here, so it
                                    // is deleted and scanned away once the overlaid file exists.
                                    File output = new File(outputPath);
                                    if (output.exists()) {
                                        output.delete();
                                        sendBroadcast(new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(output)));
                                    }

                                    sendBroadcast(new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(new File(filteredOutput))));
                                    navigateToShare(filteredOutput);
                                    finish();
                                }
                            });
                        } catch (FFmpegCommandAlreadyRunningException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(String message) {
                }
            });
        } catch (Exception ex) {
            showMessage(getString(R.string.failed_load_image), true);
        }
    }

    /**
     * Copies the raw bytes of the resource to OVERLAY_IMAGE_PATH without decoding them, so an
     * animated image keeps all its frames. The whole resource is buffered in memory before it is
     * written. Any exception is only printed, which can leave the file missing or partial.
     */
    private void copyRawResourceToFile(int resourceId) {
        try {
            File outputFile = new File(AppConstants.OVERLAY_IMAGE_PATH);
            InputStream inputStream = getResources().openRawResource(resourceId);
            BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
            ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();

            int byteValue;
            while ((byteValue = bufferedInput.read()) != -1) {
                byteArrayOutput.write(byteValue);
            }
            FileOutputStream output = new FileOutputStream(outputFile);
            output.write(byteArrayOutput.toByteArray());
            output.flush();
            output.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order here sets the adapter positions, so it must stay in step with the indexes used in
     * onPositionChanged and prepareOverlayImages.
     */
    private void initBackgroundList() {
        backgroundResIds.add(R.drawable.ic_none_purple);
        backgroundResIds.add(R.drawable.bg_1);
        backgroundResIds.add(R.drawable.bg_2);
        backgroundResIds.add(R.drawable.bg_3);
        backgroundResIds.add(R.drawable.bg_4);
        backgroundResIds.add(R.drawable.bg_5);
        backgroundResIds.add(R.drawable.bg_6);
        backgroundResIds.add(R.drawable.bg_7);
        backgroundResIds.add(R.drawable.bg_8);
        backgroundResIds.add(R.drawable.bg_9);
        backgroundResIds.add(R.drawable.bg_10);
        backgroundResIds.add(R.drawable.bg_11);
        backgroundResIds.add(R.drawable.bg_12);
    }

    /**
     * Entries after index 0 are copied byte for byte by copyRawResourceToFile, so each must be a
     * resource that openRawResource can read.
     */
    private void initFilterList() {
        filterResIds.add(R.drawable.ic_none_purple);
        filterResIds.add(R.drawable.gif_1);
        filterResIds.add(R.drawable.gif_2);
        filterResIds.add(R.drawable.gif_3);
        filterResIds.add(R.drawable.gif_4);
        filterResIds.add(R.drawable.gif_5);
        filterResIds.add(R.drawable.gif_6);
        filterResIds.add(R.drawable.gif_7);
        filterResIds.add(R.drawable.gif_8);
    }

    private void setupAdapters() {
        // The activity is passed as both constructor listeners, so the selection callbacks land in
        // this class.
        backgroundAdapter = new FrameAdapter(this, this);
        rvBackground.setAdapter(backgroundAdapter);
        backgroundAdapter.setFrameIds(backgroundResIds);
        filterAdapter = new GifFrameAdapter(this, this);
        rvFilter.setAdapter(filterAdapter);
        filterAdapter.setFrameIds(filterResIds);
    }

    private void loadFFmpeg() {
        // getInstance returns the library's shared instance. loadBinary reports back through the
        // handler, and only failures show a message here.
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
     * If playback is sitting at the end, it restarts from 1 ms. playbackCompleted is cleared so
     * ProgressUpdater will keep running once onVideoPlaying restarts it.
     */
    private void togglePlayPause() {
        if (videoPreview.isPlaying()) {
            videoPreview.pause();
        } else {
            if (videoPreview.getDuration() == videoPreview.getCurrentPosition()) {
                videoPreview.seekTo(1);
            }
            videoPreview.start();
            playbackCompleted = false;
        }
    }

    /**
     * Greys all three edit tabs; each show*Panel method then colors only its own tab.
     */
    private void resetColorFilters() {
        ivBackground.setColorFilter(getResources().getColor(R.color.gray));
        ivOverlay.setColorFilter(getResources().getColor(R.color.gray));
        ivRatio.setColorFilter(getResources().getColor(R.color.gray));
    }

    /**
     * Only one edit panel is visible at a time: each show*Panel method hides all three and then
     * shows one.
     */
    private void hideAllPanels() {
        rlBg.setVisibility(View.GONE);
        rvFilter.setVisibility(View.GONE);
        sbRatio.setVisibility(View.GONE);
    }

    private void showBackgroundPanel() {
        resetColorFilters();
        hideAllPanels();
        ivBackground.setColorFilter(getResources().getColor(R.color.purple_dark));
        rlBg.setVisibility(View.VISIBLE);
    }

    private void showFilterPanel() {
        resetColorFilters();
        hideAllPanels();
        ivOverlay.setColorFilter(getResources().getColor(R.color.purple_dark));
        rvFilter.setVisibility(View.VISIBLE);
    }

    private void showRatioPanel() {
        resetColorFilters();
        hideAllPanels();
        ivRatio.setColorFilter(getResources().getColor(R.color.purple_dark));
        sbRatio.setVisibility(View.VISIBLE);
    }

    /**
     * viewClicker and ivPlayPause share the play/pause toggle. llView shares the unedited source
     * video. ivBg is bound but does nothing.
     */
    @OnClick({R.id.ivBack, R.id.ivBackground, R.id.ivBg, R.id.viewClicker, R.id.ivOverlay, R.id.ivRatio, R.id.ivClose, R.id.ivSave, R.id.llView, R.id.llEdit, R.id.ivPlayPause, R.id.ivBgGallery})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBg:
                break;
            case R.id.ivBackground:
                showBackgroundPanel();
                break;
            case R.id.ivRatio:
                showRatioPanel();
                break;
            case R.id.ivClose:
                confirmDiscard();
                break;
            case R.id.ivOverlay:
                showFilterPanel();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSave:
                saveVideo();
                break;
            case R.id.llView:
                shareVideo(videoPath);
                break;
            case R.id.llEdit:
                openEditMode();
                break;
            case R.id.viewClicker:
            case R.id.ivPlayPause:
                togglePlayPause();
                break;
            case R.id.ivBgGallery:
                pickBackgroundImage();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (progress < 1)
                return;
            videoPreview.seekTo(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Updates stop while the thumb is dragged, so the loop cannot move the thumb under the
        // user's finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        // Updates restart only if the video is still playing; if paused, onVideoPlaying restarts
        // them later.
        currentPosition = calculateSeekPosition(seekBar.getProgress(), videoPreview.getDuration());
        if (videoPreview.isPlaying()) {
            startProgressUpdates();
        }
    }

    public void startProgressUpdates() {
        // Removing the callback before posting keeps at most one update loop queued, even when
        // this is called repeatedly.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 10L);
    }

    /**
     * Called by VideoPlayView when playback pauses: the progress loop stops and the play icon
     * comes back.
     */
    @Override
    public void onVideoPaused() {
        if (handler != null && progressUpdater != null) {
            handler.removeCallbacks(progressUpdater);
        }
        ivPlayPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoPlaying() {
        ivPlayPause.setVisibility(View.INVISIBLE);
        startProgressUpdates();
    }

    /**
     * A preset pick replaces any custom background. Position 0 clears the preview to the
     * transparent frame instead of drawing the "none" icon.
     */
    @Override
    public void onPositionChanged(int position) {
        backgroundIndex = position;
        hasCustomBackground = false;
        if (position == 0) {
            Glide.with(this)
                    .load(R.drawable.ic_transparent_frame)
                    .into(ivBg);
        } else {
            Glide.with(this)
                    .load(backgroundResIds.get(position))
                    .into(ivBg);
        }
    }

    /**
     * Position 0 clears the overlay preview; any other position shows the matching animated
     * resource.
     */
    @Override
    public void onFilterSelected(int position) {
        filterIndex = position;
        if (position == 0) {
            Glide.with(this)
                    .load(R.drawable.ic_transparent_frame)
                    .into(ivVideoFilter);
        } else {
            Glide.with(this).load(filterResIds.get(position)).into(ivVideoFilter);
        }
    }

    @Override
    public void onAction() {
        NativeAdHelper.loadNativeAd(fb_native_ad_container, this);
    }

    /**
     * Reposts itself every 10 ms until playback completes or the callback is removed. Each run
     * copies the player position in milliseconds to the labels and the seek bar.
     */
    class ProgressUpdater implements Runnable {
        ProgressUpdater() {
        }

        @Override
        public void run() {
            if (!playbackCompleted) {
                currentPosition = videoPreview.getCurrentPosition();
                tvStartTime.setText(AssetJsonReader.formatDuration(videoPreview.getCurrentPosition()));
                tvEndTime.setText(AssetJsonReader.formatDuration(videoPreview.getDuration()));
                sbVideo.setProgress(currentPosition);
                handler.postDelayed(this, 10L);
            }
        }
    }

    /**
     * Treats progress as a percentage and truncates to whole seconds. For example, progress 50
     * with duration 125400 gives 0.5 × 125 = 62.5, cast to 62, so 62000.
     */
    public int calculateSeekPosition(int progress, int duration) {
        return (int) ((double) progress / 100 * (duration / 1000)) * 1000;
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {
        CompletionListener() {
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The flag is set first so a tick already queued will not repost itself. The bar is
            // then pinned to its max and both labels show the full duration.
            playbackCompleted = true;
            handler.removeCallbacks(progressUpdater);
            tvStartTime.setText(AssetJsonReader.formatDuration(mediaPlayer.getDuration()));
            tvEndTime.setText(AssetJsonReader.formatDuration(mediaPlayer.getDuration()));
            sbVideo.setProgress(sbVideo.getMax());
            if (handler != null && progressUpdater != null) {
                handler.removeCallbacks(progressUpdater);
            }
            ivPlayPause.setVisibility(View.VISIBLE);
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {
        PreparedListener() {
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Seeking to 100 ms shows a frame before playback starts. The bar's max becomes the
            // duration in milliseconds, matching the positions ProgressUpdater writes.
            try {
                mediaPlayer.seekTo(100);
                sbVideo.setMax(mediaPlayer.getDuration());
                calculateSeekPosition(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                tvStartTime.setText(AssetJsonReader.formatDuration(mediaPlayer.getCurrentPosition()));
                tvEndTime.setText(AssetJsonReader.formatDuration(mediaPlayer.getDuration()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void prepareOverlayImages() {
        // The margin is added on both sides. For example, ratioProgress 15 gives padding 30 and
        // images of side VIDEO_SIZE + 30.
        int padding = ratioProgress + ratioProgress;
        Bitmap backgroundBitmap;
        File bgFile = new File(AppConstants.BACKGROUND_IMAGE_PATH);

        // Priority is: custom image, then the transparent frame for index 0, then a preset. Each
        // is stretched to the square size without keeping its aspect ratio.
        if (hasCustomBackground) {
            backgroundBitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeFile(customBackgroundPath),
                    AppConstants.VIDEO_SIZE + padding,
                    AppConstants.VIDEO_SIZE + padding,
                    false);
        } else if (backgroundIndex == 0) {
            backgroundBitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent_frame),
                    AppConstants.VIDEO_SIZE + padding,
                    AppConstants.VIDEO_SIZE + padding,
                    false);
        } else {
            backgroundBitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(getResources(), backgroundResIds.get(backgroundIndex)),
                    AppConstants.VIDEO_SIZE + padding,
                    AppConstants.VIDEO_SIZE + padding,
                    false);
        }

        try {
            FileOutputStream fos = new FileOutputStream(bgFile);
            // The quality argument has no effect for PNG, which is lossless. The bitmap is
            // recycled right after writing because it is not used again.
            backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            backgroundBitmap.recycle();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no overlay chosen, a transparent PNG is written. Otherwise the animated resource is
        // copied as is, so the second pass receives every frame.
        if (filterIndex == 0) {
            Bitmap filterBitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent_frame),
                    AppConstants.VIDEO_SIZE + padding,
                    AppConstants.VIDEO_SIZE + padding,
                    false);

            File filterFile = new File(AppConstants.OVERLAY_IMAGE_PATH);
            try {
                FileOutputStream fos = new FileOutputStream(filterFile);
                filterBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                filterBitmap.recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            copyRawResourceToFile(filterResIds.get(filterIndex));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        videoPreview.pause();
    }

    /**
     * On Android M and above, the light-status-bar flag is cleared so the icons stay light on the
     * black bar; on Lollipop and above, the bar is colored black.
     */
    private void applyStatusBarStyle() {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();

        decorView.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back asks to discard edits. During a save, it asks to kill the running
        // ffmpeg process and close. Otherwise it behaves as normal.
        if (rlBottom.getVisibility() == View.VISIBLE) {
            confirmDiscard();
        } else if (rlLoadingView.getVisibility() == View.VISIBLE) {
            DialogUtils.showConfirmDialog(this,
                    getString(R.string.discard_msg),
                    view -> {
                        ffmpeg.killRunningProcesses();
                        finish();
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hands this activity to the base class as its ActionListener.
     */
    @Override
    protected ActionListener getView() {
        return this;
    }
}
