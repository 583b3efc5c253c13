package com.cyvelia.photovideomaker.utils;

import android.os.Environment;

import com.cyvelia.photovideomaker.datalayers.model.AppDataResponse;

import java.io.File;

/**
 * Intent extras, file paths and video sizes shared by the screens. Every path lies under one app
 * folder in external storage, and each folder's parent is made before it.
 */
public class AppConstants {

    //region Intent extras
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_IMAGE_PATHS = "y";
    public static final String EXTRA_IS_EDIT = "is_edit";
    public static final String IS_SELECT_MODE = "is_select_mode";
    public static final String EXTRA_VIDEO_PATH = "video_path";
    public static final String EXTRA_AUTO_PLAY = "auto_play";
    public static final String EXTRA_IS_SAVED = "is_saved";
    //endregion

    //region Folders, in the order they are made
    /** The app folder itself; MainActivity makes it first, then the folders inside it. */
    public static final String OUTPUT_EDITED_IMAGES_PATH = Environment.getExternalStorageDirectory() + File.separator + "PhotoVideoMaker";
    /** Camera photos and other images the app writes. */
    public static final String OUTPUT_IMAGES_PATH = OUTPUT_EDITED_IMAGES_PATH + File.separator + "Images";
    public static final String OUTPUT_GIFS_PATH = OUTPUT_EDITED_IMAGES_PATH + File.separator + "Gifs";
    public static final String OUTPUT_TEMP_PATH = OUTPUT_EDITED_IMAGES_PATH + File.separator + "Temp";
    /** The saved videos that My Work lists; VideoCreateActivity makes it. */
    public static final String SAVED_VIDEO_FOLDER = OUTPUT_EDITED_IMAGES_PATH + File.separator + "My Videos";
    public static final String EFFECT_DIR = OUTPUT_TEMP_PATH + File.separator + "Effects";
    /** Emptied after each save. */
    public static final String TEMP_DIR = OUTPUT_TEMP_PATH + File.separator + "Cache";
    /** The slideshow rendered by VideoCreateActivity, before the preview's save. */
    public static final String SAVE_DIR = OUTPUT_TEMP_PATH + File.separator + "Save";
    //endregion

    //region Files
    public static final String DEFAULT_AUDIO_PATH = OUTPUT_TEMP_PATH + File.separator + "default_audio.mp3";
    public static final String SELECTED_SONG_PATH = OUTPUT_TEMP_PATH + File.separator + "selected_song.mp3";
    public static final String MERGED_AUDIO_PATH = OUTPUT_TEMP_PATH + File.separator + "merged_audio.mp3";
    public static final String AUDIO_LIST_PATH = OUTPUT_TEMP_PATH + File.separator + "audio_list.txt";
    public static final String IMAGE_LIST_PATH = OUTPUT_TEMP_PATH + File.separator + "image_list.txt";
    public static final String FRAME_IMAGE_PATH = OUTPUT_TEMP_PATH + File.separator + "frame.png";
    public static final String BACKGROUND_IMAGE_PATH = OUTPUT_TEMP_PATH + File.separator + "background.jpg";
    public static final String OVERLAY_IMAGE_PATH = OUTPUT_GIFS_PATH + File.separator + "overlay.gif";
    public static final String CROPPED_FILE_PATH = OUTPUT_TEMP_PATH + File.separator + "cropped.jpg";
    //endregion

    //region Video size in pixels
    public static final int VIDEO_SIZE = 720;
    public static final int VIDEO_WIDTH = VIDEO_SIZE;
    public static final int VIDEO_HEIGHT = VIDEO_SIZE;
    //endregion

    /** App data read once from the bundled JSON, shared by the screens that need its URLs. */
    public static AppDataResponse appDataResponse;
}
