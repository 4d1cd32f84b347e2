/*
 * A student logs in through the UI against a local backend, taps the annual report icon on the
 * main page, and the test checks what the report page shows and what its share button does. The
 * backend is started once for the class, and each test logs in for itself. The rest check that a
 * teacher's main page shows no icon, that the portrait home page's script bridge can be called
 * from a background thread and ends in a share dialog, and that the more option shares a local
 * file through a content URI.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.share.MoreShareOption;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A student of an institution that has an annual report (the backend's profile names it) gets the report's
 * icon on the main page; it opens the report page with the student's year, and its share button shares the student's
 * record of the report, which the backend keeps. The icon is a student's only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class AnnualReportTest {

    /**
     * Runs once before any test, so all tests in the class talk to the same backend and see the
     * records earlier tests left there.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void aStudentOpensTheAnnualReportFromTheMainPagesIcon() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        View icon = main.findViewById(R.id.drag_report_annual);
        assertTrue(icon.isShown());
        icon.performClick();
        Activity report = StartTour.follow(main);
        assertEquals(HomePageActivity.class, report.getClass());

        // Robolectric's WebView only records the URL it was asked to load, so the page is fetched
        // over HTTP below to check what the server builds from the URL's query.
        String url = shadowOf(StartTour.find(report.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // Passing the URL as the message makes a failed prefix check print the address that was
        // actually loaded.
        assertTrue(url, url.startsWith(StartTour.backend().baseUrl() + "web/annual-report?"));
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<li>userId = 103</li>"));
        assertTrue(page, page.contains("the session of 13800000003_sample (user 103, institution 1)"));
        assertTrue(page, page.contains("Annual report 501 of 2025: 0 days, 0 lectures, 0 assignments finished."));

        report.findViewById(R.id.share_btn).performClick();
        // Sharing finishes later, so this polls until the latest alert dialog exists and is also
        // showing, not just created.
        StartTour.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Student One 2025", shadowOf(share).getTitle().toString());

        JsonObject args = new JsonObject();
        args.addProperty("userId", "103");
        args.addProperty("arg1", "0");
        // Asking twice with the same arguments must give the same id, so the backend keeps one
        // share record per student and does not add a new one on each call.
        JsonObject first = StartTour.backend().call("socialService", "getShareStudyClockRecord", args, null);
        JsonObject again = StartTour.backend().call("socialService", "getShareStudyClockRecord", args, null);
        assertEquals(first.getAsJsonObject("dataInfo").get("id"), again.getAsJsonObject("dataInfo").get("id"));
        // The response's url field carries the record id itself.
        assertEquals(first.get("url"), first.getAsJsonObject("dataInfo").get("id"));
        assertEquals("Annual report 501 of 2025: 0 days, 0 lectures, 0 assignments finished.",
                first.getAsJsonObject("dataInfo").get("description").getAsString());
    }

    @Test
    public void aTeachersMainPageHasNoReportIcon() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertFalse(main.findViewById(R.id.drag_report_annual).isShown());
    }

    @Test
    public void thePortraitHomePageSharesThePosterItsPageSends() throws Exception {
        // Logs in directly and picks the portrait variant, so startWithUserId opens the portrait
        // home page class checked below.
        StartTour.login("13800000002_sample", "13800000002");
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        // The bare activity only serves as the context that starts the home page; its next started
        // intent is then opened by StartTour.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HomePageActivity.startWithUserId(host, "http://127.0.0.1/home", "102");
        Activity home = StartTour.open(shadowOf(host).getNextStartedActivity());
        assertEquals(HomePagePortActivity.class, home.getClass());
        // Gets the object the home page registered with the WebView under that bridge name, then
        // calls its method by reflection, as the page script would.
        Object bridge = shadowOf(StartTour.find(home.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("xgWebAndroid");
        Method sharePoster = bridge.getClass().getDeclaredMethod("sharePosterForAndroid", String.class);
        sharePoster.setAccessible(true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG is encoded without line wraps, so the bridge gets one Base64 string of a
        // valid picture.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String poster = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        // page script reaches the bridge on a thread of its own
        Throwable[] failed = new Throwable[1];
        // Method.invoke wraps the bridge's own exception in InvocationTargetException, so the
        // cause is kept to show the real error; the array lets the lambda hand it back.
        Thread script = new Thread(() -> {
            try {
                sharePoster.invoke(bridge, poster);
            } catch (Throwable t) {
                failed[0] = t.getCause() != null ? t.getCause() : t;
            }
        });
        script.start();
        // Joining before the assertion ensures the thread has finished and any failure it stored
        // is visible here.
        script.join();
        assertNull(String.valueOf(failed[0]), failed[0]);
        StartTour.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(((BaseActivity) home).isLoading());
    }

    @Test
    public void theMoreOptionSharesALocalPictureUnderAUriOtherAppsCanRead() throws Exception {
        StartTour.forgetFileProviderFolders();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The file is written under the app's files directory, and share is expected to turn this
        // plain path into a content URI.
        File picture = new File(host.getFilesDir(), "image/poster.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        new MoreShareOption(new ShareContent(picture.getPath())).share(host);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        // The chooser intent carries the actual send intent as EXTRA_INTENT, and that intent
        // carries the shared URI as EXTRA_STREAM.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Querying with no projection returns the provider's default columns, and SIZE must equal
        // the 3 bytes written above.
        Cursor shared = host.getContentResolver().query(stream, null, null, null, null);
        assertTrue(shared.moveToFirst());
        assertEquals(3, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
    }
}
