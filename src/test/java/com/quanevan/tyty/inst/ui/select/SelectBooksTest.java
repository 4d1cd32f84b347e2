/*
 * Drives the picker and the agc-groups view under Robolectric in an extra-large landscape
 * configuration, against the test backend started once for the class. The first test opens
 * SelectActivityNew for books from the landscape main page and opens, then cancels, the books
 * search. It then finds the visible pull-to-refresh grid with shownGrid and checks its mode. The
 * second test logs in directly, creates one music collection and one courseware collection through
 * the service, and mounts an AgcGroupsView for music scores in a bare BaseActivity.
 */
package com.quanevan.tyty.inst.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.select.media.subview.AgcGroupsView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A teacher picks books in the two-pane picker; the books pane has a search. A music-score pick of collections lists music ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SelectBooksTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void aCancelledSearchLeavesTheBooksPullToRefresh() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        SelectActivityNew.startWithParameter(main, new SelectActivityNew.Parameter("Books", false, false, null, null, null));
        Activity picker = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = picker.getWindow().getDecorView();
        StartTour.settle();
        // Each tap is wrapped in assertTrue, so a step that finds nothing to tap fails here rather
        // than at a later check.
        assertTrue(StartTour.tap(root, "button_htzzjc"));
        StartTour.settle();
        assertTrue(StartTour.tap(root, "button_s_suo"));
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.clickText(input.getWindow().getDecorView(), "Cancel"));
        StartTour.settle();
        // Once the search is cancelled, the shown grid must be back to pulling only from the
        // start. shownGrid returns null when no grid is shown, which makes this line throw instead
        // of failing the assertion.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, shownGrid(root).getMode());
    }

    @Test
    public void aMusicScorePickListsOnlyTheMusicCollections() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        // A one-element array lets the callbacks count, because lambdas can only capture
        // effectively final locals. Each callback counts whether or not it carries an error.
        int[] made = {0};
        ServiceApi.collectionService.createCollection("Music Shelf", null, eCategoryType.music_inst_all, false, false, (r, e) -> made[0]++);
        ServiceApi.collectionService.createCollection("Lesson Shelf", null, eCategoryType.courseware_inst_all, false, false, (r, e) -> made[0]++);
        StartTour.await(() -> made[0] == 2);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new AgcGroupsView(host, null, false, true, eAgcType.music_score, false, false).attachTo((ViewGroup) host.findViewById(android.R.id.content));
        View root = host.getWindow().getDecorView();
        // Waits for the music shelf before checking that the other shelf is absent, so the absence
        // check cannot pass just because nothing had loaded yet.
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Music Shelf"));
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Music Shelf")
                && !StartTour.visibleTexts(root).contains("Lesson Shelf"));
    }

    /**
     * Searches depth-first, children in index order, and returns the first PullToRefreshGridView
     * that isShown, which also needs every ancestor to be visible. For a view that is not a
     * ViewGroup the loop ends at once and the method yields null.
     */
    private static PullToRefreshGridView shownGrid(View root) {
        if (root instanceof PullToRefreshGridView && root.isShown()) {
            return (PullToRefreshGridView) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            PullToRefreshGridView found = shownGrid(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
