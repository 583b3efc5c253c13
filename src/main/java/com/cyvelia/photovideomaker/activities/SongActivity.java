/*
 * Builds the song list once in onCreate from MediaStore, then hands that same list to a
 * SongAdapter that calls back onSongSelected. Selection looks the path up in the list, copies the
 * file and only then saves the title and finishes. The songs list is the state shared by loading,
 * the adapter and selection.
 */
package com.cyvelia.photovideomaker.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.SongAdapter;
import com.cyvelia.photovideomaker.datalayers.model.SongDetail;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.StringPairListener;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.utils.log.Logger;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists the phone's music. A tap copies the song to SELECTED_SONG_PATH, which VideoCreateActivity
 * plays and mixes in, keeps its title under "SONG_PATH" (VideoCreateActivity shows it as the
 * chosen music) and closes the screen.
 */
public class SongActivity extends BaseActivity implements StringPairListener {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tvNext)
    AppCompatTextView tvNext;
    @BindView(R.id.rvSongs)
    CustomRecyclerView rvSongs;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    /**
     * Filled only by loadSongs; onSongSelected searches it, so a path not loaded here is ignored.
     */
    ArrayList<SongDetail> songs = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_song;
    }

    @Override
    protected ActionListener getView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvToolbarTitle.setText(getString(R.string.select_song));
        tvNext.setVisibility(View.GONE);
        // Runs before the adapter gets the list, so setSongs receives it complete; on a denied
        // permission or a null cursor it stays empty and the empty view shows.
        loadSongs();
        rvSongs.setEmptyView(llEmptyViewMain);
        rvSongs.setEmptyText(getString(R.string.no_song_found), false);
        SongAdapter adapter = new SongAdapter(this, this);
        rvSongs.setAdapter(adapter);
        adapter.setSongs(songs);
    }

    /**
     * Music rows whose file is still on disk, by title. MediaStore durations are in milliseconds;
     * the adapter wants whole seconds.
     */
    private void loadSongs() {
        // The order here fixes the column indices read below: 0 is the path, 1 the title, 2 the
        // duration.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION};
        Cursor cursor;
        try {
            // Only rows with a nonzero IS_MUSIC flag, sorted by title A to Z.
            cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        } catch (SecurityException e) {
            // Storage permission not granted: nothing to show.
            return;
        }
        // The resolver can return null instead of a cursor, for example when the provider is
        // unavailable.
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // MediaStore can list files already deleted; those rows are skipped.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) continue;
                String title = cursor.getString(1);
                SongDetail song = new SongDetail();
                song.setPath(path);
                // A row with no title shows its file name, so "/sdcard/Music/a.mp3" becomes
                // "a.mp3".
                song.setTitle(TextUtils.isEmpty(title) ? new File(path).getName() : title);
                // Integer division truncates: 215930 ms becomes "215".
                song.setDuration(String.valueOf(cursor.getLong(2) / 1000));
                songs.add(song);
            }
        } finally {
            // Closed in finally so an exception while reading rows still releases the cursor.
            cursor.close();
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked(View view) {
        onBackPressed();
    }

    /**
     * The adapter reports the tapped song's path and duration. Nothing is kept when the copy
     * fails.
     */
    @Override
    public void onSongSelected(String path, String duration) {
        // The first song with an equal path wins; the duration argument is not used.
        for (SongDetail song : songs) {
            if (song.getPath().equals(path)) {
                if (copyFile(path, AppConstants.SELECTED_SONG_PATH)) {
                    AppPref.getInstance(this).setValue("SONG_PATH", song.getTitle());
                    finish();
                }
                // Returns after the first match whether or not the copy worked, so a failed copy
                // leaves the screen open.
                return;
            }
        }
    }

    /**
     * Overwrites the destination and closes both streams on every path; returns false on any I/O
     * error.
     */
    private boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buff = new byte[8192];
            int read;
            // read returns -1 at end of file, which ends the loop.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            return true;
        } catch (IOException e) {
            Logger.log("SongActivity", "copy failed: " + e.getMessage());
            return false;
        }
    }
}
