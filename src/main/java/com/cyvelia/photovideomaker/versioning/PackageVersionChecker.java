/*
 * Reads the JSON answer, a version and a release date, on a new background thread, compares that
 * version with the installed versionName, and posts the outcome through a main-looper Handler.
 * Connection, read and parse failures, an empty body and an answer without a version all end the
 * thread without a callback. isNewer compares field by field, with missing or non-numeric fields
 * counted as zero.
 */
package com.cyvelia.photovideomaker.versioning;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.cyvelia.photovideomaker.R;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the version server, whose URL is the setting R.string.version_check_url, for the newest
 * published version. The answer comes back on the main thread; no answer means no callback.
 */
public class PackageVersionChecker {
    private final Context context;

    public PackageVersionChecker(Context context) {
        // Holding the application context keeps the background request from referencing an
        // activity.
        this.context = context.getApplicationContext();
    }

    public void checkVersion(PackageInfo packageInfo, OnVersionCheckedListener listener) {
        String url = context.getString(R.string.version_check_url);
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // checkVersion.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each wait at most 5000 ms before throwing, and the catch
                // below swallows that.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    VersionInfo info = new Gson().fromJson(reader, VersionInfo.class);
                    // Gson returns null for an empty body; in that case, or with no version field,
                    // nothing is posted.
                    if (info == null || info.version == null) return;
                    // With no package info the listener is still called, with isPublishing false.
                    boolean isPublishing = packageInfo != null && isNewer(info.version, packageInfo.versionName);
                    handler.post(() -> listener.onVersionChecked(packageInfo, info.version, info.releaseDate, isPublishing));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
                // No answer: nothing to report.
            }
        }).start();
    }

    /**
     * Compares dotted versions number by number: "1.10.0" is newer than "1.9.2".
     */
    static boolean isNewer(String version, String installed) {
        String[] a = version.split("\\.");
        // A null installed version counts as all zeros, so any version with a non-zero field is
        // newer.
        String[] b = installed == null ? new String[0] : installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            // The first differing field decides: "2.0" against "1.9.9" stops at index 0 with 2 >
            // 1. "1.2" against "1.2.0" pads the shorter one with 0, finds no difference and
            // returns false.
            if (x != y) return x > y;
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The version server's answer. */
    static class VersionInfo {
        String version;
        String releaseDate;
    }

    public interface OnVersionCheckedListener {
        void onVersionChecked(PackageInfo packageInfo, String playVersion, String playDate, boolean isPublishing);
    }
}
