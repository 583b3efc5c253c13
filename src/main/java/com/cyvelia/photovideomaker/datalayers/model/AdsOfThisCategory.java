package com.cyvelia.photovideomaker.datalayers.model;

/**
 * One advertised app: what the ad list and its dialog show, and where it leads.
 */
public class AdsOfThisCategory {
    private String appName;
    private String appLogo;
    private String shortDescription;
    private String playStoreUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
