package com.cyvelia.photovideomaker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cyvelia.photovideomaker.datalayers.model.AllImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Reads the phone's images from MediaStore. Rows are sorted newest first in Java as well as in
 * the query, and folders are counted in Java, so any provider that returns the columns works.
 */
public class AllImageQuery {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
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
        for (Row row : queryRows(null, null)) {
            AllImageModel folder = folders.get(row.bucketId);
            if (folder == null) {
                folder = new AllImageModel();
                folder.setBucketId(row.bucketId);
                folder.setFolderName(row.bucketName);
                folder.setCoverPath(row.path);
                folders.put(row.bucketId, folder);
            }
            folder.setImageCount(folder.getImageCount() + 1);
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The images of one bucket, newest first, each with its MediaStore id and path.
     */
    public ArrayList<AllImageModel> getImages(int bucketId) {
        ArrayList<AllImageModel> images = new ArrayList<>();
        for (Row row : queryRows(MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)})) {
            // Checked again in case the provider ignores the selection.
            if (row.bucketId != bucketId) continue;
            AllImageModel image = new AllImageModel();
            image.setId(row.id);
            image.setImagePath(row.path);
            images.add(image);
        }
        return images;
    }

    private ArrayList<Row> queryRows(String selection, String[] selectionArgs) {
        ArrayList<Row> rows = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            // Storage permission not granted: nothing to show.
            return rows;
        }
        if (cursor == null) return rows;
        try {
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
            if (pathColumn < 0) return rows;
            while (cursor.moveToNext()) {
                Row row = new Row();
                row.path = cursor.getString(pathColumn);
                // Rows without a file path cannot be shown or passed on.
                if (row.path == null) continue;
                row.id = idColumn < 0 ? 0 : cursor.getInt(idColumn);
                row.bucketId = bucketIdColumn < 0 ? 0 : cursor.getInt(bucketIdColumn);
                row.bucketName = bucketNameColumn < 0 ? null : cursor.getString(bucketNameColumn);
                if (row.bucketName == null) row.bucketName = "";
                row.dateAdded = dateColumn < 0 ? 0 : cursor.getLong(dateColumn);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        // Stable sort: rows added at the same second keep the provider's order.
        Collections.sort(rows, (r1, r2) -> Long.compare(r2.dateAdded, r1.dateAdded));
        return rows;
    }

    private static class Row {
        int id;
        String path;
        int bucketId;
        String bucketName;
        long dateAdded;
    }
}
