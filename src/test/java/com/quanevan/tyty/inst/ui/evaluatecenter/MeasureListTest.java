package com.quanevan.tyty.inst.ui.evaluatecenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 100: the evaluation centre lists the institution's students from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MeasureListTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theTeacherSeesTheStudentsToMeasure() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MeasureListActivity.start(host);
        MeasureListActivity list = StartTour.open(shadowOf(host).getNextStartedActivity());
        View root = list.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Student One"));

        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Student One"));
        assertTrue(StartTour.visibleTexts(root).contains("Student Two"));
        assertTrue(StartTour.visibleTexts(root).contains("13800000003"));
    }
}
