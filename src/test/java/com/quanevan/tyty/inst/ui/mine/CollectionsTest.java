package com.quanevan.tyty.inst.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 71: a teacher creates a courseware collection from the works menu; a collection needs a name. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static Dialog openCreate(String[] created) throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CollectionEditDialog.open(host, null, null, null, (name, cover) -> created[0] = name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(dialog.getWindow().getDecorView()).contains("title_create_courseware_collection"));
        return dialog;
    }

    @Test
    public void aTeacherCreatesACollection() throws Exception {
        String[] created = {null};
        Dialog dialog = openCreate(created);
        ((EditText) dialog.findViewById(R.id.name_et)).setText("Spring Songs");
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.await(() -> !dialog.isShowing());

        assertEquals("Spring Songs", created[0]);
        PapersResponse[] answer = {null};
        ServiceApi.paperService.queryPapers(0, 100, "", null, (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        List<String> titles = new ArrayList<>();
        for (Paper paper : answer[0].papers) {
            titles.add(paper.title);
        }
        assertTrue(titles.toString(), titles.contains("Spring Songs"));
    }

    @Test
    public void aCollectionWithoutANameIsNotCreated() throws Exception {
        String[] created = {null};
        Dialog dialog = openCreate(created);
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        assertEquals("message_tst_pls_input_courseware_group_name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(created[0]);
    }
}
