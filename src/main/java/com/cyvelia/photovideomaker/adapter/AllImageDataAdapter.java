/*
 * Shows one folder's images and, on those picked, their pick order number. The adapter only
 * displays the selection; the listener handles taps and must update the models and call updateList
 * or a notify method for the numbers to change.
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
import com.cyvelia.photovideomaker.listeners.OnItemSelectListener;

import java.util.ArrayList;

/**
 * Grid of one folder's images. A selected image shows its selection count; a tap reports
 * onItemSelected(position, 0).
 */
public class AllImageDataAdapter extends RecyclerView.Adapter<AllImageDataAdapter.ImageViewHolder> {

    /**
     * May be null, which getItemCount treats as empty.
     */
    private ArrayList<AllImageModel> images;
    private Context context;
    private OnItemSelectListener listener;

    public AllImageDataAdapter(ArrayList<AllImageModel> images, Context context, OnItemSelectListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_image_data, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        AllImageModel image = images.get(position);
        // Glide fetches the image by path each time a row binds.
        Glide.with(context).load(image.getImagePath()).into(holder.image);

        // Both branches are needed because recycled holders keep the previous row's visibility.
        if (image.isSelected() && image.getSelectionCount() > 0) {
            // Example: an image selected with count 3 shows "3"; selected with count 0 shows
            // nothing.
            holder.selectionCount.setText(String.valueOf(image.getSelectionCount()));
            holder.selectionCount.setVisibility(View.VISIBLE);
        } else {
            // Selected images with a zero count stay hidden as well.
            holder.selectionCount.setVisibility(View.GONE);
        }
        // Passes the bind-time position and 0; the listener looks up the image at that position.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(position, 0));
    }

    /**
     * Keeps the given list itself and rebinds every row.
     */
    public void updateList(ArrayList<AllImageModel> images) {
        // Rebinding every row refreshes the shown selection numbers for the new list.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows when no list is set.
        return images == null ? 0 : images.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView image;
        AppCompatTextView selectionCount;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            selectionCount = itemView.findViewById(R.id.tvSelectionCount);
        }
    }
}
