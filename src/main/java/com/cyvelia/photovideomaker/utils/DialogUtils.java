/*
 * Builds alert dialogs for rating, buying ad removal, confirming, the offline notice, updates and
 * promoted apps. All but the offline notice go through show, which adds a Cancel button that only
 * dismisses and wraps the caller's listener.
 */
package com.cyvelia.photovideomaker.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.model.AdsOfThisCategory;

/**
 * The dialogs the screens open. Each positive button hands its button view to the given listener.
 */
public class DialogUtils {

    public static void showRateAppDialog(Context context, View.OnClickListener onRate) {
        show(context, context.getString(R.string.rate_app), context.getString(R.string.rate_app_msg), R.string.rate, onRate);
    }

    public static void showInAppPurchaseDialog(Context context, View.OnClickListener onBuy) {
        show(context, context.getString(R.string.remove_ads), context.getString(R.string.remove_ads_msg), R.string.buy, onBuy);
    }

    public static void showConfirmDialog(Context context, String message, View.OnClickListener onConfirm) {
        // A null title leaves the confirmation untitled, showing only the message.
        show(context, null, message, R.string.yes, onConfirm);
    }

    public static void showNoInternetDialog(Context context) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_internet)
                .setMessage(R.string.no_internet_msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void showUpdateDialog(Context context, String version, View.OnClickListener onUpdate) {
        // The title joins the update text and the given version with a space between them.
        show(context, context.getString(R.string.update_title) + " " + version, context.getString(R.string.update_msg), R.string.update, onUpdate);
    }

    /**
     * Without a known version the dialog claims no update; accepting opens the store listing, which shows whether one exists.
     */
    public static void showUpdateDialog(Context context) {
        show(context, context.getString(R.string.check_update), context.getString(R.string.check_update_msg), R.string.open, view -> AppUtils.openPlayStore(context));
    }

    public static void showAdDialog(Context context, AdsOfThisCategory ad, View.OnClickListener onOpen) {
        show(context, ad.getAppName(), ad.getShortDescription(), R.string.open, onOpen);
    }

    private static void show(Context context, String title, String message, int positiveText, View.OnClickListener onPositive) {
        // The dialog's click callback receives a DialogInterface and a button code. Casting to
        // AlertDialog and calling getButton(which) turns these into the clicked Button view that a
        // View.OnClickListener expects. The dialog closes itself after either button is pressed.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> onPositive.onClick(((AlertDialog) dialog).getButton(which)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
