/*
 * Shows textures loaded by resource id through Glide in a single-choice list that starts with
 * nothing marked. On a tap the index is stored and passed to the ItemActionListener's
 * onTextureSelected. Every row is then rebound so the check image follows the new index. The
 * listener type is the one FontAdapter uses, so a single host can receive font and texture choices
 * through separate methods.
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
import com.cyvelia.photovideomaker.listeners.ItemActionListener;

import java.util.ArrayList;

/**
 * Shows texture images by resource id with at most one marked. A tap on the image moves the mark
 * and reports the position through onTextureSelected.
 */
public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureViewHolder> {

    private Context context;
    private ItemActionListener listener;
    private ArrayList<Integer> textureIds = new ArrayList<>();
    /**
     * -1 means no texture is marked; the host can reset the public field, which shows after the
     * next bind.
     */
    public int selectedPosition = -1;

    public TextureAdapter(Context context, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TextureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_texture, parent, false);
        return new TextureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TextureViewHolder holder, final int position) {

        // Both branches run on every bind so a recycled holder never keeps a mark from another
        // row.
        if (selectedPosition == position)
            holder.selectedImage.setVisibility(View.VISIBLE);
        else
            holder.selectedImage.setVisibility(View.GONE);

        Glide.with(context)
                .load(textureIds.get(position))
                .into(holder.textureImage);
        // The listener sits on the texture image, so only taps on the image select the row.
        holder.textureImage.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {

        selectedPosition = position;
        listener.onTextureSelected(position);
        // Rebinding all rows is what hides the mark on the previous row.
        notifyDataSetChanged();
    }

    public void setTextureIds(ArrayList<Integer> textureIds) {

        this.textureIds = textureIds;
        // Replaces the list by reference; selectedPosition is kept, so the same index stays marked
        // in the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return textureIds.size();
    }

    class TextureViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView textureImage, selectedImage;

        TextureViewHolder(@NonNull View itemView) {
            super(itemView);

            textureImage = itemView.findViewById(R.id.ivTexture);
            selectedImage = itemView.findViewById(R.id.ivSelected);
        }
    }
}
