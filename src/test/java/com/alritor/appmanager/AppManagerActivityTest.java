/*
 * Drives the launched activity through its navigation drawer, dialogs, back button and activity
 * results. It checks the intents the activity starts, the dialogs it shows and whether
 * AppResources was cleared. The pick and click helpers idle the main looper afterwards, so posted
 * work runs before any assertion. started() takes the next launched intent off a queue, so
 * expected intents must be read in the order they were started. The update test serves the store
 * version from a local HTTP server named in a system property, then polls for the dialog posted
 * from the look-up thread.
 */
package com.alritor.appmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alritor.appmanager.models.AppResources;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    /**
     * Kept so that a test can drive later lifecycle steps, as the destroy test does.
     */
    private ActivityController<AppManagerActivity> controller;
    private AppManagerActivity activity;

    @Before
    public void start() throws Exception {
        controller = StartApp.launch();
        activity = controller.get();
    }

    private Menu drawer() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private void pick(int item) {
        // Fires the item as a tap would; idling afterwards runs whatever the handler posted.
        drawer().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void click(Button button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent started() {
        // Robolectric removes the intent from its queue, so each call gives the next one, or null
        // once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String storePage() {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** The feedback e-mail of the chooser just opened; returns its body. */
    private String feedbackBody() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as EXTRA_INTENT, so it is read back from
        // there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"feedback@mail.example", "support@mail.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("App Manager Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void startShowsDrawerItemsAndHeaderCrown() {
        Menu menu = drawer();
        // Exactly seven items; for each listed id, findItem must return an item, or the loop fails
        // on null.
        assertEquals(7, menu.size());
        for (int id : new int[] {R.id.nav_check_root, R.id.rate_us, R.id.check_update, R.id.nav_cleaner,
                R.id.nav_root_explorer, R.id.customer_care, R.id.about}) {
            assertEquals(id, menu.findItem(id).getItemId());
        }
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        ImageView crown = (ImageView) header.findViewById(R.id.profile_image);
        assertEquals(R.drawable.crown, shadowOf(crown.getDrawable()).getCreatedFromResId());
        assertEquals("App Manager", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void storeItemsOpenCompanionAppPages() {
        pick(R.id.nav_check_root);
        assertEquals("market://details?id=com.advanced.rootchecker", storePage());
        pick(R.id.nav_cleaner);
        assertEquals("market://details?id=com.alritor.storage.cleanerlite", storePage());
        pick(R.id.nav_root_explorer);
        assertEquals("market://details?id=com.clearvisions.explorer", storePage());
    }

    @Test
    public void customerCareOpensFeedbackMail() {
        pick(R.id.customer_care);
        // A plain customer-care mail carries an empty body, unlike the one built from a low
        // rating.
        assertEquals("", feedbackBody());
    }

    @Test
    public void aboutShowsNameAndInstalledVersion() {
        pick(R.id.about);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("App Manager", title.getText().toString());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals("Version 1.0", message.getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button has no listener of its own, and the click still dismisses the
        // dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateUsOpensStoreForHighRatingAndMailsCheckedIssuesForLow() {
        pick(R.id.rate_us);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RatingBar bar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        View boxes = dialog.findViewById(R.id.checkBoxes);
        // The checkboxes show at 3 and hide at 4, so the switch from asking about issues to
        // sending users to the store lies between those ratings.
        bar.setRating(3);
        assertEquals(View.VISIBLE, boxes.getVisibility());
        bar.setRating(4);
        assertEquals(View.GONE, boxes.getVisibility());
        bar.setRating(5);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.alritor.appmanager", storePage());

        pick(R.id.rate_us);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        ((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkBox4)).setChecked(true);
        // With rating 2 and two boxes checked, only the checked issues may reach the mail body:
        // the two expected texts must appear and the others must not.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        String body = feedbackBody();
        assertTrue(body.contains("Some functionality is broken"));
        assertTrue(body.contains("App has performance issues. Needs fixes"));
        assertFalse(body.contains("A feature is missing"));
        assertFalse(body.contains("design"));
    }

    @Test
    public void checkUpdateTellsOfNewerStoreVersionAndOpensStorePage() throws Exception {
        // A one-element array lets the server's lambda see the version the test changes later.
        final String[] storeVersion = {"1.10"};
        // Port 0 lets the system choose a free port, read back through getAddress for the URL.
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", exchange -> {
            // The page is only the version and a newline, which the look-up trims away.
            byte[] page = (storeVersion[0] + "\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        store.start();
        // The look-up appends the package name to this value, so the request ends in id= followed
        // by the package.
        System.setProperty("updatechecker.url", "http://127.0.0.1:" + store.getAddress().getPort() + "/?id=");
        try {
            pick(R.id.check_update);
            android.app.AlertDialog dialog = awaitDialog(null);
            assertEquals("Update available", shadowOf(dialog).getTitle());
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals("market://details?id=com.alritor.appmanager", storePage());

            // A store version of 1.0 gives the up-to-date dialog; passing the first dialog makes
            // awaitDialog wait for a new one rather than return the old one.
            storeVersion[0] = "1.0";
            pick(R.id.check_update);
            assertEquals("Up to date", shadowOf(awaitDialog(dialog)).getTitle());
        } finally {
            // Cleared even when an assertion fails, so the property does not leak into other tests
            // in the same JVM.
            System.clearProperty("updatechecker.url");
            store.stop(0);
        }
    }

    /** Waits for the look-up's thread to show a dialog other than the given one. */
    private static android.app.AlertDialog awaitDialog(android.app.AlertDialog shown) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about five seconds in all, idling the looper each time so
        // the result posted by the look-up gets shown.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            android.app.AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // The earlier dialog stays the latest one until a new dialog appears, so comparing
            // against it skips the old result.
            if (latest != null && latest != shown) {
                return latest;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown");
    }

    @Test
    public void backPressWarnsFirstAndClosesOnSecond() {
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsResultRestartsAndOtherResultsGoToBilling() {
        AppResources held = AppResources.get();
        // Request code 1 with result 101 neither finishes the activity nor clears AppResources, so
        // get() still returns the same instance.
        activity.onActivityResult(1, 101, null);
        assertFalse(activity.isFinishing());
        assertSame(held, AppResources.get());

        // Request code 10491 clears AppResources, finishes the activity and starts an intent equal
        // to its own; filterEquals ignores extras.
        activity.onActivityResult(10491, 101, null);
        assertNotSame(held, AppResources.get());
        assertTrue(activity.isFinishing());
        assertTrue(activity.getIntent().filterEquals(started()));
    }

    @Test
    public void destroyCleansUpAppResources() {
        AppResources held = AppResources.get();
        controller.pause().stop().destroy();
        // get() builds a new instance only after cleanup has nulled the held one, so destroy must
        // have called cleanup.
        assertNotSame(held, AppResources.get());
    }
}
