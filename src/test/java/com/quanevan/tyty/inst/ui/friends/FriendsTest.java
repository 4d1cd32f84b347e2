package com.quanevan.tyty.inst.ui.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.TestData;

/**
 * Job 29: friends in the landscape personal centre (classmates, friends, friend requests); in portrait the main page
 * loads the friends and the user centre stops at the trial gate.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private static final String ONE = "13800000003_sample";

    @Before
    public void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aStudentAsksAClassmateWhoAcceptsAndIsThenAFriend() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        Activity centre = friendsTab(main, "button_x_you");
        assertTrue(StartTour.visibleTexts(centre.getWindow().getDecorView()).containsAll(List.of("Student One", "Student Two")));
        askToBeFriends(centre, "Student Two", "Shall we practise together?");
        assertEquals("message_tst_send_friend_ask_success", ShadowToast.getTextOfLatestToast());

        // on Student Two's device: the request with its message, accepted
        JsonArray asked = call("student2", "student123", "socialService", "getFriendRequests", new JsonObject()).getAsJsonArray("reqList");
        assertEquals(1, asked.size());
        JsonObject request = asked.get(0).getAsJsonObject();
        assertEquals("Student One", request.getAsJsonObject("user").get("nickname").getAsString());
        assertEquals("Shall we practise together?", TestData.find(StartTour.backend(), "friendRequests", request.get("requestId").getAsString()).get("message").getAsString());
        JsonObject reply = new JsonObject();
        reply.add("requestId", request.get("requestId"));
        reply.addProperty("action", "approve");
        assertEquals(0, call("student2", "student123", "socialService", "replyFriendRequest", reply).get("code").getAsInt());

        List<String> friends = StartTour.visibleTexts(friendsTab(main, "button_h_you").getWindow().getDecorView());
        assertTrue(friends.contains("Student Two"));
        assertFalse(friends.contains("Student One"));

        // asking a friend again: the backend refuses and says why, and stores nothing new
        askToBeFriends(friendsTab(main, "button_x_you"), "Student Two", "Again?");
        assertEquals("already friends", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("student2", "student123", "socialService", "getFriendRequests", new JsonObject()).getAsJsonArray("reqList").size());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theRequestsTabAcceptsOneAndRefusesAnother() throws Exception {
        ask("student2", "student123", "From Two");
        ask("13800000002_sample", "13800000002", "From Li");

        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        View centre = friendsTab(main, "description_hyqq").getWindow().getDecorView();
        assertTrue(StartTour.clickText(row(centre, "Student Two"), "description_tytjhy"));
        StartTour.settle();
        assertTrue(StartTour.clickText(row(centre, "Teacher Li"), "description_jjtjhy"));
        StartTour.settle();
        assertFalse(StartTour.visibleTexts(centre).contains("Student Two"));
        assertFalse(StartTour.visibleTexts(centre).contains("Teacher Li"));

        JsonObject page = new JsonObject();
        page.addProperty("startIndex", 0);
        page.addProperty("pageSize", 40);
        JsonArray friends = call(ONE, "13800000003", "userService", "getUsers", page).getAsJsonArray("users");
        assertEquals(1, friends.size());
        assertEquals("104", friends.get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals(0, call(ONE, "13800000003", "socialService", "getFriendRequests", new JsonObject()).getAsJsonArray("reqList").size());
    }

    @Test
    public void portraitKnowsTheFriendsAndItsUserCentreStopsAtTheTrialGate() throws Exception {
        ask("student2", "student123", "Hi");
        JsonObject reply = new JsonObject();
        reply.add("requestId", call(ONE, "13800000003", "socialService", "getFriendRequests", new JsonObject())
                .getAsJsonArray("reqList").get(0).getAsJsonObject().get("requestId"));
        reply.addProperty("action", "approve");
        assertEquals(0, call(ONE, "13800000003", "socialService", "replyFriendRequest", reply).get("code").getAsInt());

        Activity main = StartTour.enterMain("portrait", "13800000003", "13800000003");
        assertTrue(AppContext.AppModules.contacts.isFriend("104"));
        assertFalse(AppContext.AppModules.contacts.isFriend("102"));
        // the trial build (AppContext.isRestricted): the mine tab's friends item opens the user centre without its friends
        Activity centre = StartTour.tapMine(main, "button_wdpy");
        assertFalse(StartTour.visibleTexts(centre.getWindow().getDecorView()).contains("button_wdpy"));
    }

    /** Opens the personal centre from the main page, its friends entry, and in that entry's menu the tab of this title. */
    private static Activity friendsTab(Activity main, String tab) throws Exception {
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity centre = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = centre.getWindow().getDecorView();
        StartTour.settle();
        assertTrue(StartTour.tap(root, "button_wdpy"));
        StartTour.settle();
        assertTrue(StartTour.tapItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), tab));
        StartTour.settle();
        return centre;
    }

    /** Taps the user in the shown list, and on his page asks him to be a friend with this message. */
    private static void askToBeFriends(Activity from, String name, String message) throws Exception {
        assertTrue(StartTour.tapItem(from.getWindow().getDecorView(), name));
        Activity info = StartTour.open(shadowOf(from).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.tap(info.getWindow().getDecorView(), "button_jwhy"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        StartTour.find(dialog.getWindow().getDecorView(), EditText.class).setText(message);
        assertTrue(StartTour.clickText(dialog.getWindow().getDecorView(), "OK"));
        StartTour.settle();
    }

    private static View row(View root, String name) {
        ListView list = StartTour.shownList(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartTour.visibleTexts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no request of " + name + " in " + StartTour.visibleTexts(root));
    }

    /** That user, on his own device, asks Student One to be a friend. */
    private static void ask(String name, String password, String message) {
        JsonObject args = new JsonObject();
        args.addProperty("userId", "103");
        args.addProperty("descrption", message);
        assertEquals(0, call(name, password, "friendService", "sendFriendRequest", args).get("code").getAsInt());
    }

    /** A call to the backend with that user's session (the app's own session is left alone). */
    private static JsonObject call(String name, String password, String service, String method, JsonObject args) {
        JsonObject login = new JsonObject();
        login.add("appInfo", null);
        login.addProperty("phone", name);
        login.addProperty("password", password);
        String token = StartTour.backend().call("userService", "login", login, null).get("token").getAsString();
        return StartTour.backend().call(service, method, args, token);
    }
}
