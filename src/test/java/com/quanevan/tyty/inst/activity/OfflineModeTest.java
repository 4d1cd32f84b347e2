/*
 * Checks the offline path in both variants. startOffline logs in online, cuts the connection by
 * setting the shadow ConnectivityManager's active network to null, and runs the start chain again
 * to the route's main page. leaveOffline taps the offline bar's button once without and once with
 * the connection. Tests change both connection and variant, so the After method restores both, and
 * the backend StartTour starts is shared across the class.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.activity.main.MainPortActivityQP;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A user whose session is kept starts the app without a connection: the main page shows the offline bar,
 * the user centre lists only the downloaded content (none yet), leaving offline without a connection says so, and
 * with the connection back the app starts again online.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineModeTest {

    /**
     * The teacher's phone, used as both account and password.
     */
    private static final String TEACHER = "13800000002";

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void reconnect() {
        connected(true);
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    private static void connected(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo when on; null leaves no active network, which the app must
        // treat as offline.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Logs in online, then starts the app again with no connection; returns the main page it reaches. */
    private static Activity startOffline(String variant) throws Exception {
        StartTour.enterMain(variant, TEACHER, TEACHER);
        connected(false);
        // The route's main class follows the variant enterMain set, so the same call reaches the
        // landscape or portrait main page.
        Activity main = new StartTour().run(AppContext.activityRoute.mainActivityClass().getName());
        // With the kept session the chain still reaches the main page, and the app must be in
        // offline mode with its offline bar shown.
        assertFalse(AppContext.settings.isOnlineMode);
        assertTrue(main.findViewById(R.id.allExitOutLine).isShown());
        return main;
    }

    /** Taps leave-offline: still offline it says so; with the connection back the app starts again, online. */
    private static Activity leaveOffline(Activity main) throws Exception {
        main.findViewById(R.id.aftvExitOutLine).performClick();
        StartTour.settle();
        // The first tap comes while still disconnected, so it must only show the network toast.
        assertEquals("message_tst_current_network_not_available", ShadowToast.getTextOfLatestToast());
        connected(true);
        main.findViewById(R.id.aftvExitOutLine).performClick();
        // the app starts again from its launcher (what else the page started meanwhile is left aside)
        Application app = RuntimeEnvironment.getApplication();
        String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        // Polls the application's started intents, dropping each one that is not the launcher,
        // until the launcher's intent is next; peek leaves that intent in place for follow below.
        StartTour.await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !launcher.equals(next.getComponent().getClassName())) {
                shadowOf(app).getNextStartedActivity();
            }
            return next != null && launcher.equals(next.getComponent().getClassName());
        });
        Activity again = StartTour.follow(main);
        // If follow landed on the launcher itself, waits for it to start its next screen and
        // follows that one.
        if (launcher.equals(again.getClass().getName())) { // the splash goes on once its start checks have answered
            StartTour.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            again = StartTour.follow(again);
        }
        // The visible texts are the failure message, to show which screen was reached when the
        // classes differ.
        assertEquals(StartTour.visibleTexts(again.getWindow().getDecorView()).toString(), main.getClass(), again.getClass());
        assertTrue(AppContext.settings.isOnlineMode);
        assertFalse(StartTour.visibleTexts(again.getWindow().getDecorView()).contains("button_aftvExitOutLine"));
        return again;
    }

    private static void assertOnlyDownloads(Activity center) {
        List<String> shown = StartTour.visibleTexts(center.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("button_yxznr"));
        assertFalse(shown.contains("button_scnr_shou"));
    }

    @Test
    public void landscapeOfflineListsTheDownloadsAndLeavingOfflineNeedsTheConnection() throws Exception {
        Activity main = startOffline("landscape");
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertOnlyDownloads(center);
        assertTrue(StartTour.visibleTexts(center.getWindow().getDecorView()).contains("nodata_message_header_no_downloaded_content_yet"));

        assertEquals(MainActivity.class, leaveOffline(main).getClass());
    }

    @Test
    public void portraitOfflineListsTheDownloadsAndLeavingOfflineNeedsTheConnection() throws Exception {
        Activity main = startOffline("portrait");
        assertEquals(MainPortActivityQP.class, main.getClass());
        ((BottomNavigationActivity) main).getNavigator().getTabs().get(3).view.performClick();
        StartTour.settle();
        ViewGroup pages = main.findViewById(R.id.container);
        View mine = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).isShown()) mine = pages.getChildAt(i);
        }
        // the personal items' grid: the first is the user's information, in the user centre
        RecyclerView items = StartTour.find(mine, RecyclerView.class);
        // Scrolls to position 1 so its holder is laid out; findViewHolderForAdapterPosition
        // returns null for a position that is not.
        items.scrollToPosition(1);
        StartTour.settle();
        GridView personal = StartTour.find(items.findViewHolderForAdapterPosition(1).itemView, GridView.class);
        assertEquals("button_wdxx", StartTour.visibleTexts(personal.getChildAt(0)).get(0));
        // performItemClick with position 0 and id 0 fires the grid's item listener as a tap on its
        // first cell would, opening the user centre.
        personal.performItemClick(personal.getChildAt(0), 0, 0);
        Activity center = StartTour.follow(main);
        assertOnlyDownloads(center);

        assertEquals(MainPortActivityQP.class, leaveOffline(main).getClass());
    }

    @Test
    public void portraitOfflineMessageCentreCannotBeOpened() throws Exception {
        Activity main = startOffline("portrait");
        // Offline, the message entry must not be clickable, so the message centre can't be opened
        // from it.
        assertFalse(main.findViewById(R.id.allMessage).isClickable());
    }
}
