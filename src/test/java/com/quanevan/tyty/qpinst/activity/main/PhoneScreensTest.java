package com.quanevan.tyty.qpinst.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.PhoneScreen;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.qpinst.ui.common.BottomNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.Library;

/**
 * The portrait variant on a phone of 360 x 740 dp, from the start by touch: the sign-in screen, then each tab of the
 * main page; on each, every shown control the code uses has room, lies on the screen and takes a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xxhdpi")
public class PhoneScreensTest {

    @Test
    public void fromTheStartToEachTabEveryControlShowsAndTakesATouch() throws Exception {
        StartTour.startBackend();
        StartTour.login("13800000002_sample", "13800000002"); // the home tab lists a category with a book
        LSCategory category = new LSCategory();
        category.title = "Picture Books";
        String[] made = {null};
        ServiceApi.socialService.addCategory(category, (r, e) -> made[0] = r.category.id, false);
        StartTour.await(() -> made[0] != null);
        Library.book("The Cat", made[0], "Lesson 1");
        AppContext.UserRole.clear();
        System.setProperty(StartTour.VARIANT_PROPERTY, "portrait");
        Activity login = new StartTour().run(StartTour.LOGIN_PORT);
        assertEquals(StartTour.LOGIN_PORT, login.getClass().getName());
        assertEquals(new ArrayList<>(), PhoneScreen.faults(login.getWindow().getDecorView()));

        ((TextView) login.findViewById(R.id.input_username_edittext)).setText("13800000002");
        ((TextView) login.findViewById(R.id.input_password_edittext)).setText("13800000002");
        PhoneScreen.touch(login.findViewById(R.id.login_btn));
        StartTour.await(login::isFinishing);
        Activity main = StartTour.follow(login);
        assertEquals(MainPortActivityQP.class, main.getClass());

        List<String> faults = new ArrayList<>();
        for (int tab : new int[] {1, 2, 3, 0}) { // the home tab shows first: a touch on it again only clears its mark
            android.view.View tabView = ((BottomNavigationActivity) main).getNavigator().getTabs().get(tab).view;
            PhoneScreen.touch(tabView);
            assertTrue("tab " + tab + " takes the touch", tabView.findViewById(R.id.tab_icon).isActivated());
            for (String fault : PhoneScreen.faults(main.getWindow().getDecorView())) {
                faults.add("tab " + tab + ": " + fault);
            }
        }
        assertEquals(new ArrayList<>(), faults);
    }
}
