/*
 * Turns a list of font resource ids into a scrolling list of text rows, each rendered in the
 * typeface its id resolves to. The host supplies ids through setFontIds, which replaces the list
 * and rebinds every row. Until that call the list is empty and no rows show. Each bind loads the
 * typeface and attaches a click handler that passes only the row index to the listener, so the
 * receiver must map the index back to its own id list.
 */
package com.cyvelia.photovideomaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.listeners.ItemActionListener;

import java.util.ArrayList;

/**
 * Lists font resource ids as rows, each shown in its own typeface. A tap reports the row position
 * to the listener through onFontSelected.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private Context context;
    private ItemActionListener listener;
    /**
     * Starts empty, so getItemCount returns zero until setFontIds is called.
     */
    private ArrayList<Integer> fontIds = new ArrayList<>();

    public FontAdapter(Context context, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FontViewHolder holder, final int position) {

        // ResourcesCompat.getFont loads the font on every bind, so a holder recycled for another
        // position takes the typeface of its new id.
        Typeface typeface = ResourcesCompat.getFont(context, fontIds.get(position));
        holder.fontText.setTypeface(typeface);
        holder.fontText.setOnClickListener(v -> onItemClick(position,v));
    }

    private void onItemClick(int position, View v) {

        listener.onFontSelected(position);
    }

    public void setFontIds(ArrayList<Integer> fontIds){

        // The list is kept by reference, not copied, so the caller's list and this adapter share
        // the same contents.
        this.fontIds = fontIds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fontIds.size();
    }

    class FontViewHolder extends RecyclerView.ViewHolder{

        AppCompatTextView fontText;

        FontViewHolder(@NonNull View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.tvFont);

        }
    }
}
