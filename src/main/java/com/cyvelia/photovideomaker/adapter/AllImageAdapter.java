/*
 * Shows each folder's cover, name and image count, except the camera entry, which shows a fixed
 * icon and label and no count. Taps call SizeListener.onFolderSelected with either the camera
 * marker pair or the folder's bucket id.
 */
package com.cyvelia.photovideomaker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.model.AllImageModel;
import com.cyvelia.photovideomaker.listeners.SizeListener;

import java.util.ArrayList;

/**
 * Grid of image folders. The entry with id -1 (put first by GalleryActivity) is the camera tile:
 * a tap reports onFolderSelected(-1, 0). A folder tap reports onFolderSelected(bucketId, 1).
 */
public class AllImageAdapter extends RecyclerView.Adapter<AllImageAdapter.AllImageViewHolder> {

    /**
     * Must not be null: getItemCount calls size() on it directly.
     */
    private ArrayList<AllImageModel> folders;
    private SizeListener listener;
    private Context context;

    public AllImageAdapter(ArrayList<AllImageModel> folders, SizeListener listener, Context context) {
        this.folders = folders;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public AllImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_image, parent, false);
        return new AllImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AllImageViewHolder holder, final int position) {

        AllImageModel folder = folders.get(position);
        // Example: an entry with id -1 shows ic_camera and the camera label, and a tap sends (-1,
        // 0).
        if (folder.getId() == -1) {
            // Cancels any Glide load still pending on a recycled holder, so a late folder cover
            // cannot replace the camera icon.
            Glide.clear(holder.image);
            holder.image.setImageResource(R.drawable.ic_camera);
            holder.folderName.setText(R.string.camera);
            // Hidden because the camera tile has no image count.
            holder.count.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> listener.onFolderSelected(-1, 0));
        } else {
            Glide.with(context).load(folder.getCoverPath()).into(holder.image);
            holder.folderName.setText(folder.getFolderName());
            // Both visibility states are set because recycled holders may come from the camera tile.
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(String.valueOf(folder.getImageCount()));
            // The bucket id is read at tap time from the folder bound here; 1 marks a folder tap,
            // as against 0 for the camera.
            holder.itemView.setOnClickListener(v -> listener.onFolderSelected(folder.getBucketId(), 1));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the camera entry too, when it is in the list.
        return folders.size();
    }

    class AllImageViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView image;
        AppCompatTextView folderName, count;

        AllImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            folderName = itemView.findViewById(R.id.tvFolderName);
            count = itemView.findViewById(R.id.tvCount);
        }
    }
}
