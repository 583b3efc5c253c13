/*
 * Robolectric tests drive the home screen: the demo video and its play/pause overlay, the Create
 * and My Work tiles with and without storage permission, settings and the exit prompt, the update
 * check against a local version server, and the notification service the screen starts. Each test
 * builds a fresh screen through main(), which marks ads consent as given and then drains the main
 * looper. Taps go through click(), which also advances the looper. Started screens are popped from
 * the shadow's queue by assertNextScreen. The other screen tests import these helpers. The version
 * server reads serverVersion at each request, so a test can change the answer while the server
 * runs.
 */
package com.cyvelia.photovideomaker.activities;

import static com.cyvelia.photovideomaker.activities.SplashActivityTest.STORAGE;
import static com.cyvelia.photovideomaker.activities.SplashActivityTest.answer;
import static com.cyvelia.photovideomaker.activities.SplashActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.datalayers.storage.AppPref;
import com.cyvelia.photovideomaker.notification.service.NotificationService;
import com.cyvelia.photovideomaker.utils.AppConstants;
import com.cyvelia.photovideomaker.versioning.PackageVersionChecker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application Robolectric creates for each test; permission grants and started services
     * are set and checked on its shadow.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controller of the last screen built by main(), so a test can drive that screen's
     * lifecycle, for example pause and resume.
     */
    ActivityController<MainActivity> controller;
    /** What the version server answers. */
    volatile String serverVersion;

    @Test
    public void demoVideoPlaysWhenPreparedTapsPauseAndResumeLogoShakes() {
        MainActivity main = main();
        VideoView video = main.findViewById(R.id.videoDemo);
        View icon = main.findViewById(R.id.ivPlayPause);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/" + R.raw.main_video));
        assertFalse(video.isPlaying());
        // Robolectric's VideoView never prepares by itself: the test plays the player's part.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, icon.getVisibility());

        // Tapping the video area pauses and shows the play icon; tapping the icon resumes and
        // hides it again.
        click(main, R.id.viewClicker);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, icon.getVisibility());
        click(main, R.id.ivPlayPause);
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, icon.getVisibility());

        // The centre logo has an animation set once the screen is set up.
        assertNotNull(main.findViewById(R.id.ivAppCenter).getAnimation());
    }

    @Test
    public void createAndMyWorkOpenTheirScreensOnceWithStorage() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = main();
        click(main, R.id.rlCreate);
        assertNextScreen(main, GalleryActivity.class);
        click(main, R.id.rlCreate);
        click(main, R.id.rlMyWork);
        // getNextStartedActivity pops the queue, so null here means neither tap started a screen
        // after the gallery was taken.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Pausing and resuming the same screen is what lets My Work open again.
        controller.pause().resume();
        click(main, R.id.rlMyWork);
        assertNextScreen(main, SavedVideosActivity.class);
    }

    @Test
    public void withoutStorageCreateAndMyWorkAskThenOpenOrExplain() throws Exception {
        String[] folders = {AppConstants.OUTPUT_EDITED_IMAGES_PATH, AppConstants.OUTPUT_IMAGES_PATH, AppConstants.OUTPUT_GIFS_PATH, AppConstants.OUTPUT_TEMP_PATH};
        // A fresh device: no app folder (other tests may have left one), the storage root present
        // (AppConstants keeps the root of the first test that loaded it).
        if (new File(folders[0]).exists())
            try (Stream<Path> tree = Files.walk(Paths.get(folders[0]))) {
                // Reverse order puts children before their parents, so each directory is already
                // empty when its turn comes; File.delete does nothing to a non-empty directory.
                tree.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        // Only the parent is made, so the check below that the app folder is still absent holds
        // until the grant.
        new File(folders[0]).getParentFile().mkdirs();
        MainActivity main = main();

        click(main, R.id.rlMyWork);
        // The permission request shows up as a started activity, and it is kept so answer() can
        // deliver the result to it.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(34, shadowOf(main).getLastRequestedPermission().requestCode);
        answer(main, ask, PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.storage_msg_view), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        click(main, R.id.rlCreate);
        ask = shadowOf(main).getNextStartedActivity();
        assertEquals(39, shadowOf(main).getLastRequestedPermission().requestCode);
        // Asking alone creates no folder; the folders appear only after the grant below.
        assertFalse(new File(folders[0]).exists());
        // The grant is set on the shadow before answering, so permission checks made while the
        // result is handled see it.
        shadowOf(app).grantPermissions(STORAGE);
        answer(main, ask, PackageManager.PERMISSION_GRANTED);
        for (String folder : folders) assertTrue(folder, new File(folder).isDirectory());
        assertNextScreen(main, GalleryActivity.class);
    }

    @Test
    public void settingsIconOpensSettingsBackAsksBeforeLeaving() {
        MainActivity main = main();
        click(main, R.id.ivSetting);
        assertNextScreen(main, SettingActivity.class);
        main.onBackPressed();
        Intent exit = assertNextScreen(main, ExitActivity.class);
        assertFalse(main.isFinishing());

        // Two prompts are built from the same intent, one per button, because each finishes after
        // its tap.
        ExitActivity stay = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        click(stay, R.id.tvNo);
        assertTrue(stay.isFinishing());
        ExitActivity leave = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        click(leave, R.id.tvYes);
        assertTrue(leave.isFinishing());
    }

    @Test
    public void newerVersionOnTheServerOffersTheStoreListing() throws Exception {
        HttpServer server = serve("2.0.0");
        try {
            MainActivity main = main();
            // The dialog appears only after the version answer comes back, so the test polls,
            // draining the looper each round, until it is shown.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString().endsWith("2.0.0"));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(Duration.ZERO);
            assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
            assertTrue(main.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    /** No answer, or the installed version, brings no dialog; versions compare number by number. */
    @Test
    public void updateDialogOnlyForANewerAnswer() throws Exception {
        main();
        // With no server listening, a second of polling gives any dialog the chance to appear
        // before the test asserts that none did.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) idle(Duration.ZERO);
        assertNull(ShadowDialog.getLatestDialog());

        HttpServer server = serve("1.0.0");
        try {
            main();
            // The test takes a log entry under this tag as the sign that the answer was handled,
            // so the missing dialog afterwards is a real result and not a race.
            waitFor(() -> !ShadowLog.getLogsForTag("playStoreVersion").isEmpty());
            assertNull(ShadowDialog.getLatestDialog());

            // 1.10.0 against 1.9.2: compared part by part as numbers, 10 is greater than 9, so it
            // counts as newer, though as text 1.10.0 sorts before 1.9.2.
            serverVersion = "1.10.0";
            PackageInfo installed = new PackageInfo();
            installed.versionName = "1.9.2";
            AtomicBoolean newer = new AtomicBoolean();
            AtomicBoolean answered = new AtomicBoolean();
            // The callback's last argument is the newer flag. The answer may come on another
            // thread, hence the atomics and the wait.
            new PackageVersionChecker(app).checkVersion(installed, (info, version, date, isPublishing) -> {
                newer.set(isPublishing);
                answered.set(true);
            });
            waitFor(answered::get);
            assertTrue(newer.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void notificationServiceStartedByMainPostsOneNotificationAndStops() {
        main();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
        // The service is built from the very intent Main sent and given one start command, as the
        // system would.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // Already running: Main does not start it again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        // The activity manager's shadow now lists this service among the running services.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        main();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Consent is marked as given so no consent dialog opens. The screen is then built through
     * create, start and resume. Pending main-looper tasks are drained so posted work has run
     * before the test looks.
     */
    private MainActivity main() {
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        idle(Duration.ZERO);
        return controller.get();
    }

    /**
     * Starts a local HTTP server on a fixed port whose version path answers JSON built from
     * serverVersion. Callers stop it in a finally block so the port is free for the next test.
     */
    private HttpServer serve(String version) throws Exception {
        serverVersion = version;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/version.json", exchange -> {
            // The body is built for each request from the volatile field, so changing
            // serverVersion mid-test changes the next answer.
            byte[] body = ("{\"version\":\"" + serverVersion + "\",\"releaseDate\":\"2026-12-01\"}").getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body, not the string length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Polls every 20 ms for up to 10 seconds, draining the main looper before each sleep so
     * results posted back from worker threads get run. It fails with "timed out" if the deadline
     * passes first.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(Duration.ZERO);
        }
    }

    /** A tap, then the frame after it (ButterKnife's click debouncing re-arms on the main looper). */
    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    /**
     * Pops the next started activity and checks its target class. It returns the intent so a test
     * can build that screen from it.
     */
    static Intent assertNextScreen(android.app.Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
