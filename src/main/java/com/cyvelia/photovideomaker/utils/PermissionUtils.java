package com.cyvelia.photovideomaker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cyvelia.photovideomaker.R;

/**
 * Runtime permission checks and the dialog that explains a refused permission.
 */
public class PermissionUtils {
    private static AlertDialog permissionDialog;
    /** Set once the system has been asked, so a later "no rationale" means it no longer asks. */
    private static boolean permissionRequested;

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        markPermissionRequested();
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void markPermissionRequested() {
        permissionRequested = true;
    }

    /**
     * True when the system will still show its permission request: it has never been asked, or
     * the user refused without choosing "don't ask again".
     */
    public static boolean shouldShowPermissionRationale(Activity activity, String[] permissions) {
        if (!permissionRequested) return true;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return true;
        }
        return false;
    }

    public static void showPermissionDialog(Activity activity, String title, String description,
                                            View.OnClickListener onAllow, View.OnClickListener onContinue) {
        dismissPermissionDialog();
        permissionDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_allow, (dialog, which) -> onAllow.onClick(((AlertDialog) dialog).getButton(which)))
                .setNegativeButton(R.string.permission_continue, (dialog, which) -> onContinue.onClick(((AlertDialog) dialog).getButton(which)))
                .show();
    }

    public static void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing())
            permissionDialog.dismiss();
        permissionDialog = null;
    }
}
