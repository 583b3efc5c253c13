/*
 * Each row paints one swatch from COLOR_IDS, and the list length fixes the row count.
 * selectedPosition is the only state the adapter keeps: a tap sets it, tells the listener, then
 * rebinds every row, so the listener hears the new position before the marks redraw.
 */
package com.cyvelia.photovideomaker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.listeners.PositionChangeListener;

/**
 * Shows the 12 preset text colours with at most one marked. A tap moves the mark and reports the
 * position through onIndexChanged. The order must match TextActivity.initColors, which maps a
 * position back to its colour.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    /**
     * Resource ids, not colour values; each is resolved to a colour through ContextCompat when its
     * row binds.
     */
    private static final int[] COLOR_IDS = {
            R.color.shiny_black,
            R.color.pink,
            R.color.default_bg,
            R.color.purple,
            R.color.parrot,
            R.color.orange,
            R.color.gray,
            R.color.dark_blue,
            R.color.brown,
            R.color.green,
            R.color.gray_light,
            R.color.light_blue
    };

    /**
     * Used to inflate rows and resolve colours. The listener is called without a null check, so it
     * must be non-null.
     */
    private Context context;
    private PositionChangeListener listener;
    /**
     * -1 leaves every colour unmarked until a tap.
     */
    public int selectedPosition = -1;

    public ColorAdapter(Context context, PositionChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int position) {

        // Both branches are needed because holders are recycled: a reused row that was marked
        // would otherwise keep its check.
        if (selectedPosition == position)
            holder.selectedImage.setVisibility(View.VISIBLE);
        else
            holder.selectedImage.setVisibility(View.GONE);

        // Position indexes COLOR_IDS directly, which holds because getItemCount returns its
        // length.
        holder.colorImage.setBackgroundColor(ContextCompat.getColor(context, COLOR_IDS[position]));
        // The captured position stays right because rows never move and every tap rebinds all of
        // them.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View view) {

        // With the mark on 2, a tap on 5 sets 5, reports 5, and the rebind hides the check on 2
        // and shows it on 5. Tapping the marked row reports it again.
        selectedPosition = position;
        listener.onIndexChanged(position);
        // A full rebind is used because the old position is overwritten above and is no longer
        // known.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return COLOR_IDS.length;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView colorImage, selectedImage;

        ColorViewHolder(@NonNull View itemView) {
            super(itemView);

            colorImage = itemView.findViewById(R.id.ivColor);
            selectedImage = itemView.findViewById(R.id.ivSelected);
        }
    }
}
