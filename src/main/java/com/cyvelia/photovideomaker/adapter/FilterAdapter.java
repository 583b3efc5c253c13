package com.cyvelia.photovideomaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.listeners.ItemStateListener;

import java.util.ArrayList;

/**
 * Shows filter thumbnails with one marked as selected. A tap moves the mark and reports the
 * position through onFilterSelected. Position 0 (the unfiltered image) is marked at first.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private Context context;
    private ItemStateListener listener;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Public like the other adapters' marks; a change made from outside shows after a notify.
     */
    public int selectedPosition = 0;

    public FilterAdapter(Context context, ItemStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {

        // Both branches are needed so a recycled holder does not keep the mark of another row.
        if (selectedPosition == position)
            holder.selectedImage.setVisibility(View.VISIBLE);
        else
            holder.selectedImage.setVisibility(View.GONE);

        holder.filterImage.setImageBitmap(bitmaps.get(position));
        holder.filterImage.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {

        selectedPosition = position;
        listener.onFilterSelected(position);
        // Rebinds all rows so only the tapped filter stays marked.
        notifyDataSetChanged();
    }

    /**
     * Keeps a copy: ImageEditActivity refills its own list on a background thread, and the rows
     * must not change under the RecyclerView while that happens.
     */
    public void setBitmaps(ArrayList<Bitmap> bitmaps) {

        this.bitmaps = new ArrayList<>(bitmaps);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView filterImage, selectedImage;

        FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            filterImage = itemView.findViewById(R.id.ivFilter);
            selectedImage = itemView.findViewById(R.id.ivSelected);
        }
    }
}
