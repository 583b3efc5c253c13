/*
 * Reuses the frame row layout to show frame images from resource ids, and restyles each row on
 * every bind. Selection is a single choice that starts on the first row. A tap records the index,
 * reports it to the ItemRemovalListener through onFilterSelected, and rebinds all rows so only one
 * mark shows. Before setFrameIds is called, the list is empty and nothing is shown.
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
import com.cyvelia.photovideomaker.listeners.ItemRemovalListener;

import java.util.ArrayList;

/**
 * Shows frame images by resource id in the frame layout, with the divider visible and a mat_black
 * background. A tap moves the mark and reports the position through onFilterSelected.
 */
public class GifFrameAdapter extends RecyclerView.Adapter<GifFrameAdapter.GifFrameViewHolder> {

    private Context context;
    private ArrayList<Integer> frameIds = new ArrayList<>();
    private ItemRemovalListener listener;
    /**
     * Starts at 0, so the first frame is marked before any tap; the host can change the public
     * field and then notify.
     */
    public int selectedPosition = 0;

    public GifFrameAdapter(Context context, ItemRemovalListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public GifFrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_frames, parent, false);
        return new GifFrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GifFrameViewHolder holder, final int position) {

        holder.divider.setVisibility(View.VISIBLE);
        // setBackgroundColor on the next line replaces this drawable with a plain colour, so the
        // row ends with only the colour as its background.
        holder.frameImage.setBackground(context.getResources().getDrawable(R.drawable.drawable_gif_bg));
        holder.frameImage.setBackgroundColor(context.getResources().getColor(R.color.mat_black));
        // Setting one pixel of padding on each side leaves a thin edge of the background colour
        // visible around the image.
        holder.frameImage.setPadding(1, 1, 1, 1);

        // INVISIBLE, unlike GONE, keeps the mark's space reserved, so marked and unmarked rows
        // keep the same size.
        if (selectedPosition == position)
            holder.selectedImage.setVisibility(View.VISIBLE);
        else
            holder.selectedImage.setVisibility(View.INVISIBLE);

        Glide.with(context)
                .load(frameIds.get(position))
                .into(holder.frameImage);
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {

        selectedPosition = position;
        // Only the index is sent, so the receiver maps it back to its own list of frame ids.
        listener.onFilterSelected(position);
        notifyDataSetChanged();
    }

    public void setFrameIds(ArrayList<Integer> frameIds) {

        this.frameIds = frameIds;
        // Replaces the list by reference and rebinds every row; selectedPosition is not reset, so
        // the same index stays marked in the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return frameIds.size();
    }

    class GifFrameViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView frameImage, selectedImage;
        View divider;

        GifFrameViewHolder(@NonNull View itemView) {
            super(itemView);
            frameImage = itemView.findViewById(R.id.ivFrame);
            selectedImage = itemView.findViewById(R.id.ivSelected);
            divider = itemView.findViewById(R.id.view);
        }
    }
}
