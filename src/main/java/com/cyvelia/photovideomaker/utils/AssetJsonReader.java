package com.cyvelia.photovideomaker.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Reads the bundled JSON that stands for the ad server's answer, and formats media times.
 */
public class AssetJsonReader {
    private static final String AD_DATA_FILE = "ad_data.json";

    /**
     * Returns the bundled JSON, or null when it cannot be read.
     */
    public static String getJson(Context context) {
        try (InputStream in = context.getAssets().open(AD_DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Formats milliseconds as "mm:ss", with the hours in front only when there are any.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0)
            return String.format(Locale.US, "%02d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
