package com.quanevan.tyty.inst.ui.books;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.TestData;

/**
 * The paid picture book screen opened from its main entrance lists the levels of its book type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class NGBookTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theMainEntranceListsTheLevels() throws Exception {
        JsonObject level = new JsonObject();
        level.addProperty("title", "Level/7");
        level.addProperty("mediaId", "ng-level-7");
        level.addProperty("levelType", "NationalGeographic");
        level.addProperty("contentType", "EduBook");
        TestData.add(StartTour.backend(), "papers", level);
        JsonObject next = level.deepCopy(); // the level panel shows from two levels on
        next.addProperty("title", "Level/8");
        next.addProperty("mediaId", "ng-level-8");
        TestData.add(StartTour.backend(), "papers", next);
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        NGMainActivity_V2.startByPaper((BaseActivity) main, "", "", eActiveOrigin.paidBook, null, "NationalGeographic", "National Geographic");
        Activity screen = StartTour.follow(main);
        View levels = screen.findViewById(R.id.ng_main_level_list);
        StartTour.await(() -> StartTour.visibleTexts(levels).contains("8"));
        assertTrue(StartTour.visibleTexts(levels).toString(), StartTour.visibleTexts(levels).containsAll(java.util.List.of("7", "8")));
    }
}
