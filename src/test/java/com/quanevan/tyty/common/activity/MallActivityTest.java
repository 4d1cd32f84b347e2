package com.quanevan.tyty.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 80: the mall page opens the mall of the logged-in user; only member accounts get its header. */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static MallActivity openMall(String user, String password) throws Exception {
        StartTour.login(user, password);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MallActivity.startMall(host, "Mall", "");
        return StartTour.open(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void mallPageLoadsTheUsersMall() throws Exception {
        MallActivity mall = openMall("13800000003_sample", "13800000003");
        String url = shadowOf(StartTour.find(mall.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(GlobalConfig.ServerUrlConfig.WechatMallUrl + "?m=yb_shopv2_video"));
        assertTrue(url, url.contains("&username=13800000003_sample&token=" + GlobalConfig.session.user.token + "&"));
        assertEquals(View.VISIBLE, mall.findViewById(R.id.mall_top_bar).getVisibility());
    }

    @Test
    public void nonMemberAccountGetsNoHeader() throws Exception {
        MallActivity mall = openMall("13800000002_sample", "13800000002");
        assertEquals(View.GONE, mall.findViewById(R.id.mall_top_bar).getVisibility());
    }
}
