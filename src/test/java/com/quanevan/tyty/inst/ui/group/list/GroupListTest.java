package com.quanevan.tyty.inst.ui.group.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 31: the class list shows the teacher's classes; a class in it opens its class page. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theTeacherSeesClassOneAndOpensIt() throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SelectClassConfig config = new SelectClassConfig(true, false, true);
        config.setShowSort(true);
        GroupListActivityNew.startWithConfig(host, config, (code, data) -> { });
        GroupListActivityNew list = StartTour.open(shadowOf(host).getNextStartedActivity());
        View root = list.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("Class One"));
        assertTrue(StartTour.visibleTexts(root).contains("Class One"));
        GridView grid = StartTour.find(root, GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        StartTour.settle();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(GroupMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Class One", ((SGroupInfo) opened.getSerializableExtra("kGroupInfo")).title);
    }
}
