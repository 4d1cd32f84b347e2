package com.quanevan.tyty.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.permission.PermissionCodes;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.inst.StartTour;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 81: a code typed on the exchange screen goes to the backend, which refuses it; the caller hears no success. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCodeActivityTest {

    private BaseActivity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Before
    public void logIn() throws Exception {
        StartTour.login("13800000003_sample", "13800000003");
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void redeemedCodeIsRefusedByTheBackend() throws Exception {
        Paper paper = new Paper();
        paper.contentId = "c1";
        paper.contentType = eContentType.EduBook;
        paper.title = "Book One";
        Boolean[] heard = {null};
        ExchangeCodeActivity_V2.start(host, paper, eActiveOrigin.paidBook, ok -> heard[0] = ok);
        ExchangeCodeActivity_V2 screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        View root = screen.getWindow().getDecorView();
        StartTour.await(() -> StartTour.visibleTexts(root).contains("description_have_no_exchange_ng_code"));

        StartTour.find(root, EditText.class).setText("CODE-1234");
        StartTour.clickText(root, "button_q_ding");
        StartTour.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("refused by the stand-in backend", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(heard[0]);
    }

    @Test
    public void razCodesAreNeverExchanged() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(PermissionCodes.STORAGE);
        Intent intent = new Intent(host, ExchangeCodeActivity.class).putExtra("uid", "u1").putExtra("levelName", "B");
        ExchangeCodeActivity screen = StartTour.open(intent);
        View root = screen.getWindow().getDecorView();
        StartTour.find(root, EditText.class).setText("CODE-1234");
        screen.findViewById(com.quanevan.tyty.common.R.id.redcode_button).performClick();
        StartTour.settle();

        assertEquals("message_tst_unsupport_func", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
