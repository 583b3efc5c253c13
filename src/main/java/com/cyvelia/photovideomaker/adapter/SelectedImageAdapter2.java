/*
 * Displays the images at a list of file path strings, one per row, with Glide loading each path
 * into the row's image view. Rows have no click handling and no selection state. The list changes
 * only through setImagePaths, which replaces it by reference and rebinds all rows. Before the
 * first call the list is empty and nothing is shown.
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

import java.util.ArrayList;

public class SelectedImageAdapter2 extends RecyclerView.Adapter<SelectedImageAdapter2.SelectedImageViewHolder> {

    private Context context;
    private ArrayList<String> imagePaths = new ArrayList<>();

    public SelectedImageAdapter2(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SelectedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_images, parent, false);
        return new SelectedImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectedImageViewHolder holder, final int position){

        // Glide loads asynchronously and cancels the earlier request on a reused view, so a
        // recycled row does not end up showing the image of the row it held before.
        Glide.with(context).load(imagePaths.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        // The caller's list is kept as is, so the rows reflect its contents at each bind.
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }


    class SelectedImageViewHolder extends RecyclerView.ViewHolder{

        AppCompatImageView imageView;

        SelectedImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivImages);
        }
    }

}
