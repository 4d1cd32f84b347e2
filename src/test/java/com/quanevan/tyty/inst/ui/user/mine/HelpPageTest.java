/*
 * Tests that the feedback and help entries open the app's web screen on the expected address,
 * under an xlarge landscape configuration. pageOpened takes the next intent started by an
 * activity, checks that it targets WebNoTitleActivity, opens it and returns the URL its WebView
 * last loaded. The feedback address can be overridden through a system property; the @After method
 * clears it together with the variant. The portrait test reaches its pages through the mine tab
 * with StartTour.tapMine.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.PasswordTest;
import com.quanevan.tyty.qpinst.ui.prize.HelpPortActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On a teacher's main page "problem feedback" opens the feedback page (the configured address when one is
 * set), and the personal centre's help centre opens the teachers' help page, each in the app's web screen; in portrait
 * the mine tab's feedback item opens the app's questionnaire page and the points mall's help icon its help page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class HelpPageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearSetting() {
        // The override must not survive into other tests, which expect the default feedback page.
        System.clearProperty("tyty.feedbackUrl");
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    private static String pageOpened(Activity from) throws Exception {
        // Takes the oldest intent not yet read from this activity, so it must follow directly the
        // tap that opened the page.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(WebNoTitleActivity.class.getName(), next.getComponent().getClassName());
        WebNoTitleActivity web = StartTour.open(next);
        return shadowOf(StartTour.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void feedbackAndTheHelpCentreOpenTheirPages() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "description_yyfk"));
        // With no property set, the default feedback page is loaded.
        assertTrue(pageOpened(main).endsWith("web/feedback"));
        // The property is set between two taps on the same main page, showing that the address is
        // read at click time.
        System.setProperty("tyty.feedbackUrl", "https://feedback.example/form");
        assertTrue(main.findViewById(R.id.ll_problem_feedback).performClick());
        assertEquals("https://feedback.example/form", pageOpened(main));

        main.findViewById(R.id.hdivUserHead).performClick();
        Activity centre = StartTour.follow(main);
        assertTrue(StartTour.clickText(centre.getWindow().getDecorView(), "title_xtsz"));
        StartTour.settle();
        // The help-centre row lives in the system panel the previous click opened.
        assertTrue(PasswordTest.tapRow(centre.getWindow().getDecorView(), "button_bzzx"));
        String help = pageOpened(centre);
        assertTrue(help, help.contains("web/help/teacher"));
    }

    @Test
    public void portraitFeedbackAndThePointsMallsHelp() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        Activity web = StartTour.tapMine(main, "description_yyfk");
        assertEquals(WebNoTitleActivity.class, web.getClass());
        String page = shadowOf(StartTour.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://") && !page.contains("web/feedback")); // the code's own questionnaire

        Activity mall = StartTour.tapMine(main, "title_jfsc");
        TextView title = text(mall.getWindow().getDecorView(), "title_jfsc");
        ViewGroup bar = (ViewGroup) title.getParent();
        // Starts at the sibling after the title and moves right until a child has a click
        // listener; if none has one, getChildAt returns null and the click throws.
        int icon = bar.indexOfChild(title) + 1;
        while (!bar.getChildAt(icon).hasOnClickListeners()) icon++;
        bar.getChildAt(icon).performClick(); // the help icon beside the title
        Activity help = StartTour.follow(mall);
        assertEquals(HelpPortActivity.class, help.getClass());
        assertTrue(StartTour.visibleTexts(help.getWindow().getDecorView()).contains("description_points_help"));
    }

    private static TextView text(View v, String text) {
        // Depth-first search for a TextView whose text equals the given string exactly; returns
        // null when there is none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
