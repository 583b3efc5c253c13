/*
 * Binds each ad's logo, name and short description into a row and forwards row taps to the
 * abstract onAdClick, so the adapter cannot be created without a subclass supplying that action.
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
import com.cyvelia.photovideomaker.datalayers.model.AdsOfThisCategory;

import java.util.List;

/**
 * Lists ads with logo, name and short description. The screen decides what a tap does by
 * implementing onAdClick.
 */
public abstract class AdvertisementAdapter extends RecyclerView.Adapter<AdvertisementAdapter.AdViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<AdsOfThisCategory> ads;

    public AdvertisementAdapter(Context context, List<AdsOfThisCategory> ads) {
        this.context = context;
        this.ads = ads;
    }

    public abstract void onAdClick(int position, AdsOfThisCategory ad);

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to parent here, as RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_advertisement, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdViewHolder holder, final int position) {

        AdsOfThisCategory ad = ads.get(position);
        // Glide loads the logo by the value getAppLogo returns and sets it when ready.
        Glide.with(context).load(ad.getAppLogo()).into(holder.appLogo);
        holder.appName.setText(ad.getAppName());
        holder.appDescription.setText(ad.getShortDescription());
        // The position is the one at bind time; it stays correct only while the list is replaced
        // through setAds, which rebinds every row.
        holder.itemView.setOnClickListener(v -> onAdClick(position, ad));
    }

    /**
     * Keeps the given list itself and rebinds every row.
     */
    public void setAds(List<AdsOfThisCategory> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid rather than an exception.
        return ads == null ? 0 : ads.size();
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView appLogo;
        AppCompatTextView appName, appDescription;

        /**
         * Views are looked up once per holder and reused as the holder is recycled.
         */
        AdViewHolder(@NonNull View itemView) {
            super(itemView);
            appLogo = itemView.findViewById(R.id.ivAppLogo);
            appName = itemView.findViewById(R.id.tvAppName);
            appDescription = itemView.findViewById(R.id.tvAppDescription);
        }
    }
}
