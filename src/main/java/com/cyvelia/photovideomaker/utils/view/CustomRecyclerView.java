/*
 * Keeps a list and a caller-supplied empty view in step: whenever the adapter is set or reports a
 * change, insert or removal, one of the two is made visible and the other GONE, the empty view
 * winning while the adapter is missing or holds no items. setEmptyText reaches into that empty
 * view by the ids tvEmptyText and pbEmpty, so an empty view without those children only changes
 * visibility.
 */
package com.cyvelia.photovideomaker.utils.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvelia.photovideomaker.R;

/**
 * A RecyclerView that shows its empty view, with a text and optionally a progress indicator,
 * while its adapter is empty.
 */
public class CustomRecyclerView extends RecyclerView {
    /**
     * Null until setEmptyView is called; while null, visibility is never toggled and setEmptyText
     * does nothing.
     */
    private View emptyView;

    /**
     * Registered only on the current adapter. It watches only events that can change the item
     * count, so moves and in-place item changes leave visibility alone.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A layout that names no layout manager gets a vertical list.
        if (getLayoutManager() == null)
            setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregister from the old adapter first, otherwise its later changes would still flip this
        // view's visibility.
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        // Recompute at once, since attaching an adapter that already holds items fires no insert
        // event.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Sets the empty view's text, and shows its progress indicator when showProgress is true.
     */
    public void setEmptyText(String text, boolean showProgress) {
        if (emptyView == null) return;
        TextView tvEmptyText = emptyView.findViewById(R.id.tvEmptyText);
        ProgressBar pbEmpty = emptyView.findViewById(R.id.pbEmpty);
        if (tvEmptyText != null) tvEmptyText.setText(text);
        // Missing children are skipped, so an empty view with only a text child just gets its
        // text.
        if (pbEmpty != null) pbEmpty.setVisibility(showProgress ? VISIBLE : GONE);
    }

    private void updateEmptyView() {
        if (emptyView == null) return;
        // Example: an adapter with 0 items shows the empty view and hides the list; after 3 items
        // are inserted the observer flips both back.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
