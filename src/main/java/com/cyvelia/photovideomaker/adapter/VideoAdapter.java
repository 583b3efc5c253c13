/*
 * Lists saved videos with name, date and a Glide thumbnail loaded from the video path, and
 * supports a multi-select mode driven by the static flag SavedVideosActivity.selectionMode. A long
 * press marks a row and calls onSelectionStarted. While the flag is true, taps flip each row's
 * check image and its model's selected flag and report the new state through onToggled. With the
 * flag false, a tap still calls onToggled, always with false. The adapter reads the flag but never
 * sets it.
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
import com.cyvelia.photovideomaker.activities.SavedVideosActivity;
import com.cyvelia.photovideomaker.datalayers.model.VideoModel;
import com.cyvelia.photovideomaker.listeners.SelectionListener;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context context;
    private ArrayList<VideoModel> videos = new ArrayList<>();
    private SelectionListener listener;

    public VideoAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_view, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {

        holder.videoName.setText(videos.get(position).getVideoName());
        holder.videoDate.setText(videos.get(position).getVideoDate());
        // Glide is given the local video path and shows a still frame from that file as the
        // preview.
        Glide.with(context).load(videos.get(position).getVideoPath()).into(holder.previewImage);

        holder.itemView.setOnClickListener(v -> handleClick(holder, position, v));

        // The flag is read at bind time, so changing it affects existing rows only after they are
        // rebound.
        if (SavedVideosActivity.selectionMode) {

            if (videos.get(position).isSelected())
                holder.selectedImage.setVisibility(View.VISIBLE);
            else
                holder.selectedImage.setVisibility(View.INVISIBLE);

            // The play icon is hidden in selection mode so the check mark is the only overlay.
            holder.playIcon.setVisibility(View.INVISIBLE);
        } else {

            holder.selectedImage.setVisibility(View.INVISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnLongClickListener(v -> handleLongClick(holder, position, v));
    }

    private void handleClick(VideoViewHolder holder, int position, View v) {

        if (SavedVideosActivity.selectionMode) {

            // The current state is read from the check image's visibility, which the bind sets
            // from the model's selected flag.
            if (holder.selectedImage.getVisibility() == View.VISIBLE) {
                holder.selectedImage.setVisibility(View.INVISIBLE);
                videos.get(position).setSelected(false);
                listener.onToggled(position, false);
            } else {
                holder.selectedImage.setVisibility(View.VISIBLE);
                videos.get(position).setSelected(true);
                listener.onToggled(position, true);
            }
        } else {
            // Outside selection mode nothing is marked, and the listener receives the tapped index
            // with false.
            holder.playIcon.setVisibility(View.VISIBLE);
            listener.onToggled(position, false);
        }
    }

    /**
     * Marks the row selected and calls onSelectionStarted. Returning true consumes the long press, so
     * no click follows it.
     */
    private boolean handleLongClick(VideoViewHolder holder, int position, View v) {

        // The row is updated in place without a notify call, so only this holder changes. Other
        // rows keep their play icons until the host rebinds them.
        holder.selectedImage.setVisibility(View.VISIBLE);
        holder.playIcon.setVisibility(View.INVISIBLE);
        videos.get(position).setSelected(true);
        listener.onSelectionStarted(position);

        return true;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Replaces the list by reference; selected flags stored on the VideoModel objects carry over
     * into the new rows.
     */
    public void setVideos(ArrayList<VideoModel> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView previewImage, playIcon, selectedImage;
        AppCompatTextView videoName, videoDate;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            playIcon = itemView.findViewById(R.id.ivPlay);
            previewImage = itemView.findViewById(R.id.ivVideoPreview);
            videoName = itemView.findViewById(R.id.tvVideoName);
            videoDate = itemView.findViewById(R.id.tvVideoDate);
            selectedImage = itemView.findViewById(R.id.ivSelected);
        }
    }
}
