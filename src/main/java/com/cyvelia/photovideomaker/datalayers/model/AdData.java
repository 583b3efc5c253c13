package com.cyvelia.photovideomaker.datalayers.model;

import java.util.List;

/**
 * One ad category with its ads.
 */
public class AdData {
    private String categoryName;
    private List<AdsOfThisCategory> adsOfThisCategory;

    public List<AdsOfThisCategory> getAdsOfThisCategory() {
        return adsOfThisCategory;
    }
}
