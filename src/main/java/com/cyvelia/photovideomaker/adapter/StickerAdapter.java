/*
 * Turns a list of Drawable objects into a single-choice list, setting each drawable straight on
 * the row's image view with no image loader. The mark starts on no row and moves to the tapped
 * row, and every row is rebound so only that row shows the check image. selectedPosition is
 * public, so the host can clear or move it and then call a notify method to update the rows.
 */
package com.cyvelia.photovideomaker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
 * Shows sticker drawables with at most one marked as selected. A tap moves the mark and reports
 * the position through onStickerSelected.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Context context;
    private ItemStateListener listener;
    private ArrayList<Drawable> stickers = new ArrayList<>();
    /**
     * -1 matches no row, so no sticker is marked at first.
     */
    public int selectedPosition = -1;

    public StickerAdapter(Context context, ItemStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {

        // Padding of five pixels on each side is set in code on every bind, overriding whatever
        // the layout gives this view.
        holder.filterImage.setPadding(5, 5, 5, 5);

        if (selectedPosition == position)
            holder.selectedImage.setVisibility(View.VISIBLE);
        else
            holder.selectedImage.setVisibility(View.GONE);

        // The Drawable object from the list is set on the view itself, not a copy or a freshly
        // loaded bitmap.
        holder.filterImage.setImageDrawable(stickers.get(position));
        // Only the image view takes the click; the row view itself gets no listener here.
        holder.filterImage.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {

        selectedPosition = position;
        listener.onStickerSelected(position);
        // Rebinding every row is what hides the mark on the previously selected sticker.
        notifyDataSetChanged();

    }

    public void setStickers(ArrayList<Drawable> stickers) {

        this.stickers = stickers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView filterImage, selectedImage;

        StickerViewHolder(@NonNull View itemView) {
            super(itemView);

            filterImage = itemView.findViewById(R.id.ivFilter);
            selectedImage = itemView.findViewById(R.id.ivSelected);
        }
    }
}
