package com.cyvelia.photovideomaker.datalayers.model;

/**
 * Tells whether the app has been replaced by another one, and what DemoActivity shows about it.
 */
public class ChangeStatus {
    private boolean isStatusChanged;
    private String appLogo;
    private String description;
    /** "name##action", or the action alone. */
    private String buttonText;
    private String playStoreUrl;

    public boolean isStatusChanged() {
        return isStatusChanged;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
