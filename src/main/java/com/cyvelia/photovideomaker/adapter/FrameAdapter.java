/*
 * Shows frame images, loaded by resource id through Glide, in a single-choice strip where the
 * first row starts marked. A tap stores the index in selectedPosition, tells the PositionListener,
 * and rebinds all rows so only the new row shows its check image. selectedPosition is public, so
 * the host can read or set the mark directly. After setting it, the host must call a notify method
 * before the rows show the change.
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
import com.cyvelia.photovideomaker.listeners.PositionListener;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    private ArrayList<Integer> frameIds = new ArrayList<>();
    private Context context;
    private PositionListener listener;
    /**
     * Starts at 0, so the first frame is marked before any tap; if the list is empty, no row
     * matches.
     */
    public int selectedPosition = 0;

    public FrameAdapter(Context context, PositionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_frames, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, final int position) {

        // Every bind sets one state or the other because recycled holders keep their last
        // visibility. GONE removes the mark from the layout on unmarked rows.
        if (selectedPosition == position)
            holder.selectedImage.setVisibility(View.VISIBLE);
        else
            holder.selectedImage.setVisibility(View.GONE);

        Glide.with(context)
                .load(frameIds.get(position))
                .into(holder.frameImage);
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {

        selectedPosition = position;
        listener.onPositionChanged(position);
        // Rebinding every row is what clears the mark on the previously selected row.
        notifyDataSetChanged();
    }

    public void setFrameIds(ArrayList<Integer> frameIds) {

        this.frameIds = frameIds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return frameIds.size();
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView frameImage, selectedImage;

        FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            frameImage = itemView.findViewById(R.id.ivFrame);
            selectedImage = itemView.findViewById(R.id.ivSelected);
        }
    }
}
