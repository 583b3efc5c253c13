package com.cyvelia.photovideomaker.datalayers.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app's own data from the bundled JSON: the account whose privacy policy the settings open.
 */
public class AppDataResponse {
    @SerializedName("appData")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Account account;

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {
        private String urlPp;

        public String getUrlPp() {
            return urlPp;
        }
    }
}
