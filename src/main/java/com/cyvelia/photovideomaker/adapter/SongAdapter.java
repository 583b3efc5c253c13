/*
 * Lists songs with their title and a formatted length, highlighting the chosen row in gray against
 * black. A tap stores the index, passes that song's path and raw duration string to the
 * StringPairListener, and rebinds all rows so only the new row is gray. Durations are held as
 * strings and parsed on every bind. Each SongDetail must therefore hold a whole number there, or
 * binding throws NumberFormatException.
 */
package com.cyvelia.photovideomaker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.model.SongDetail;
import com.cyvelia.photovideomaker.listeners.StringPairListener;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {

    private Context context;
    private ArrayList<SongDetail> songs = new ArrayList<>();
    private StringPairListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until the first tap.
     */
    private int selectedPosition = -1;

    public SongAdapter(Context context, StringPairListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int position) {

        // Both branches set a colour because a recycled holder may still be gray from another row.
        if (selectedPosition == position)
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.gray));
        else
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.black));

        // The duration string is parsed and formatted as seconds for display, while the listener
        // receives the same string unparsed.
        holder.duration.setText(formatDuration(Long.parseLong(songs.get(position).getDuration())));
        holder.songName.setText(songs.get(position).getTitle());
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {

        selectedPosition = position;
        listener.onSongSelected(songs.get(position).getPath(), songs.get(position).getDuration());
        // Rebinding every row is what turns the previously chosen row back to black.
        notifyDataSetChanged();
    }

    public void setSongs(ArrayList<SongDetail> songs) {

        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    class SongViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        AppCompatTextView songName;
        AppCompatTextView duration;
        View divider;

        SongViewHolder(@NonNull View itemView) {
            super(itemView);

            songName = itemView.findViewById(R.id.tvSongName);
            duration = itemView.findViewById(R.id.tvDuration);
            container = itemView.findViewById(R.id.rlSong);
            divider = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, and drops the hours field when it
     * is zero. For example, 3725 gives 01:02:05 and 125 gives 02:05. Minutes never exceed 59,
     * because hours take every full 3600.
     */
    private String formatDuration(long duration) {

        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;

        if (hours != 0)
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        else
            return String.format("%02d:%02d", minutes, seconds);
    }
}
