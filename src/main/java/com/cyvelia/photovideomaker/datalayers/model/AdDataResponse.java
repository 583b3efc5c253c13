package com.cyvelia.photovideomaker.datalayers.model;

import java.util.List;

/**
 * The ad server's answer, read from the bundled JSON: the ad categories, the privacy-policy URL and
 * the change status.
 */
public class AdDataResponse {
    private String privacyUrl;
    private ChangeStatus changeStatus;
    private List<AdData> data;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public List<AdData> getData() {
        return data;
    }
}
