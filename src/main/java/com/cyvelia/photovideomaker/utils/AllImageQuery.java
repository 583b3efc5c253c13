package com.cyvelia.photovideomaker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cyvelia.photovideomaker.datalayers.model.AllImageModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the phone's images from MediaStore, newest first.
 */
public class AllImageQuery {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    private Context context;

    public AllImageQuery(Context context) {
        this.context = context;
    }

    /**
     * One entry per bucket, in the order of each bucket's newest image. The cover is that newest
     * image's path and the count is the number of images in the bucket.
     */
    public ArrayList<AllImageModel> getFolders() {
        LinkedHashMap<Integer, AllImageModel> folders = new LinkedHashMap<>();
        Cursor cursor = query(null, null);
        if (cursor == null) return new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                AllImageModel folder = folders.get(cursor.getInt(2));
                if (folder == null) {
                    folder = new AllImageModel();
                    folder.setBucketId(cursor.getInt(2));
                    folder.setFolderName(cursor.getString(3));
                    folder.setCoverPath(cursor.getString(1));
                    folders.put(cursor.getInt(2), folder);
                }
                folder.setImageCount(folder.getImageCount() + 1);
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The images of one bucket, each with its MediaStore id and path.
     */
    public ArrayList<AllImageModel> getImages(int bucketId) {
        ArrayList<AllImageModel> images = new ArrayList<>();
        Cursor cursor = query(MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)});
        if (cursor == null) return images;
        try {
            while (cursor.moveToNext()) {
                AllImageModel image = new AllImageModel();
                image.setId(cursor.getInt(0));
                image.setImagePath(cursor.getString(1));
                images.add(image);
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    private Cursor query(String selection, String[] selectionArgs) {
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            // Storage permission not granted: nothing to show.
            return null;
        }
    }
}
