/*
 * Shows the images of one bucket in a CustomRecyclerView and lets the user add them to the host
 * GalleryActivity's shared selection. onCreateView binds the views and reads bucketId, and
 * onViewCreated starts a DataLoadTask. Its completion stores the list, builds the adapter and
 * merges in selections already held by the activity. Taps arrive through onItemSelected, which
 * updates the tapped model and the activity's counters and selection list. The host must be a
 * GalleryActivity, because the code casts getActivity() to it to read globalImageCount,
 * globalVideoCount, selectedIds and selectedImages.
 */
package com.cyvelia.photovideomaker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.activities.GalleryActivity;
import com.cyvelia.photovideomaker.adapter.AllImageDataAdapter;
import com.cyvelia.photovideomaker.asynctask.DataLoadTask;
import com.cyvelia.photovideomaker.datalayers.model.AllImageModel;
import com.cyvelia.photovideomaker.listeners.OnItemSelectListener;
import com.cyvelia.photovideomaker.utils.AllImageQuery;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;

import java.util.ArrayList;

public class PhotoDataFragment extends Fragment implements OnItemSelectListener {

    @BindView(R.id.rvData)
    CustomRecyclerView rvData;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    public AllImageDataAdapter adapter;
    private Toast toast;
    public ArrayList<AllImageModel> images;
    private int bucketId;

    public PhotoDataFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_video_data, container, false);
        ButterKnife.bind(this, view);
        // Arguments must be set before the fragment is shown; a missing "bucketId" key makes
        // Bundle.getInt return 0.
        bucketId = getArguments().getInt("bucketId");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because the completion step writes into
        // rvData.
        loadData(bucketId);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadData(int bucketId) {
        // The progress bar is looked up in the host activity's layout, not in this fragment's
        // view.
        DataLoadTask dataLoadTask = new DataLoadTask(getActivity().findViewById(R.id.pbProgress), "data", bucketId) {
            @Override
            protected void onPostExecute(ArrayList<AllImageModel> result) {
                applyLoadedImages(result);
            }

            // super.onPostExecute runs first so DataLoadTask's own completion handling happens
            // before the results are applied here.
            protected void applyLoadedImages(final ArrayList<AllImageModel> loadedImages) {
                super.onPostExecute(loadedImages);
                // The task can finish after the fragment has detached or the activity is closing;
                // in that case, or if the progress bar is absent, the loaded list is dropped.
                if (getActivity() != null && !getActivity().isFinishing() && getActivity().findViewById(R.id.pbProgress) != null) {
                    getActivity().findViewById(R.id.pbProgress).setVisibility(View.GONE);
                    PhotoDataFragment.this.images = loadedImages;
                    setupAdapter();
                    syncSelections();
                }
            }
        };
        dataLoadTask.execute(new AllImageQuery(getActivity()));
    }

    /**
     * Each call builds a new adapter. The empty view and its text are set before the adapter is
     * attached, so an empty bucket shows llEmptyViewMain.
     */
    public void setupAdapter() {
        AllImageDataAdapter adapter = new AllImageDataAdapter(images, getActivity(), this);
        this.adapter = adapter;
        rvData.setEmptyView(llEmptyViewMain);
        showEmptyMessage();
        rvData.setAdapter(adapter);
    }

    private void showEmptyMessage() {
        rvData.setEmptyText(getString(R.string.image_not_found), false);
    }

    @Override
    public void onItemSelected(int position, int count) {
        // The limit check reads only globalImageCount, whether the tapped item is a photo or a
        // video.
        if (isSelectionLimitReached()) return;
        selectItem(position);
    }

    private boolean isSelectionLimitReached() {
        // Greater than 19 allows 20 picks: at a count of 19 a tap is accepted and raises it to 20,
        // and the next tap shows the toast.
        if (((GalleryActivity) getActivity()).globalImageCount > 19) {
            toast = Toast.makeText(getActivity(), getString(R.string.maximum_selection_error_image), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return true;
        }
        return false;
    }

    /**
     * Each tap adds 1 to selectionCount, so tapping the same image twice gives it a count of 2.
     * The position is saved so syncSelections can put the model back in the same slot.
     */
    private void selectItem(int position) {
        images.get(position).setSelected(true);
        images.get(position).setSelectionCount(images.get(position).getSelectionCount() + 1);
        images.get(position).setPosition(position);

        // The activity counter is pre-incremented and the new value is stored on the model; for
        // example, a counter of 3 becomes 4 and the model records 4.
        if (images.get(position).isPhoto())
            images.get(position).setGlobalImageCount(++((GalleryActivity) getActivity()).globalImageCount);
        else
            images.get(position).setGlobalVideoCount(++((GalleryActivity) getActivity()).globalVideoCount);

        ((GalleryActivity) getActivity()).addSelectedImage(images.get(position));
        adapter.updateList(images);
        rvData.scrollToPosition(position);
    }

    /**
     * Assumes a load has completed, so images and adapter are set. Entries with a count of 0 lose
     * their selected flag. Entries whose id is in the activity's selectedIds are replaced by the
     * activity's copy at that copy's saved position.
     */
    public void syncSelections() {
        for (AllImageModel image : images) {
            if (image.getSelectionCount() == 0) image.setSelected(false);
            if (((GalleryActivity) getActivity()).selectedIds.contains(image.getId())) {
                for (AllImageModel selectedImage : ((GalleryActivity) getActivity()).selectedImages) {
                    if (image.getId() == selectedImage.getId()) {
                        // set() replaces an element without changing the list's size, so the
                        // enhanced for loop over images keeps running without a
                        // ConcurrentModificationException.
                        images.set(selectedImage.getPosition(), selectedImage);
                    }
                }
            }
        }
        adapter.updateList(images);
    }

    public void refresh() {
        syncSelections();
    }

}
