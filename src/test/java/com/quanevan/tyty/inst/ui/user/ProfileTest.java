/*
 * Tours the personal centre, the settings and the profile screens under Robolectric against a test
 * backend started once per class, and clears the variant property after each test. Most tests
 * enter the main page with a phone number as both login and password, follow the started
 * activities through StartTour and tap rows by their text. Several then check a result outside the
 * UI: AppContext.UserRole.profile, the backend's getUserInfo, settings reloaded from storage, an
 * activity result, or a page fetched over HTTP. The two admin settings tests share
 * assertCoverRuleShows for the cover page, and the style template test lays its RecyclerView out
 * with laidOut so its rows exist.
 */
package com.quanevan.tyty.inst.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.AddWxInfoActivity;
import com.quanevan.tyty.inst.activity.BindMobileActivity;
import com.quanevan.tyty.inst.activity.PasswordTest;
import com.quanevan.tyty.inst.activity.UserInputVerificationActivity;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * In the personal centre and the settings: a user renames himself from the portrait mine tab's
 * personal centre and the backend keeps the nickname; binds a mobile number from my info (landscape, the main page's
 * avatar); the system tab shows the app's version and changes the language; an admin picks a style template from the
 * personalised tile. Logging out is the way AccountSwitchTest takes to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void clearVariant() {
        // Keeps a variant set through the system property from reaching the next test.
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void nicknameIsChangedFromTheMineTabsPersonalCentre() throws Exception {
        String phone = "13900000211";
        // The phone number doubles as the password; the backend user name is the number plus
        // _sample, as in the lookup below.
        PasswordTest.trialAccount(phone, false);
        Activity main = StartTour.enterMain("portrait", phone, phone);
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "title_mine"));
        StartTour.settle();
        main.findViewById(R.id.hdivUserHead).performClick();
        UserCenterPortActivity center = (UserCenterPortActivity) StartTour.follow(main);
        // Focus is given by hand, so anything the centre does on gaining window focus has run
        // before its rows are tapped.
        center.onWindowFocusChanged(true);
        StartTour.settle();

        assertTrue(PasswordTest.tapRow(center.getWindow().getDecorView(), "description_x_ming"));
        Dialog input = ShadowDialog.getLatestDialog();
        // The spaces are typed on purpose. The await and the asserts expect exactly Little Star,
        // so the spaces must be trimmed before the profile and the backend store the name.
        StartTour.find(input.getWindow().getDecorView(), EditText.class).setText("  Little Star ");
        assertTrue(StartTour.clickText(input.getWindow().getDecorView(), "OK"));
        // Waits on the profile held in memory; the backend's copy is checked separately below.
        StartTour.await(() -> "Little Star".equals(AppContext.UserRole.profile.nickname));

        assertEquals("Little Star", AppContext.UserRole.profile.nickname);
        JsonObject args = new JsonObject();
        args.addProperty("userName", phone + "_sample");
        // getUserInfo is called on the backend directly rather than through the app, so this reads
        // what was actually stored.
        JsonObject stored = StartTour.backend().call("userService", "getUserInfo", args, null);
        assertEquals("Little Star", stored.getAsJsonObject("user").get("nickname").getAsString());
    }

    @Test
    public void theSystemTabShowsTheVersionAndChangesTheLanguage() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertTrue(StartTour.tap(center.getWindow().getDecorView(), "title_xtsz"));
        StartTour.settle();
        ListView system = StartTour.shownList(center.getWindow().getDecorView());
        // rowTexts reads the rows through the adapter, so this works even if the row is off
        // screen. One TextView must hold 1.0 joined to description_yszxbb.
        assertTrue(rowTexts(system).contains("1.0description_yszxbb"));

        assertTrue(PasswordTest.tapRow(system, "description_y_yan"));
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second entry in the language dialog, and the test expects it to be
        // eLan.en.
        shadowOf(languages).clickOnItem(1);
        StartTour.settle();
        // A new Settings loaded from storage shows the choice was saved, not only held by the
        // running app.
        AppContext.Settings stored = new AppContext.Settings();
        stored.load();
        assertEquals(eLan.en, stored.language);
        // Changing the language finishes the centre.
        assertTrue(center.isFinishing());
    }

    /**
     * The admin's system settings (landscape, the main page's top item): the cover setting opens and its size rule
     * shows over the page until tapped; the service agreement row opens the backend's agreement page.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void theAdminsCoverSettingAndTheServiceAgreementOpen() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "systemSetting"));
        Activity settings = StartTour.follow(main);
        RecyclerView rows = StartTour.find(settings.getWindow().getDecorView(), RecyclerView.class);
        // Rows are matched by their text, which here is the resource name.
        assertTrue(StartTour.tapItem(rows, "description_homepage_cover_setting"));
        assertCoverRuleShows(StartTour.follow(settings));

        assertTrue(StartTour.tapItem(rows, "服务使用协议"));
        Activity agreement = StartTour.follow(settings);
        String url = shadowOf(StartTour.find(agreement.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The agreement page must load the backend's base URL followed by web/agreement.
        assertEquals(StartTour.backend().baseUrl() + "web/agreement", url);
        // The URL is fetched over HTTP from the running test backend, so the check covers what is
        // actually served, not just the address.
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("the service agreement"));
        }
    }

    /** The portrait admin's settings (the mine tab) open the cover setting too. */
    @Test
    public void thePortraitAdminsSettingsOpenTheCoverSetting() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000001", "13800000001");
        Activity settings = StartTour.tapMine(main, "title_xtsz");
        assertTrue(StartTour.tapItem(StartTour.find(settings.getWindow().getDecorView(), RecyclerView.class), "description_homepage_cover_setting"));
        assertCoverRuleShows(StartTour.follow(settings));
    }

    /** The cover setting page: its rule text shows the size rule over the page, a tap on the rule hides it. */
    private static void assertCoverRuleShows(Activity cover) throws Exception {
        assertTrue(StartTour.visibleTexts(cover.getWindow().getDecorView()).contains("title_homepage_cover_setting"));
        View parent = cover.findViewById(R.id.base_view_parentview);
        // The size rule is taken to be the first child of base_view_parentview. It starts hidden,
        // shows after a tap on the mark text, and hides again when it is clicked itself.
        View rule = ((ViewGroup) parent).getChildAt(0);
        assertFalse(rule.isShown());
        assertTrue(StartTour.tap(cover.getWindow().getDecorView(), "description_homepage_cover_size_mark"));
        assertTrue(rule.isShown());
        rule.performClick();
        assertFalse(rule.isShown());
    }

    /** In portrait: the mine tab's settings offer the institution's two languages; the one picked is kept. */
    @Test
    public void theMineTabsSettingsChangeTheLanguage() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        Activity settings = StartTour.tapMine(main, "title_xtsz");
        assertTrue(StartTour.tapItem(StartTour.find(settings.getWindow().getDecorView(), RecyclerView.class), "description_y_yan"));
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // Exactly two entries are expected in the language list.
        assertEquals(2, languages.getListView().getAdapter().getCount());
        shadowOf(languages).clickOnItem(1);
        StartTour.settle();

        AppContext.Settings stored = new AppContext.Settings();
        stored.load();
        assertEquals(eLan.en, stored.language);
        assertTrue(settings.isFinishing());
    }

    /** The mobile row of my info (landscape, from the avatar) binds a number with its SMS code. */
    @Test
    public void aMobileNumberIsBoundFromMyInfo() throws Exception {
        String phone = "13900000141";
        PasswordTest.trialAccount(phone, false);
        Activity main = StartTour.enterMain("landscape", phone, phone);
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity center = StartTour.follow(main);
        assertTrue(StartTour.tapItem(center.findViewById(R.id.left_recycleView), "button_to_bind_a_mobile_nummber"));
        // Binding is started for a result, so it is read with getNextStartedActivityForResult; the
        // verification screen is opened the same way.
        BindMobileActivity bind = StartTour.open(shadowOf(center).getNextStartedActivityForResult().intent);
        assertEquals(BindMobileActivity.class, bind.getClass());
        ((EditText) bind.findViewById(R.id.input_mobile)).setText("13900000142");
        bind.findViewById(R.id.cfb_get_verification_code).performClick();
        UserInputVerificationActivity verify = StartTour.open(shadowOf(bind).getNextStartedActivityForResult().intent);
        // The code is taken from the backend's record of the last SMS sent to the new number, once
        // one exists.
        StartTour.await(() -> StartTour.backend().lastSmsCode("13900000142") != null);
        String code = StartTour.backend().lastSmsCode("13900000142");

        // Reset so that the await below waits for a toast raised by the wrong code, not an older
        // one.
        ShadowToast.reset();
        ((EditText) verify.findViewById(R.id.split_edit_text)).setText(code.equals("000000") ? "111111" : "000000");
        StartTour.await(() -> ShadowToast.getLatestToast() != null);
        // A wrong code leaves the verification screen open.
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.split_edit_text)).setText(code);
        // The right code finishes both the bind screen and the verification screen, after which
        // the backend must hold 13900000142 as the mobile.
        StartTour.await(bind::isFinishing);
        assertTrue(verify.isFinishing());
        JsonObject args = new JsonObject();
        args.addProperty("userName", phone + "_sample");
        assertEquals("13900000142", StartTour.backend().call("userService", "getUserInfo", args, null)
                .getAsJsonObject("user").get("mobile").getAsString());
    }

    /** A WeChat id saved on the WeChat contact screen reaches the screen that opened it when the user leaves. */
    @Test
    public void aSavedWechatIdIsReportedWhenTheWechatScreenCloses() throws Exception {
        String phone = "13900000151";
        PasswordTest.trialAccount(phone, false);
        StartTour.login(phone + "_sample", phone);
        // buildActivity with setup runs create, start and resume, without any other screen having
        // opened it.
        Activity wechat = Robolectric.buildActivity(AddWxInfoActivity.class).setup().get();
        wechat.findViewById(R.id.wx_usernmae_tv).performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.setInputText("li-wechat");
        assertTrue(StartTour.clickText(input.getWindow().getDecorView(), "OK"));
        // Waits for the saved id to reach the profile before leaving, so the back press comes
        // after the save.
        StartTour.await(() -> "li-wechat".equals(AppContext.UserRole.profile.wxUsername));
        wechat.findViewById(R.id.back_btn).performClick();
        assertTrue(wechat.isFinishing());
        // Leaving through the back button must set RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(wechat).getResultCode());
    }

    /** The admin's personalised tile lists the style templates and the backend keeps the one chosen. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void anAdminChangesTheStyleTemplate() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000001", "13800000001");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "personalized"));
        Activity styles = StartTour.follow(main);
        RecyclerView templates = laidOut(styles.findViewById(R.id.rv_template));
        // The current template is marked with a trailing star, so before the change the first row
        // reads 1 *.
        assertEquals("1 *", ((TextView) templates.getChildAt(0)).getText().toString());
        templates.getChildAt(1).performClick();
        assertTrue(styles.findViewById(R.id.button_use).isShown());
        styles.findViewById(R.id.button_use).performClick();
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        // The style screen finishing is the sign that the confirmed change went through.
        StartTour.await(styles::isFinishing);

        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "personalized"));
        templates = laidOut(StartTour.follow(main).findViewById(R.id.rv_template));
        // After reopening, the star has moved: row 1 reads 2 * and row 0 reads a plain 1.
        assertEquals("2 *", ((TextView) templates.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) templates.getChildAt(0)).getText().toString());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measuring and laying out at an exact 800 by 2000 makes the RecyclerView create its
        // visible rows; without it, getChildAt would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list;
    }

    /** The texts of every row of the list, as its adapter makes them. */
    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each row, and going
            // through the adapter also counts rows that are not laid out on screen.
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /**
     * Adds a TextView's text first, then walks any children depth-first in index order.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
