package com.cyvelia.photovideomaker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.callbacks.DragStartListener;
import com.cyvelia.photovideomaker.callbacks.ImageListCallback;
import com.cyvelia.photovideomaker.callbacks.ItemMoveCallback;
import com.cyvelia.photovideomaker.listeners.IntPairListener;

import java.util.ArrayList;

/**
 * Rows of the chosen images on the adjust screen. The delete icon reports
 * onRemoveClicked(position), the edit icon onEditClicked(position), and touching the drag handle
 * starts a drag. The new order is reported through setImagePaths once a drag that moved something
 * ends.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder>
        implements ItemMoveCallback.ItemTouchHelperContract {

    private Context context;
    private ImageListCallback imageListCallback;
    private DragStartListener dragStartListener;
    private IntPairListener intPairListener;
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Set when a row moves during the current drag.
     */
    private boolean moved = false;

    public ImageAdapter(Context context, ImageListCallback imageListCallback,
                        DragStartListener dragStartListener, IntPairListener intPairListener) {
        this.context = context;
        this.imageListCallback = imageListCallback;
        this.dragStartListener = dragStartListener;
        this.intPairListener = intPairListener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        Glide.with(context).load(images.get(position)).into(holder.image);

        // Rows are moved without rebinding, so the listeners read the holder's current position.
        holder.delete.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) intPairListener.onRemoveClicked(current);
        });
        holder.edit.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) intPairListener.onEditClicked(current);
        });
        holder.drag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragStartListener.startDrag(holder);
            }
            return false;
        });
    }

    /**
     * Keeps the given list itself and rebinds every row.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        if (fromPosition == toPosition || fromPosition == RecyclerView.NO_POSITION
                || toPosition == RecyclerView.NO_POSITION) return;
        images.add(toPosition, images.remove(fromPosition));
        moved = true;
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Reports the list only when the drag ends: the callback rebinds every row, which would
     * otherwise drop the row being dragged.
     */
    @Override
    public void onRowClear() {
        if (moved) {
            moved = false;
            imageListCallback.setImagePaths(images);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView image, delete, edit, drag;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            delete = itemView.findViewById(R.id.ivDelete);
            edit = itemView.findViewById(R.id.ivEdit);
            drag = itemView.findViewById(R.id.ivDrag);
        }
    }
}
