/*
 * Binds each picked gallery entry to a thumbnail row, loading the picture from its path with
 * Glide, and passes taps on the remove icon to the ProgressListener. The adapter holds the
 * caller's list object rather than a copy, so after the owner changes that list it must call
 * updateList, or notify the adapter, for the rows to follow.
 */
package com.cyvelia.photovideomaker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.model.AllImageModel;
import com.cyvelia.photovideomaker.listeners.ProgressListener;

import java.util.ArrayList;

/**
 * Strip of the images picked in the gallery. The remove icon reports the row's position through
 * onRemoveClicked; the listener does the removal.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageViewHolder> {

    /**
     * The caller's list, not copied; it may be null, which getItemCount treats as an empty strip.
     */
    private ArrayList<AllImageModel> images;
    private ProgressListener listener;
    private Context context;

    public SelectedImageAdapter(ArrayList<AllImageModel> images, ProgressListener listener, Context context) {
        this.images = images;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public SelectedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_image, parent, false);
        return new SelectedImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectedImageViewHolder holder, final int position) {

        // Glide loads from the entry's file path in the background, so the thumbnail fills in
        // after the bind returns.
        Glide.with(context).load(images.get(position).getImagePath()).into(holder.image);
        // Passes the position this row was bound at; the row changes nothing itself.
        holder.remove.setOnClickListener(v -> listener.onRemoveClicked(position));
    }

    /**
     * Keeps the given list itself and rebinds every row.
     */
    public void updateList(ArrayList<AllImageModel> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, from the constructor or updateList, gives zero rows instead of throwing.
        return images == null ? 0 : images.size();
    }

    class SelectedImageViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView image, remove;

        /**
         * Both views are looked up once per holder, so each bind only sets their content.
         */
        SelectedImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            remove = itemView.findViewById(R.id.ivRemove);
        }
    }
}
