/*
 * Runs one AllImageQuery on a background thread and returns its entries; the type given at
 * construction decides which query runs. onPreExecute and onPostExecute run on the main thread and
 * show, then hide, the optional progress bar around that work. The task passes its result to no
 * listener; onPostExecute only hides the bar.
 */
package com.cyvelia.photovideomaker.asynctask;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.cyvelia.photovideomaker.datalayers.model.AllImageModel;
import com.cyvelia.photovideomaker.utils.AllImageQuery;

import java.util.ArrayList;

/**
 * Loads gallery data off the main thread. Type "folder" loads the image folders, type "data" the
 * images of bucketId. The progress bar, if any, shows while loading.
 */
public class DataLoadTask extends AsyncTask<AllImageQuery, Void, ArrayList<AllImageModel>> {

    private ProgressBar progressBar;
    private String type;
    /**
     * Read only when type is "data".
     */
    private int bucketId;

    public DataLoadTask(ProgressBar progressBar, String type, int bucketId) {
        this.progressBar = progressBar;
        this.type = type;
        this.bucketId = bucketId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<AllImageModel> doInBackground(AllImageQuery... queries) {
        // Only the first query is used; execute must be given at least one, or this index throws.
        AllImageQuery query = queries[0];
        if ("folder".equals(type)) {
            return query.getFolders();
        } else if ("data".equals(type)) {
            return query.getImages(bucketId);
        }
        // Any other type, null included, yields an empty list rather than null.
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(ArrayList<AllImageModel> result) {
        super.onPostExecute(result);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
