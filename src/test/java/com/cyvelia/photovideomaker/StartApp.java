package com.cyvelia.photovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvelia.photovideomaker.activities.ScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as a phone would: the launcher screen with the launcher intent, a user who
 * answers the first-run dialogs and allows storage when asked, the demo video's media info as the phone's
 * player knows it. Prints each screen that opens and writes a picture of it to target/screens/.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's media player knows the demo video (raw/main_video, 2 s).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch));

        // First run online: the user answers the ad-consent dialog.
        settle(Duration.ofMillis(200));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()) {
            android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) dialog;
            alert.getListView().performItemClick(alert.getListView().getChildAt(0), 0, 0);
            System.out.println("Answered the consent dialog: personalised ads");
        }
        shot(activity);
        // The splash timer runs, then asks for storage; the user allows it.
        settle(Duration.ofSeconds(16));
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
            System.out.println("Allowed storage");
            settle(Duration.ofSeconds(1));
        }
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("Asked the phone for " + next);
                continue;
            }
            activity = open(Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
            settle(Duration.ofSeconds(1));
            shot(activity);
        }
    }

    private Activity open(ActivityController<? extends Activity> controller) {
        Activity activity = controller.setup().get();
        System.out.println("Opened " + activity.getClass().getSimpleName());
        return activity;
    }

    private void settle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void shot(Activity activity) throws Exception {
        System.out.println("Wrote " + ScreensTest.shot(activity, new File("target/screens")));
    }
}
